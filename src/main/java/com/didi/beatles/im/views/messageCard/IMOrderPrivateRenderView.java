/*
 * Shows a chat message whose JSON content describes a private order as a card bubble, and opens
 * that order's page when the card is tapped. onInflatView chooses a right-side or left-side bubble
 * background from isMine, and onFindViewById caches the text views. onSetUpView parses the message
 * into orderEntity and fills those views. onViewClick reads the same orderEntity to build a URI,
 * so a click does nothing until setup has parsed a non-null entity.
 */
package com.didi.beatles.im.views.messageCard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.adapter.MessageAdapter;
import com.didi.beatles.im.api.entity.IMPrivateOrderEntity;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.resource.IMResource;
import com.didi.beatles.im.utils.IMCommonUtil;
import com.didi.beatles.im.utils.IMDateUtil;
import com.didi.beatles.im.utils.IMJsonUtil;
import com.didi.beatles.im.utils.IMParseUtil;

/**
 * 一对一私信
 */
public class IMOrderPrivateRenderView extends IMBaseRenderView {

    /**
     * Set by onSetUpView and read by onViewClick, which ties the click target to the last message
     * shown.
     */
    private IMPrivateOrderEntity orderEntity;

    private TextView mOrderTitle;

    private TextView mOrderTime;

    private TextView mOrderStartAddress;

    private TextView mOrderPeople;

    private TextView mOrderEndAddress;

    private TextView mOrderDistance;

    private TextView mOrderHotAddress;

    private TextView mOrderLink;

    private TextView mOrderPrice;

    public IMOrderPrivateRenderView(Context context, int layoutId, MessageAdapter adapter) {
        super(context, layoutId, adapter);
    }

    @Override
    protected View onInflatView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.bts_im_mine_private_order, parent, false);
        if (isMine) {
            view.setBackgroundResource(IMResource.getDrawableID(R.drawable.im_right_white_bubble_selector));
        } else {
            view.setBackgroundResource(IMResource.getDrawableID(R.drawable.im_left_bubble_selector));
        }
        return view;
    }

    @Override
    protected void onFindViewById() {
        mOrderTitle = (TextView) findViewById(R.id.order_title);
        mOrderTime = (TextView) findViewById(R.id.order_time);
        mOrderStartAddress = (TextView) findViewById(R.id.order_start_address);
        mOrderPeople = (TextView) findViewById(R.id.order_people);
        mOrderEndAddress = (TextView) findViewById(R.id.order_end_address);
        // The distance goes in the view with id order_start_subddress, and the business area goes
        // in order_end_subddress.
        mOrderDistance = (TextView) findViewById(R.id.order_start_subddress);
        mOrderHotAddress = (TextView) findViewById(R.id.order_end_subddress);
        mOrderLink = (TextView) findViewById(R.id.order_detail);
        mOrderPrice = (TextView) findViewById(R.id.order_price);
    }

    @Override
    protected void onUpdateView() {
        // Redraws every row through the adapter, not just this card.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView(IMMessage message) {
        // Parses the content of the message field rather than the method parameter. On a null
        // result the method returns early, and the views keep whatever text they held before.
        orderEntity = IMJsonUtil.objectFromJson(this.message.getContent(), IMPrivateOrderEntity.class);
        if (orderEntity == null) {
            return;
        }

        mOrderTitle.setText(orderEntity.title);

        // The raw time value is turned into readable text by IMDateUtil.getDateDetail, which uses
        // the context.
        mOrderTime.setText(IMDateUtil.getDateDetail(getContext(), orderEntity.time));

        mOrderPeople.setText(orderEntity.passenger_num);

        mOrderStartAddress.setText(orderEntity.from);

        mOrderEndAddress.setText(orderEntity.to);

        mOrderDistance.setText(orderEntity.distance);

        mOrderHotAddress.setText(orderEntity.business_area);

        mOrderLink.setText(orderEntity.anchor_text);

        // Null or empty price hides the price view. Any other value is set and shown, so a recycled
        // view that hid it is restored.
        if (TextUtils.isEmpty(orderEntity.price)) {
            mOrderPrice.setVisibility(View.GONE);
        } else {
            mOrderPrice.setText(orderEntity.price);
            mOrderPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewClick() {
        if (orderEntity == null) {
            return;
        }

        String orderId = orderEntity.order_id;
        String uri;

        // 如果是乘客
        if (IMParseUtil.parseInt(orderEntity.to_user_role) == 2) {
            uri = String.format(context.getString(R.string.im_passenger_waiting_order_uri), orderId);
        } else {
            uri = String.format(context.getString(R.string.im_driver_waiting_order_uri), orderId, orderEntity.route_id);
        }
        // The formatted URI string is handed to IMCommonUtil.startUriActivity to open the order
        // page.
        IMCommonUtil.startUriActivity(context, uri);
    }
}
