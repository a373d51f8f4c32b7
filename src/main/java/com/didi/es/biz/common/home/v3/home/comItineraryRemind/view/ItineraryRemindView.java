/*
 * Renders an ItineraryRemindWrapper as a home-list card: a title, a "more" row and a body holding
 * one item view per guide that is present. Only the ComponentContext constructor inflates the
 * layout. The Context constructor leaves titleView, moreView and bodyContainer null, so bindModel
 * needs an instance built the first way. Each bindModel sets the title and the more row, empties
 * the body, and then re-adds the call-car, hotel, train and flight item views in that order. Those
 * item views are created lazily and reused across binds. The presenter given to setPresenter
 * becomes the trackListener of the hotel, train and flight views, so it should be set before
 * binding.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.ItineraryRemindContract;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ItineraryRemindWrapper;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 接送出行提醒 -- View 对象
 */
public class ItineraryRemindView extends LinearLayout implements ItineraryRemindContract.ItineraryRemindView2 {
    private View contentView;
    private ItineraryRemindContract.ItineraryRemindBasePresenter presenter;
    public TextView titleView;
    public LinearLayout bodyContainer;
    /**
     * The four item views are created on the first bind that carries their guide and are reused on
     * later binds instead of being inflated again.
     */
    RemindCallcarItemView callcarItemView;
    RemindHotelItemView hotelItemView;
    RemindTrainItemView trainItemView;
    RemindFlightItemView flightItemView;
    private MoreItineraryView moreView;

    public ItineraryRemindView(ComponentContext componentContext) {
        super(componentContext.context);
        // Inflation happens after super so that the layout's children attach to this LinearLayout.
        initView(componentContext.context);
    }

    public ItineraryRemindView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(ItineraryRemindContract.ItineraryRemindBasePresenter presenter) {
        this.presenter = presenter;
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_itinerary_remind, this);
        // Full screen width and wrapped height, set as RecyclerView params so the card can sit
        // directly in a RecyclerView.
        contentView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), RecyclerView.LayoutParams.WRAP_CONTENT));
        moreView = contentView.findViewById(R.id.moreItineraryLayout);
        // A static method reference, because the click handler uses no instance state.
        moreView.setOnClickListener(ItineraryRemindView::onMoreClicked);
        titleView = contentView.findViewById(R.id.text_header);
        bodyContainer = contentView.findViewById(R.id.line_remind_body_container);
    }

    /**
     * Publishes "switch_tab_page" with argument 1 on the global publisher, then tracks the click.
     */
    static private void onMoreClicked(View v) {
        //查看全部接送行程
        BaseEventPublisher.getPublisher().publish("switch_tab_page", 1);
        // 埋点：首页查看全部接送行程-CK
        EventTracker.track("es_esapp_home_travel_remind_order_ck");
    }

    @Override
    public void bindModel(HomeCard remindWrapper) {
        //判空
        if (!(remindWrapper instanceof ItineraryRemindWrapper)) {
            // Also returns for null, since instanceof is false for null; the view then keeps
            // whatever it showed before.
            return;
        }
        ItineraryRemindWrapper wrapper = (ItineraryRemindWrapper) remindWrapper;
        // title
        if (!StringUtils2.isEmpty(wrapper.getModuleName())) {
            // getModuleName returns "" when there is no model, so that case falls through to the
            // string resource.
            titleView.setText(wrapper.getModuleName());
        } else {
            titleView.setText(ResourceUtil.getString(R.string.main_v3_itinerary_remind));
        }
        // 埋点：接送出行提醒订单卡片-SW
        EventTracker.track("es_esapp_home_travel_remind_order_sw");
        // 更多提醒
        if (wrapper.getRemindNum() > 1) {
            // setText splits the guide content around braces; see MoreItineraryView.
            moreView.setVisibility(VISIBLE);
            moreView.setText(wrapper.getGuideContent());
        } else {
            moreView.setVisibility(GONE);
        }
        // ItemView 内容 ------------------------------------------------------
        bodyContainer.removeAllViews();
        // 司机单
        if (wrapper.getCallCarGuideModel() != null) {
            if (callcarItemView == null) {
                callcarItemView = new RemindCallcarItemView(getContext());
            }
            // Must be set before bindData, because bindData chooses the icon from orderType.
            callcarItemView.orderType = wrapper.getServiceCategory();
            callcarItemView.bindData(wrapper.getCallCarGuideModel());
            // Android throws when addView is given a child that already has a parent, so the view
            // is added only when it is detached.
            if (callcarItemView.getContentView().getParent() == null) {
                bodyContainer.addView(callcarItemView.getContentView());
            }
            // Runs on every bind that includes a call-car guide, so rebinding reports another
            // exposure.
            reportGuideShow(wrapper.getServiceCategory());
        }
        // hotel
        if (wrapper.getHotelGuideModel() != null) {
            if (hotelItemView == null) {
                hotelItemView = new RemindHotelItemView(getContext());
            }
            // The hotel, train and flight views get the same service category value that the
            // call-car view uses as its order type.
            hotelItemView.itemPosition = wrapper.getServiceCategory();
            hotelItemView.trackListener = presenter;
            hotelItemView.bindData(wrapper.getHotelGuideModel(), wrapper.recommendInfoModel);
            if (hotelItemView.getContentView().getParent() == null) {
                bodyContainer.addView(hotelItemView.getContentView());
            }
        }
        // train
        if (wrapper.getTrainGuideModel() != null) {
            if (trainItemView == null) {
                trainItemView = new RemindTrainItemView(getContext());
            }
            trainItemView.itemPosition = wrapper.getServiceCategory();
            trainItemView.trackListener = presenter;
            trainItemView.bindData(wrapper.getTrainGuideModel(), wrapper.recommendInfoModel);
            if (trainItemView.getContentView().getParent() == null) {
                bodyContainer.addView(trainItemView.getContentView());
            }
        }
        // flight
        if (wrapper.getFlightGuideModel() != null) {
            if (flightItemView == null) {
                flightItemView = new RemindFlightItemView(getContext());
            }
            flightItemView.itemPosition = wrapper.getServiceCategory();
            flightItemView.trackListener = presenter;
            flightItemView.bindData(wrapper.getFlightGuideModel(), wrapper.recommendInfoModel);
            if (flightItemView.getContentView().getParent() == null) {
                bodyContainer.addView(flightItemView.getContentView());
            }
        }
    }

    /**
     * car_type is always 1; order_type is the service category passed in by bindModel.
     */
    public void reportGuideShow(int orderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_type", orderType);
        params.put("car_type", 1);
        // 埋点：专车提醒曝光
        EventTracker.track("es_esapp_home_travel_remind_guide_sw", params);
    }

    @Override
    public View getView() {
        // The card is its own root view.
        return this;
    }

}
