/*
 * Once startCityView1's animation finishes, moves it by endCityX1 minus startCityX1, matching the
 * shift AnimEndOneWayEndRight gives endCityView1, so the view keeps its new place.
 */
package com.gartenix.diandian;

import android.view.animation.Animation;

/**
 * Commits startCityView1's position after the view animation ends.
 */
final class AnimEndOneWayStartRight implements Animation.AnimationListener {

	/**
	 * Unused callbacks of AnimationListener.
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
       int l = activity.startCityView1.getLeft() + (activity.endCityX1 - activity.startCityX1);
       // Top, width and height are taken unchanged.
       int t = activity.startCityView1.getTop();
       int w = activity.startCityView1.getWidth();
       int h = activity.startCityView1.getHeight();

       // Cleared first so the transform does not add to the new bounds.
       activity.startCityView1.clearAnimation();
       activity.startCityView1.layout(l, t, l + w, t + h);
   }

   /**
    * The x positions are read from the activity at animation end, not copied here.
    */
   AnimEndOneWayStartRight(BookticketActivity activity) {
       super();
       this.activity = activity;
   }

   final BookticketActivity activity;
}
