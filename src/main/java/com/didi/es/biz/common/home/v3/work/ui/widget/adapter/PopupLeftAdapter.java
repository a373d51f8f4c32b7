/*
 * Renders a vertical list of group names in which one row is highlighted and the rows directly
 * above and below it get corner backgrounds on a white backing. `selectItem` writes a state onto
 * each bean and then rebinds everything, and `convert` styles each row from that state. `addItems`
 * appends a trailing placeholder bean with a null group, which shows as a blank row. `selectItem`
 * redirects a selection of that last row to the row before it, so the placeholder can only ever be
 * a lower neighbour.
 */
package com.didi.es.biz.common.home.v3.work.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.didi.es.biz.common.home.v3.work.ui.widget.bean.PopupLeftBean;
import com.didi.es.psngr.es.biz.common.R;

import java.util.List;

public class PopupLeftAdapter extends BaseQuickAdapter<PopupLeftBean, BaseViewHolder> {


    public PopupLeftAdapter() {
        super(R.layout.cc_popup_scroll_left_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopupLeftBean item) {

        View textBg = helper.getView(R.id.left_text_bg);
        TextView textView = helper.getView(R.id.left_text);

        if (item.getGroup() != null) {
            textView.setText(item.getGroup().getName());
        } else {
            textView.setText("");
        }

        //默认背景色
        textView.getPaint().setFakeBoldText(false);
        // Every row is first reset to the plain style because view holders are recycled; otherwise
        // a row last bound as current would keep its bold blue text when rebound as normal.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_black_half_alpha));
        textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        textBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        //当前
        if (item.getState() == PopupLeftBean.State.CURRENT) {
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.login_unify_es_color_common_blue));
            textView.setBackgroundResource(R.drawable.transparent);
            textBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        //上面那个
        if (item.getState() == PopupLeftBean.State.CURRENT_PRE) {
            // The neighbours keep the default grey text but sit on a white backing under a corner
            // drawable, so the white strip appears to wrap around the current row.
            textView.setBackgroundResource(R.drawable.cc_popup_list_item_corner_br);
            textBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        //下面那个
        if (item.getState() == PopupLeftBean.State.CURRENT_NEXT) {
            textView.setBackgroundResource(R.drawable.cc_popup_list_item_corner_tr);
            textBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

    }

    public void addItems(List<PopupLeftBean> data) {
        // This appends to the caller's own list before handing it on; the placeholder's null group
        // makes `convert` show empty text.
        data.add(new PopupLeftBean(null));
        super.addData(data);
    }

    /**
     * 设置选中
     */
    public void selectItem(int layoutPosition) {

        // Example: four groups plus the placeholder give size 5; selecting position 4 becomes 3,
        // so row 3 is current, row 2 is above and the placeholder at 4 is below.
        if (getData() != null && layoutPosition == (getData().size() - 1)) {
            layoutPosition = layoutPosition - 1;
        }
        // A negative or out-of-range position, or an empty list, leaves every state unchanged and
        // triggers no refresh.
        if (getData() != null && layoutPosition >= 0 && layoutPosition < getData().size()) {
            //先恢复其他
            for (int i = 0; i < getData().size(); i++) {
                // All rows are cleared first, so only one row is current after each call.
                getData().get(i).setState(PopupLeftBean.State.NORMAL);
            }

            getData().get(layoutPosition).setState(PopupLeftBean.State.CURRENT);
            if (layoutPosition - 1 >= 0) {
                getData().get(layoutPosition - 1).setState(PopupLeftBean.State.CURRENT_PRE);
            }
            if (layoutPosition + 1 < getData().size()) {
                getData().get(layoutPosition + 1).setState(PopupLeftBean.State.CURRENT_NEXT);
            }

            notifyDataSetChanged();
        }
    }

}
