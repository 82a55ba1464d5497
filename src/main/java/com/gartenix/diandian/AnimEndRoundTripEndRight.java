/*
 * Round-trip counterpart of AnimEndOneWayEndRight: shifts endCityView2 by endCityX2 minus
 * startCityX2 when its animation ends, turning the drawn offset into layout bounds.
 */
package com.gartenix.diandian;

import android.view.animation.Animation;

/**
 * Commits endCityView2's position after the view animation ends.
 */
final class AnimEndRoundTripEndRight implements Animation.AnimationListener {

    /**
     * Required by the listener interface; nothing happens here.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Shift is end x minus start x, e.g. start 300 and end 40 give left - 260.
        int l = activity.endCityView2.getLeft() + (activity.endCityX2 - activity.startCityX2);
        // Top and size are kept, so the view only slides sideways.
        int t = activity.endCityView2.getTop();
        int w = activity.endCityView2.getWidth();
        int h = activity.endCityView2.getHeight();        

        // Cleared before layout so the animation offset is not applied twice.
        activity.endCityView2.clearAnimation();
        activity.endCityView2.layout(l, t, l + w, t + h);
    }

    /**
     * startCityX2 and endCityX2 are read from this activity at animation end.
     */
    AnimEndRoundTripEndRight(BookticketActivity activity) {
        super();
        this.activity = activity;
    }
    final BookticketActivity activity;
}
