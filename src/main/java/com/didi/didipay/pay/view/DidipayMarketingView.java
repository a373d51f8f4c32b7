/*
 * A relative layout that shows a marketing title and info line from its inflated layout.
 * setContent shows the view with both texts only when both strings are non-empty, and hides it
 * otherwise.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.pay.R;

public class DidipayMarketingView  extends RelativeLayout {

    private TextView titleText;
    private TextView infoText;

    public DidipayMarketingView(Context context) {
        this(context, null);
    }

    public DidipayMarketingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.didipay_main_marketing, this);
        titleText = (TextView) findViewById(R.id.didipay_main_marketing_title);
        infoText = (TextView) findViewById(R.id.didipay_main_marketing_info);
    }

    public void setContent(String title, String info) {
        // Example: a title with a null or empty info hides the whole view and leaves the earlier
        // texts unchanged, so both must be given for it to show again.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(info)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            titleText.setText(title);
            infoText.setText(info);
        }
    }
}
