/*
 * Shows a four-character code one character at a time: each of four slots starts as a dot, and
 * timed messages on a Handler replace the dots with characters. startCode notifies the listener
 * and posts the first step. Each handled step shows one slot and posts the next. After the last
 * slot the chain ends in stopCode. setCode must be given the four characters before startCode
 * runs, because showCode reads mCode directly. slideOutToLeft animates the code row away, then
 * restores all dots and runs an optional callback.
 */
package com.didi.sdk.dface.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.dface.R;
import com.didi.sdk.dface.utils.DAnimationUtils;

import java.lang.ref.WeakReference;

/**
 * 中台人脸识别模块 提示用户输入验证码的控件
 *
 */
public class AutoCompleteCodeView extends RelativeLayout {

    private RelativeLayout mRelativeLayout;

    private LinearLayout mLinearLayoutDot;
    private View mDot1;
    private View mDot2;
    private View mDot3;
    private View mDot4;

    private LinearLayout mLinearLayoutCode;
    private TextView mCode1;
    private TextView mCode2;
    private TextView mCode3;
    private TextView mCode4;

    /**
     * Drives the reveal timeline. It holds this view only through a weak reference, so queued
     * delayed messages do not strongly reference the view.
     */
    private CodeHandler mHandler;
    private CodeStatusListener listener;
    /**
     * Exactly four characters once setCode has accepted it; null before that.
     */
    private String mCode;

    public AutoCompleteCodeView(Context context) {
        super(context);
        init();
    }

    public AutoCompleteCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCompleteCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoCompleteCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below search inside this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.one_face_layout_v_ac_code_view, this);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl);
        mLinearLayoutDot = (LinearLayout) view.findViewById(R.id.ll_dot);
        mDot1 = view.findViewById(R.id.dot1);
        mDot2 = view.findViewById(R.id.dot2);
        mDot3 = view.findViewById(R.id.dot3);
        mDot4 = view.findViewById(R.id.dot4);
        mLinearLayoutCode = (LinearLayout) view.findViewById(R.id.ll_code);
        mCode1 = (TextView) view.findViewById(R.id.code1);
        mCode2 = (TextView) view.findViewById(R.id.code2);
        mCode3 = (TextView) view.findViewById(R.id.code3);
        mCode4 = (TextView) view.findViewById(R.id.code4);

        // The no-argument Handler binds to the Looper of the thread that constructs the view,
        // normally the main thread, so handleMessage touches the views on that thread.
        mHandler = new CodeHandler();
        mHandler.setView(this);

        reset();
    }

    /**
     * Returns every slot to its dot. INVISIBLE rather than GONE keeps each character's space, so
     * the row does not shift when a dot and a character swap. It also cancels any pending step,
     * which halts a running reveal without calling listener.onStop.
     */
    private void reset() {
        mDot1.setVisibility(VISIBLE);
        mDot2.setVisibility(VISIBLE);
        mDot3.setVisibility(VISIBLE);
        mDot4.setVisibility(VISIBLE);

        mCode1.setVisibility(INVISIBLE);
        mCode2.setVisibility(INVISIBLE);
        mCode3.setVisibility(INVISIBLE);
        mCode4.setVisibility(INVISIBLE);

        mHandler.removeCallbacksAndMessages(null);
    }

    public void slideOutToLeft(final Runnable runnable) {
        Animation slideOutAni = DAnimationUtils.getLeftOutAnimation(getContext());
        mLinearLayoutCode.setVisibility(View.VISIBLE);
        mLinearLayoutCode.startAnimation(slideOutAni);
        // The listener is attached right after starting the animation, in the same main-thread
        // call, so it is in place before the end callback can fire.
        slideOutAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resetting only after the slide finishes keeps the revealed characters visible
                // while they move out.
                reset();

                mHandler.removeCallbacksAndMessages(null);
                // Drops the finished animation from the row so it is not applied again.
                mLinearLayoutCode.clearAnimation();

                if (runnable != null) {
                    runnable.run();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Accepts only a string of exactly four chars; null, "" or "123" throw. showCode indexes chars
     * 0 to 3.
     */
    public void setCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            throw new IllegalArgumentException("not supported");
        }
        mCode = code;
    }

    /**
     * Index 0 to 3 hides that slot's dot and shows the matching character of mCode. Any other
     * index changes nothing.
     */
    private void showCode(int index) {
        switch (index) {
            case 0: {
                mDot1.setVisibility(INVISIBLE);
                mCode1.setText(String.valueOf(mCode.charAt(0)));
                mCode1.setVisibility(VISIBLE);
                break;
            }
            case 1: {
                mDot2.setVisibility(INVISIBLE);
                mCode2.setText(String.valueOf(mCode.charAt(1)));
                mCode2.setVisibility(VISIBLE);
                break;
            }
            case 2: {
                mDot3.setVisibility(INVISIBLE);
                mCode3.setText(String.valueOf(mCode.charAt(2)));
                mCode3.setVisibility(VISIBLE);
                break;
            }
            case 3: {
                mDot4.setVisibility(INVISIBLE);
                mCode4.setText(String.valueOf(mCode.charAt(3)));
                mCode4.setVisibility(VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    public void startCode() {
        if (listener != null) {
            listener.onStart();
        }

        // Timeline from this call: slot 1 at 50 ms, slot 2 at 1050, slot 3 at 2050, slot 4 at
        // 3050, then stopCode at 3850.
        mHandler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * Runs both for a manual stop and for the handler's final step. It leaves the shown characters
     * in place; only reset clears them.
     */
    public void stopCode() {
        if (listener != null) {
            listener.onStop();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setCodeStatusListener(CodeStatusListener listener) {
        this.listener = listener;
    }

    public static class CodeHandler extends Handler {

        WeakReference<AutoCompleteCodeView> mWRView;

        public void setView(AutoCompleteCodeView view) {
            mWRView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the view has been collected, queued steps are discarded instead of run.
            AutoCompleteCodeView view = mWRView.get();
            if (view == null) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case 0: {
                    view.showCode(0);
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                }
                case 1: {
                    view.showCode(1);
                    sendEmptyMessageDelayed(2, 1000);
                    break;
                }
                case 2: {
                    view.showCode(2);
                    sendEmptyMessageDelayed(3, 1000);
                    break;
                }
                case 3: {
                    view.showCode(3);
                    // A shorter 800 ms pause follows the last character before the chain stops.
                    sendEmptyMessageDelayed(4, 800);
                    break;
                }
                case 4: {
                    view.stopCode();
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Callbacks are made on the thread that calls startCode and stopCode, and on the handler's
     * thread for the automatic stop.
     */
    public interface CodeStatusListener {
        void onStart();

        void onStop();
    }

}
