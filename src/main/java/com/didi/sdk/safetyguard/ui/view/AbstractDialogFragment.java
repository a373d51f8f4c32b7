/*
 * Base for dialog fragments that anchor a subclass layout to the bottom of a full-screen,
 * title-less dialog and animate it in and out. onAttach caches the activity and the slide
 * direction. onCreateDialog then chooses the frame layout, sets up the window, inflates
 * getContentRes() into the content frame and wires taps on the background to onTouchOutside.
 * onShow slides the content in with a 400 ms background fade. Back key-ups and background taps
 * both end in dismissWithAnimation, which calls dismiss only after the exit slide finishes. The
 * views it touches exist only after onCreateDialog.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.util.ViewUtils;
import com.didi.sdk.view.BaseDialogFragment;

public abstract class AbstractDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener,
        DialogInterface.OnShowListener {

    protected static final int BOTTOM = 1;// bottom direction

    protected static final int RIGHT = 2;// right direction

    protected FrameLayout mContentView;

    protected Activity mActivity;

    private ViewGroup mMainBg;

    /**
     * Read once in onAttach through getDirection(); anything but RIGHT slides vertically.
     */
    private int mDirection = BOTTOM;

    /**
     * One linear interpolator serves both the slide and the background fade, so the two stay in
     * step.
     */
    private Interpolator mInterpolator = new LinearInterpolator();

    protected void setMainBGColor(int bgColor) {

        // Expects a drawable or color resource id, since it calls setBackgroundResource; mMainBg
        // is null until onCreateDialog runs.
        mMainBg.setBackgroundResource(bgColor);
    }

    protected ViewGroup.LayoutParams getContentLayoutParms() {

        // Default returns the frame's current params unchanged, so onCreateDialog re-applies them
        // as they are; subclasses override it to give the content frame another size.
        return mContentView.getLayoutParams();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Stored here because onCreateDialog later inflates with it and reads the status bar
        // height from it.
        mActivity = getActivity();
        mDirection = getDirection();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.SG_BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // NzPsgMainDialog gets its own frame layout; every other subclass shares the default one.
        // Both must provide the sg_content and sg_base_main_bg ids cast below.
        if (this instanceof NzPsgMainDialog) {
            dialog.setContentView(R.layout.nz_sg_base_bottom_dialog);
        } else {
            dialog.setContentView(R.layout.sg_base_bottom_dialog);
        }

        mContentView = (FrameLayout) dialog.findViewById(R.id.sg_content);
        mMainBg = (ViewGroup) dialog.findViewById(R.id.sg_base_main_bg);
        // Invisible until onShow, which shows it and fades it in.
        mMainBg.setVisibility(View.GONE);

        Window window = dialog.getWindow();
        if (window != null) {
            // LayoutParams about StatusBar & layoutInDisplayCutoutMode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // Bottom gravity with a full-screen size; the background spans the screen while the
            // content frame sits as the layout places it.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Lets the window extend into a display cutout on the short edges from Android P
                // on.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);
        }

        // Left at 0 below KitKat, because no translucent status bar flag is set there.
        int statuBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statuBarHeight = ViewUtils.getStatusBarHeight(mActivity);
        }

        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);
        // Pushes the content down by the status bar height, since the translucent flag lets the
        // window start under the status bar.
        mMainBg.setPadding(0, statuBarHeight, 0, 0);
        // A tap that reaches the background itself is treated as a touch outside and goes to the
        // animated dismiss.
        mMainBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTouchOutside();
            }
        });
        // Inflating against the frame, without attaching, keeps the layout's params and lets
        // initView bind views before the content is added.
        View contentView = LayoutInflater.from(mActivity).inflate(getContentRes(), mContentView, false);
        initView(contentView);
        mContentView.setLayoutParams(getContentLayoutParms());
        mContentView.addView(contentView);
        return dialog;
    }

    protected void setNewContentView(View contentView) {

        // Drops every existing child before adding the new one; call this only after
        // onCreateDialog.
        mContentView.removeAllViews();
        mContentView.addView(contentView);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        // Turns off the fragment's dialog mode once the dialog has been dismissed.
        setShowsDialog(false);
    }

    protected abstract void initView(View contentView);

    protected abstract int getContentRes();

    protected int getDirection() {
        return AbstractDialogFragment.BOTTOM;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        mMainBg.setVisibility(View.VISIBLE);
        // Any running enter or exit animation is cleared first, so a show that interrupts a
        // dismiss starts cleanly.
        mContentView.clearAnimation();
        mMainBg.clearAnimation();

        // With BOTTOM the content moves up from one parent height below over 400 ms, in step with
        // the 0-to-1 background fade.
        Animation animation = optEnterAnimation();
        mContentView.setAnimation(animation);

        Animation bgAnimation = new AlphaAnimation(0.0f, 1.0f);
        bgAnimation.setDuration(400);
        bgAnimation.setInterpolator(mInterpolator);
        mMainBg.setAnimation(bgAnimation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Subclass hook, reached when the content slide ends; the fade has the same length
                // and is finished too.
                onDialogShowed();
            }
        });

        animation.start();
        bgAnimation.start();
    }

    protected void onDialogShowed() {

    }

    /**
     * Runs the exit slide and the background fade together; the slide's end callback hides the
     * background and dismisses, so the dialog stays until the animation has played.
     */
    public void dismissWithAnimation() {

        mContentView.clearAnimation();
        mMainBg.clearAnimation();
        Animation animation = optExitAnimation();
        mContentView.setAnimation(animation);
        Animation bgAnimation = new AlphaAnimation(1.0f, 0.0f);
        bgAnimation.setDuration(400);
        bgAnimation.setInterpolator(mInterpolator);
        mMainBg.setAnimation(bgAnimation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mMainBg.setVisibility(View.GONE);
                dismiss();
            }
        });
        animation.start();
        bgAnimation.start();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Only a back key-up while visible is handled, and returning true keeps the dialog's
        // default back cancel from running. Key-downs and other keys pass through as false.
        if (isVisible() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            return onBackPressed();
        }
        return false;
    }

    /**
     * Override to change what back does; the result is returned from onKey.
     */
    protected boolean onBackPressed() {

        dismissWithAnimation();
        return true;
    }

    protected void onTouchOutside() {

        // Reached from background taps set up in onCreateDialog; subclasses may override it to
        // keep the dialog open.
        dismissWithAnimation();
    }

    /**
     * Arguments are fromX, toX, fromY and toY as fractions of the parent. Vertical: Y goes from
     * 1.0 to 0. RIGHT: X goes from 1.0 to 0.
     */
    private Animation optEnterAnimation() {

        Animation animation;
        if (mDirection != RIGHT) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
        }

        animation.setDuration(400);
        animation.setInterpolator(mInterpolator);
        return animation;
    }

    /**
     * Reverse of the enter slide: Y goes from 0 to 1.0 for the vertical case and X from 0 to 1.0
     * for RIGHT, over 400 ms to match the fade.
     */
    private Animation optExitAnimation() {

        Animation animation;
        if (mDirection != RIGHT) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        }

        animation.setDuration(400);
        animation.setInterpolator(mInterpolator);
        return animation;
    }
}
