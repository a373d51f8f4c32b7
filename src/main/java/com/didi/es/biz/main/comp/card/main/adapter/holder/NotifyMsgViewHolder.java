package com.didi.es.biz.main.comp.card.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.didi.es.base.util.ViewUtils;
import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.biz.main.comp.card.main.adapter.MainScrollViewListAdapter;
import com.didi.es.psngr.R;

/**
 * 普通消息卡片: the message's title and text, and a close button that hands the card to the
 * adapter's close listener.
 */
public class NotifyMsgViewHolder extends MainScrollViewListAdapter.ViewHolder<MainScrollViewListAdapter.ListItem> {

    private final TextView titleText;
    private final TextView subTitleText;
    private final View closeButton;

    public NotifyMsgViewHolder(View convertView) {
        super(convertView);
        titleText = ViewUtils.findView(convertView, R.id.titleTV);
        subTitleText = ViewUtils.findView(convertView, R.id.subTitleTV);
        closeButton = ViewUtils.findView(convertView, R.id.closeBtn);
    }

    @Override
    public void bind(MainScrollViewListAdapter.ListItem data, View.OnClickListener onClickListener) {
        EMessageModel.MsgObj msg = data.getData();
        titleText.setText(msg.getTitle());
        subTitleText.setText(msg.getContent());
        // The close listener reads the card back from the tag.
        closeButton.setTag(data);
        closeButton.setOnClickListener(onClickListener);
    }
}
