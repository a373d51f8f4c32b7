/*
 * RecyclerView adapter that binds schedule entries, each shown as either a city item (type "1") or
 * an airport item (type "2") in one inflated layout. setData supplies the entries and the parent
 * EScheduleListModel. ScheduleDetailFragment.isActiveSchedule on that model decides whether taps
 * start an order flow and whether setItemStatus greys the item. A tap builds one Rule from the
 * schedule's city and rule id and passes it to RealtimeActivity or CreatorMainActivity. Each
 * entry's order list is shown in a nested ListView whose rows open WaitForCarArriveActivity.
 */
package com.didi.biz.activity.recycler;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.activity.ScheduleDetailFragment;
import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.activity.adapter.OrderListAdapter;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.CreatorMainActivity;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.util.Logger;
import com.didi.es.main.ActivityStack;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.model.EScheduleListModel;
import com.didi.es.model.EScheduleModel;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ListViewHolder> {

    /**
     * Null until setData is called, and getItemCount then returns 0.
     */
    private List<EScheduleModel> mValues;//数据集合
    /**
     * Cast to Activity when starting screens, so the adapter must be created with an Activity
     * context.
     */
    private Context context;
    /**
     * Read at tap time and when binding, so it should be set together with the list through
     * setData.
     */
    private EScheduleListModel scheduleListModel;

    public static final String RULE_LIST = "rule_list";

    public ScheduleListAdapter(Context context) {
        super();
        this.context = context;
    }


    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches the item view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.schedule_item_adapter_layout, parent, false);
        Logger.debug("adapter==== onCreateViewHolder parent=" + parent + ",viewTyp=" + viewType);
        ListViewHolder holder = new ListViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        Logger.debug("adapter==== onBindViewHolder position=" + position);
        // A null holder, a missing list, an out-of-range position or a null entry skips binding,
        // and a recycled holder then keeps what it showed before.
        if (holder == null || mValues == null || position >= mValues.size() || mValues.get(position) == null) {
            return;
        }
        final EScheduleModel schedule = mValues.get(position);
        String type = schedule.getType();
        String payType = schedule.getPayType();
        // A type other than "1" or "2" changes neither layout's visibility or listeners, so they
        // stay as the previous binding left them.
        if ("1".equals(type)) {//市内
            holder.airportItemRl.setVisibility(View.GONE);
            holder.itemRl.setVisibility(View.VISIBLE);
            holder.tvName.setText(schedule.getFromCityName());//  市内区域名称
            holder.tvLimit.setText(schedule.getLimitContent());//  使用限制
            holder.ivPayType.setVisibility(View.VISIBLE);
            if ("1".equals(payType)) {//     付费方式(1：公务支付 2：自由支付)
                holder.ivPayType.setImageResource(R.drawable.trip_pay_enterprise);
            } else if ("2".equals(payType)) {
                holder.ivPayType.setImageResource(R.drawable.trip_pay_trip_pay_personal);
            } else {
                // Any other pay type uses INVISIBLE rather than GONE, so the icon's space is kept.
                holder.ivPayType.setVisibility(View.INVISIBLE);
            }
            //用车
            holder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the schedule list is not active, the tap does nothing.
                    if(!ScheduleDetailFragment.isActiveSchedule(scheduleListModel)){
                        return;
                    }
                    Rule rule = new Rule();
                    rule.setRuleId(schedule.getFromCityRuleId());
                    // The rule name is the city name, " · ", and the use-car string.
                    rule.setRuleName(schedule.getFromCityName() + " · " + context.getString(R.string.main_activity_use_car));
                    ArrayList<Rule> rules = new ArrayList<>();
                    rules.add(rule);
                    // Starts the realtime flow with the TRAVEL scene and a list holding only this
                    // rule.
                    RealtimeActivity.startWithRules((Activity) context, SceneId.TRAVEL.getScenId(), rule.getRuleName(), rules);
                }
            });
        } else if ("2".equals(type)) {//接送机
            holder.airportItemRl.setVisibility(View.VISIBLE);
            holder.itemRl.setVisibility(View.GONE);
            holder.tvFromAirport.setText(schedule.getFromCityName());
            holder.tvToAirport.setText(schedule.getToCityName());
            holder.ivPayTypeAirport.setVisibility(View.VISIBLE);
            if ("1".equals(payType)) {//     付费方式(1：公务支付 2：自由支付)
                holder.ivPayTypeAirport.setImageResource(R.drawable.trip_pay_enterprise);
            } else if ("2".equals(payType)) {
                holder.ivPayTypeAirport.setImageResource(R.drawable.trip_pay_trip_pay_personal);
            } else {
                holder.ivPayTypeAirport.setVisibility(View.INVISIBLE);
            }
            //接机下单
            holder.tvPickUpAirport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ScheduleDetailFragment.isActiveSchedule(scheduleListModel)){
                        return;
                    }
                    Rule rule = new Rule();
                    // Pickup uses the destination city's rule id and name, while drop-off below
                    // uses the departure city's.
                    rule.setRuleId(schedule.getToCityRuleId());
                    rule.setRuleName(schedule.getToCityName() + context.getString(R.string.service_type_pickup_at_airport));
                    ArrayList<Rule> rules = new ArrayList<>();
                    rules.add(rule);
                    // Started from ActivityStack's top activity, not from the adapter's context.
                    CreatorMainActivity.startCreator(ActivityStack.getInstance().getTopActivity(), ServiceType.PickupAtAirport.value(), SceneId.TRAVEL, false, rules);
                }
            });
            //送机下单
            holder.tvSendToAirport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ScheduleDetailFragment.isActiveSchedule(scheduleListModel)){
                        return;
                    }
                    Rule rule = new Rule();
                    rule.setRuleId(schedule.getFromCityRuleId());
                    rule.setRuleName(schedule.getFromCityName() + context.getString(R.string.service_type_send_to_airport));
                    ArrayList<Rule> rules = new ArrayList<>();
                    rules.add(rule);
                    CreatorMainActivity.startCreator(ActivityStack.getInstance().getTopActivity(), ServiceType.SendToAirport.value(), SceneId.TRAVEL, false, rules);
                }
            });
        }

        // 非有效行程时 字体颜色变灰显示
        setItemStatus(holder, schedule);
        // Called after setItemStatus, so the colours are set before the nested order list is
        // bound.
        final List<EOrderInfoModel> orderList = schedule.getOrderList();
        if (orderList != null && orderList.size() > 0) {
            holder.listView.setVisibility(View.VISIBLE);
            // A new OrderListAdapter is built on every bind, with the nested list as its data.
            final OrderListAdapter orderAdapter = new OrderListAdapter(context, orderList);
            holder.listView.setAdapter(orderAdapter);
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Checks the clicked row against the list size and records the finished or
                // unfinished detail event from getFinish() == 1. It then opens the order with
                // request code 101. Any exception thrown while reading the order or starting the
                // screen is caught and logged instead of reaching the list.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //查看订单详情
                    if (orderList != null && orderList.size() > position) {
                        try {
                            EOrderInfoModel orderInfo = orderList.get(position);
                            if (orderInfo != null) {
                                if (orderInfo.getOrderDetail() != null) {
                                    if (orderInfo.getOrderDetail().getFinish() == 1) {
                                        Analytics.trackEvent("zeusapp_x_myorder_detail2_ck");
                                    } else {
                                        Analytics.trackEvent("zeusapp_x_myorder_detail_ck");
                                    }
                                }
                                //查看详情页
                                WaitForCarArriveActivity.start((Activity) context,
                                        orderInfo.getOrderDetail().getOrderId(), orderInfo.getStatus(), 101);
                            }
                        } catch (Exception e) {
                            DebugLog.log(ScheduleListAdapter.class.getName(), "OnItemClick Exception", e.toString());
                        }
                    }
                }
            });
        } else {
            holder.listView.setVisibility(View.GONE);
        }
    }

    /**
     * Only acts when the schedule list is not active. It sets grey text and the "_no" pay icons
     * for the item's type; a pay type other than "1" or "2" leaves the icon as bound.
     */
    private void setItemStatus(ListViewHolder holder, EScheduleModel schedule) {
        if (!ScheduleDetailFragment.isActiveSchedule(scheduleListModel)) {
            if ("1".equals(schedule.getType())) {//市内
                holder.tvName.setTextColor(context.getResources().getColor(R.color.text_color_ssssss_gray));
                holder.tvLimit.setTextColor(context.getResources().getColor(R.color.text_color_ssssss_gray));
                holder.tvUseCar.setTextColor(context.getResources().getColor(R.color.text_color_ssssss_gray));
                holder.tvUseType.setTextColor(context.getResources().getColor(R.color.text_color_ssssss_gray));
                if ("1".equals(schedule.getPayType())) {//     付费方式(1：公务支付 2：自由支付)
                    holder.ivPayType.setImageResource(R.drawable.trip_pay_enterprise_no);
                } else if ("2".equals(schedule.getPayType())) {
                    holder.ivPayType.setImageResource(R.drawable.trip_pay_personal_no);
                }
            } else if ("2".equals(schedule.getType())) {//接送机
                holder.tvFromAirport.setTextColor(context.getResources().getColor(R.color.text_color_ssssss_gray));
                holder.tvToAirport.setTextColor(context.getResources().getColor(R.color.text_color_ssssss_gray));
                holder.tvPickUpAirport.setTextColor(context.getResources().getColor(R.color.text_color_ssssss_gray));
                holder.tvSendToAirport.setTextColor(context.getResources().getColor(R.color.text_color_ssssss_gray));
                if ("1".equals(schedule.getPayType())) {//     付费方式(1：公务支付 2：自由支付)
                    holder.ivPayTypeAirport.setImageResource(R.drawable.trip_pay_enterprise_no);
                } else if ("2".equals(schedule.getPayType())) {
                    holder.ivPayTypeAirport.setImageResource(R.drawable.trip_pay_personal_no);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // 0 for a null list, so the RecyclerView shows no items before setData.
        return mValues != null ? mValues.size() : 0;
    }

    /**
     * Does not notify the RecyclerView, so the caller has to call a notify method for the new data
     * to appear.
     */
    public void setData(List<EScheduleModel> list, EScheduleListModel scheduleListModel) {
        this.mValues = list;
        this.scheduleListModel = scheduleListModel;
    }

    /**
     * Looks up the views of both item layouts once per holder; binding chooses which layout is
     * visible.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        // 接送机item
        private View airportItemRl; // 整体
        private TextView tvFromAirport;    // 待接城市名称
        private TextView tvToAirport;      // 送至城市名称
        private ImageView ivPayType;     // 市内付费方式图标
        private TextView tvPickUpAirport;  // 接机下单 按钮
        private TextView tvSendToAirport;  // 送机下单 按钮

        //市内item.xml
        private View itemRl; //整体
        private TextView tvName;              // 市内区域名称
        private TextView tvLimit;             // 使用限制
        private ImageView ivPayTypeAirport;             // 接送机付费方式图标
        private TextView tvUseCar;

        private TextView tvUseType;

        private ListView listView;

        public ListViewHolder(View view) {
            super(view);
            airportItemRl = view.findViewById(R.id.schedule_airport_item_rl);
            tvSendToAirport = (TextView) view.findViewById(R.id.tvSendToAirport);
            tvPickUpAirport = (TextView) view.findViewById(R.id.tvPickUpAirport);
            tvFromAirport = (TextView) view.findViewById(R.id.tvFromAirport);
            tvToAirport = (TextView) view.findViewById(R.id.tvToAirport);
            ivPayType = (ImageView) view.findViewById(R.id.ivPayType);

            itemRl = view.findViewById(R.id.schedule_item_rl);
            tvUseCar = (TextView) view.findViewById(R.id.tvUseCar);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvUseType = (TextView) view.findViewById(R.id.tvUseType);
            tvLimit = (TextView) view.findViewById(R.id.tvLimit);
            ivPayTypeAirport = (ImageView) view.findViewById(R.id.ivPayTypeAirport);
            // The nested order list, whose layout id is lv_listView.
            listView = (ListView) view.findViewById(R.id.lv_listView);
        }
    }
}
