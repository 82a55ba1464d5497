/*
 * Hands off from GuideActivity to MainActivity around the fade-out animation that
 * GuideClickListener attaches to scrollLayout.
 */
package com.gartenix.diandian;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

final class GuideAnimationListener implements Animation.AnimationListener {
    final GuideClickListener parent;

    GuideAnimationListener(GuideClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Hidden at the end because a finished view animation no longer applies its alpha.
        parent.activity.scrollLayout.setVisibility(View.GONE);
        Intent intent = new Intent(parent.activity, MainActivity.class);
        parent.activity.startActivity(intent);
        parent.activity.finish();
        // Called after finish so the alpha pair replaces the default transition.
        parent.activity.overridePendingTransition(R.anim.anim_alpha_in2, R.anim.anim_alpha_out2);

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // When the fade starts, the ready layout gets the guide background colour so it shows as
        // scrollLayout fades.
        parent.activity.readyLayout.setBackgroundColor(
                parent.activity.getResources().getColor(R.color.guide_bg));
    }
}
