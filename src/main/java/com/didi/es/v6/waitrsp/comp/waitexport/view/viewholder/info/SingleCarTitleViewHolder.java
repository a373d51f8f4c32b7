/*
 * Single-car item that changes only the id string CommonCardHolder receives, preferring the text
 * of an unselected rule.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.view.View;

import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.psngr.R;

import java.util.List;

public class SingleCarTitleViewHolder extends CommonCardHolder {

  public static final int TYPE = 61;
  public static final int LAYOUT_ID = R.layout.esapp_export_single_car_right_vh;

  public SingleCarTitleViewHolder(View itemView) {
    super(itemView);
  }

  // 返回第一个未选中条目的文本
  @Override protected String getSelectPrivIds() {
    List<ReserveRuleConfig.RuleItem> rules = currentItem.getRuleItems();
    if (rules != null && !rules.isEmpty()) {
      for (ReserveRuleConfig.RuleItem rule : rules) {
        // Rules whose selection is null are skipped. For [selected, null, unselected "X"] the
        // result is "X", and when no rule is unselected the parent's value is returned.
        if (rule.isSelected() != null && !rule.isSelected()) {
          String text = rule.getText();
          return text;
        }
      }
    }
    return super.getSelectPrivIds();
  }
}
