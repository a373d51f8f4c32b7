/*
 * Inflates the call-car layout into itself and shows the appended description line only when the
 * order-for-other type from ConfigManager is 1, hiding it for 0 or any other value. It also keeps
 * the name and phone text views found in that layout.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.psngr.R;

public class CallCarView extends RelativeLayout {

    private TextView nameView;
    private TextView phoneView;

    public CallCarView(Context context) {

        super(context);
        initView(context);
    }

    public CallCarView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CallCarView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.call_car, this);
        // Read once at construction, so a later config change does not alter an existing view.
        int callCarForOtherType = ConfigManager.getInstance().getOrderForOtherType();
        if (callCarForOtherType == 1) {

            findViewById(R.id.callcar_desc_append).setVisibility(View.VISIBLE);

        } else {

            findViewById(R.id.callcar_desc_append).setVisibility(View.GONE);
        }

        nameView = (TextView) findViewById(R.id.callcar_name);
        phoneView = (TextView) findViewById(R.id.callcar_phone);
    }
}
