/*
 * Compound view that inflates es_wait_rsp_heat_cell into a centered vertical LinearLayout and
 * keeps its tv_heat_cell_num TextView, whose text, text color and background color the setters
 * change.
 */
package com.didi.es.v6.waitrsp.map.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;

public class HeatCellView extends LinearLayout {

    private TextView heatCellNumView;

    public HeatCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.es_wait_rsp_heat_cell, this);
        heatCellNumView = (TextView) findViewById(R.id.tv_heat_cell_num);
    }

    public void setHeatCellNumText(String cuntText) {
        heatCellNumView.setText(cuntText);
    }

    /**
     * mutate() gives this view its own drawable, so the color does not spread to other views
     * sharing that background; the background must be a GradientDrawable or the cast throws.
     */
    public void setBgColor(int color) {
        ((GradientDrawable) (heatCellNumView.getBackground().mutate())).setColor(color);
    }

    public void setTvColor(int color) {
        heatCellNumView.setTextColor(color);
    }
}
