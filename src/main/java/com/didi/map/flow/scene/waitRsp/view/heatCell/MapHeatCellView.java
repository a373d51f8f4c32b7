/*
 * A centered vertical LinearLayout that inflates a layout holding one number TextView and offers
 * setters for its text, text color and background fill.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.flow.R;

public class MapHeatCellView extends LinearLayout {

    private TextView tvHeatCellNum;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML. initView
     * attaches the layout's children directly to this view.
     */
    public MapHeatCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wait_rsp_heat_cell, this);
        tvHeatCellNum = (TextView) findViewById(R.id.tv_heat_cell_num);
    }

    public void setHeatCellNumText(String text) {
        tvHeatCellNum.setText(text);
    }

    public void setBgColor(int color) {
        // The cast requires the TextView's background in wait_rsp_heat_cell to be a
        // GradientDrawable, such as a shape drawable; any other drawable throws
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) tvHeatCellNum.getBackground();
        drawable.setColor(color);
    }

    public void setTvColor(int color) {
        tvHeatCellNum.setTextColor(color);
    }
}
