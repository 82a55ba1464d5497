package com.gartenix.diandian;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInImageListener extends SimpleImageLoadingListener {

    static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    private FadeInImageListener() {
    }

    FadeInImageListener(byte b) {
        this();
    }

    @Override
    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
        if (paramBitmap != null) {
            ImageView imageView = (ImageView) paramView;
            boolean firstDisplay = !loadedUrls.contains(paramString);

            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUrls.add(paramString);
            }
        }
    }
}
