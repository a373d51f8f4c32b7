/*
 * Holds the parts FreeDialog reads: FreeText, FreeIcon and Button are fixed once built from their
 * nested Builders, while Window is changeable. Their fields are package-private so FreeDialog
 * reads them directly. For sizes, colors, resources and line limits, 0 means "not set" and
 * FreeDialog falls back to its own or the builder-wide value. OnClickListener handles button
 * clicks. OnCloseListener receives the close icon and cancel events.
 */
package com.didi.sdk.view.dialog;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * FreeDialog 的组成部分：文字、图标、按钮、窗口参数和回调。
 */
public class FreeDialogParam {

    /**
     * 按钮点击，dialog 为所在的对话框
     */
    public interface OnClickListener {
        /**
         * The dialog stays open unless the listener calls dismiss on it.
         */
        void onClick(FreeDialog dialog, View view);
    }

    /**
     * 对话框的关闭方式：点关闭图标，或被返回键、点外部取消
     */
    public enum CloseType {
        CLOSE,
        CANCEL
    }

    /**
     * 对话框不是经按钮关闭时回调
     */
    public abstract static class OnCloseListener {
        /**
         * The empty default lets callers override only what they need. CLOSE comes from the close
         * icon, CANCEL from a cancel with no earlier control click.
         */
        public void onDismiss(FreeDialog freeDialog, CloseType type) {
        }
    }

    /**
     * 图标样式：FLOAT 为浮在对话框顶边上的大图标
     */
    public enum IconStyle {
        FLOAT
    }

    public static class FreeText {
        final CharSequence text;
        final Typeface typeface;
        final int size;
        /**
         * A color resource id, resolved by FreeDialog, not a color value.
         */
        final int colorRes;
        final int maxLines;

        FreeText(Builder builder) {
            text = builder.text;
            typeface = builder.typeface;
            size = builder.size;
            colorRes = builder.colorRes;
            maxLines = builder.maxLines;
        }

        public static class Builder {
            private final CharSequence text;
            private Typeface typeface;
            private int size;
            private int colorRes;
            private int maxLines;

            /**
             * Text is the only required part. If it is null or empty, FreeDialog hides the title.
             */
            public Builder(CharSequence text) {
                this.text = text;
            }

            public Builder setTypeface(Typeface typeface) {
                this.typeface = typeface;
                return this;
            }

            /**
             * 字号，sp
             */
            public Builder setSize(int size) {
                this.size = size;
                return this;
            }

            public Builder setColorRes(int colorRes) {
                this.colorRes = colorRes;
                return this;
            }

            public Builder setMaxLines(int maxLines) {
                this.maxLines = maxLines;
                return this;
            }

            public FreeText build() {
                return new FreeText(this);
            }
        }
    }

    public static class FreeIcon {
        final String url;
        final IconStyle style;
        /**
         * A drawable resource id. 0 means no placeholder.
         */
        final int placeHolder;

        FreeIcon(Builder builder) {
            url = builder.url;
            style = builder.style;
            placeHolder = builder.placeHolder;
        }

        public static class Builder {
            private final String url;
            private IconStyle style;
            private int placeHolder;

            /**
             * A null or empty URL skips loading.
             */
            public Builder(String url) {
                this.url = url;
            }

            public Builder setIconStyle(IconStyle style) {
                this.style = style;
                return this;
            }

            /**
             * 图片加载出来之前显示的资源
             */
            public Builder setPlaceHolder(int placeHolder) {
                this.placeHolder = placeHolder;
                return this;
            }

            public FreeIcon build() {
                return new FreeIcon(this);
            }
        }
    }

    /**
     * highlight can only be true through FreeDialog.Builder.addButton(text, highlight, listener).
     */
    public static class Button {
        final CharSequence text;
        final int textColor;
        final int textSize;
        final boolean highlight;
        final OnClickListener listener;

        Button(CharSequence text, int textColor, int textSize, boolean highlight, OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.textSize = textSize;
            this.highlight = highlight;
            this.listener = listener;
        }

        public static class Builder {
            private final CharSequence text;
            private int textColor;
            private int textSize;
            private OnClickListener listener;

            public Builder(CharSequence text) {
                this.text = text;
            }

            public Builder setTextColor(int textColor) {
                this.textColor = textColor;
                return this;
            }

            /**
             * 字号，sp
             */
            public Builder setTextSize(int textSize) {
                this.textSize = textSize;
                return this;
            }

            public Builder setClickListener(OnClickListener listener) {
                this.listener = listener;
                return this;
            }

            public Button build() {
                // Buttons built here are never highlighted.
                return new Button(text, textColor, textSize, false, listener);
            }
        }
    }

    /**
     * 对话框窗口的位置、大小和动画
     */
    public static class Window {
        /**
         * Defaults: centered and wrap-content in both directions.
         */
        int gravity = Gravity.CENTER;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 0 keeps the window's default animation.
         */
        int windowAnimations;

        /**
         * Changes this instance in place. It takes effect only if called before the dialog is
         * created.
         */
        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public static class Builder {
            /**
             * The builder edits a single instance and build() returns that same object, so setters
             * called after build() still change it.
             */
            private final Window window = new Window();

            public Builder setGravity(int gravity) {
                window.gravity = gravity;
                return this;
            }

            public Builder setWidth(int width) {
                window.width = width;
                return this;
            }

            public Builder setHeight(int height) {
                window.height = height;
                return this;
            }

            public Builder setWindowAnimations(int style) {
                window.windowAnimations = style;
                return this;
            }

            public Window build() {
                return window;
            }
        }
    }
}
