/*
 * Watches for an upward swipe over this layout and its children and reports it to an
 * OnSlideListener. onInterceptTouchEvent stores the down Y and gives the down event to the
 * GestureDetector. Once the finger has moved up by more than TOUCH_SLOP, the layout takes over the
 * gesture. From then on, onTouchEvent feeds the remaining events to the detector. Its onFling
 * calls onSlideUp when the fling goes far enough upward and is fast enough. mLastY is shared
 * between the down and move steps.
 */
package com.didichuxing.es.comp.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.didi.hotpatch.Hack;

public class InterceptEventLinearLayout extends LinearLayout {
    /**
     * Minimum upward distance to register a fling.
     */
    private static final int FLING_MIN_DISTANCE = 90;

    /**
     * Minimum vertical velocity to register a fling.
     */
    private static final int FLING_MIN_VELOCITY = 120;

    /**
     * Minimum dist to register a drag.
     */
    private static final int TOUCH_SLOP = 8;

    private Context mContext;

    /**
     * Y of the last ACTION_DOWN in this view's coordinates; each MOVE is measured against it, so
     * the upward distance is cumulative rather than per step.
     */
    private float mLastY;
    private GestureDetector mGestureDetector;
    private OnSlideListener mSlideListener;

    public InterceptEventLinearLayout(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public InterceptEventLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptEventLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initGestureDetector();
    }

    /**
     * With no listener set, upward flings are still detected but nobody is notified.
     */
    public void setSlideListener(OnSlideListener listener) {
        this.mSlideListener = listener;
    }

    /**
     * 初始化手势监听类
     */
    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is null when the detector never received the matching down event.
                if (e1 == null || e2 == null) {
                    return false;
                }

                // 手指向上快速滑动
                if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY && null != mSlideListener) {
                    // e1 is the down event and e2 the up; e.g. down at y=400 and up at y=300 gives
                    // 100 > 90, and a velocityY of -1500 passes because its absolute value exceeds
                    // 120.
                    mSlideListener.onSlideUp();
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // The detector must see the down event here, because after interception later
                // events reach it only through onTouchEvent and it needs the down to report a
                // fling.
                mGestureDetector.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // 向上滑动超过阈值时拦截事件
                if (mLastY - ev.getY() > TOUCH_SLOP) {
                    // E.g. down at y=200 and a move to y=191 gives 9 > 8, so children receive
                    // ACTION_CANCEL and further events go to onTouchEvent; downward moves never
                    // trigger interception.
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 手势检测器已处理时消费该事件
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Receives onSlideUp after a qualifying upward fling.
     */
    public interface OnSlideListener {
        void onSlideUp();

        void onSlideDown();
    }
}
