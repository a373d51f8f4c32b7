/*
 * Builds a dialog where the user types a phone number, with confirm and cancel buttons and a
 * delete icon that clears the field. create() inflates v_ns_edit_dialog_uber, keeps its views in
 * Builder fields, and registers a PhoneWatcher and then mDialogTextWatcher on the EditText. The
 * validation watcher enables confirm only for text that starts with "1" and is exactly maxLength
 * characters long, and shows the alert for text that starts with anything else. getEditTextString
 * and showSoftPan read the views built in create(), so before it they return "" or do nothing.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.utils.PhoneWatcher;

public class NsUberEditDialog extends Dialog {

    public NsUberEditDialog(Context context) {
        super(context);
    }

    public NsUberEditDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsUberEditDialog(Context context, boolean cancelable,
                               OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private Context mContext;

        /**
         * View references are filled by create() and stay null until then. Each create() call
         * replaces them, so the watcher and the delete listener always act on the most recently
         * built dialog.
         */
        private EditText mEditText;
        private TextView mAlertMsg;
        private LinearLayout mLinearLayout;
        private ImageView mDelImage;
        private TextView mHintText;
        private Button mPositiveBtn;
        private String mHintString;
        /**
         * Holds the text length just before the current edit, recorded by beforeTextChanged.
         */
        private int preLength;

        /**
         * Compared with the full text length, which includes any characters PhoneWatcher places in
         * the field, not just the digits typed.
         */
        private int maxLength = 13;
        private View.OnClickListener onCancelClickListener,onConfirmClickListener;

        /**
         * For each edit Android calls beforeTextChanged, then onTextChanged, then
         * afterTextChanged. The button state set in onTextChanged therefore overrides the one set
         * just before it.
         */
        private TextWatcher mDialogTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int length = s.length();
                if (length == 0) {
                    mDelImage.setVisibility(View.GONE);
                } else {
                    mDelImage.setVisibility(View.VISIBLE);
                }
                // The branches cover every case. Empty text clears the alert and disables confirm.
                // A first character other than "1" shows the alert, marks the input row selected
                // and disables confirm. A leading "1" enables confirm only at exactly maxLength.
                // For example, "2" shows the alert, "1" keeps confirm off, and a 13-character text
                // starting with "1" turns it on.
                if (TextUtils.isEmpty(s)) {
                    mAlertMsg.setVisibility(View.INVISIBLE);
                    mLinearLayout.setSelected(false);
                    mPositiveBtn.setEnabled(false);
                } else if (!s.toString().startsWith("1")) {
                    mAlertMsg.setVisibility(View.VISIBLE);
                    mLinearLayout.setSelected(true);
                    mPositiveBtn.setEnabled(false);
                } else if (s.toString().startsWith("1") && maxLength != length) {
                    mAlertMsg.setVisibility(View.INVISIBLE);
                    mLinearLayout.setSelected(false);
                    mPositiveBtn.setEnabled(false);
                } else if (s.toString().startsWith("1") && maxLength == length) {
                    mAlertMsg.setVisibility(View.INVISIBLE);
                    mLinearLayout.setSelected(false);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Enables confirm whenever the old text was non-empty. This is provisional,
                // because onTextChanged then sets the final state for the new text.
                preLength = s.length();
                if (preLength == 0) {
                    mDelImage.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else {
                    mDelImage.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the full-length check and can only enable the button, never disable it.
                if (s.length() == maxLength && s.toString().startsWith("1")) {
                    mPositiveBtn.setEnabled(true);
                }
            }
        };

        public Builder(Context context) {
            this.mContext = context;
        }


        public Builder setCancelListener(View.OnClickListener listener) {
            onCancelClickListener = listener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            onConfirmClickListener = listener;
            return this;
        }

        /**
         * Reads the live field contents, including any formatting characters. Before create() has
         * built the field it returns "".
         */
        public String getEditTextString(){
            if(mEditText != null){
                return mEditText.getText().toString();
            }
            return "";
        }

        /**
         * Sets the text of the bottom hint view, not the EditText's own hint. It returns void and
         * must be called before create() to take effect.
         */
        public void setHint(String hint) {
            mHintString = hint;
        }

        public NsUberEditDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsUberEditDialog dialog = new NsUberEditDialog(mContext, R.style.Ns_Dialog_NoTitle);

            View layout = inflater.inflate(R.layout.v_ns_edit_dialog_uber, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mEditText = (EditText) layout.findViewById(R.id.ns_dialog_no_icon_edit_text);
            mDelImage = (ImageView) layout.findViewById(R.id.ns_dialog_no_icon_delete);
            mAlertMsg = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_message);
            mLinearLayout = (LinearLayout) layout.findViewById(R.id.ll_ns_dialog_no_icon);
            mHintText = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_bottom_hint);
            Button negativeBtn = (Button)layout.findViewById(R.id.ns_dialog_negativeBtn);
            mPositiveBtn = (Button)layout.findViewById(R.id.ns_dialog_positiveBtn);
            // Starts disabled so confirm stays off until the watcher sees valid input.
            mPositiveBtn.setEnabled(false);

            // PhoneWatcher is registered first, so for each change it is notified before the
            // validation watcher.
            PhoneWatcher phoneWatcher = new PhoneWatcher(PhoneWatcher.ECountryCode.CHINA,
                    mEditText);
            mEditText.addTextChangedListener(phoneWatcher);
            mEditText.addTextChangedListener(mDialogTextWatcher);

            if (!TextUtils.isEmpty(mHintString)) {
                mHintText.setText(mHintString);
            }

            Editable editable = mEditText.getText();
            // Moves the cursor after any text the layout preloads. An empty field needs no move.
            if (!TextUtils.isEmpty(editable)) {
                mEditText.setSelection(editable.length());
            }
            // mOnClickListener is declared below create(), but as a field initializer it is set
            // when the Builder is constructed, so it is non-null here.
            mDelImage.setOnClickListener(mOnClickListener);

            // These View listeners receive the button, not the dialog. The typed number can be
            // read with getEditTextString.
            if(null != onConfirmClickListener){
                mPositiveBtn.setOnClickListener(onConfirmClickListener);
            }
            if(null != onCancelClickListener){
                negativeBtn.setOnClickListener(onCancelClickListener);
            }

            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the text fires the watchers, which hide the delete icon and disable
                // confirm.
                mEditText.setText("");
            }
        };

        /**
         * Works only after create(), since before that mEditText is null and the call does
         * nothing. Focus and the soft keyboard are requested in a post delayed by 100 ms on the
         * field, not immediately.
         */
        public Builder showSoftPan() {
            if (mEditText != null) {
                final InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mEditText.postDelayed(new Runnable() {
                    public void run() {
                        mEditText.requestFocus();
                        inputManager.showSoftInput(mEditText, 0);
                    }
                }, 100);
            }
            return this;
        }
    }
}
