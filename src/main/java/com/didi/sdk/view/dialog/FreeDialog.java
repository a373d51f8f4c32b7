/*
 * Builds a dialog from a Builder that collects the title, message, icon, custom view, buttons,
 * window settings and close callback. build() hands the builder itself to a new FreeDialog as
 * params. onCreateDialog inflates a fixed layout, applies the window settings, then calls bind()
 * to fill each section. bind() shows a section only when its value is present. The closedByButton
 * flag is shared by the click handlers and onCancel, so the close listener reports CANCEL only if
 * no control was pressed first. A FreeDialog made through the no-argument constructor has null
 * params and dismisses itself as soon as its dialog is created.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.didi.sdk.base.privatelib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可自由组合的对话框：图标、标题、消息、自定义内容和竖排的按钮，窗口位置大小可设。
 * 按钮的监听决定是否关闭；关闭图标与取消会通知 OnCloseListener。
 */
public class FreeDialog extends DialogFragment {

    /**
     * The Builder that produced this dialog, shared rather than copied. Builder changes made after
     * build() but before the dialog is created still take effect.
     */
    private Builder params;
    /**
     * Set by the close icon and by every button before they act, and read by onCancel. It is never
     * reset.
     */
    private boolean closedByButton;

    /**
     * The fragment framework re-instantiates dialogs through this constructor. Such an instance
     * has no params.
     */
    public FreeDialog() {
    }

    /**
     * 窗口参数；在 show 之前修改才生效
     */
    public FreeDialogParam.Window getDialogWindow() {
        // Returns the same Window object the builder holds, so setGravity on it changes what
        // onCreateDialog applies. Throws NullPointerException when params is null.
        return params.window;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent drops the root's own layout_ attributes, so the window's
        // width and height set below decide the size.
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.mapsdk_free_dialog, null);
        dialog.setContentView(root);
        // No builder means nothing to show. The empty dialog is returned only because this method
        // must return one.
        if (params == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        // Controls whether the back key and touches outside cancel the dialog, which is what leads
        // to onCancel.
        setCancelable(params.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves the layout's own background, or
            // params.background, as the only visible shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = params.window.gravity;
            lp.width = params.window.width;
            lp.height = params.window.height;
            // 0 means no animation was set, so the window keeps its default.
            if (params.window.windowAnimations != 0) {
                lp.windowAnimations = params.window.windowAnimations;
            }
            window.setAttributes(lp);
        }
        // Runs after the window setup. bind() needs params to be non-null, which the guard above
        // ensures.
        bind(root);
        return dialog;
    }

    private void bind(View root) {
        if (params.background != null) {
            root.setBackground(params.background);
        }
        View close = root.findViewById(R.id.mapsdk_free_close);
        close.setVisibility(params.closeVisible ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the close as coming from a control, so onCancel will not also report
                // CANCEL.
                closedByButton = true;
                // dismiss() runs before the listener, so the listener sees a dialog that is
                // already closing.
                dismiss();
                if (params.closeListener != null) {
                    params.closeListener.onDismiss(FreeDialog.this, FreeDialogParam.CloseType.CLOSE);
                }
            }
        });
        if (params.icon != null) {
            ImageView icon = root.findViewById(R.id.mapsdk_free_icon);
            icon.setVisibility(View.VISIBLE);
            // The placeholder shows right away. Glide replaces it once the URL loads. An empty URL
            // leaves only the placeholder.
            if (params.icon.placeHolder != 0) {
                icon.setImageResource(params.icon.placeHolder);
            }
            if (!TextUtils.isEmpty(params.icon.url)) {
                // Glide.with(this) ties the request to this fragment's lifecycle, so the load is
                // dropped if the dialog goes away first.
                Glide.with(this).load(params.icon.url).into(icon);
            }
        }
        TextView title = root.findViewById(R.id.mapsdk_free_title);
        // The title is shown only when the FreeText has non-empty text. The builder-wide title
        // settings are ignored otherwise.
        if (params.title != null && !TextUtils.isEmpty(params.title.text)) {
            title.setVisibility(View.VISIBLE);
            title.setText(params.title.text);
            if (params.title.typeface != null) {
                title.setTypeface(params.title.typeface);
            }
            // Per-text size wins over the builder-wide size, and 0 means unset. For example, a
            // FreeText with size 0 plus setTitleSize(18) gives 18sp, while a FreeText with size 20
            // gives 20sp whatever the builder says.
            if (params.title.size > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.title.size);
            } else if (params.titleSize > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.titleSize);
            }
            // colorRes is a resource id resolved here, while titleColor is a ready color value.
            // Since 0 means unset in both, a color value of 0 cannot be requested.
            if (params.title.colorRes != 0) {
                title.setTextColor(getResources().getColor(params.title.colorRes));
            } else if (params.titleColor != 0) {
                title.setTextColor(params.titleColor);
            }
            // Same precedence as the size. For example, FreeText maxLines 0 with
            // setTitleMultiLine(2) gives 2 lines with an end ellipsis. If both are 0, no limit is
            // set.
            int maxLines = params.title.maxLines > 0 ? params.title.maxLines : params.titleMaxLines;
            if (maxLines > 0) {
                title.setMaxLines(maxLines);
                title.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        TextView message = root.findViewById(R.id.mapsdk_free_message);
        if (!TextUtils.isEmpty(params.message)) {
            message.setVisibility(View.VISIBLE);
            message.setText(params.message);
            // messageGravity defaults to CENTER in the Builder.
            message.setGravity(params.messageGravity);
            if (params.messageColor != 0) {
                message.setTextColor(params.messageColor);
            }
            if (params.messageSize > 0) {
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.messageSize);
            }
        }
        if (params.customView != null) {
            FrameLayout custom = root.findViewById(R.id.mapsdk_free_custom);
            // A View can have only one parent, and addView would throw IllegalStateException
            // otherwise. Detaching first also lets the same custom view be reused.
            if (params.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.customView.getParent()).removeView(params.customView);
            }
            custom.addView(params.customView);
            custom.setVisibility(View.VISIBLE);
        }
        LinearLayout buttons = root.findViewById(R.id.mapsdk_free_buttons);
        // Used to turn the 50dp button height into pixels. For example, at density 3.0 each button
        // is 150px tall.
        float density = getResources().getDisplayMetrics().density;
        // Buttons are stacked in the order they were added, each one a new TextView.
        for (final FreeDialogParam.Button button : params.buttons) {
            TextView view = new TextView(requireContext());
            view.setText(button.text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.textSize > 0 ? button.textSize : 16);
            // A highlighted button ignores its own textColor and uses the builder's highlight
            // color, or the fallback color when that is 0.
            if (button.highlight) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
                view.setTextColor(params.highLightColor != 0 ? params.highLightColor : Color.parseColor("#FFFC9153"));
            } else {
                view.setTextColor(button.textColor != 0 ? button.textColor : Color.parseColor("#FF666666"));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set even when the listener keeps the dialog open, so a later
                    // cancel will not report CANCEL. With a listener, closing is up to the
                    // listener. Without one, the click always dismisses.
                    closedByButton = true;
                    if (button.listener != null) {
                        button.listener.onClick(FreeDialog.this, v);
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Called for back-key or outside-touch cancels only. The params check covers a dialog that
        // dismissed itself because params was missing.
        if (!closedByButton && params != null && params.closeListener != null) {
            params.closeListener.onDismiss(this, FreeDialogParam.CloseType.CANCEL);
        }
    }

    /**
     * Its fields default to: cancelable, close icon visible, message centered, and a fresh
     * centered wrap-content Window. Int fields left at 0 count as unset.
     */
    public static class Builder {
        private FreeDialogParam.FreeText title;
        private CharSequence message;
        private FreeDialogParam.FreeIcon icon;
        private View customView;
        private Drawable background;
        private boolean cancelable = true;
        private boolean closeVisible = true;
        private int titleMaxLines;
        private int titleColor;
        private int titleSize;
        private int messageColor;
        private int messageSize;
        private int messageGravity = Gravity.CENTER;
        private int highLightColor;
        private FreeDialogParam.Window window = new FreeDialogParam.Window();
        private FreeDialogParam.OnCloseListener closeListener;
        /**
         * Filled by both addButton overloads. bind() reads it in order.
         */
        private final List<FreeDialogParam.Button> buttons = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setTitle(FreeDialogParam.FreeText title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            // The text-only overload builds a FreeText with no size, color or line limit, so the
            // builder-wide title setters apply.
            this.title = new FreeDialogParam.FreeText.Builder(title).build();
            return this;
        }

        /**
         * Used only when the FreeText sets no maxLines of its own. A positive value also turns on
         * end ellipsis.
         */
        public Builder setTitleMultiLine(int maxLines) {
            this.titleMaxLines = maxLines;
            return this;
        }

        /**
         * A color value, not a resource id. 0 leaves the layout's color.
         */
        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setTitleSize(int sp) {
            this.titleSize = sp;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setMessageSize(int sp) {
            this.messageSize = sp;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setIcon(FreeDialogParam.FreeIcon icon) {
            this.icon = icon;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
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

        /**
         * 高亮按钮的颜色
         */
        public Builder setHighLightColor(int color) {
            this.highLightColor = color;
            return this;
        }

        /**
         * Replaces the default Window. A null here would make onCreateDialog throw.
         */
        public Builder setWindow(FreeDialogParam.Window window) {
            this.window = window;
            return this;
        }

        public Builder setOnCloseListener(FreeDialogParam.OnCloseListener listener) {
            this.closeListener = listener;
            return this;
        }

        public Builder addButton(FreeDialogParam.Button button) {
            buttons.add(button);
            return this;
        }

        /**
         * 加一个按钮；highlight 为 true 时加粗并使用高亮色
         */
        public Builder addButton(CharSequence text, boolean highlight, FreeDialogParam.OnClickListener listener) {
            // textColor 0 and textSize 0 fall back to the defaults in bind(): 16sp and the gray
            // color.
            buttons.add(new FreeDialogParam.Button(text, 0, 0, highlight, listener));
            return this;
        }

        public FreeDialog build() {
            FreeDialog dialog = new FreeDialog();
            // The builder is not copied. Two build() calls produce dialogs that share params,
            // buttons and the same custom view.
            dialog.params = this;
            return dialog;
        }
    }
}
