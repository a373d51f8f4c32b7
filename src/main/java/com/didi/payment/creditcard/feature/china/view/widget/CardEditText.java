/*
 * Card-entry text field that hands back its text either as typed or with all spaces stripped. It
 * limits input to the number class for every field kind and caps length with a single length
 * filter.
 */
package com.didi.payment.creditcard.feature.china.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CardEditText extends AppCompatEditText {
    public CardEditText(Context context) {
        super(context);
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取无空格的内容
     */
    public String getTextWithoutSpace() {
        String text = super.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // Blank text is returned unchanged; otherwise it trims and then drops every inner
            // space, e.g. "6222 0201 2345" becomes "622202012345".
            text = text.trim().replaceAll(" ", "");
        }
        return text;
    }

    /**
     * 获取有空格的内容
     */
    public String getTextString() {
        return super.getText().toString();
    }

    public enum TYPE {
        CARD_NUMBER,
        DATE,
        CVV;
    }

    /**
     * 根据类型设置 InputType
     */
    public void setType(TYPE type) {
        // All three kinds currently get the same numeric input class, so the choice of type does
        // not yet change behaviour.
        switch (type) {
            case CARD_NUMBER:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case DATE:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case CVV:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
    }

    public void setMaxLength(int maxLength) {
        // This replaces the whole filter array, so any filter set earlier is dropped; calling it
        // again swaps in the new limit instead of stacking two.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

}
