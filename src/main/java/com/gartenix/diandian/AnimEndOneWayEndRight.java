/*
 * Once its animation ends, moves endCityView1 by endCityX1 minus startCityX1, the reverse of
 * AnimEndOneWayEndLeft, turning the drawn offset into real bounds.
 */
package com.gartenix.diandian;

import android.view.animation.Animation;

/**
 * Commits endCityView1's position after the reverse animation ends.
 */
final class AnimEndOneWayEndRight implements Animation.AnimationListener {

   /**
    * Empty callbacks required by AnimationListener.
    */
   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
       // The opposite shift of AnimEndOneWayEndLeft, e.g. end 300 and start 40 give left + 260.
       int l = activity.endCityView1.getLeft() + (activity.endCityX1 - activity.startCityX1);
       // Only the left edge changes; top and size are read so they are kept.
       int t = activity.endCityView1.getTop();
       int w = activity.endCityView1.getWidth();
       int h = activity.endCityView1.getHeight();

       // Cleared first so the transform does not add to the new bounds.
       activity.endCityView1.clearAnimation();
       activity.endCityView1.layout(l, t, l + w, t + h);
   }

   /**
    * The activity's x fields are read at animation end, so they must still hold the values used
    * for the animation.
    */
   AnimEndOneWayEndRight(BookticketActivity activity) {
       super();
       this.activity = activity;
   }
   
   final BookticketActivity activity;
}
