/*
 * Binds a list of ApprovalPower records into RecyclerView rows. Each row shows a title, a colored
 * status badge, a usage time range, where the car may be used, the car type, two allowance lines
 * and a call-car button. The owner supplies the list through setData, appends with addDatas, or
 * merges one changed record through updateData, which returns the row index to refresh; none of
 * these call a notify method, so the caller must. Each clickable view carries its ApprovalPower as
 * a view tag, and two shared listeners read it back. The row body opens the approval detail page
 * for a result and records its id and the isFresh flag; the call-car button starts the order flow
 * for a business scene.
 */
package com.didi.es.biz.preapproval.recycler;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.TimeFormatter;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.preapproval.model.ApprovalPower;
import com.didi.es.biz.web.activity.BusinessApproveWebActivity;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * Every row comes from one layout, so viewType is only logged and never used to pick a layout.
 */
public class ApprovalListAdapter extends RecyclerView.Adapter<ApprovalListAdapter.ListViewHolder> {
    /**
     * Holds the list passed to setData by reference, so addDatas and updateData change the
     * caller's list; null means zero rows.
     */
    private List<ApprovalPower> mValues;

    private Context context;

    /**
     * The context inflates rows and resolves strings and colors. Both click listeners cast it to
     * BaseActivity to launch the next screen, so clicks need a BaseActivity here.
     */
    public ApprovalListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set to true only by a row-body click, just before the detail page opens; nothing in this
     * adapter sets it back to false.
     */
    public boolean isFresh; //是否刷新了页面数据

    /**
     * Overwritten with the tapped record's id on each row-body click, so the owner can pass a
     * reloaded record for that id to updateData.
     */
    private String requisitionId; //授权单id

    public String getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(String requisitionId) {
        this.requisitionId = requisitionId;
    }

    /**
     * Values of ApprovalPower.useCarPosition read by setUseStyle: 1 and 2 show only fromName, 3
     * shows a full route, and any other value hides the row.
     */
    private static final int STYLE_EVERY_WHERE_USE = 1;

    private static final int STYLE_APPOINT_CITY_USE = 2;

    private static final int STYLE_APPOINT_ROUTE_USE = 3;

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View adapterView = LayoutInflater.from(context).inflate(R.layout.approval_apply_car_adapter_layout, parent, false);
        LogUtils.e("adapter==== onCreateViewHolder parent=" + parent + ",viewTyp=" + viewType);
        return new ListViewHolder(adapterView);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {

        LogUtils.e("adapter==== onBindViewHolder position=" + position);

        // Skips binding when the list is missing, too short for the position, or holds null at it;
        // the holder then keeps whatever it last showed.
        if (holder == null || mValues == null || position >= mValues.size() || mValues.get(position) == null) {
            return;
        }
        ApprovalPower appr = mValues.get(position);

        // The tag tells itemListener, which all rows share, which record was tapped; a recycled
        // holder gets the new record here.
        holder.contentLayout.setTag(appr);
        holder.title.setText(appr.title);
        setStatus(holder.status, appr);
        setTime(holder.time, holder.timeLayout, appr);

        //根据是否有车型控制车型行
        if (StringUtils.isEmpty(appr.availableCarType)) {
            holder.carTypeLayout.setVisibility(View.GONE);
        } else {
            holder.carTypeLayout.setVisibility(View.VISIBLE);
            holder.carType.setText(appr.availableCarType);
        }
        //设置使用类型(去哪里使用...)
        setUseStyle(holder.carStyle, holder.carStyleLayout, appr);

        // Holders are recycled, so each branch sets visibility explicitly; otherwise a layout
        // hidden for one record would stay hidden for the next record that has a value.
        if (StringUtils.isEmpty(appr.perAllowance)) {
            holder.moneyLimitLayout.setVisibility(View.GONE);
        } else {
            holder.moneyLimitLayout.setVisibility(View.VISIBLE);
            holder.moneyLimit.setText(appr.perAllowance);
        }

        if (StringUtils.isEmpty(appr.orderAllowance)) {
            holder.orderLimitLayout.setVisibility(View.GONE);
        } else {
            holder.orderLimitLayout.setVisibility(View.VISIBLE);
            holder.orderLimit.setText(appr.orderAllowance);
        }

        setTime(holder.time, holder.timeLayout, appr);

        // The tag and listener are set on every bind, even when the button is hidden just below.
        holder.callCar.setTag(appr);
        holder.callCar.setOnClickListener(callCarListener);

        //判断是否可用车
        if ("0".equals(appr.available)) {
            // Only the exact string "0" hides the button and its divider; null, empty or any other
            // value shows them.
            holder.callCar.setVisibility(View.GONE);
            holder.adapterDiliverLine_2.setVisibility(View.GONE);
        } else {
            holder.callCar.setVisibility(View.VISIBLE);
            holder.adapterDiliverLine_2.setVisibility(View.VISIBLE);
        }

        setUseStyle(holder.carStyle, holder.carStyleLayout, appr);

        holder.moneyLimit.setText(appr.perAllowance);

        holder.orderLimit.setText(appr.orderAllowance);
    }

    private void setUseStyle(TextView styleTV,LinearLayout styleLayout,ApprovalPower appr){
        switch (appr.useCarPosition){
            case STYLE_EVERY_WHERE_USE:
            case STYLE_APPOINT_CITY_USE:
                styleTV.setText(appr.fromName);
                styleLayout.setVisibility(View.VISIBLE);
                break;
            case STYLE_APPOINT_ROUTE_USE:
                // For example, fromCityName "A", fromName "x", toCityName "B" and toName "y" give
                // "Ax - By". The round-trip text is appended only when roundTrip is "1", and a
                // null part joins as the text "null".
                String txt =appr.fromCityName+appr.fromName+" - "+appr.toCityName+appr.toName+("1".equals(appr.roundTrip)?ResUtils.getString(R.string.approval_round_trip_txt):"");
                styleTV.setText(txt);
                styleLayout.setVisibility(View.VISIBLE);
                break;
            default:
                styleLayout.setVisibility(View.GONE);
                break;
        }
    }

    //设置通用使用时间
    private void setTime(TextView timeTV, LinearLayout timeLayout, ApprovalPower appr) {
        // Times are epoch seconds held as strings, where empty or "0" means unset; the row hides
        // only when both ends are unset.
        if ((StringUtils.isEmpty(appr.startTime) || "0".equals(appr.startTime))
                && (StringUtils.isEmpty(appr.endTime) || "0".equals(appr.endTime))) {
            timeLayout.setVisibility(View.GONE);
        } else {
            String startTime = "";
            String endTime = "";
            timeLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(appr.startTime)
                    && !"0".equals(appr.startTime)) {
                // Seconds are multiplied by 1000 to pass milliseconds to formatDateTime.
                // Long.valueOf throws NumberFormatException on non-numeric text.
                startTime = TimeFormatter.formatDateTime(Long.valueOf(appr.startTime) * 1000L);
            }

            if (!StringUtils.isEmpty(appr.endTime)
                    && !"0".equals(appr.endTime)) {
                endTime = TimeFormatter.formatDateTime(Long.valueOf(appr.endTime) * 1000L);
            }

            // With one end set, only that end is shown. With both set, they are joined as start,
            // then the connector string, then end.
            if (!StringUtils.isEmpty(startTime)
                    && StringUtils.isEmpty(endTime)) {
                timeTV.setText(startTime);
            } else if (StringUtils.isEmpty(startTime)
                    && !StringUtils.isEmpty(endTime)) {
                timeTV.setText(endTime);
            } else {
                timeTV.setText(startTime + context.getString(R.string.approval_time_connect_zhi) + endTime);
            }
        }
    }

    //根据状态码设置状态背景和文字颜色
    private void setStatus(TextView status, ApprovalPower appr) {
        // Codes fall into four looks: 1, 101, 201, 401 and any unknown code get the waiting style;
        // 2 and 202 get passed; 3 gets rejected; 4, 5, 203 and 402 get the grey style. The text
        // always comes from statusName, not from the code.
        int statusType = appr.statusType;
        switch (statusType) {
            case 1:

            case 101:

            case 201:

            case 401:
                status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_wait);
                status.setTextColor(context.getResources().getColor(R.color.color_ssssss_blue));
                break;
            case 2:
            case 202:
                status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_passed);
                status.setTextColor(context.getResources().getColor(R.color.approval_power_status_green));
                break;
            case 3:
                status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_reject);
                status.setTextColor(context.getResources().getColor(R.color.approval_power_status_red));
                break;
            case 4:

            case 5:

            case 203:

            case 402:

                status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_other);
                status.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                break;

            default:
                status.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_wait);
                status.setTextColor(context.getResources().getColor(R.color.color_ssssss_blue));
        }
        status.setText(appr.statusName);
    }

    @Override
    public int getItemCount() {
        if (mValues != null) {
            return mValues.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the list by reference and does not notify the RecyclerView, so the caller must call
     * a notify method.
     */
    public void setData(List<ApprovalPower> values) {
        mValues = values;
    }

    /**
     * 添加新数据
     */
    public void addDatas(List<ApprovalPower> addDatas) {
        // Appends to the list given to setData, so setData must first have been called with a
        // non-null, mutable list, or this call throws.
        mValues.addAll(addDatas);
    }

    /**
     * Merges pv in place, through update, into the first record whose requisitionId equals pv's.
     * It returns that index so the caller can refresh a single row, or -1 when pv or the list is
     * null or no id matches.
     */
    public int updateData(ApprovalPower pv) {
        LogUtils.e("updateData power=" + pv);
        if (pv == null) {
            return -1;
        }

        if (mValues == null) {
            return -1;
        }
        int size = mValues.size();
        for (int i = 0; i < size; i++) {
            ApprovalPower up = mValues.get(i);
            // Matching uses the id only, and the first match wins even if the list holds
            // duplicates.
            if (up.requisitionId.equals(pv.requisitionId)) {
                up.update(pv);
                LogUtils.e("updateData position=" + i + "power=" + pv);
                return i;
            }
        }
        return -1;
    }
    private View.OnClickListener itemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An empty list means no rows are bound, so there is no tag worth reading.
            if (mValues == null || mValues.size() == 0) {
                return;
            }
            ApprovalPower appr = (ApprovalPower) v.getTag();
            LogUtils.e("itemListener onClick appr=" + appr);
            if (appr == null) {
                return;
            }
            // These two fields let the owner tell, once request code 11 returns, that data may
            // have changed and which record to reload.
            isFresh = true;
            // The detail page receives the record as a query-style string, for example id=123.
            String param = "id=" + appr.requisitionId;
            BusinessApproveWebActivity.startForResult((BaseActivity) context, ApiUrls.APPROVAL_DETAIL, param, true, 11);
            requisitionId = appr.requisitionId;
        }
    };
    private View.OnClickListener callCarListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tagged record is passed only to inRules; the order flow starts with the business
            // scene id and request code 1001 and gets no record details.
            ApprovalPower appr = (ApprovalPower) v.getTag();
            LogUtils.e("callCarListener onClick....appr=" + appr);
            if (appr == null) {
                return;
            }
            if (inRules(appr)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("sceneTypeId", SceneId.BUSINESS);
                OrderFlowActivity.startForResult((BaseActivity) context, 1001, bundle);
            }
        }
    };

    /**
     * Looks each view up once per holder so binding doesn't repeat findViewById. The row body gets
     * itemListener here, once, while the call-car listener is set on every bind.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout contentLayout;
        private TextView title;
        private TextView status;
        private TextView time;
        private TextView carStyle;
        private TextView carType;
        private TextView moneyLimit;
        private TextView orderLimit;
        private TextView callCar;
        private LinearLayout timeLayout;
        private LinearLayout carStyleLayout;
        private LinearLayout carTypeLayout;
        private LinearLayout moneyLimitLayout;
        private LinearLayout orderLimitLayout;
        private ImageView adapterDiliverLine_2;

        public ListViewHolder(View itemView) {
            super(itemView);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.power_use_time_layout);
            carStyleLayout = (LinearLayout) itemView.findViewById(R.id.power_use_style_layout);
            carTypeLayout = (LinearLayout) itemView.findViewById(R.id.power_car_type_layout);
            moneyLimitLayout = (LinearLayout) itemView.findViewById(R.id.power_personal_limit_layout);
            orderLimitLayout = (LinearLayout) itemView.findViewById(R.id.power_order_limit_layout);
            title = (TextView) itemView.findViewById(R.id.adapter_power_title);
            status = (TextView) itemView.findViewById(R.id.adapter_power_status);
            time = (TextView) itemView.findViewById(R.id.power_use_time);
            carStyle = (TextView) itemView.findViewById(R.id.power_use_style);
            carType = (TextView) itemView.findViewById(R.id.power_car_type);
            moneyLimit = (TextView) itemView.findViewById(R.id.power_personal_limit);
            callCar = (TextView) itemView.findViewById(R.id.adapter_use_call_car);
            adapterDiliverLine_2 = (ImageView) itemView.findViewById(R.id.adapter_diliver_line_2);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_power_layout);
            orderLimit = (TextView) itemView.findViewById(R.id.power_order_limit);
            contentLayout.setOnClickListener(itemListener);
        }
    }

    /**
     * 叫车规则校验，目前总是通过
     */
    private boolean inRules(ApprovalPower pv) {

        return true;
    }
}
