/*
 * After startCityView1's animation ends, shifts it by startCityX1 minus endCityX1, the same amount
 * AnimEndOneWayEndLeft applies to endCityView1, so the move becomes permanent.
 */
package com.gartenix.diandian;

import android.view.animation.Animation;

/**
 * Commits the final position of startCityView1 after the view animation ends.
 */
final class AnimEndOneWayStartLeft implements Animation.AnimationListener {

    /**
     * Start and repeat need no handling.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Shift is start x minus end x, e.g. 300 and 40 give left + 260.
        int l = activity.startCityView1.getLeft() + (activity.startCityX1 - activity.endCityX1);
        // Vertical position and size stay as they are.
        int t = activity.startCityView1.getTop();
        int w = activity.startCityView1.getWidth();
        int h = activity.startCityView1.getHeight();
        
        // Cleared before layout so the animation offset is not applied twice.
        activity.startCityView1.clearAnimation();
        activity.startCityView1.layout(l, t, l + w, t + h);
    }

    /**
     * Holds the activity whose views and recorded x positions the end callback reads.
     */
    AnimEndOneWayStartLeft(BookticketActivity activity) {
        super();
        this.activity = activity;
    }
    final BookticketActivity activity;
}
