/*
 * Shows a sectioned list with three kinds of rows. Header beans show only their title. Regular
 * beans show a name, an optional description and an icon loaded by Glide over a coloured backing.
 * No-template beans show only their text. The layout for each row comes from
 * `PopupRightBean.getItemType` and `isHeader`, while the public `isHeader` and `getTitle` let
 * callers ask about any position, for example to find which section title belongs to a scrolled
 * position.
 */
package com.didi.es.biz.common.home.v3.work.ui.widget.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.didi.es.biz.common.home.v3.work.ui.widget.bean.PopupRightBean;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class PopupRightAdapter extends BaseSectionQuickAdapter<PopupRightBean, BaseViewHolder> {


    public PopupRightAdapter() {
        super(R.layout.cc_popup_scroll_right_sction_titile);
        // -100: the normal (non-header) section item type
        addItemType(-100, R.layout.cc_popup_scroll_right_item);
        addItemType(PopupRightBean.TYPE_NO_TEMPLATE, R.layout.cc_popup_scroll_right_no_template);

    }

    @Override
    protected void convert(BaseViewHolder helper, PopupRightBean item) {

        // No-template rows carry no item, so this return must come before `item.item` is
        // dereferenced.
        if (helper.getItemViewType() == PopupRightBean.TYPE_NO_TEMPLATE) {
            helper.setText(R.id.right_no_template, item.noTemplateText);
            return;
        }

        helper.setText(R.id.right_text, item.item.getName());
        ImageView imageView = helper.getView(R.id.image_content);
        View imageBg = helper.getView(R.id.image_bg);

        if (!StringUtils2.isEmpty(item.item.getDesc())) {
            helper.setText(R.id.right_des, item.item.getDesc());
            helper.setGone(R.id.right_des, false);
        } else {
            helper.setGone(R.id.right_des, true);
        }
        // If the icon colour string cannot be parsed, `parseColor` throws and the catch falls back
        // to a fixed light backing colour.
        try {

            Glide.with(getContext())
                    .load(item.item.getIconLink())
                    .into(imageView);

            imageBg.setBackgroundColor(Color.parseColor(item.item.getIconColor()));
        } catch (Exception e) {
            imageBg.setBackgroundColor(Color.parseColor("#EDF3FF"));
        }

    }

    @Override
    protected void convertHeader(BaseViewHolder helper, PopupRightBean item) {
        helper.setText(R.id.right_title, item.title);
    }

    /**
     * 是否是标题
     */
    public boolean isHeader(int position) {
        // There is no bounds check here, so the position must lie inside the current data.
        return getData().get(position).header;
    }

    public String getTitle(int position) {
        return getData().get(position).title;
    }

}
