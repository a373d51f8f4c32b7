/*
 * Dialog that hosts the caller's views in a bottom sheet controlled by a BottomSheetBehavior
 * subclass, sliding the sheet up on show and down before any cancel or dismiss closes the dialog.
 * cancel and dismiss first set a request flag and move the behavior to STATE_HIDDEN. The behavior
 * callback then calls them again, and because the state is now hidden they go on to the real
 * dialog close. A hidden state reached with neither flag set is treated as a user cancel. Content
 * is added with addView or addLayout, since every setContentView and addContentView override
 * throws.
 */
package com.didi.address.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.didi.address.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * bottom sheet dialog wrapper
 */
public class MBottomSheet extends AppCompatDialog {
    /**
     * root layout view
     */
    private LinearLayout rootLayout;
    /**
     * the behavior for bottom sheet
     */
    private MBottomSheetBehavior<LinearLayout> behavior;

    /**
     * dialog is cancelable or not
     */
    private boolean cancelable = true;
    /**
     * dialog can canceled on touch outside or not
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * cancel requested
     */
    private boolean cancelRequested = false;
    /**
     * dismiss requested
     */
    private boolean dismissRequested = false;
    /**
     * show listener
     */
    private ShowListener showListener;

    public MBottomSheet(Context context) {
        super(context, R.style.DolphinPoiSelector_BottomSheet);
        initView(context);
    }

    private void initView(Context context) {
        // Must come before content is set, since window features can't be requested after
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup dialogLayout = (ViewGroup) View.inflate(context, R.layout.dolphin_widget_bottom_sheet_dialog, null);
        rootLayout = (LinearLayout) dialogLayout.findViewById(R.id.bottom_sheet_root);

        behavior = new MBottomSheetBehavior<>();
        // With dragging off, the sheet moves only through setState calls from this class or from a
        // caller using getBehavior.
        behavior.setDraggable(false);
        // Hideable follows cancelable; dismiss forces it to true before hiding, and show sets it
        // back.
        behavior.setHideable(cancelable);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the hidden state matters; the sheet is off screen by then, so calling
                // cancel or dismiss again closes the dialog directly.
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    if(cancelRequested) {
                        MBottomSheet.this.cancel();
                    }else if(dismissRequested){
                        MBottomSheet.this.dismiss();
                    }else {
                        // 非代码主动的恢复到 hidden ，均视为 user cancel 交互中的
                        MBottomSheet.this.cancel();
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // With zero peek height the collapsed state shows nothing, and skipCollapsed lets a hide
        // go straight from expanded to hidden.
        behavior.setPeekHeight(0);
        behavior.setSkipCollapsed(true);

        // The cast requires rootLayout to be a direct CoordinatorLayout child in the inflated
        // layout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.setBehavior(behavior);

        View outsideView = dialogLayout.findViewById(R.id.touch_outside);
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels only when cancelable, cancel-on-outside-touch and showing are all true.
                if (cancelable && isShowing() && canceledOnTouchOutside) {
                    MBottomSheet.this.cancel();
                }
            }
        });

        // 消费点击事件，防止点击到弹层下的控件
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Goes to super because this class's own setContentView overloads throw.
        super.setContentView(dialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // From API 21 the window draws its own system bar backgrounds instead of using a
            // translucent status bar.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Full-screen window, so the outside-touch area covers the screen and the sheet rises
            // from the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Asks for insets to be dispatched again so rootLayout gets them after the window flags
        // change.
        ViewCompat.requestApplyInsets(rootLayout);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // super is always updated; the behavior changes only when the value really changes.
        if(cancelable!=flag){
            cancelable = flag;
            behavior.setHideable(flag);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling outside-cancel also turns on cancelable and hideable; disabling it leaves
        // cancelable as it is.
        if (cancel && !cancelable) {
            cancelable = true;
            behavior.setHideable(true);
        }
        this.canceledOnTouchOutside = cancel;
    }

    @Override
    public void setContentView(View view) {
        throw new IllegalStateException(
                "Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }

    @Override
    public void setContentView(int layoutResId) {
        throw new IllegalStateException(
                "Use addContentView(int) for replacement");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new IllegalStateException(
                "Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        throw new IllegalStateException(
                "Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }

    public void addView(View child, LinearLayout.LayoutParams params) {
        rootLayout.addView(child, params);
    }

    public void addView(View child){
        // Defaults to full width and wrapped height.
        rootLayout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    public void addLayout(int resid){
        // Inflated straight into rootLayout, so the resource's root gets LinearLayout params.
        LayoutInflater.from(rootLayout.getContext()).inflate(resid, rootLayout, true);
    }


    @Override
    public void show() {
        super.show();
        // Reapplied because an earlier dismiss may have forced hideable to true.
        behavior.setHideable(cancelable);
        if (showListener != null) {
            showListener.onShow();
        }

        // The expansion is posted to the next animation frame, after the dialog's views are
        // attached.
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            rootLayout.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
        // Clears flags from any earlier close, so a later hide counts as a user cancel unless
        // cancel or dismiss asks for it.
        cancelRequested = false;
        dismissRequested = false;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // A reused dialog is still hidden from its last close; switching it to collapsed lets
        // show's posted expansion start from a state that isn't hidden.
        if(behavior.getState() == BottomSheetBehavior.STATE_HIDDEN){
            // 显示时若仍处于隐藏状态，强行设为折叠状态
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
    
    @Override
    public void cancel() {
        // The second call, made from the hidden callback, closes the dialog; the first call sets
        // the flag and starts the hide.
        if(behavior.getState() == BottomSheetBehavior.STATE_HIDDEN){
            cancelRequested = false;
            super.cancel();
        }else {
            cancelRequested = true;
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void dismiss() {
        if(behavior.getState() == BottomSheetBehavior.STATE_HIDDEN){
            dismissRequested = false;
            super.dismiss();
        }else {
            dismissRequested = true;
            // Forced on so that dismiss works even when the sheet isn't cancelable.
            behavior.setHideable(true);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public MBottomSheetBehavior getBehavior() {
        return behavior;
    }

    public void setShowListener(ShowListener l) {
        showListener = l;
    }

    /**
     * Passes touch interception, touch handling and nested-scroll start to the base behavior only
     * while draggable; otherwise each returns false and the base behavior never sees the gesture.
     */
    public static class MBottomSheetBehavior<V extends ViewGroup> extends BottomSheetBehavior {
        private boolean draggable = true;

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            return interceptTouchIfDraggable(parent, (V) child, event);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            return startNestedScrollIfDraggable(coordinatorLayout, (V) child, directTargetChild, target, nestedScrollAxes, type);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            return touchIfDraggable(parent, (V) child, event);
        }

        public void setDraggable(boolean draggable) {
            this.draggable = draggable;
        }

        public boolean touchIfDraggable(CoordinatorLayout parent, V child, MotionEvent event) {
            if (!draggable) {
                return false;
            }
            return super.onTouchEvent(parent, child, event);
        }

        public boolean interceptTouchIfDraggable(CoordinatorLayout parent, V child, MotionEvent event) {
            if (!draggable) {
                return false;
            }
            return super.onInterceptTouchEvent(parent, child, event);
        }

        public boolean startNestedScrollIfDraggable(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            if (!draggable) {
                return false;
            }
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        }
    }

    /**
     * Called from show after the dialog is shown, before the posted expansion runs.
     */
    public interface ShowListener {
        void onShow();
    }
}
