/*
 * Renders group items as cards. `convert` fills in the title and the description, then
 * `onBindViewHolder` restyles the card from its position and the list size. With more than two
 * items, cards are 90dp tall, show at most two description lines and cycle through four background
 * variants. With two or fewer, cards are 80dp tall, show one line and use one of two long
 * variants.
 */
package com.didi.es.biz.common.home.v3.work.ui.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.didi.es.biz.common.home.v3.work.model.WorkDataCostControlBean;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class PopupTopAdapter extends BaseQuickAdapter<WorkDataCostControlBean.GroupItem, BaseViewHolder> {


    public PopupTopAdapter() {
        super(R.layout.cc_popup_scroll_top_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkDataCostControlBean.GroupItem item) {
        helper.setText(R.id.top_item_title, item.getName());
        // An empty description hides the view. The visible branch explicitly shows it again,
        // because a recycled holder may have been hidden earlier.
        if (!StringUtils2.isEmpty(item.getDesc())) {
            helper.setVisible(R.id.top_item_description, true);
            helper.setText(R.id.top_item_description, item.getDesc());
        } else {
            helper.setGone(R.id.top_item_description, true);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position) {
        // The base class runs `convert` first, so the sizing and background set below are applied
        // on top of the bound text.
        super.onBindViewHolder(helper, position);
        View topItemRoot = helper.getView(R.id.top_item_root);
        TextView topItemDescription = helper.getView(R.id.top_item_description);

        int bgResouse;
        // Example: with 4 items, positions 0, 1 and 2 get backgrounds 1 to 3 and position 3 gets
        // background 4; with 2 items, position 0 gets the first long variant and position 1 the
        // second.
        if (getData().size() > 2) {
            switch (position) {
                case 0:
                    bgResouse = R.drawable.cc_popup_top_list_item1;
                    break;
                case 1:
                    bgResouse = R.drawable.cc_popup_top_list_item2;
                    break;
                case 2:
                    bgResouse = R.drawable.cc_popup_top_list_item3;
                    break;
                default:
                    bgResouse = R.drawable.cc_popup_top_list_item4;
                    break;
            }

            ViewGroup.LayoutParams params = topItemRoot.getLayoutParams();
            // The height is set in code on every bind, converting dp to pixels, so it overrides
            // whatever height the item layout declares.
            params.height = DimenUtil2.dp2px(90);
            topItemRoot.setLayoutParams(params);

            helper.setBackgroundResource(R.id.top_item_root, bgResouse);
            topItemDescription.setMaxLines(2);
        } else {

            switch (position) {
                case 0:
                    bgResouse = R.drawable.cc_popup_top_list_item1_long;
                    break;
                default:
                    bgResouse = R.drawable.cc_popup_top_list_item2_long;
                    break;
            }


            ViewGroup.LayoutParams params = topItemRoot.getLayoutParams();
            params.height = DimenUtil2.dp2px(80);
            topItemRoot.setLayoutParams(params);

            helper.setBackgroundResource(R.id.top_item_root, bgResouse);
            topItemDescription.setMaxLines(1);
        }

    }
}
