package com.gartenix.diandian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));  
	boolean interceptable = true;  
	
	  
    public MyScrollView(Context context , AttributeSet attrs) {  
        super(context , attrs);  
    }  
  
    // 只有在ScrollView和手势检测都要拦截时才拦截
    public boolean onInterceptTouchEvent(MotionEvent event) {  
    	if(event.getAction() == MotionEvent.ACTION_UP){  
            // Reset to true at the end of every gesture.
            interceptable = true;  
        }  
      
        // && short-circuits, so the gesture detector sees an event only when ScrollView itself
        // would intercept it.
        return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);  
    }  
}
