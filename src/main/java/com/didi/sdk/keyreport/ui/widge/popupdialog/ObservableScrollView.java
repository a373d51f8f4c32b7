/*
 * A ScrollView that passes every touch event reaching it to one optional listener before normal
 * dispatch, so the listener can see presses and releases without consuming them.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private IMotionEventListener motionEventListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (motionEventListener != null) {
            motionEventListener.onMotionEventChange(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setMotionEventListener(IMotionEventListener ml) {
        this.motionEventListener = ml;
    }

    public interface IMotionEventListener {
        void onMotionEventChange(MotionEvent e);
    }
}
