/*
 * An EditText that uses its right compound drawable as a clear icon, shown only when there is text
 * and, on focus changes, only while focused. init captures that drawable once, hides it, and
 * registers the field as its own focus and text listener. Each later visibility change puts the
 * stored drawable back into the right slot or empties that slot.
 */
package com.didi.biz.contact.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    private void init() {
        // Index 2 is the right drawable; if the layout set none, clearIcon is null and the icon
        // never appears.
        clearIcon = getCompoundDrawables()[2];
        setClearIconVisible(false);
        // The field listens to itself; calling setOnFocusChangeListener elsewhere replaces this
        // and stops focus-based hiding.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * EditText获取焦点时显示清除按钮
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the icon only for non-empty text, e.g. "" keeps it hidden and
            // "a" shows it.
            setClearIconVisible(this.getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 显示或隐藏清除按钮
     *
     * @param visible true 显示
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable drawable = (visible ? this.clearIcon : null);
        // The left, top and bottom drawables are passed back unchanged so only the right slot is
        // swapped.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // This also runs for programmatic setText, so text set on an unfocused field shows the
        // icon until focus is lost.
        setClearIconVisible(charSequence.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
