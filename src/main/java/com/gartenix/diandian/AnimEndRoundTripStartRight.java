/*
 * Round-trip counterpart of AnimEndOneWayStartRight: shifts startCityView2 by endCityX2 minus
 * startCityX2 after its animation, so its bounds match the drawn position.
 */
package com.gartenix.diandian;

import android.view.animation.Animation;

/**
 * Commits startCityView2's position after the view animation ends.
 */
final class AnimEndRoundTripStartRight implements Animation.AnimationListener {
	
   /**
    * Empty start and repeat callbacks.
    */
   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
       // Shift is end x minus start x, e.g. start 40 and end 300 give left + 260.
       int l = activity.startCityView2.getLeft() + (activity.endCityX2 - activity.startCityX2);
       // Top and size are taken as they are.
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
    * Holds the activity whose fields are read at animation end.
    */
   AnimEndRoundTripStartRight(BookticketActivity activity) {
       super();
       this.activity = activity;
   }
   final BookticketActivity activity;
}
