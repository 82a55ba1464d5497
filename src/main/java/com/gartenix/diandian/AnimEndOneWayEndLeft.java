/*
 * Moves endCityView1 sideways by the gap between startCityX1 and endCityX1 once its animation
 * finishes, since a view animation only changes the drawing, not the view's bounds.
 */
package com.gartenix.diandian;

import android.view.animation.Animation;

/**
 * Commits the final position of endCityView1 after the view animation ends.
 */
final class AnimEndOneWayEndLeft implements Animation.AnimationListener {

    /**
     * Nothing is done at start or on repeat; the interface requires both methods.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Shifts left by the difference of the two recorded x positions, e.g. start 40 and end 300
        // give left - 260.
        int l = activity.endCityView1.getLeft() + (activity.startCityX1 - activity.endCityX1);
        // Top, width and height are kept, so only the horizontal position changes.
        int t = activity.endCityView1.getTop();
        int w = activity.endCityView1.getWidth();
        int h = activity.endCityView1.getHeight();
        
        // Cleared before layout so the animation transform is not applied on top of the new
        // bounds.
        activity.endCityView1.clearAnimation();
        activity.endCityView1.layout(l, t, l + w, t + h);
    }

    /**
     * Keeps the activity to reach its view and x fields; those are read when the animation ends,
     * not when it starts.
     */
    AnimEndOneWayEndLeft(BookticketActivity activity) {
        super();
        this.activity = activity;
    }
    final BookticketActivity activity;
}
