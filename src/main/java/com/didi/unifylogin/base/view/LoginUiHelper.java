/*
 * Static UI helpers for the login screens: toasts, dialogs, an icon-prefixed label, a sideways
 * shake, top-of-page title binding and theme drawable lookup. Each toast wrapper returns silently
 * when the context is null. The dialog builders add a negative button only when its text is
 * non-empty, and skip showing when the activity is finishing. Button handlers dismiss the dialog
 * before calling the caller's listener. bindTopInfo picks title text from the LoginDelegate for
 * the messenger, the login state and whether the stored user is new. The class holds no state;
 * DialogButton only carries text and a listener into showThreeButtonDialog.
 */
package com.didi.unifylogin.base.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginDelegate;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;

/**
 * UI通用帮助类
 */
public class LoginUiHelper {


    /**
     * Toast
     */
    public static void showInfoToast(Context context, String info) {
        // Each toast wrapper below drops the call when context is null, so callers may pass a
        // detached fragment's context.
        if (context == null) return;
        ToastHelper.showShortInfo(context, info);
    }

    public static void showInfoToast(Context context, int resId) {
        if (context == null) return;
        ToastHelper.showShortInfo(context, resId);
    }

    public static void showCompletedToast(Context context, int resId) {
        if (context == null) return;
        ToastHelper.showShortCompleted(context, resId);
    }

    public static void showCompletedToast(Context context, String info) {
        if (context == null) return;
        ToastHelper.showShortCompleted(context, info);
    }

    public static void showLongInfoToast(Context context, String info) {
        if (context == null) return;
        ToastHelper.showLongInfo(context, info);
    }

    public static void showNoticeToast(Context context, String info) {
        if (context == null) return;
        ToastHelper.showShortWaring(context, info);
    }

    public static void showErrorToast(Context context, String info) {
        if (context == null) return;
        ToastHelper.showShortError(context, info);
    }

    public static void showErrorToast(Context context, int resId) {
        if (context == null) return;
        ToastHelper.showShortError(context, resId);
    }


    /**
     * Same as showFreeDialog, except the dialog window is pinned to the bottom of the screen.
     */
    public static void showBottomFreeDialog(FragmentActivity activity, String title, String message,
                                            String positiveText, String negativeText,
                                            final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(title)
                        .setTypeface(Typeface.DEFAULT_BOLD).build())
                .setMessage(message);

        // With empty negativeText only the positive button is added; otherwise the negative button
        // is added first, before the positive one.
        if (!TextUtil.isEmpty(negativeText)) {
            builder.addButton(new FreeDialogParam.Button.Builder(negativeText)
                    .setClickListener(new FreeDialogParam.OnClickListener() {
                        @Override
                        public void onClick(FreeDialog dialog, View v) {
                            dialog.dismiss();
                            // Dismisses first, then calls the listener; a null listener just
                            // closes the dialog.
                            if (negativeListener != null) {
                                negativeListener.onClick(v);
                            }
                        }
                    }).build());
        }

        builder.addButton(new FreeDialogParam.Button.Builder(positiveText)
                .setTextColor(Color.parseColor("#EA5E1E"))
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(v);
                        }
                    }
                })
                .build());
        // The builder is always prepared, but the dialog is shown only while the activity is not
        // finishing.
        if (!activity.isFinishing()) {
            FreeDialog dialog = builder.build();
            // Gravity is set on the built dialog's window before show; this is the only difference
            // from showFreeDialog.
            dialog.getDialogWindow().setGravity(Gravity.BOTTOM);
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * FreeDialog
     */
    public static void showFreeDialog(FragmentActivity activity, String title, String message,
                                      String positiveText, String negativeText,
                                      final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(title)
                        .setTypeface(Typeface.DEFAULT_BOLD).build())
                .setMessage(message);

        if (!TextUtil.isEmpty(negativeText)) {
            builder.addButton(new FreeDialogParam.Button.Builder(negativeText)
                    .setClickListener(new FreeDialogParam.OnClickListener() {
                        @Override
                        public void onClick(FreeDialog dialog, View v) {
                            dialog.dismiss();
                            if (negativeListener != null) {
                                negativeListener.onClick(v);
                            }
                        }
                    }).build());
        }

        builder.addButton(new FreeDialogParam.Button.Builder(positiveText)
                .setTextColor(Color.parseColor("#EA5E1E"))
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(v);
                        }
                    }
                })
                .build());
        // Centered version: no gravity change before showing.
        if (!activity.isFinishing()) {
            FreeDialog dialog = builder.build();
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * The dialog is built even when the activity is finishing and is then not shown.
     */
    public static void showSingleButtonDialog(FragmentActivity activity, String title, String positiveText, final View.OnClickListener positiveListener) {
        FreeDialog dialog = new FreeDialog.Builder(activity)
                .setCancelable(false)
                .setCloseVisible(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(title).setTypeface(Typeface.DEFAULT_BOLD).build())
                .addButton(new FreeDialogParam.Button.Builder(positiveText)
                        .setTextColor(Color.parseColor("#EA5E1E"))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                dialog.dismiss();
                                // positiveListener is called without a null check, so callers must
                                // pass one.
                                positiveListener.onClick(v);
                            }
                        })
                        .build())
                .build();
        if (!activity.isFinishing()) {
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * AlertDialogFragment
     */
    public static void showAlertDialog(FragmentActivity activity, String title, String message,
                                       String positiveText, String negativeText,
                                       final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        // Not cancelable, so the user must pick a button; multi-line titles are enabled.
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity)
                .setPositiveButtonDefault()
                .setSupprtMullineTitle(true)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment fragment, View v) {
                        // Both handlers dismiss the fragment when it is non-null, then call the
                        // listener if one was given.
                        if (fragment != null) {
                            fragment.dismiss();
                        }
                        if (positiveListener != null) {
                            positiveListener.onClick(v);
                        }
                    }
                });

        // The negative button is set only for non-empty text.
        if (!TextUtil.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment fragment, View v) {
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
        }

        if (!activity.isFinishing()) {
            AlertDialogFragment dialogFragment = builder.create();
            dialogFragment.show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * 三个按钮
     */
    public static void showThreeButtonDialog(FragmentActivity activity, String title, String message, DialogButton positive, DialogButton neutral, DialogButton negative) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        // All three DialogButton arguments are read directly, so each must be non-null; their
        // listeners go to the builder unwrapped, so closing the dialog is up to them.
        builder.setPositiveButton(positive.text, positive.listener);
        builder.setNeutralButton(neutral.text, neutral.listener);
        builder.setNegativeButton(negative.text, negative.listener);
        builder.setPositiveButtonDefault().hideDiverContentLine();
        AlertDialogFragment dialogFragment = builder.create();
        // The dialog is created before the finishing check and only shown if the activity is
        // alive.
        if (!activity.isFinishing()) {
            dialogFragment.show(activity.getSupportFragmentManager(), null);
        }
    }

    public static CharSequence buildIconText(final Context context, String text,
                                             final int drawableResId) {
        StringBuilder builder = new StringBuilder();
        // Three spaces go in front of the text; the first becomes the icon and the other two
        // remain as the gap, e.g. "OK" becomes "   OK" of length 5.
        builder.append("   ").append(text);

        SpannableString spannableString = new SpannableString(builder.toString());
        DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                // The drawable is loaded from drawableResId and sized to its intrinsic width and
                // height so the span can measure it.
                Drawable vectorDrawable = context.getResources().getDrawable(drawableResId);
                vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
                return vectorDrawable;
            }
        };
        // The span covers only index 0, replacing the first space with the icon, aligned to the
        // text baseline.
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Same motion as AbsLoginHomeFragment.shakeAgreement: from tx to absolute 20, tx, -20, tx;
     * three 200 ms passes. The returned animator lets the caller end or track it.
     */
    public static ObjectAnimator shakeView(View view, float tx, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", tx, 20f, tx, -20f, tx);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.setRepeatCount(2);
        animator.start();
        // The listener is attached after start(), so it receives end, cancel and repeat events but
        // not the start event.
        animator.addListener(listener);
        return animator;
    }

    /**
     * 绑定title信息
     */
    public static void bindTopInfo(Context context, LoginTopInfoView topInfoView, FragmentMessenger messenger, LoginState loginState){
        // Nothing happens when topInfoView or the delegate for this messenger is null.
        if (topInfoView != null) {
            LoginDelegate delegate = LoginConfig.getDelegate(messenger);
            if (delegate != null) {
                // A zero icon id keeps whatever logo the view already has.
                if (delegate.getIconResId(context) != 0) {
                    topInfoView.setLogoImageId(delegate.getIconResId(context));
                }
                String title = delegate.getWelcomeText(context);
                String subTitle = delegate.getFooterText(context);
                // The welcome and footer pair is used only when both are non-empty and the state
                // is one-key or phone input; any other case uses the main and sub titles below.
                if (!TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(subTitle)
                        && (loginState == LoginState.STATE_ONE_KEY
                            || loginState == LoginState.STATE_INPUT_PHONE)) {
                    topInfoView.setTitle(title);
                    topInfoView.setSubTitle(subTitle);
                } else {
                    // New and old users get different fallback strings; e.g. a new user with an
                    // empty main title and sub title "X" shows login_unify_new_title over "X".
                    if (LoginStore.getInstance().isNewUser()) {
                        //新题面
                        title = delegate.getMainTitle(context);
                        subTitle = delegate.getSubTitle(context);
                        topInfoView.setTitle(TextUtils.isEmpty(title) ? context.getResources()
                                .getString(R.string.login_unify_new_title) : title);
                        topInfoView.setSubTitle(TextUtils.isEmpty(subTitle) ? context
                                .getResources().getString(R.string.login_unify_new_sub_title)
                                : subTitle);
                    } else {
                        //旧题面
                        title = delegate.getMainTitle(context);
                        subTitle = delegate.getSubTitle(context);
                        topInfoView.setTitle(TextUtils.isEmpty(title) ? context.getResources()
                                .getString(R.string.login_unify_old_title) : title);
                        topInfoView.setSubTitle(TextUtils.isEmpty(subTitle) ? context
                                .getResources().getString(R.string.login_unify_old_sub_title)
                                : subTitle);
                    }
                }
            }

        }
    }

    public static Drawable getThemeDrawable(Context context, int attrId) {
        Drawable drawable;
        int[] attrsArray = {attrId};
        // Reads the single attribute from the configured theme style; with one attribute it sits
        // at index 0.
        TypedArray ta = context.obtainStyledAttributes(LoginConfig.getThemeStyle(), attrsArray);
        drawable = ta.getDrawable(0);
        // The TypedArray is recycled after the read; the drawable may be null if the style does
        // not define the attribute.
        ta.recycle();
        return drawable;
    }

    /**
     * Text and listener for one button of showThreeButtonDialog; the fields are package-private
     * and read there directly.
     */
    public static class DialogButton {
        String text;
        AlertDialogFragment.OnClickListener listener;

        public DialogButton(String text, AlertDialogFragment.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

}
