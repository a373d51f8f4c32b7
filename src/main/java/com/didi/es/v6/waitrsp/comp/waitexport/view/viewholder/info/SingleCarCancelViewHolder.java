/*
 * Single-car item that keeps the shared card behavior but replaces the click: it opens a
 * ComeChargeDialog for the current item's getComeCharge() data, and the dialog's callback runs
 * submitGuideRequest.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.view.View;

import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.comp.waitexport.view.dialog.ComeChargeDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * DES: 单车取消条目
 */
public class SingleCarCancelViewHolder extends CommonCardHolder {

  public static final int TYPE = 111;
  public static final int LAYOUT_ID = R.layout.esapp_export_single_car_right_vh;

  public SingleCarCancelViewHolder(View itemView) {
    super(itemView);
  }

  @Override public void onClick(View v) {
    new ComeChargeDialog(itemView.getContext()).bind(currentItem.getComeCharge(), new Function0<Unit>() {
      @Override public Unit invoke() {
        submitGuideRequest();
        return null;
      }
    });
  }
}
