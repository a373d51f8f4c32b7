/*
 * A linear layout that inflates the deduct layout into itself and exposes that layout's one text
 * view through setText.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.pay.R;

public class DidipayDeductView  extends LinearLayout {

    private TextView deductText;

    public DidipayDeductView(Context context) {
        super(context);
        initView();
    }

    public DidipayDeductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_deduct, this);
        deductText = (TextView) findViewById(R.id.didipay_deduct_text);
    }


    public void setText(String text) {
        // Every constructor runs initView, so deductText is already bound here; the text is passed
        // unchanged to the TextView.
        deductText.setText(text);
    }

}
