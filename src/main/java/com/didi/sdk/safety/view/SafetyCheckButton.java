/*
 * Lays out its row in code: the name at its natural width, the phone filling the remaining space
 * through weight 1, and the check box at the end. The box cannot be clicked, so the row's owner
 * reads isChecked and sets the new state itself with setChecked.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.safety.util.Util;

/**
 * 一位紧急联系人的一行：姓名、号码和是否自动分享的勾选框。勾选框只显示 setChecked 给的状态，
 * 点击后由调用方决定是否改变它。
 */
public class SafetyCheckButton extends LinearLayout {

    private final TextView mNameView;
    private final TextView mPhoneView;
    private final CheckBox mCheckBox;

    public SafetyCheckButton(Context context) {
        this(context, null);
    }

    public SafetyCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 16 dp padding also serves as the gap between the name and the phone.
        int padding = Util.dip2pxInt(context, 16);
        setPadding(padding, 0, padding, 0);
        // At density 2, 56 dp is 112 px; a row with larger text may grow beyond it.
        setMinimumHeight(Util.dip2pxInt(context, 56));
        mNameView = new TextView(context);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mNameView.setTextColor(0xFF333333);
        addView(mNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPhoneView = new TextView(context);
        mPhoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mPhoneView.setTextColor(0xFF999999);
        mPhoneView.setPadding(padding, 0, 0, 0);
        addView(mPhoneView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCheckBox = new CheckBox(context);
        // With clicking off, taps pass to the row, and the box changes only through setChecked.
        mCheckBox.setClickable(false);
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContact(String name, String phone) {
        mNameView.setText(name);
        mPhoneView.setText(phone);
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setCheckBoxVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the weighted phone text widens into the freed space.
        mCheckBox.setVisibility(visible ? VISIBLE : GONE);
    }
}
