/*
 * Single-car item that adds only its type constant and layout; binding and clicks come from
 * CommonCardHolder.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.view.View;

import com.didi.es.psngr.R;

/**
 * DES: 单车右侧样式的条目
 */

public class SingleCarRightViewHolder extends CommonCardHolder implements View.OnClickListener{

  public static final int TYPE = 17;
  public static final int LAYOUT_ID = R.layout.esapp_export_single_car_right_vh;

  public SingleCarRightViewHolder(View itemView) {
    super(itemView);
  }
}
