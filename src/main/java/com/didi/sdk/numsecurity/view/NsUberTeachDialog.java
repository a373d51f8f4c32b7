/*
 * Builds a single-button informational dialog from v_ns_tech_dialog_uber, with title, content and
 * phone text. The Builder stores values until create() copies them into the views, so every setter
 * must run before create(). setTitle and setContent return void, so they cannot be chained. The
 * dialog is not cancelled by touches outside it.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class NsUberTeachDialog extends Dialog {
    public NsUberTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    public NsUberTeachDialog(Context context) {
        super(context);
    }

    protected NsUberTeachDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder {
        private Context context;
        /**
         * Null or empty values keep the layout's own text, because create() sets only non-empty
         * ones.
         */
        private String title,content,phoneTxt;
        /**
         * Attached to the positive button as a View listener, so it receives the clicked view. The
         * button does not dismiss the dialog on its own.
         */
        private View.OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhone(String tip) {
            phoneTxt = tip;
            return this;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public NsUberTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsUberTeachDialog dialog = new NsUberTeachDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog_uber, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView phoneNumTv = (TextView) layout.findViewById(R.id.ns_dialog_phone);
            TextView positiveBtn = (TextView) layout.findViewById(R.id.ns_dialog_positiveBtn);
            TextView titleView = (TextView)layout.findViewById(R.id.ns_dialog_title);
            TextView contentView = (TextView)layout.findViewById(R.id.ns_dialog_content);
            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }
            if(!TextUtils.isEmpty(content))
                contentView.setText(content);
            if(!TextUtils.isEmpty(phoneTxt)){
                phoneNumTv.setText(phoneTxt);
            }
            // Without a listener the positive button has no click handler.
            if(null != onClickListener){
                positiveBtn.setOnClickListener(onClickListener);
            }

            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
