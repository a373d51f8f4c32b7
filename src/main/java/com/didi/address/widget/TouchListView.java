/*
 * ListView that calls handleMove once per gesture: the idle flag lets only the first ACTION_MOVE
 * through, and ACTION_UP re-arms it. Every event is still passed on to normal ListView handling.
 */
package com.didi.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class TouchListView extends ListView {

    private View  lastTouchedView;
    /**
     * True until the first move of a gesture, and true again after release.
     */
    private boolean idle=true;
    

    public TouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if(idle){
                    handleMove(ev);
                    idle=false;
                }
                break;
            case MotionEvent.ACTION_UP:
                idle=true;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void handleMove(MotionEvent ev){
    }
}
