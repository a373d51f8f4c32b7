/*
 * Builds a call-confirmation dialog from v_ns_call_dialog_uber, showing a phone number and a tip
 * line with confirm and cancel buttons. The Builder stores the texts and three
 * View.OnClickListener callbacks and applies them only in create(), so setters must run first.
 * setTipTxt returns void and cannot sit in a setter chain. The buttons do not close the dialog
 * themselves, and touching outside it does not cancel it.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class NsUberCallDialog extends Dialog {
    public NsUberCallDialog(Context context) {
        super(context);
    }

    public NsUberCallDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsUberCallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String phoneTxt;
        private String tipTxt;
        /**
         * These are plain View listeners, so each callback receives the clicked view, not the
         * dialog. A caller that needs to dismiss must keep its own reference to the result of
         * create().
         */
        private View.OnClickListener onCancelClickListener,onConfirmClickListener,onTipClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhone(String tip) {
            phoneTxt = tip;
            return this;
        }

        public void setTipTxt(String tipTxt) {
            this.tipTxt = tipTxt;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            onCancelClickListener = listener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            onConfirmClickListener = listener;
            return this;
        }

        public Builder setTipClickListener(View.OnClickListener listener) {
            onTipClickListener = listener;
            return this;
        }

        public NsUberTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsUberTeachDialog dialog = new NsUberTeachDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_call_dialog_uber, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView phoneNumTv = (TextView) layout.findViewById(R.id.ns_dialog_phone_num);
            TextView tipTv = (TextView) layout.findViewById(R.id.ns_dialog_icon_message);
            Button negativeBtn = (Button)layout.findViewById(R.id.ns_dialog_negativeBtn);
            Button positiveBtn = (Button)layout.findViewById(R.id.ns_dialog_positiveBtn);
            // Null or empty texts leave the layout's default text in place.
            if (!TextUtils.isEmpty(phoneTxt)) {
                phoneNumTv.setText(phoneTxt);
            }
            if(!TextUtils.isEmpty(tipTxt)){
                tipTv.setText(tipTxt);
            }

            // A null listener leaves that view with no click handler, so the button or tip does
            // nothing when tapped.
            if(null != onConfirmClickListener){
                positiveBtn.setOnClickListener(onConfirmClickListener);
            }
            if(null != onCancelClickListener){
                negativeBtn.setOnClickListener(onCancelClickListener);
            }
            if(null != onTipClickListener){
                tipTv.setOnClickListener(onTipClickListener);
            }
            // With this set, only a button callback or a back press can act on the dialog, not a
            // touch outside it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
