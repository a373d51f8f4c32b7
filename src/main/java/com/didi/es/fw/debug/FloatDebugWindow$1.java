/*
 * Handles touches on the floating debug view: every event moves the view to follow the finger, and
 * a short press opens the settings screen. It reads and writes the static fields of
 * FloatDebugWindow, including lastDownTime, which links an ACTION_DOWN to the release that
 * follows.
 */
package com.didi.es.fw.debug;

import android.view.MotionEvent;
import android.view.View;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;

final class FloatDebugWindow$1 implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Centers the view on the raw touch point and 40 pixels above it; this runs for every
        // action, including the down.
        FloatDebugWindow.layoutParams.x = (int) event.getRawX() - FloatDebugWindow.floatView.getWidth() / 2;
        FloatDebugWindow.layoutParams.y = (int) event.getRawY() - FloatDebugWindow.floatView.getHeight() / 2 - 40;
        FloatDebugWindow.windowManager.updateViewLayout(FloatDebugWindow.floatView, FloatDebugWindow.layoutParams);
        if (event.getAction() == event.ACTION_DOWN) {
            FloatDebugWindow.lastDownTime = System.currentTimeMillis();
        } else {
            // 按下与抬起间隔很短时视为点击
            if(System.currentTimeMillis()- FloatDebugWindow.lastDownTime<100){
                if(event.getAction() == event.ACTION_UP){
                    AppLogger.e("windowManger======lastDownTime="+FloatDebugWindow.lastDownTime);
                    if(ActivityTracker.getInstance().getCurrentActivity() != null){
                        DebugConfigSettingActivity.start(ActivityTracker.getInstance().getCurrentActivity(), 10101);
                    }
                }
            }
        }
        // Returns false, so the event is not reported as consumed.
        return false;
    }
}
