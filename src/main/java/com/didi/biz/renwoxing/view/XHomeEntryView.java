/*
 * Shows a home-screen entry view with the layout x_home_entry_view. initViews finds three text
 * views and registers the view as its own click listener. The public setters fill the prefix with
 * a count formatted into a string resource and the suffix with a fixed label.
 */
package com.didi.biz.renwoxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.es.main.ui.view.BaseView;
import com.didi.es.psngr.R;

/**
 * 韧我行首页入口
 */
public class XHomeEntryView extends BaseView implements View.OnClickListener {

    private TextView powerNameView;

    private TextView prefixView;

    private TextView suffixView;

    public XHomeEntryView(Context context) {
        super(context);
    }

    public XHomeEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XHomeEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        // The lookups need the layout already inflated into this view; the prefix and suffix
        // setters use these fields, so they must run after initViews.
        powerNameView = (TextView) findViewById(R.id.powerNameTV);
        prefixView = (TextView) findViewById(R.id.useRightPrefix);
        suffixView = (TextView) findViewById(R.id.useRightSuffix);
        // Registering a listener also makes the whole view clickable.
        setOnClickListener(this);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.x_home_entry_view;
    }

    @Override
    public void onClick(View v) {

    }

    private void setPrefix(String text){
        // Writes straight to the prefix TextView; it throws NullPointerException if initViews has
        // not run yet.
        prefixView.setText(text);
    }

    private void setSuffix(String text){
        suffixView.setText(text);
    }

    public void setZijiaOngoingOrderNum(int num) {
        // num is a format argument of x_ongoing_order, so for example 2 is substituted into that
        // string's placeholder.
        setPrefix( getResources().getString(R.string.x_ongoing_order,num));
        setSuffix(getResources().getString(R.string.x_order_zijia));
    }

    public void setShunfengcheOngoingOrderNum(int num) {
        // Same prefix as the zijia case; only the suffix label differs.
        setPrefix( getResources().getString(R.string.x_ongoing_order,num));
        setSuffix(getResources().getString(R.string.x_order_shunfengche));
    }

    public void setUserRoutInfo(int num) {
        // Uses the route strings instead of the order strings, with num again formatted into the
        // prefix.
        setPrefix( getResources().getString(R.string.x_ongoing_route,num));
        setSuffix(getResources().getString(R.string.x_route_shunfengche));
    }



}
