/*
 * Builds an informational dialog with a title, content text, phone text and one optional positive
 * button. The fluent Builder only stores values until create() inflates v_ns_tech_dialog and fills
 * it. create() reads each value once, so setters must run before it, and later calls do not change
 * a dialog already built. A business id stored under key_business_id in SpUtills switches the
 * button, header image and bottom view to an alternate look.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.utils.NsUtils;
import com.didi.sdk.numsecurity.utils.SpUtills;

public class NsTeachDialog extends Dialog {
    public NsTeachDialog(Context context) {
        super(context);
    }

    public NsTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsTeachDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Collects text and the button callback, and each setter returns this so calls can chain. The
     * int overloads resolve a string resource through the context when they are called, not in
     * create().
     */
    public static class Builder {
        private Context context;

        private String mTitle;
        private String mPositiveBtnTxt;
        private String mContent;
        private String mPhoneTxt;

        /**
         * On click it receives the dialog and DialogInterface.BUTTON_POSITIVE. Nothing in create()
         * dismisses the dialog, so the listener must do that if the dialog should close.
         */
        private OnClickListener mPositiveBtnListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhone(String tip) {
            mPhoneTxt = tip;
            return this;
        }

        public Builder setContentMessage(String content) {
            mContent = content;
            return this;
        }

        public Builder setContentMessage(int resId) {
            mContent = context.getString(resId);
            return this;
        }

        public Builder setTitle(int resId) {
            mTitle = context.getString(resId);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            mPositiveBtnTxt = context.getString(resId);
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            mPositiveBtnTxt = text;
            mPositiveBtnListener = listener;
            return this;
        }

        public NsTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsTeachDialog dialog = new NsTeachDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog, null);
            // The layout is inflated with a null parent, so the match-parent width and
            // wrap-content height passed here are the only layout params it gets.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(mTitle);
            // With no button text the button is hidden. With text but no listener it is shown but
            // has no click handler, so tapping it does nothing.
            if (null != mPositiveBtnTxt) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(mPositiveBtnTxt);
                if (mPositiveBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passes the dialog created in this call, captured as final,
                                    // so the callback can dismiss or inspect it.
                                    mPositiveBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(View.GONE);
            }

            // Null content leaves whatever text the layout defines, but an empty string is still
            // applied.
            if (null != mContent) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(mContent);
            }
            // 如果标题为空
            if (TextUtils.isEmpty(mTitle)) {
                // The title view was already given mTitle above, even when it is null. A null or
                // empty title hides the view with GONE instead of leaving an empty gap.
                layout.findViewById(R.id.ns_dialog_title).setVisibility(View.GONE);
            }

            // Null or empty phone text keeps the layout's default text.
            if (!TextUtils.isEmpty(mPhoneTxt)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_phone)).setText(mPhoneTxt);
            }

            // The alternate styles apply only when the stored business id equals "283". Any other
            // or absent value keeps the layout defaults. "283".equals(...) is false for null, so a
            // missing value cannot throw here.
            if ("283".equals(SpUtills.get("key_business_id", context))) {
                TextView positiveBtn = (TextView) layout.findViewById(R.id.ns_dialog_positiveBtn);
                positiveBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ns_dialog_positive_btn_selector_cp));
                positiveBtn.setTextColor(context.getResources().getColor(R.color.ns_cp_normal_text_color));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) positiveBtn.getLayoutParams();
                // The 19 is in dp, and NsUtils.dip2px converts it for the current screen.
                // setLayoutParams is called again so the changed margins take effect.
                lp.leftMargin = NsUtils.dip2px(context, 19);
                lp.rightMargin = NsUtils.dip2px(context, 19);
                positiveBtn.setLayoutParams(lp);
                // INVISIBLE rather than GONE keeps the divider's space in the layout.
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);

                ((ImageView) layout.findViewById(R.id.ns_dialog_img_tip)).setImageResource(R.drawable.ns_tech_dialog_head_cp);
                layout.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.ns_tv_virtual_number)).setText(R.string.number_security_number_title);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
