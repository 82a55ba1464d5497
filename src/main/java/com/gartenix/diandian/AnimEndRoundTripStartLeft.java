/*
 * Round-trip counterpart of AnimEndOneWayStartLeft: when the animation ends, startCityView2 moves
 * by startCityX2 minus endCityX2, the same shift AnimEndRoundTripEndLeft gives endCityView2.
 */
package com.gartenix.diandian;

import android.view.animation.Animation;

/**
 * Commits startCityView2's position after the view animation ends.
 */
final class AnimEndRoundTripStartLeft implements Animation.AnimationListener {

	/**
	 * Start and repeat are not handled.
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
       int l = activity.startCityView2.getLeft() + (activity.startCityX2 - activity.endCityX2);
       // Vertical position and size are kept.
       int t = activity.startCityView2.getTop();
       int w = activity.startCityView2.getWidth();
       int h = activity.startCityView2.getHeight();
       
       // Cleared first so the transform does not add to the new bounds.
       activity.startCityView2.clearAnimation();
       // Without this call the view would snap back to its old bounds once the animation is
       // cleared.
       activity.startCityView2.layout(l, t, l + w, t + h);
   }

   /**
    * The end callback reads this activity's view and x positions.
    */
   AnimEndRoundTripStartLeft(BookticketActivity activity) {
       super();
       this.activity = activity;
   }
   final BookticketActivity activity;
}
