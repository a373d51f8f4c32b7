/*
 * Shows a to-do message card's title and text from the list item's message object, and sets no
 * click listeners.
 */
package com.didi.es.biz.main.comp.card.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.didi.es.base.util.ViewUtils;
import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.biz.main.comp.card.main.adapter.MainScrollViewListAdapter;
import com.didi.es.psngr.R;

/**
 * 立即执行消息卡片: the message's title and text.
 */
public class TodoMsgViewHolder extends MainScrollViewListAdapter.ViewHolder<MainScrollViewListAdapter.ListItem> {

    private final TextView titleText;
    private final TextView subTitleText;

    public TodoMsgViewHolder(View convertView) {
        super(convertView);
        titleText = ViewUtils.findView(convertView, R.id.titleTV);
        subTitleText = ViewUtils.findView(convertView, R.id.subTitleTV);
    }

    /**
     * Both text views are overwritten on every bind, so a recycled card shows only the new
     * message.
     */
    @Override
    public void bind(MainScrollViewListAdapter.ListItem data) {
        EMessageModel.MsgObj msg = data.getData();
        titleText.setText(msg.getTitle());
        subTitleText.setText(msg.getContent());
    }
}
