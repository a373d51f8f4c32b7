/*
 * Provides a centred dialog whose content view, window size and outside-touch behaviour are
 * prepared by one of two nested builders. Builder inflates a layout with content text and a
 * checkbox whose label toggles it, while TipsDialogBuilder inflates one with title and content
 * text. Each builder inflates its view in its constructor, so text setters and click listeners act
 * directly on that view. build hands the collected fields to a constructor that copies them. The
 * dialog applies them only in onCreate, when the view becomes the content and the window
 * attributes are written.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.sdk.psgroutechooser.R;

/**
 * Dialog 通过Builder构建，视图、尺寸和点击事件由Builder设置
 */

public class MDialog extends Dialog {

    // default match parent
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Either constant, or a pixel size, can be passed to the builders' width and height; the value
     * goes straight into the window LayoutParams.
     */
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    //param
    private int width;
    private int height;
    private boolean cancelTouchOut;
    //View
    private View view;

    //get构造等 设置 param
    public MDialog(Builder builder) {
        super(builder.context);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.view = builder.view;
    }

    // get构造等 设置 param
    public MDialog(TipsDialogBuilder builder) {
        super(builder.context);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.view = builder.view;
    }

    /**
     * Used by build when a style was chosen, so the dialog is created with that theme.
     */
    public MDialog(Builder builder, int themeResId) {

        super(builder.context, themeResId);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.view = builder.view;
    }

    public MDialog(TipsDialogBuilder builder, int themeResId) {

        super(builder.context, themeResId);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelTouchOut = builder.cancelTouchOut;
        this.view = builder.view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This is the same view the builder filled in, so text and listeners set before build are
        // kept.
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchOut);
        Window window = this.getWindow();
        // The builder's width and height replace the window's own; a builder whose width or height
        // was never set passes 0.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = height;
        lp.width = width;
        window.setAttributes(lp);
    }

    /**
     * Reads cb_in_dialog from the content view; in Builder's layout, taps on the label also flip
     * this checkbox, so the state includes them.
     */
    public boolean isCheckboxChecked(){

        return ((CheckBox)view.findViewById(R.id.cb_in_dialog))
                .isChecked();
    }

    public static final class Builder {

        //default
        private int resStyle = -1;
        private Context context;
        // param
        private int width;
        private int height;
        private boolean cancelTouchOut;
        //View
        private View view;
        private TextView content;

        public Builder(Context context) {

            this.context = context;
            view = LayoutInflater.from(context)
                    .inflate(R.layout.route_chooser_checkbox_dialog_view_type1, null);
            // Tapping the label text flips the checkbox, so the label works as part of the
            // checkbox; the checkbox is looked up again on each tap.
            if (view != null) {
                content = (TextView) view.findViewById(R.id.tv_dialog_content);
                // 使用复选框，设置复选框按钮加上点击事件
                view.findViewById(R.id.tv_not_tips_again_str)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_in_dialog);
                                cb.setChecked(!cb.isChecked());
                            }
                        });
            }
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder style(int resStyle) {

            this.resStyle = resStyle;
            return this;
        }

        public Builder content(String string) {
            // A null or empty string is ignored, and the layout's own text stays in place.
            if (content != null && !TextUtils.isEmpty(string)) {
                content.setText(string);
            }
            return this;
        }

        public Builder cancelTouchOut(boolean cancelTouchOut) {

            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        /**
         * The listener goes onto a child of the view the dialog will show, so it fires for taps
         * inside the dialog; nothing here dismisses the dialog.
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {

            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        /**
         * Passing -1 to style() is the same as never calling it, since -1 is the not-set marker.
         */
        public MDialog build() {

            if (resStyle != -1) {
                return new MDialog(this, resStyle);
            } else {
                return new MDialog(this);
            }
        }
    }

    public static final class TipsDialogBuilder {

        private int resStyle = -1;
        //param
        private int width;
        private int height;
        private boolean cancelTouchOut;
        //View
        private View view;
        private Context context;

        public TipsDialogBuilder(Context context) {

            this.context = context;
            // Unlike Builder, no listener is wired to a checkbox label here.
            view = LayoutInflater.from(context).inflate(R.layout.route_chooser_checkbox_dialog_view_type2, null);
        }

        public TipsDialogBuilder height(int height) {
            this.height = height;
            return this;
        }

        public TipsDialogBuilder width(int width) {
            this.width = width;
            return this;
        }

        public TipsDialogBuilder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }


        public TipsDialogBuilder tipContent(String string) {
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_dialog_content);
                // Unlike Builder.content, any string, including null or empty, is applied.
                textView.setText(string);
            }
            return this;
        }

        public TipsDialogBuilder tipTitle(String string) {
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_dialog_title);
                textView.setText(string);
            }
            return this;
        }


        public TipsDialogBuilder cancelTouchOut(boolean cancelTouchOut) {
            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        public TipsDialogBuilder addViewOnclick(int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public MDialog build() {

            if (resStyle != -1) {
                return new MDialog(this, resStyle);
            } else {
                return new MDialog(this);
            }
        }
    }

}
