/*
 * Shows a centred alert built from a Builder. create hands the Builder itself to the fragment, and
 * onCreateDialog inflates the alert layout, sizes the window and binds each part the Builder set.
 * The Builder is kept only in a field, not in arguments or saved state, so a fragment the system
 * re-creates has none and closes itself. A button click goes to that button's OnClickListener or
 * View.OnClickListener, and only a button with neither listener dismisses.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.base.privatelib.R;

/**
 * 居中的提示对话框：图标、标题、消息或自定义内容，以及最多三个按钮（取消、中间、确定）。
 * 由 Builder 组装；按钮没有给监听时点击只关闭对话框，给了监听时由监听决定是否关闭。
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * 按钮点击，fragment 为所在的对话框
     */
    public interface OnClickListener {
        /**
         * The dialog is not closed for you; call fragment.dismiss() to close it.
         */
        void onClick(AlertDialogFragment fragment, View view);
    }

    /**
     * "不再提示" 勾选框的变化，checked 为勾选后的状态
     */
    public interface OnRemindCheckListener {
        /**
         * Called on every change of the checkbox, both checking and unchecking.
         */
        void onRemindChecked(boolean checked);
    }

    /**
     * The Builder that made this fragment. It is not saved, so it is null in a fragment the system
     * re-creates.
     */
    private Builder params;

    /**
     * The fragment manager uses this public no-argument constructor when it re-creates the
     * fragment.
     */
    public AlertDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // The title feature must be removed before setContentView, because requesting it
        // afterwards fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's own size attributes are ignored; setLayout below
        // sizes the window instead.
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.mapsdk_alert_dialog, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own background and shape show
            // with nothing drawn behind them.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 80% of the screen width, so 1080 px gives 864; the height follows the
            // content.
            window.setLayout((int) (requireContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (params == null) {
            // 重建后没有参数，不再显示
            dismissAllowingStateLoss();
            // dismissAllowingStateLoss does not throw when the host has already saved its state.
            return dialog;
        }
        // Decides whether back and outside touches dismiss; the Builder default is true. The close
        // button is not affected.
        setCancelable(params.cancelable);
        bind(root);
        return dialog;
    }

    private void bind(View root) {
        ImageView icon = root.findViewById(R.id.mapsdk_alert_icon);
        // Icon, title, message, content and checkbox are each made visible only when the Builder
        // set them.
        if (params.icon != null) {
            icon.setImageResource(params.icon.getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        TextView title = root.findViewById(R.id.mapsdk_alert_title);
        // An empty title counts as unset, and the message below is treated the same way.
        if (params.title != null && params.title.length() > 0) {
            title.setText(params.title);
            // The title stays on one line unless setSupprtMullineTitle(true) was called.
            title.setSingleLine(!params.multiLineTitle);
            title.setVisibility(View.VISIBLE);
        }
        TextView message = root.findViewById(R.id.mapsdk_alert_message);
        if (params.message != null && params.message.length() > 0) {
            message.setText(params.message);
            message.setVisibility(View.VISIBLE);
        }
        if (params.contentView != null) {
            FrameLayout content = root.findViewById(R.id.mapsdk_alert_content);
            // A view can have only one parent and addView throws otherwise, so the view is
            // detached first, e.g. when the same Builder creates a second dialog.
            if (params.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.contentView.getParent()).removeView(params.contentView);
            }
            content.addView(params.contentView);
            content.setVisibility(View.VISIBLE);
        }
        if (params.remindText != null) {
            CheckBox remind = root.findViewById(R.id.mapsdk_alert_remind);
            remind.setText(params.remindText);
            remind.setVisibility(View.VISIBLE);
            remind.setOnCheckedChangeListener((button, checked) -> params.remindListener.onRemindChecked(checked));
        }
        // The line is shown unless hideDiverContentLine was called.
        root.findViewById(R.id.mapsdk_alert_line).setVisibility(params.hideContentLine ? View.GONE : View.VISIBLE);
        View close = root.findViewById(R.id.mapsdk_alert_close);
        close.setVisibility(params.closeVisible ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses even when the dialog is not cancelable.
                dismiss();
            }
        });
        bindButton((TextView) root.findViewById(R.id.mapsdk_alert_negative), params.negative);
        bindButton((TextView) root.findViewById(R.id.mapsdk_alert_neutral), params.neutral);
        TextView positive = root.findViewById(R.id.mapsdk_alert_positive);
        bindButton(positive, params.positive);
        // The default styling applies only to the positive button, and only after
        // setPositiveButtonDefault.
        if (params.positiveDefault) {
            positive.setTypeface(Typeface.DEFAULT_BOLD);
            int color = ProductControllerStyleManager.getInstance().getProductThemeStyle().getProductBasicColor();
            // A product colour of 0 counts as unset and falls back to the fixed colour here.
            positive.setTextColor(color != 0 ? color : Color.parseColor("#FFFC9153"));
        }
    }

    private void bindButton(TextView view, final ButtonParam button) {
        // A button with no ButtonParam is left as the layout has it.
        if (button == null) {
            return;
        }
        view.setText(button.text);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes over the click, so closing the dialog is up to it; only a
                // button with no listener dismisses on its own.
                if (button.listener != null) {
                    button.listener.onClick(AlertDialogFragment.this, v);
                } else if (button.viewListener != null) {
                    button.viewListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * A button's text and at most one of the two listener kinds; the Builder sets the other to
     * null.
     */
    private static final class ButtonParam {
        final CharSequence text;
        final OnClickListener listener;
        final View.OnClickListener viewListener;

        ButtonParam(CharSequence text, OnClickListener listener, View.OnClickListener viewListener) {
            this.text = text;
            this.listener = listener;
            this.viewListener = viewListener;
        }
    }

    /**
     * Collects the dialog's settings. Each setter returns the Builder for chaining, and a later
     * call for the same part replaces the earlier value.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private AlertController.IconType icon;
        private View contentView;
        /**
         * The dialog can be dismissed by back or an outside touch unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;
        private boolean closeVisible;
        private boolean multiLineTitle;
        private boolean hideContentLine;
        private boolean positiveDefault;
        private ButtonParam positive;
        private ButtonParam negative;
        private ButtonParam neutral;
        private CharSequence remindText;
        private OnRemindCheckListener remindListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(AlertController.IconType icon) {
            this.icon = icon;
            return this;
        }

        /**
         * 自定义内容，显示在消息下方
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCloseVisible(boolean closeVisible) {
            this.closeVisible = closeVisible;
            return this;
        }

        public Builder setSupprtMullineTitle(boolean multiLine) {
            this.multiLineTitle = multiLine;
            return this;
        }

        /**
         * 不显示内容与按钮之间的分隔线
         */
        public Builder hideDiverContentLine() {
            this.hideContentLine = true;
            return this;
        }

        /**
         * 确定按钮为默认按钮：加粗并使用产品主色
         */
        public Builder setPositiveButtonDefault() {
            this.positiveDefault = true;
            return this;
        }

        /**
         * No listener is given, so this button only dismisses.
         */
        public Builder setPositiveButton(CharSequence text) {
            positive = new ButtonParam(text, null, null);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            positive = new ButtonParam(text, listener, null);
            return this;
        }

        /**
         * The text is looked up from the Builder's context when this is called.
         */
        public Builder setPositiveButton(int textRes, OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        /**
         * Variant for a plain View.OnClickListener, which gets the clicked view but not the
         * fragment.
         */
        public Builder setPositiveButton(int textRes, View.OnClickListener listener) {
            positive = new ButtonParam(context.getString(textRes), null, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            negative = new ButtonParam(text, listener, null);
            return this;
        }

        public Builder setNegativeButton(int textRes, OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(int textRes, View.OnClickListener listener) {
            negative = new ButtonParam(context.getString(textRes), null, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            neutral = new ButtonParam(text, listener, null);
            return this;
        }

        /**
         * 消息下方的勾选框（如"不再提示"）
         */
        public Builder setRemindCheckBox(CharSequence text, OnRemindCheckListener listener) {
            this.remindText = text;
            this.remindListener = listener;
            return this;
        }

        /**
         * The fragment holds this Builder itself, not a copy, so Builder changes made before the
         * dialog is created still show up.
         */
        public AlertDialogFragment create() {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.params = this;
            return fragment;
        }
    }
}
