/*
 * Shows one call-car reminder order and opens it on click. Only the one-argument constructor
 * stores the context and inflates the layout, and it does not attach that layout to this
 * FrameLayout. The parent card adds getContentView() to its own container instead, and the click
 * listener sits on that content view. orderType must be assigned before bindData, which picks the
 * icon from it, and it also decides on click which OrderDataManager method opens the order.
 * bindData with a non-null model is what enables clicks, because the click handler ignores taps
 * until a model with an orderId is stored.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindCallcarModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 接送出行提醒 -- 专车提醒子View
 */
public class RemindCallcarItemView extends FrameLayout {
    private View contentView;
    /**
     * Set only by the one-argument constructor; bindViews inflates with it, so the other
     * constructors would leave it null.
     */
    private Context context;

    /**
     * Stays null until bindData receives a non-null model; until then clicks do nothing.
     */
    ETravelRemindCallcarModel callcarModel;
    /**
     * Assigned by ItineraryRemindView from the service category before each bindData call.
     */
    public int orderType;

    //view
    public ImageView iconView; //图标
    public TextView showTimeView;   //订单时间
    public TextView showTitleView;  //展示标题文案
    public TextView subTitleView;  //副标题文案
    public TextView statusView; //订单状态文案
    public TextView fromAddrView;   //起始地址
    public TextView toAddrView; //目的地址

    public RemindCallcarItemView(Context context) {
        super(context);
        this.context = context;
        bindViews();
    }

    public RemindCallcarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemindCallcarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViews() {
        // attachToRoot is false, so contentView is returned detached and this FrameLayout stays
        // empty; the parent card adds contentView itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_itinerary_reminder_body_callcar, this, false);
        iconView = contentView.findViewById(R.id.img_remind_icon);
        showTimeView = contentView.findViewById(R.id.text_show_time);
        showTitleView = contentView.findViewById(R.id.text_show_title);
        statusView = contentView.findViewById(R.id.travel_flight_order_status);
        fromAddrView = contentView.findViewById(R.id.text_addr_from);
        toAddrView = contentView.findViewById(R.id.text_addr_to);
        subTitleView = contentView.findViewById(R.id.travel_car_sub_title);
        // The listener goes on contentView because that is the view placed in the card.
        contentView.setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(View view) {
        // With no model or an empty orderId, the click neither tracks nor opens anything.
        if (callcarModel != null && !StringUtils2.isEmpty(callcarModel.orderId)) {
            // The click is tracked before the order opens.
            reportGuideClick(orderType);
            if(orderType == 2){//代驾单
                OrderDataManager.getInstance().openCarpoolOrder(ActivityTracker.getInstance().getCurrentActivity(), callcarModel.orderId);
            }else{
                // Every orderType other than 2 takes this path, with "mainScrollPage" passed as
                // the second argument.
                OrderDataManager.getInstance().openOrder(callcarModel.orderId, "mainScrollPage");
            }

        }
    }

    public View getContentView() {
        return contentView;
    }

    public void bindData(ETravelRemindCallcarModel model) {
        // A null model leaves the previous data and views as they were.
        if (model != null) {
            this.callcarModel = model;
            if(orderType == 2){
                iconView.setImageResource(R.drawable.ic_home_chailv_daijia);
            }else{
                iconView.setImageResource(R.drawable.ic_home_chailv_shinei);
            }
            showTimeView.setText(callcarModel.showTime);
            showTitleView.setText(callcarModel.showTitle);
            statusView.setText(callcarModel.statusValue);
            // Applies the model's color string to the status text, passing a blue resource color
            // as the fallback.
            DimenUtil2.setTextColorOrDefault(statusView, callcarModel.statusColor, getResources().getColor(R.color.blue_FC1473FF));
            fromAddrView.setText(callcarModel.addrFrom);
            toAddrView.setText(callcarModel.addrTo);
            // The subtitle row is hidden when the text is null or empty, and shown again
            // otherwise.
            if(!TextUtils.isEmpty(model.showSubTitle)){
                subTitleView.setVisibility(VISIBLE);
                subTitleView.setText(model.showSubTitle);
            }else{
                subTitleView.setVisibility(GONE);
            }
        }
    }

    /**
     * The parameter shadows the field; the click handler passes the field's current value.
     */
    public void reportGuideClick(int orderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_type", orderType);
        // 埋点：专车提醒点击
        EventTracker.track("es_esapp_home_travel_remind_guide_ck",params);
    }

}
