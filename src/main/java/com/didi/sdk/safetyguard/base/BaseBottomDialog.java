/*
 * Base class for dialog fragments that slide in at the bottom of the screen. onCreateDialog builds
 * a full-screen dialog from a shared layout, inflates the subclass's layout into its content frame
 * and routes back-key and background taps to the dismiss path. When the dialog shows, enter
 * animations play on the content frame and the background, and the end of the content animation
 * calls onDialogShowed. onBackPressed and onTouchOutside both go to dismissWithAnimation, which
 * plays exit animations and then dismisses, or dismisses at once after setHasAnimation(false).
 * Subclasses supply the layout id, the view setup and the post-show hook.
 */
package com.didi.sdk.safetyguard.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.view.BaseDialogFragment;

/**
 * 类描述：底部dialog的基类
 */
public abstract class BaseBottomDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener,DialogInterface.OnShowListener{
    /**
     * Set in onAttach and used as the context for inflation and animation loading, so
     * onCreateDialog and the animation methods rely on the fragment being attached.
     */
    protected Activity mActivity;
    /**
     * Only dismissWithAnimation reads this; the enter animation in onShow plays whatever its
     * value.
     */
    private boolean mHasAnimation = true;
    /**
     * Both views are assigned in onCreateDialog and dereferenced without checks in onShow and
     * dismissWithAnimation.
     */
    protected FrameLayout mContentView;
    protected View mMainbg;

    public BaseBottomDialog() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.SG_BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sg_base_bottom_dialog);
        // Touching outside cancels the dialog only when the fragment is cancelable.
        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);
        mContentView = (FrameLayout) dialog.findViewById(R.id.sg_content);

        // The content frame is passed as parent so its layout params apply, but attachToRoot is
        // false so initView can set up the view before it is added below.
        View content = LayoutInflater.from(mActivity).inflate(getContentRes(), mContentView,false);
        initView(content);
        mContentView.addView(content);
        mMainbg = dialog.findViewById(R.id.sg_base_main_bg);
        // The full-screen background view acts as the "outside" area, so tapping it goes to
        // onTouchOutside.
        mMainbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTouchOutside();
            }
        });
        initWindow(dialog);
        return dialog;
    }

    /**
     * Anchors the window to the bottom, removes decor padding and makes it match the parent in
     * both dimensions, so the background view can cover the whole screen. With no window the
     * defaults stay.
     */
    private void initWindow(Dialog dialog){
        Window window = dialog.getWindow();
        if (window == null){
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Clears any animation left from an earlier show or dismiss before attaching new ones.
        mContentView.clearAnimation();
        mMainbg.clearAnimation();
        Animation contentAnim = AnimationUtils.loadAnimation(mActivity, R.anim.sg_dialog_enter);
        mContentView.setAnimation(contentAnim);
        Animation bgAnim = AnimationUtils.loadAnimation(mActivity,R.anim.sg_dialog_enter_bg);
        mMainbg.setAnimation(bgAnim);
        // Only the content animation has a listener, so onDialogShowed fires when the content
        // finishes entering, independent of the background animation.
        contentAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onDialogShowed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentAnim.start();
        bgAnim.start();
    }

    public void dismissWithAnimation(){
        if (mHasAnimation){
            mContentView.clearAnimation();
            mMainbg.clearAnimation();
            // dismiss runs when the content exit animation ends, so the dialog stays visible until
            // then.
            Animation contentAnim = AnimationUtils.loadAnimation(mActivity, R.anim.sg_dialog_exit);
            mContentView.setAnimation(contentAnim);
            Animation bgAnim = AnimationUtils.loadAnimation(mActivity,R.anim.sg_dialog_exit_bg);
            mMainbg.setAnimation(bgAnim);
            contentAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentAnim.start();
            bgAnim.start();
        }else {
            dismiss();
        }
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key's ACTION_UP reaches onBackPressed, whose return value decides whether
        // the event is consumed; all other keys and actions return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            return onBackPressed();
        }else {
            return false;
        }
    }

    /**
     * By default consumes the back press and animates out; a subclass can override and return
     * false to leave the event unconsumed.
     */
    protected boolean onBackPressed(){
        dismissWithAnimation();
        return true;
    }

    protected void onTouchOutside(){
        dismissWithAnimation();
    }

    /**
     * Layout id inflated into the content frame; initView receives that view before it is
     * attached; onDialogShowed runs after the enter animation ends.
     */
    protected abstract int getContentRes();
    protected abstract void initView(View content);
    protected abstract void onDialogShowed();

    /**
     * Affects only later calls to dismissWithAnimation.
     */
    public void setHasAnimation(boolean hasAnimation) {
        mHasAnimation = hasAnimation;
    }
}
