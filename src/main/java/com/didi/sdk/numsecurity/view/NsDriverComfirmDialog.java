/*
 * Builds a confirmation dialog with two content panels. One panel shows a title, a phone number
 * and a message. The other holds a phone-number edit field, a delete icon, an error message and a
 * bottom hint. The Builder collects strings, flags and click listeners through chained setters.
 * create() then inflates the layout, binds every view into Builder fields, picks a button row and
 * colours from the business id stored in preferences, fills the texts and wires the listeners. The
 * text watcher, the delete listener, getEditString() and showSoftPan() all read those view fields,
 * so they only act on views after create() has run. The edit panel replaces the icon panel only if
 * setIsEditShow(true) is called before create().
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.utils.PhoneWatcher;
import com.didi.sdk.numsecurity.utils.SpUtills;

import java.lang.reflect.Field;

/**
 * The dialog class adds nothing beyond the three Dialog constructors; all content and behaviour
 * are set up by Builder.create().
 */
public class NsDriverComfirmDialog extends Dialog {

    public NsDriverComfirmDialog(Context context) {
        super(context);
    }

    public NsDriverComfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsDriverComfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the settings until create() and afterwards the views of the dialog it built; calling
     * create() again rebinds every view field to the newer dialog's views.
     */
    public static class Builder {
        private Context mContext;

        private TextView mIconTitle;
        private TextView mPhoneNum;
        private TextView mIconMsg;

        private TextView mNoIconTitle;
        private TextView mNoIconMsg;
        private EditText mNoIconEdit;
        private ImageView mNoIconDel;
        private TextView mNoIconBottomHint;

        private Button mPositiveBtn;
        private Button mNegativeBtn;

        private LinearLayout mIconLayout;
        private RelativeLayout mNoIconLayout;

        private String mIconTitleStr;
        private String mPhoneStr;
        private String mIconMessageStr;

        private String mNoIconTitleStr;
        private String mNoIconMessageStr;
        private String mNoIconEditStr;
        private String mNoIconEditHint;
        private String mNoIconBottomHintStr;

        private String mPositiveBtnStr;
        private String mNegativeBtnStr;

        private boolean mIsPassenger = false;
        /**
         * When true, create() shows the edit panel instead of the icon panel and starts with the
         * positive button disabled, so only the text watcher can enable it.
         */
        private boolean mIsEditShow = false;
        /**
         * Set only by initTextWatcher(); makes create() attach a PhoneWatcher to the edit field in
         * addition to the Builder's own watcher.
         */
        private boolean isUserTextWatcher = false;

        private int[] intervals;
        private int[] pattern = {3, 4, 4};
        /**
         * The exact text length, counting every character in the field, at which a number starting
         * with "1" enables the positive button: 13 characters enable it, while 12 or 14 leave it
         * disabled.
         */
        private int maxLength = 13;

        private OnClickListener mPositiveBtnListener;
        private OnClickListener mNegativeBtnListener;
        private OnClickListener mModifyPhoneBtnListener;

        public Builder(Context context) {
            mContext = context;
        }

        public void setIsPassenger(boolean isPassenger) {
            this.mIsPassenger = isPassenger;
        }

        public boolean getIsPassenger() {
            return this.mIsPassenger;
        }

        public void setIsEditShow(boolean isEditShow) {
            this.mIsEditShow = isEditShow;
        }

        public boolean getIsEditShow() {
            return this.mIsEditShow;
        }

        public Builder setIconTitle(String iconTitle) {
            this.mIconTitleStr = iconTitle;

            return this;
        }

        public Builder setPhoneNum(String phoneNum) {
            this.mPhoneStr = phoneNum;

            return this;
        }

        /**
         * Resource text is read as a plain String, so any styling in it is dropped.
         */
        public Builder setIconTitle(int titleResId) {
            this.mIconTitleStr = mContext.getString(titleResId);

            return this;
        }

        public Builder setNoIconTitle(String noIconTitle) {
            this.mNoIconTitleStr = noIconTitle;

            return this;
        }

        public Builder setNoIconTitle(int titleResId) {
            this.mNoIconTitleStr = mContext.getString(titleResId);

            return this;
        }

        public Builder setIconMessage(String message) {
            this.mIconMessageStr = message;

            return this;
        }

        public Builder setIconMessage(int messageResId) {
            this.mIconMessageStr = mContext.getString(messageResId);

            return this;
        }

        public Builder setNoIconMessage(String message) {
            this.mNoIconMessageStr = message;

            return this;
        }

        public Builder setNoIconMessage(int messageResId) {
            this.mNoIconMessageStr = mContext.getString(messageResId);

            return this;
        }

        public Builder setNoIconEditHint(String hintStr) {
            this.mNoIconEditHint = hintStr;

            return this;
        }

        public Builder setNoIconEditHint(int hintResId) {
            this.mNoIconEditHint = mContext.getString(hintResId);

            return this;
        }

        /**
         * Sets the text the edit field starts with; despite the parameter name, this is the
         * content and not the hint.
         */
        public Builder setNoIconEditString(String hintStr) {
            this.mNoIconEditStr = hintStr;

            return this;
        }

        public Builder setNoIconEditString(int hintResId) {
            this.mNoIconEditStr = mContext.getString(hintResId);

            return this;
        }

        public Builder setNoIconBottomHintString(String hintStr) {
            this.mNoIconBottomHintStr = hintStr;

            return this;
        }

        public Builder setNoIconBottomHintString(int hintResId) {
            this.mNoIconBottomHintStr = mContext.getString(hintResId);

            return this;
        }

        /**
         * Only records the request; the PhoneWatcher, set up with the China country code, is
         * attached in create() after the initial text has been placed.
         */
        public Builder initTextWatcher() {
            isUserTextWatcher = true;
            return this;
        }

        public Builder setPositiveButton(int positiveBtnStringId, OnClickListener listener) {
            this.mPositiveBtnStr = mContext.getString(positiveBtnStringId);
            this.mPositiveBtnListener = listener;

            return this;
        }

        public Builder setPositiveButton(String positiveBtnStr, OnClickListener listener) {
            this.mPositiveBtnStr = positiveBtnStr;
            this.mPositiveBtnListener = listener;

            return this;
        }

        public Builder setNegativeButton(int negativeBtnStringId, OnClickListener listener) {
            this.mNegativeBtnStr = mContext.getString(negativeBtnStringId);
            this.mNegativeBtnListener = listener;

            return this;
        }

        public Builder setNegativeButton(String negativeBtnStr, OnClickListener listener) {
            this.mNegativeBtnStr = negativeBtnStr;
            this.mNegativeBtnListener = listener;

            return this;
        }

        public Builder setModifyPhoneClickListener(OnClickListener listener) {
            this.mModifyPhoneBtnListener = listener;

            return this;
        }

        /**
         * Does nothing until create() has bound the edit field. Afterwards it posts a task to the
         * field that runs 100 ms later, requests focus and asks the input method to show the
         * keyboard.
         */
        public Builder showSoftPan() {
            if (mNoIconEdit != null) {
                final InputMethodManager inputManager = (InputMethodManager) mNoIconEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                mNoIconEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNoIconEdit.requestFocus();
                        inputManager.showSoftInput(mNoIconEdit, 0);
                    }
                }, 100);
            }

            return this;
        }

        /**
         * Order matters here. Views are bound first, then the business-id branch may swap the
         * buttons, then texts are set, then watchers and listeners are attached, and the panel is
         * chosen last.
         */
        public NsDriverComfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final NsDriverComfirmDialog dialog = new NsDriverComfirmDialog(mContext, R.style.Ns_Dialog_NoTitle);

            View layout = inflater.inflate(R.layout.v_ns_comfirm_dialog_driver, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The icon panel is the default; the mIsEditShow branch further down hides it and
            // shows the edit panel.
            mIconLayout = layout.findViewById(R.id.ns_dialog_content_icon);
            mIconLayout.setVisibility(View.VISIBLE);
            mNoIconLayout = layout.findViewById(R.id.ns_dialog_content_no_icon);
            mNoIconLayout.setVisibility(View.GONE);

            mIconTitle = layout.findViewById(R.id.ns_dialog_icon_title);
            mPhoneNum = layout.findViewById(R.id.ns_dialog_phone_num);
            mIconMsg = layout.findViewById(R.id.ns_dialog_icon_message);
            mNoIconTitle = layout.findViewById(R.id.ns_dialog_no_icon_title);
            mNoIconMsg = layout.findViewById(R.id.ns_dialog_no_icon_message);
            mNoIconEdit = layout.findViewById(R.id.ns_dialog_no_icon_edittext);
            mNoIconDel = layout.findViewById(R.id.ns_dialog_no_icon_delete);
            mPositiveBtn = layout.findViewById(R.id.ns_dialog_positiveBtn);
            mNegativeBtn = layout.findViewById(R.id.ns_dialog_negativeBtn);

            mNoIconBottomHint = layout.findViewById(R.id.ns_dialog_no_icon_bottom_hint);

            // The value stored under "key_business_id" is compared with "283". Only on a match are
            // the button row and colours swapped; otherwise only the edit cursor is customised.
            if ("283".equals(SpUtills.get("key_business_id", mContext))) {
                // Business 283 uses its own button row and colors
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.ns_ll_buttons).setVisibility(View.GONE);
                layout.findViewById(R.id.ns_cp_ll_buttons).setVisibility(View.VISIBLE);
                // The button fields now point at the alternate row, so every later setText and
                // click listener applies to those buttons and not to the default row.
                mPositiveBtn = layout.findViewById(R.id.ns_cp_dialog_positiveBtn);
                mNegativeBtn = layout.findViewById(R.id.ns_cp_dialog_negativeBtn);
                mIconMsg.setTextColor(mContext.getResources().getColor(
                        R.color.ns_deep_orange_text_color));
                mNoIconBottomHint.setTextColor(mContext.getResources().getColor(R.color.ns_hint_text_color));
                layout.findViewById(R.id.line).setBackgroundColor(
                        mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
            } else {
                // Custom cursor drawable; older platforms only allow setting it via reflection
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    // setTextCursorDrawable(int) exists only from API 29, which is why this branch
                    // checks for a level above P.
                    mNoIconEdit.setTextCursorDrawable(R.drawable.ns_dialog_edit_cursor);
                } else {
                    // Writes TextView's private cursor-drawable field directly; any exception is
                    // swallowed, and the platform's default cursor stays in place.
                    try {
                        Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                        mCursorDrawableRes.setAccessible(true);
                        mCursorDrawableRes.set(mNoIconEdit, R.drawable.ns_dialog_edit_cursor);
                    } catch (Exception ignored) {
                    }
                }
            }

            mIconTitle.setText(mIconTitleStr);

            // The bottom hint keeps the layout's own text when no string was given. The other
            // texts below are set unconditionally, so a null value shows as empty text.
            if (!TextUtils.isEmpty(mNoIconBottomHintStr)) {
                mNoIconBottomHint.setText(mNoIconBottomHintStr);
            }

            mPhoneNum.setText(mPhoneStr);
            mIconMsg.setText(mIconMessageStr);

            mNoIconTitle.setText(mNoIconTitleStr);
            mNoIconMsg.setText(mNoIconMessageStr);
            mNoIconEdit.setHint(mNoIconEditHint);
            mNegativeBtn.setText(mNegativeBtnStr);
            mPositiveBtn.setText(mPositiveBtnStr);

            // When the edit panel is used, the watcher is attached before the initial text is set.
            // As a result, the setText below runs it and sets the delete icon and button state
            // from that initial text.
            if (getIsEditShow()) {
                mNoIconEdit.addTextChangedListener(mTextWatcher);
                mPositiveBtn.setEnabled(false);
            }

            // When mIsEditShow is false, the watcher is not yet attached, so setting the initial
            // text does not run it.
            mNoIconEdit.setText(mNoIconEditStr);
            mNoIconEdit.addTextChangedListener(mTextWatcher);

            if (isUserTextWatcher) {
                // This local variable shadows the field of the same name, so the Builder's watcher
                // attached above is a separate listener and still runs.
                PhoneWatcher mTextWatcher = new PhoneWatcher(PhoneWatcher.ECountryCode.CHINA, mNoIconEdit);
                mNoIconEdit.addTextChangedListener(mTextWatcher);
            }

            // Places the cursor after any initial text so typing continues at the end.
            Editable etext = mNoIconEdit.getText();
            if (!TextUtils.isEmpty(etext)) {
                mNoIconEdit.setSelection(etext.length());
            }

            // Clearing the field runs the attached watcher with empty text, which hides the delete
            // icon and the error message and disables the positive button.
            mNoIconDel.setOnClickListener(mOnClickListener);

            // Focus and the keyboard request are issued at once during create(); showSoftPan()
            // offers the delayed variant.
            if (mIsEditShow) {
                mIconLayout.setVisibility(View.GONE);
                mNoIconLayout.setVisibility(View.VISIBLE);
                mNoIconEdit.requestFocus();

                InputMethodManager imm = (InputMethodManager) mNoIconEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(mNoIconEdit, 0);
            }

            // The message text becomes clickable only when a modify-phone listener was set; it
            // reports BUTTON_NEUTRAL with the dialog as its source.
            if (mModifyPhoneBtnListener != null) {
                mIconMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mModifyPhoneBtnListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }

            // No click handler here dismisses the dialog; each listener receives the dialog and
            // decides what to do.
            if (mPositiveBtnListener != null) {
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPositiveBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            if (mNegativeBtnListener != null) {
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNegativeBtnListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Written by beforeTextChanged with the text length before each edit.
         */
        private int preLength;

        /**
         * Controls the delete icon, the error message and the positive button from the field's
         * text. beforeTextChanged applies a state based on the old text, and onTextChanged
         * immediately replaces it based on the new text.
         */
        private TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                preLength = s.length();

                // This reflects the text before the edit. For example, deleting the last character
                // from "1" first enables the button here; onTextChanged then sees empty text and
                // disables it.
                if (preLength == 0) {
                    mNoIconDel.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else {
                    mNoIconDel.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();

                if (length == 0) {
                    mNoIconDel.setVisibility(View.GONE);
                } else {
                    mNoIconDel.setVisibility(View.VISIBLE);
                }

                // Empty text hides the error message and returns early, so the prefix checks below
                // always see at least one character.
                if (TextUtils.isEmpty(s)) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                    return;
                }

                // Traced cases: "2" shows the message and disables the button; "138" hides the
                // message but keeps the button disabled; a 13-character text starting with "1"
                // hides the message and enables the button.
                if (!s.toString().startsWith("1")) {
                    mNoIconMsg.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(false);
                } else if (s.toString().startsWith("1") && maxLength != length) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else if (s.toString().startsWith("1") && maxLength == length) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This step can only enable the button, never disable it. It uses the literal 13,
                // which equals the initial value of maxLength.
                if (s.length() == 13 && s.toString().startsWith("1")) {
                    mPositiveBtn.setEnabled(true);
                }
            }
        };

        /**
         * Handles taps on the delete icon; setting empty text triggers the watcher, which updates
         * the rest of the panel.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoIconEdit.setText("");
            }
        };

        /**
         * Returns the field's full text, including any characters added by watchers. Before
         * create() has run, it returns "".
         */
        public String getEditString() {
            if (mNoIconEdit != null) {
                return mNoIconEdit.getText().toString();
            } else {
                return "";
            }
        }
    }
}
