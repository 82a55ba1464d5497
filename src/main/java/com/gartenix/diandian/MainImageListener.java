/*
 * Fades an image in for MainActivity the first time its URI finishes loading; later loads of the
 * same URI show without animation.
 */
package com.gartenix.diandian;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class MainImageListener extends SimpleImageLoadingListener {
    final MainActivity activity;
    /**
     * Per instance, unlike the static list in FadeInImageListener, so a new listener fades each
     * URI once more; the list only grows.
     */
    final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    MainImageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUrls.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUrls.add(imageUri);
            }
        }
    }
}
