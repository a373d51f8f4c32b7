/*
 * Binds a list of ApprovalPower records into cards built from the approval layout and handles taps
 * on them. A tap on the card body opens a web detail page for that record, and a tap on the
 * call-car button starts RealtimeActivity with the record. Each row's record is stored as the tag
 * of the clicked views, so the shared click listeners read the record from the tag rather than
 * from a position. The caller supplies the list with setData, and addDatas appends to that same
 * list. After a detail page returns, updateData merges a fresh copy of a record by requisitionId
 * and returns the index to redraw, while isFresh and requisitionId stay set for the host to read.
 */
package com.didi.approval.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.approval.model.ApprovalPower;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.web.activity.WebActivity;
import com.didi.es.util.DateUtil;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.main.BaseActivity;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * Both click listeners cast context to BaseActivity, so the adapter has to be built with a
 * BaseActivity context.
 */
public class ApprovalListAdapter extends RecyclerView.Adapter<ApprovalListAdapter.ListViewHolder> {
    private Context context;

    /**
     * Held by reference, not copied: setData stores the caller's list, and addDatas and updateData
     * change it in place, so the caller and the adapter share one list.
     */
    private List<ApprovalPower> mValues;

    /**
     * Set to true only by itemListener and never cleared in this class, so it stays true until the
     * host resets it.
     */
    public boolean isFresh;

    /**
     * Id of the last record whose detail page itemListener opened; setRequisitionId lets the host
     * overwrite it.
     */
    private String requisitionId;
    public String getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(String requisitionId) {
        this.requisitionId = requisitionId;
    }

    public ApprovalListAdapter(Context context){
        this.context =context;
    }

    /**
     * One instance serves every row's content layout (attached in ListViewHolder). It opens the
     * detail URL with the query "id=<requisitionId>" and passes true and 110 to
     * WebActivity.startMe.
     */
    private View.OnClickListener itemListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Ignores taps while no data is loaded, even if the tapped view still carries a tag.
            if (mValues == null || mValues.size() == 0) {
                return;
            }
            ApprovalPower appr = (ApprovalPower)v.getTag();
            Logger.log("itemListener onClick appr="+appr);
            if (appr != null) {
                // isFresh and requisitionId are updated together, so the host sees both the flag
                // and which record's page was opened.
                isFresh = true;
                WebActivity.startMe((BaseActivity)context, ApiUrls.APPROVAL_DETAIL_URL,"id="+appr.requisitionId,true,110);
                requisitionId = appr.requisitionId;
            }
        }
    };

    /**
     * Attached to every row's call-car button in onBindViewHolder. It starts RealtimeActivity in
     * the BUSINESS scene with the record taken from the button's tag.
     */
    private View.OnClickListener callCarListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            ApprovalPower appr = (ApprovalPower)v.getTag();
            Logger.log("callCarListener onClick....appr="+appr);
            if (appr != null) {
                if (inRules(appr)) {
                    RealtimeActivity.startWithApproval((BaseActivity)context, appr,  SceneId.BUSINESS.getScenId(), SceneId.BUSINESS.getSceneName());
                }
            }
        }
    };

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the XML layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.approval_apply_car_adapter_layout, parent, false);
        Logger.log("adapter==== onCreateViewHolder parent="+parent+",viewTyp="+viewType);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        Logger.log("adapter==== onBindViewHolder position="+position);
        // Skips a stale position (for example position 5 after the list shrank to 3 items) and
        // null entries; the row then keeps whatever it showed before.
        if(holder == null || mValues == null || position >= mValues.size() || mValues.get(position) == null) {
            return;
        }
        // The record becomes the tag of both the content layout and the call-car button, which is
        // how the shared listeners find it.
        ApprovalPower appr = mValues.get(position);
        //内容
        holder.contentLayout.setTag(appr);

        //标题
        holder.title.setText(appr.title);

        //状态
        setStatus(holder.status, appr);

        //时间
        setTime(holder.time,holder.timeLayout,appr);

        //用车类型
        if (StringUtils.isEmpty(appr.availableCarType)) {
            // Each optional field hides its whole row, label included, when the value is empty,
            // instead of showing a blank value.
            holder.carTypeLayout.setVisibility(View.GONE);
        }else {
            holder.carTypeLayout.setVisibility(View.VISIBLE);
            holder.carType.setText(appr.availableCarType);
        }

        //使用方式
        setUseStyle(holder.carStyle,holder.carStyleLayout,appr);

        //单人限额
        if (StringUtils.isEmpty(appr.perAllowance)) {
            holder.moneyLimitLayout.setVisibility(View.GONE);
        }else {
            holder.moneyLimitLayout.setVisibility(View.VISIBLE);
            holder.moneyLimit.setText(appr.perAllowance);
        }
        //单队限额
        if (StringUtils.isEmpty(appr.orderAllowance)) {
            holder.orderLimitLayout.setVisibility(View.GONE);
        }else {
            holder.orderLimitLayout.setVisibility(View.VISIBLE);
            holder.orderLimit.setText(appr.orderAllowance);
        }
        //使用时间
        setTime(holder.time,holder.timeLayout,appr);

        //立即用车
        holder.callCar.setTag(appr);
        // The listener is reassigned on every bind; one shared instance serves all rows.
        holder.callCar.setOnClickListener(callCarListener);
        //可用状态
        if ("0".equals(appr.available)) {
            // An available value of "0" hides the button and the divider under it. Any other
            // value, including null, shows them.
            holder.callCar.setVisibility(View.GONE);
            //下面的分隔线
            holder.adapterDiliverLine_2.setVisibility(View.GONE);
        }else {
            holder.callCar.setVisibility(View.VISIBLE);
            //下面的分隔线
            holder.adapterDiliverLine_2.setVisibility(View.VISIBLE);
        }
        //使用方式
        setUseStyle(holder.carStyle,holder.carStyleLayout,appr);

        //单人限额
        holder.moneyLimit.setText(appr.perAllowance);
        //单队伍限额
        holder.orderLimit.setText(appr.orderAllowance);
    }

    /**
     * Builds the route text from useCarPosition. Codes 1 and 2 show only fromName. Code 3 shows
     * start and destination, adding the round-trip string when roundTrip is "1"; for example,
     * fromCityName "A", fromName "x", toCityName "B" and toName "y" give "Ax - By". Any other code
     * hides the row.
     */
    private void setUseStyle(TextView carStyle, LinearLayout carStyleLayout, ApprovalPower appr) {
        /**
         * 1.表示任意起始地
         * 2.表示指定起始地
         * 3.表示指定起始地 目的地
         */
        switch (appr.useCarPosition){
        case STYLE_EVERY_WHERE_USE:
        case STYLE_APPOINT_CITY_USE:
            carStyle.setText(appr.fromName);
            carStyleLayout.setVisibility(View.VISIBLE);
            break;
        case STYLE_APPOINT_ROUTE_USE:
            carStyle.setText(appr.fromCityName+appr.fromName
                    +" - "+appr.toCityName+appr.toName
                    +("1".equals(appr.roundTrip)?ResourceUtils.getString(R.string.approval_round_trip_txt):""));
            carStyleLayout.setVisibility(View.VISIBLE);
            break;
        default:
            carStyleLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Times are second-based timestamps held as strings, multiplied by 1000 for
     * DateUtil.formatTime. An empty value or "0" counts as unset, and non-numeric text makes
     * Long.valueOf throw NumberFormatException. For example, startTime "1000" with endTime "0"
     * shows only the formatted value for 1,000,000 ms.
     */
    private void setTime(TextView time,LinearLayout linearLayout, ApprovalPower appr) {
        if ((StringUtils.isEmpty(appr.startTime) || "0".equals(appr.startTime))
                && (StringUtils.isEmpty(appr.endTime) || "0".equals(appr.endTime))) {

            // Both times are unset, so the whole time row is hidden.
            linearLayout.setVisibility(View.GONE);
        }else {
            linearLayout.setVisibility(View.VISIBLE);
            String stimeData ="";
            String etimeData ="";
            if (!StringUtils.isEmpty(appr.startTime)
                    && !"0".equals(appr.startTime)) {
                stimeData = DateUtil.formatTime(Long.valueOf(appr.startTime)*1000);
            }
            if (!StringUtils.isEmpty(appr.endTime)
                    && !"0".equals(appr.endTime)){
                etimeData = DateUtil.formatTime(Long.valueOf(appr.endTime)*1000);
            }
            if (StringUtils.isEmpty(stimeData) && !StringUtils.isEmpty(etimeData)) {
                time.setText(etimeData);
            }else if(!StringUtils.isEmpty(stimeData) && StringUtils.isEmpty(etimeData)){
                time.setText(stimeData);
            }else {
                // Reached only when both parts are present, because the case with both unset
                // already hid the row.
                time.setText(stimeData + context.getString(R.string.approval_time_connect_zhi) + etimeData);
            }

        }
    }

    /**
     * 根据审批单状态设置状态
     * @param status 状态
     * @param appr 对象
     */
    private void setStatus(TextView status,ApprovalPower appr) {
        // Groups statusType codes onto four drawables (wait, passed, reject, other), each with its
        // own text color. The default case sets only the background and leaves the text color
        // unchanged.
        switch (appr.statusType) {
        case 1: case 101: case 201: case 401:
            status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_wait);
            status.setTextColor(context.getResources().getColor(R.color.color_ssssss_blue));
            break;
        case 2: case 202:
            status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_passed);
            status.setTextColor(context.getResources().getColor(R.color.approval_power_status_green));
            break;
        case 3:
            status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_reject);
            status.setTextColor(context.getResources().getColor(R.color.approval_power_status_red));
            break;
        case 4: case 5: case 203: case 402:
            status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_other);
            status.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            break;

        default:
            status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_wait);
            break;
        }
        // The label text is always statusName as received, whatever the code.
        status.setText(appr.statusName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mValues !=null?mValues.size():0;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 规则判断
    ///////////////////////////////////////////////////////////////////////////

    private boolean inRules(ApprovalPower appr) {
        return true;
    }

    //界面使用方式
    //1.表示任意起始地
    //2.表示指定起始地
    //3.表示指定起始地 目的地
    private static final int STYLE_EVERY_WHERE_USE = 1;
    private static final int STYLE_APPOINT_CITY_USE = 2;
    private static final int STYLE_APPOINT_ROUTE_USE = 3;
    /**
     * Looks up every sub-view once per inflated row, so binding never calls findViewById. It is an
     * inner class so it can reach itemListener.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;//内容的布局
        private TextView title;//审批单标题
        private TextView status;//审批单状态
        private LinearLayout timeLayout;
        private TextView time;//用车时间
        private LinearLayout carStyleLayout;//用车方式
        private TextView carStyle;//用车方式
        private LinearLayout carTypeLayout;//车型
        private TextView carType;//车型
        private LinearLayout moneyLimitLayout;//个人限额
        private TextView moneyLimit;//个人限额
        private LinearLayout orderLimitLayout;//单队限额
        private TextView orderLimit;//单队限额
        private TextView callCar;//立即用车
        private ImageView adapterDiliverLine_2;//分隔线

        public ListViewHolder(View view) {
            super(view);
            timeLayout = (LinearLayout) view.findViewById(R.id.power_use_time_layout);
            carStyleLayout = (LinearLayout) view.findViewById(R.id.power_use_style_layout);
            carTypeLayout = (LinearLayout) view.findViewById(R.id.power_car_type_layout);
            moneyLimitLayout = (LinearLayout) view.findViewById(R.id.power_personal_limit_layout);
            orderLimitLayout = (LinearLayout) view.findViewById(R.id.power_order_limit_layout);

            title = (TextView) view.findViewById(R.id.adapter_power_title);
            status = (TextView) view.findViewById(R.id.adapter_power_status);
            time = (TextView) view.findViewById(R.id.power_use_time);
            carStyle = (TextView) view.findViewById(R.id.power_use_style);
            carType = (TextView) view.findViewById(R.id.power_car_type);
            moneyLimit = (TextView) view.findViewById(R.id.power_personal_limit);
            callCar = (TextView) view.findViewById(R.id.adapter_use_call_car);
            adapterDiliverLine_2 = (ImageView) view.findViewById(R.id.adapter_diliver_line_2);

            contentLayout = (RelativeLayout) view.findViewById(R.id.adapter_power_layout);
            orderLimit = (TextView) view.findViewById(R.id.power_order_limit);
            // Set once when the row is created. Because the tag changes on each bind, the same
            // listener always acts on whichever record the row currently shows.
            contentLayout.setOnClickListener(itemListener);
        }

    }

    /**
     * Replaces the reference without notifying the RecyclerView; callers trigger the refresh.
     */
    public void setData(List<ApprovalPower> list) {
        mValues =list;
    }


    /**
     * Appends into the current list, so setData must already have supplied a non-null, mutable
     * list. No change notification is sent.
     */
    public void addDatas(List<ApprovalPower> list) {
        mValues.addAll(list);
    }

    /**
     *
     * @param power 新 ApprovalPower
     * @return 要刷新的position or -1
     * 更新已经存在的ApprovalPower
     */
    public int updateData(ApprovalPower power) {
        // Linear scan by requisitionId. The first match is updated in place through
        // ApprovalPower.update, so only that index needs redrawing; for example, ids [a, b, c]
        // with power id b return 1. Inside ApprovalRecyclerView with a header shown, the on-screen
        // position is this index plus one.
        Logger.log("updateData power="+power);
        if (power == null) {
            return -1;
        }else if (mValues != null) {
            int size = mValues.size();
            for (int i = 0; i < size; i++) {
                ApprovalPower pos = mValues.get(i);
                if(pos.requisitionId.equals(power.requisitionId)) {
                    pos.update(power);
                    Logger.log("updateData position="+i+"power="+power);
                    return i;
                }
            }
            return -1;
        }else {
            return -1;
        }
    }
}
