/*
 * Handles clicks in GuideActivity. Only the guide_loading view reacts: it hides the indicators and
 * fades out scrollLayout, after which GuideAnimationListener opens MainActivity.
 */
package com.gartenix.diandian;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_loading:
                activity.indicatorLayout.setVisibility(View.GONE);
                Animation anima = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                        R.anim.anim_alpha_out);
                activity.scrollLayout.setAnimation(anima);
                // The animation listener holds this object to reach activity.
                anima.setAnimationListener(new GuideAnimationListener(this));
                break;
            default:
                break;
        }
    }
}
