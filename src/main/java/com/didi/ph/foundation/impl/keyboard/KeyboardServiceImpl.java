/*
 * Detects the soft keyboard by measuring, on every layout pass of the resumed activity's window,
 * how much of the window lies outside the visible frame, and lets callers show or hide it and
 * listen for height changes. All state is static, so every instance shares one bound activity, one
 * last height and one listener list. The static init must run with the application before anything
 * works: it hooks the activity lifecycle to attach the layout listener on resume and detach it on
 * pause. isKeyboardShow and hideKeyboard then read the height and activity that listener keeps.
 */
package com.didi.ph.foundation.impl.keyboard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.didi.ph.foundation.sdk.AppEnvironment;
import com.didi.ph.foundation.service.callback.Callback;
import com.didi.ph.foundation.service.keyboard.KeyBoardHeightListener;
import com.didi.ph.foundation.service.keyboard.KeyboardService;

import java.util.ArrayList;
import java.util.List;

public class KeyboardServiceImpl implements KeyboardService {

    /**
     * Fraction of the window height below which the hidden area is reported as a zero-height
     * keyboard.
     */
    private static final float KEYBOARD_MIN_RATE = 0.2f;

    /**
     * Layout listener that also carries the activity whose window it measures, rebound on each
     * resume.
     */
    private abstract static class KeyboardOnGlobalLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        Activity activity;

        void bindActivity(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Guards init so repeated calls register the lifecycle callbacks only once.
     */
    private static boolean isInit;
    /**
     * Zero means no keyboard; rewritten on every layout pass, so it reflects the last measurement
     * of the last bound window.
     */
    private static int sLastKeyboardHeight = 0;
    /**
     * Plain list with no duplicate check: adding one listener twice makes it fire twice, and
     * remove drops only one occurrence.
     */
    private static List<KeyBoardHeightListener> sCallbacks = new ArrayList<>();
    private static KeyboardOnGlobalLayoutListener sOnGlobalLayoutListener = new KeyboardOnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            Activity activity = this.activity;

            // window高度减去可见高度等于键盘高度，判断键盘是否在软键盘显示
            activity.getWindow()
                            .getDecorView()
                            .getWindowVisibleDisplayFrame(r);
            // 计算window可见高度
            int visibleHeight = r.bottom - r.top;

            int windowHeight = activity.getWindow()
                            .getDecorView()
                            .getHeight();
            // Example: a 2000 px window with a 1200 px visible frame gives 800 px and rate 0.4, so
            // 800 is reported; a 1900 px frame gives 100 px and rate 0.05, below 0.2, so 0 is
            // reported.
            int keyboardHeight = windowHeight - visibleHeight;
            float rate = ((float) keyboardHeight) / windowHeight;
            if (rate < KEYBOARD_MIN_RATE) {
                keyboardHeight = 0;
            }
            // Listeners hear only changes, so repeated layouts with the keyboard open don't fire
            // again; the stored height is updated either way.
            if (sLastKeyboardHeight != keyboardHeight) {
                for (KeyBoardHeightListener callback : sCallbacks) {
                    callback.onHeightChanged(keyboardHeight);
                }
            }
            sLastKeyboardHeight = keyboardHeight;
        }
    };

    public static void init(Application application) {
        if (isInit) {
            return;
        }
        isInit = true;
        // One listener object moves between activities: added to the decor view on resume and
        // removed on pause, so it follows the foreground activity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 每次onResume的时候，在重新记录一次当前的activity
                sOnGlobalLayoutListener.bindActivity(activity);
                // 添加一个布局监听器
                activity.getWindow()
                                .getDecorView()
                                .getViewTreeObserver()
                                .addOnGlobalLayoutListener(sOnGlobalLayoutListener);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // removeOnGlobalLayoutListener exists only from API 16; older releases need the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.getWindow()
                                    .getDecorView()
                                    .getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(sOnGlobalLayoutListener);
                } else {
                    // 移除layout监听回调
                    activity.getWindow()
                                    .getDecorView()
                                    .getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(sOnGlobalLayoutListener);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the binding only if it still points at this activity, since a newer
                // activity may already have been bound by its own resume.
                if (sOnGlobalLayoutListener.activity == activity) {
                    sOnGlobalLayoutListener.bindActivity(null);
                }
            }
        });
    }

    private static final int SHOW_KEYBOARD_ERR_CODE_NO_PACKAGE_MANAGER = 1002;
    private static final String SHOW_KEYBOARD_ERR_MSG_NO_PACKAGE_MANAGER = "键盘已显示";

    @Override
    public void showKeyboard(View et_input_text, Callback<Void> callback) {
        Application application = AppEnvironment.getApplication();
        InputMethodManager imm = (InputMethodManager) (application.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (this.isKeyboardShow()) {
            callback.onFail(SHOW_KEYBOARD_ERR_CODE_NO_PACKAGE_MANAGER, SHOW_KEYBOARD_ERR_MSG_NO_PACKAGE_MANAGER);
            return;
        }
        // The input method shows for the focused view, so focus moves to the target first.
        et_input_text.requestFocus();
        imm.showSoftInput(et_input_text, InputMethodManager.SHOW_IMPLICIT);
        callback.onSuccess(null);
    }

    private static final int HIDE_KEYBOARD_ERR_CODE_NO_PACKAGE_MANAGER = 1001;
    private static final String HIDE_KEYBOARD_ERR_MSG_NO_PACKAGE_MANAGER = "无键盘显示";

    @Override
    public void hideKeyboard(Callback<Void> callback) {
        Context context = AppEnvironment.getApplication();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Failure code 1001 is used when the last measured height is zero; without a bound
        // activity or a focused view nothing is hidden, yet success is still reported.
        if (this.isKeyboardShow()) {
            if (sOnGlobalLayoutListener.activity != null) {
                View focus = sOnGlobalLayoutListener.activity.getCurrentFocus();
                if (focus != null) {
                    focus.clearFocus();
                    // Flags 0 hides the keyboard whether it was shown implicitly or explicitly.
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
            callback.onSuccess(null);
        } else {
            callback.onFail(HIDE_KEYBOARD_ERR_CODE_NO_PACKAGE_MANAGER, HIDE_KEYBOARD_ERR_MSG_NO_PACKAGE_MANAGER);
        }
    }

    @Override
    public boolean isKeyboardShow() {
        // Only as current as the last layout pass; before any activity has resumed after init it
        // is false.
        return sLastKeyboardHeight != 0;
    }

    @Override
    public void addKeyboardHeightListener(KeyBoardHeightListener callback) {
        sCallbacks.add(callback);
    }

    @Override
    public void removeKeyboardHeightListener(KeyBoardHeightListener callback) {
        sCallbacks.remove(callback);
    }
}
