/*
 * Shows reservation rules as a title plus one text block that joins each rule, with a small spacer
 * line between consecutive rules. A missing config hides the whole item view, and a later bind
 * with a config shows it again.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder2;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.ExportItemData;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.LineHeightStand;

import java.util.List;

/**
 * DES: 预约规则提示
 */

public class ReserveRuleViewHolder extends BaseViewHolder2<ExportItemData> {

  public static final int TYPE = 1002;
  public static final int LAYOUT_ID = R.layout.esapp_export_reserve_rule_vh;

  private TextView titleView;
  private TextView contentView;

  public ReserveRuleViewHolder(View itemView) {
    super(itemView);
    titleView = itemView.findViewById(R.id.tvTitle);
    contentView = itemView.findViewById(R.id.tvContent);
  }

  @Override public void bind(ExportItemData itemData) {
    ReserveRuleConfig reserveRuleConfig = itemData.getReserveRuleConfig();
    // Null child views, as when the layout lacks these ids, also hide the item instead of binding.
    if (reserveRuleConfig == null || titleView == null || contentView == null) {
      this.itemView.setVisibility(View.GONE);
      return;
    }
    this.itemView.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(reserveRuleConfig.getTitle())) {
      titleView.setText(reserveRuleConfig.getTitle());
    } else {
      // Cleared explicitly so a recycled view does not keep the previous title.
      titleView.setText("");
    }
    // 内容
    SpannableStringBuilder builder = new SpannableStringBuilder();
    List<String> rules = reserveRuleConfig.getRules();
    if (rules != null && !rules.isEmpty()) {
      for (int i = 0; i < rules.size(); i++) {
        // For rules ["A","B"] the text becomes "A\n \nB". After "A\n " the length is 3, so the
        // span covers index 2, the spacer space on its own line, sized by LineHeightStand from 4
        // dp.
        if (i > 0) {
          builder.append("\n");
          // 设置行高
          builder.append(" ");
          builder.setSpan(new LineHeightStand(CommonUtil2.dipToPx(4)), builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          builder.append("\n");
        }
        builder.append(rules.get(i));
      }
    }
    // A null or empty rule list sets empty text.
    contentView.setText(builder);
  }
}
