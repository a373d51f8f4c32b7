/*
 * Custom RelativeLayout that inflates a layout with three text views and shows a label, a value
 * and a description, hiding any one whose text is empty.
 */
package com.didi.unifiedPay.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.unified.pay.R;

public class TotalPayAreaView extends RelativeLayout {

    private TextView labelTV;

    private TextView valueTV;

    private TextView descTV;

    public TotalPayAreaView(Context context) {
        super(context);
        init();
    }

    public TotalPayAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Both constructors call this, so the three fields are set before refresh can run.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.total_pay_area, this);
        labelTV = findViewById(R.id.total_pay_area_label);
        valueTV = findViewById(R.id.total_pay_area_value);
        descTV = findViewById(R.id.total_pay_area_desc);
    }

    public void refresh(String labelText, String valueText, String descText) {
        setTV(labelTV, labelText);
        setTV(valueTV, valueText);
        setTV(descTV, descText);
    }

    /**
     * Null or empty text sets GONE, so the view takes no space; non-empty text sets VISIBLE again,
     * so a later refresh brings back a view hidden earlier.
     */
    private void setTV(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
