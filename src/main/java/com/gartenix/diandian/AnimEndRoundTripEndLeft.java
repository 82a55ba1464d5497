/*
 * Round-trip counterpart of AnimEndOneWayEndLeft: after the animation, endCityView2 is moved by
 * startCityX2 minus endCityX2, so its bounds match where it was drawn.
 */
package com.gartenix.diandian;

import android.view.animation.Animation;

/**
 * Commits endCityView2's position after the view animation ends.
 */
final class AnimEndRoundTripEndLeft implements Animation.AnimationListener {

    /**
     * No work is done at start or on repeat.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Shift is start x minus end x, e.g. start 40 and end 300 give left - 260.
        int l = activity.endCityView2.getLeft() + (activity.startCityX2 - activity.endCityX2);
        // Only the horizontal position changes; top and size are reused.
        int t = activity.endCityView2.getTop();
        int w = activity.endCityView2.getWidth();
        int h = activity.endCityView2.getHeight();
        
        // Cleared before layout so the animation offset is not applied twice.
        activity.endCityView2.clearAnimation();
        activity.endCityView2.layout(l, t, l + w, t + h);
    }

    /**
     * The activity supplies the view and both x positions, which are read when the animation ends.
     */
    AnimEndRoundTripEndLeft(BookticketActivity activity) {
        super();
        this.activity = activity;
    }
    final BookticketActivity activity;
}
