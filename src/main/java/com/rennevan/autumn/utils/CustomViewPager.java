/*
 * A ViewPager that records the last touch x and notes on each move whether the finger is
 * travelling right. It still passes every touch event on to the standard pager handling.
 */
package com.rennevan.autumn.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager
{

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

   float lastX = 0;
   boolean lockScroll = false;

   @Override
   public boolean onTouchEvent(MotionEvent event) {

       switch (event.getAction()) {

       case MotionEvent.ACTION_DOWN:
           // Each gesture starts with the flag cleared and a fresh reference x, so the first move
           // is measured from the touch-down point.
           lastX = event.getX();

           lockScroll = false;
           return super.onTouchEvent(event);

       case MotionEvent.ACTION_MOVE:
           // track swipe direction: lock when moving right
           if(lastX > event.getX())
           {
               lockScroll = false;
               Log.i("Left*********","***************");
           }
           else
           {
               Log.i("Right***********","**************");
               lockScroll = true;
           }
           lastX = event.getX();

       // ACTION_MOVE has no break and falls through to here after updating lastX, so the pager
       // still scrolls.
       default: 
           return super.onTouchEvent(event);
       }
   }
   
}
