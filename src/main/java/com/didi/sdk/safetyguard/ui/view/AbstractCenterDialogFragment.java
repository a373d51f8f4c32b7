/*
 * Base for dialog fragments that show a subclass layout in a full-screen, title-less dialog
 * centered on the screen, and animate it in and out. onAttach caches the activity and the slide
 * direction. onCreateDialog then builds the window and inflates getContentRes() into the content
 * frame through initView. onShow slides the content in while the background fades in over 400 ms.
 * A back key-up goes through onBackPressed to dismissWithAnimation, which runs the reverse
 * animations and calls dismiss only when they end. mContentView and mMainBg exist only after
 * onCreateDialog, so the helpers that touch them must not run earlier.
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
import com.didi.sdk.util.ViewUtils;
import com.didi.sdk.view.BaseDialogFragment;

/**
 * view base dialog
 */
public abstract class AbstractCenterDialogFragment extends
        BaseDialogFragment implements DialogInterface.OnKeyListener,
        DialogInterface.OnShowListener {

    /**
     * Slide direction codes returned by getDirection; any value other than RIGHT gives the
     * vertical slide.
     */
    protected static final int BOTTOM = 1;

    protected static final int RIGHT = 2;

    protected FrameLayout mContentView;

    protected Activity mActivity;

    private ViewGroup mMainBg;

    /**
     * Read once in onAttach from getDirection(), so a subclass picks the slide by overriding that
     * method; later changes to what it returns are not seen.
     */
    private int mDirection = BOTTOM;

    /**
     * Shared by the slide and the fade so both move at a constant rate.
     */
    private Interpolator mInterpolator = new LinearInterpolator();

    /**
     * Takes a resource id (setBackgroundResource), not a color value, and works only after
     * onCreateDialog has found mMainBg.
     */
    protected void setMainBGColor(int bgColor) {
        mMainBg.setBackgroundResource(bgColor);
    }

    /**
     * Hook read in onCreateDialog: by default it returns the frame's own current params, so
     * setting them back changes nothing; a subclass overrides it to size the content frame.
     */
    protected ViewGroup.LayoutParams getContentLayoutParms() {
        return mContentView.getLayoutParams();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because onCreateDialog inflates with it and measures the status bar from it,
        // and attach comes before dialog creation in the fragment lifecycle.
        mActivity = getActivity();
        mDirection = getDirection();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.SG_BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sg_base_center_dialog);

        mContentView = (FrameLayout) dialog.findViewById(R.id.sg_content);
        mMainBg = (ViewGroup) dialog.findViewById(R.id.sg_base_main_bg);
        // Hidden until onShow makes it visible and fades it in.
        mMainBg.setVisibility(View.GONE);

        Window window = dialog.getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A translucent status bar lets the window draw beneath it; the top padding set on
                // mMainBg below keeps the content clear of it.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full-screen in both directions, so the background covers the whole screen behind the
            // centered content.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P on, the window may also extend into a display cutout along the
                // short edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);
        }

        // Stays 0 below KitKat, where the status bar is not made translucent and no top padding is
        // needed.
        int statuBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statuBarHeight = ViewUtils.getStatusBarHeight(mActivity);
        }

        // Outside touches cancel the dialog only when the fragment is cancelable.
        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);
        mMainBg.setPadding(0, statuBarHeight, 0, 0);
        // Passing the frame as parent with attach false applies the layout's own params, and
        // initView can bind views before addView.
        View contentView = LayoutInflater.from(mActivity).inflate(
                getContentRes(), mContentView, false);
        initView(contentView);
        mContentView.setLayoutParams(getContentLayoutParms());
        mContentView.addView(contentView);
        return dialog;
    }

    /**
     * Replaces every child of the content frame; call it only after onCreateDialog, when
     * mContentView exists.
     */
    protected void setNewContentView(View contentView) {
        mContentView.removeAllViews();
        mContentView.addView(contentView);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setShowsDialog(false);
    }

    protected abstract void initView(View contentView);

    protected abstract int getContentRes();

    protected int getDirection() {
        return AbstractCenterDialogFragment.BOTTOM;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mMainBg.setVisibility(View.VISIBLE);
        // Clearing first drops any slide or fade still running, such as an unfinished exit, before
        // the enter animations are set.
        mContentView.clearAnimation();
        mMainBg.clearAnimation();

        // Example for BOTTOM: the content starts one parent height below its place and rises to 0
        // over 400 ms while the background alpha goes from 0 to 1 in the same time.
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
                // Runs when the content slide ends; the fade has the same 400 ms length, so both
                // have finished by then.
                onDialogShowed();
            }
        });

        animation.start();
        bgAnimation.start();
    }

    protected void onDialogShowed() {
    }

    /**
     * Reverses onShow: slide the content out and fade the background out. dismiss is called only
     * from the slide's end callback, so the window stays until the animation is done.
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
        // Handles only the back key-up while the fragment is visible. Returning true consumes it,
        // so the dialog's own back handling and cancel do not run and the animated dismiss is used
        // instead. Back key-down and every other key return false.
        if (isVisible() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            return onBackPressed();
        }
        return false;
    }

    /**
     * Subclasses override this to intercept back; its return value becomes onKey's result.
     */
    protected boolean onBackPressed() {
        dismissWithAnimation();
        return true;
    }

    /**
     * Dismisses with the same slide and fade as the back key.
     */
    protected void onTouchOutside() {
        dismissWithAnimation();
    }

    /**
     * TranslateAnimation takes fromX, toX, fromY and toY as fractions of the parent size. BOTTOM
     * moves Y from 1.0 to 0 (from one parent height below). RIGHT moves X from 1.0 to 0 (from one
     * parent width to the right).
     */
    private Animation optEnterAnimation() {
        Animation animation;
        if (mDirection != RIGHT) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
        } else {
            animation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_PARENT, 1.0f,
                                        Animation.RELATIVE_TO_PARENT, 0.0f,
                                        Animation.RELATIVE_TO_PARENT, 0.0f,
                                        Animation.RELATIVE_TO_PARENT, 0.0f);
        }

        animation.setDuration(400);
        animation.setInterpolator(mInterpolator);
        return animation;
    }

    /**
     * Mirror of optEnterAnimation: BOTTOM moves Y from 0 to 1.0, off the bottom, and RIGHT moves X
     * from 0 to 1.0, off the right edge. The 400 ms matches the background fade.
     */
    private Animation optExitAnimation() {
        Animation animation;
        if (mDirection != RIGHT) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                                Animation.RELATIVE_TO_PARENT, 1.0f);
        } else {
            animation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_PARENT, 0.0f,
                                        Animation.RELATIVE_TO_PARENT, 1.0f,
                                        Animation.RELATIVE_TO_PARENT, 0.0f,
                                        Animation.RELATIVE_TO_PARENT, 0.0f);
        }

        animation.setDuration(400);
        animation.setInterpolator(mInterpolator);
        return animation;
    }
}
