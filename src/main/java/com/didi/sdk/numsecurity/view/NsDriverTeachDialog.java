/*
 * Builds a one-button informational dialog that shows a title, a content message and a phone
 * number. The Builder stores strings and one click listener from chained setters. create()
 * inflates the layout, sets the texts and hides the title when it is empty and the button when it
 * has no text. When the stored business id equals "283", create() also restyles the button,
 * replaces the header image and shows an extra bottom section with its own text.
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

/**
 * The class only forwards to Dialog's constructors; Builder.create() does all the setup.
 */
public class NsDriverTeachDialog extends Dialog {
    public NsDriverTeachDialog(Context context) {
        super(context);
    }

    public NsDriverTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsDriverTeachDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String mTitle;
        private String mContent;
        private String mPhoneTxt;
        private String mPositiveBtnTxt;
        private OnClickListener mPositiveBtnListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhone(String phone) {
            this.mPhoneTxt = phone;
            return this;
        }

        public Builder setContentMessage(String contentMessage) {
            this.mContent = contentMessage;
            return this;
        }

        public Builder setContentMessage(int messageResId) {
            this.mContent = context.getString(messageResId);
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.mTitle = context.getString(titleResId);
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setPositiveButton(int positiveBtnStringId, OnClickListener listener) {
            this.mPositiveBtnTxt = context.getString(positiveBtnStringId);
            this.mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveBtnStr, OnClickListener listener) {
            this.mPositiveBtnTxt = positiveBtnStr;
            this.mPositiveBtnListener = listener;
            return this;
        }

        public NsDriverTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsDriverTeachDialog dialog = new NsDriverTeachDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog_driver, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(mTitle);
            // A null button text hides the button entirely. A listener is attached only when both
            // the text and the listener were set, and clicking it does not dismiss the dialog
            // here.
            if (mPositiveBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(mPositiveBtnTxt);
                if (mPositiveBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    mPositiveBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(View.GONE);
            }

            // A null message keeps the layout's default content text. The title, by contrast, is
            // always set and is then hidden when empty.
            if (mContent != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(mContent);
            }

            // The title is hidden for both null and "".
            if (TextUtils.isEmpty(mTitle)) {
                layout.findViewById(R.id.ns_dialog_title).setVisibility(View.GONE);
            }

            // The phone view keeps its layout text unless a non-empty phone string was given.
            if (!TextUtils.isEmpty(mPhoneTxt)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_phone)).setText(mPhoneTxt);
            }

            if ("283".equals(SpUtills.get("key_business_id", context))) {
                TextView button = layout.findViewById(R.id.ns_dialog_positiveBtn);
                button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ns_dialog_positive_btn_selector_cp));
                button.setTextColor(context.getResources().getColor(R.color.ns_cp_normal_text_color));
                // The cast requires the button's parent in this layout to be a RelativeLayout; any
                // other parent would throw ClassCastException here. Both side margins become 19
                // dp, converted to pixels by NsUtils.dip2px.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                layoutParams.leftMargin = NsUtils.dip2px(context, 19);
                layoutParams.rightMargin = NsUtils.dip2px(context, 19);
                button.setLayoutParams(layoutParams);

                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);

                ((ImageView) layout.findViewById(R.id.ns_dialog_img_tip)).setImageResource(R.drawable.ns_tech_dialog_head_cp);
                // The bottom section and its title text appear only in this business-id branch;
                // otherwise the section keeps its layout visibility.
                layout.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.ns_tv_virtual_number)).setText(R.string.number_security_number_title);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
