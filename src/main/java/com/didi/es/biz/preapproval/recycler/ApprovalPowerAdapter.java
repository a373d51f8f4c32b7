/*
 * Shows a list of car-use approval records as RecyclerView rows and turns taps on them into
 * navigation. The list held in approvalPowers drives getItemCount and onBindViewHolder, and each
 * row's ApprovalPower is stored as a tag on its clickable views so the shared listeners can read
 * the record back. onBindViewHolder fills the title, a status badge styled by status code, the
 * time window, the route, the car type and the allowances, and hides sections whose data is empty.
 * Tapping a row opens the approval detail page and records selectedRequisitionId and
 * approvalClicked. Tapping the call-car button starts the business order flow. None of the list
 * setters notify the RecyclerView, so the caller must do that.
 */
package com.didi.es.biz.preapproval.recycler;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.web.activity.BusinessApproveFusionActivity;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;

import java.util.List;

/**
 * 用车审批权限信息列表
 */
public class ApprovalPowerAdapter extends RecyclerView.Adapter<ApprovalPowerAdapter.ApprovalPowerViewHolder> {
    /**
     * bindUseStyle compares these against useCarPosition. TYPE_1 and TYPE_2 show only fromName,
     * TYPE_3 shows the full route, and any other value hides the section.
     */
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;

    private final Context context;

    /**
     * Shared by getItemCount, onBindViewHolder, itemClickListener and updatePower. When it is null
     * the adapter reports zero items.
     */
    private List<ApprovalPower> approvalPowers;
    /**
     * Set by itemClickListener to the requisitionId of the row that was tapped last, right after
     * the detail page is launched.
     */
    private String selectedRequisitionId;
    /**
     * Becomes true on the first row tap and is never reset in this class, so outside code can read
     * it to tell whether a detail page was opened.
     */
    public boolean approvalClicked;

    public String getSelectedRequisitionId() {
        return selectedRequisitionId;
    }

    public void setSelectedRequisitionId(String selectedRequisitionId) {
        this.selectedRequisitionId = selectedRequisitionId;
    }

    /**
     * The context inflates rows and resolves strings and colors. itemClickListener casts it to
     * BaseActivity, so row taps throw ClassCastException for any other Context.
     */
    public ApprovalPowerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ApprovalPowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, whatever viewType is. attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.approval_apply_car_adapter_layout, parent, false);
        AppLogger.e("adapter==== onCreateViewHolder parent=" + parent + ",viewTyp=" + viewType);
        return new ApprovalPowerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApprovalPowerViewHolder holder, int position) {
        AppLogger.e("adapter==== onBindViewHolder position=" + position);
        if (holder == null) {
            return;
        }

        // Positions past the end of the list and null entries are skipped, so the holder keeps
        // whatever content it was last bound with.
        if (approvalPowers == null || position >= approvalPowers.size() || approvalPowers.get(position) == null) {
            return;
        }

        ApprovalPower appr = approvalPowers.get(position);
        // Recycled holders get the tag rewritten on every bind, so a tap always reads the record
        // currently shown rather than an earlier one.
        holder.itemLayout.setTag(appr);

        holder.titleView.setText(appr.title);

        bindStatus(holder.statusView, appr);

        bindUseTime(holder.useTimeView, holder.useTimeLayout, appr);

        // An empty availableCarType collapses the car-type row with GONE, so the remaining rows
        // close up.
        if (StringUtils2.isEmpty(appr.availableCarType)) {
            holder.carTypeLayout.setVisibility(View.GONE);
        } else {
            holder.carTypeLayout.setVisibility(View.VISIBLE);
            holder.carTypeView.setText(appr.availableCarType);
        }

        bindUseStyle(holder.useStyleView, holder.useStyleLayout, appr);


        // perAllowance and orderAllowance each hide their own row when empty, so either limit can
        // appear without the other.
        if (StringUtils2.isEmpty(appr.perAllowance)) {
            holder.personalLimitLayout.setVisibility(View.GONE);
        } else {
            holder.personalLimitLayout.setVisibility(View.VISIBLE);
            holder.personalLimitView.setText(appr.perAllowance);
        }

        if (StringUtils2.isEmpty(appr.orderAllowance)) {
            holder.orderLimitLayout.setVisibility(View.GONE);
        } else {
            holder.orderLimitLayout.setVisibility(View.VISIBLE);
            holder.orderLimitView.setText(appr.orderAllowance);
        }

        bindUseTime(holder.useTimeView, holder.useTimeLayout, appr);

        // Holds the record for callCarClickListener. The listener instance is shared by all rows
        // and tells them apart only by this tag.
        holder.callCarView.setTag(appr);
        holder.callCarView.setOnClickListener(callCarClickListener);

        // Only the exact string "0" hides the call-car button and its divider. A null or any other
        // value shows both, because "0".equals(null) is false.
        if ("0".equals(appr.available)) {
            holder.callCarView.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
        }else{
            holder.callCarView.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        bindUseStyle(holder.useStyleView, holder.useStyleLayout, appr);

        // Both limit texts are set here even when their rows were hidden above, so a hidden row
        // still holds the current record's text.
        holder.personalLimitView.setText(appr.perAllowance);
        holder.orderLimitView.setText(appr.orderAllowance);
    }

    /**
     * Checked by callCarClickListener before the order flow starts. It returns true for every
     * record.
     */
    private boolean canCallCar(ApprovalPower apprv) {
        return true;
    }

    /**
     * 用车方式的显示位置
     */
    private void bindUseStyle(TextView useStyleView, LinearLayout useStyleLayout, ApprovalPower appr) {
        // Example for TYPE_3: fromCityName "A", fromName "X", toCityName "B", toName "Y" and
        // roundTrip "1" give "AX - BY" followed by the round-trip string. Any roundTrip value
        // other than "1" adds nothing.
        switch (appr.useCarPosition) {
            case TYPE_1:
                useStyleView.setText(appr.fromName);
                useStyleLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_2:
                useStyleView.setText(appr.fromName);
                useStyleLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_3:
                useStyleView.setText(appr.fromCityName + appr.fromName + " - " + appr.toCityName + appr.toName + ("1".equals(appr.roundTrip) ? ResourceUtil.getString(R.string.approval_round_trip_txt) : ""));
                useStyleLayout.setVisibility(View.VISIBLE);

                break;
            default:
                useStyleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 用车时间段的显示
     */
    private void bindUseTime(TextView useTimeView, LinearLayout useTimeLayout, ApprovalPower appr) {
        // The section is hidden only when both ends are empty or "0". If either end holds a real
        // value, the section shows.
        if ((StringUtils2.isEmpty(appr.startTime) || "0".equals(appr.startTime))
                && (StringUtils2.isEmpty(appr.endTime) || "0".equals(appr.endTime))) {
            useTimeLayout.setVisibility(View.GONE);
        } else {
            useTimeLayout.setVisibility(View.VISIBLE);

            // The times are seconds, multiplied by 1000 to get milliseconds for TimeUtil2. For
            // example, "60" becomes 60000. A value that is not numeric makes Long.valueOf throw
            // NumberFormatException. An empty value or "0" yields "", which the branches below use
            // to decide what to show.
            String start = StringUtils2.isEmpty(appr.startTime) ? "" : "0".equals(appr.startTime) ? "" : TimeUtil2.formatTime(Long.valueOf(appr.startTime) * 1000);
            String end = StringUtils2.isEmpty(appr.endTime) ? "" : "0".equals(appr.endTime) ? "" : TimeUtil2.formatTime(Long.valueOf(appr.endTime) * 1000);

            // With only one end set, just that time is shown.
            if (!StringUtils2.isEmpty(start) && StringUtils2.isEmpty(end)) {
                useTimeView.setText(start);
            } else if (StringUtils2.isEmpty(start) && !StringUtils2.isEmpty(end)) {
                useTimeView.setText(end);
            } else {
                // Reached when both ends are set, and the result is start, then the connector
                // string, then end. For example, startTime "0" and endTime "120" never get here:
                // only the formatted end time is shown.
                useTimeView.setText(start + context.getString(R.string.approval_time_connect_zhi) + end);
            }
        }
    }

    /**
     * 审批状态显示
     */
    private void bindStatus(TextView statusView, ApprovalPower appr) {
        // Statuses are grouped by style: 1, 101, 201 and 401 use the wait style; 2 and 202 the
        // passed style; 4, 5, 203 and 402 the grey style; 3 the reject style. The default case
        // uses the wait style.
        switch (appr.statusType) {
            case 1:
                // 待审批
                statusView.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_wait);
                statusView.setTextColor(context.getResources().getColor(R.color.color_ssssss_blue));
                statusView.setText(appr.statusName);
                break;
            case 2:
                // 审批已通过
                statusView.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_passed);
                statusView.setTextColor(context.getResources().getColor(R.color.approval_power_status_green));
                statusView.setText(appr.statusName);
                break;
            case 101:
            case 201:
            case 401:
                statusView.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_wait);
                statusView.setTextColor(context.getResources().getColor(R.color.color_ssssss_blue));
                statusView.setText(appr.statusName);
                break;
            case 202:
                statusView.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_passed);
                statusView.setTextColor(context.getResources().getColor(R.color.approval_power_status_green));
                statusView.setText(appr.statusName);
                break;
            case 4:
            case 5:
            case 203:
            case 402:
                statusView.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_other);
                statusView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                statusView.setText(appr.statusName);
                break;
            case 3:
                // 审批已拒绝
                statusView.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_reject);
                statusView.setTextColor(context.getResources().getColor(R.color.approval_power_status_red));
                statusView.setText(appr.statusName);
                break;
            // Any code not listed above, and every listed wait code as well, produces the same
            // badge. To change one code's style, its case has to be split out.
            default:
                statusView.setBackgroundResource(R.drawable.approval_apply_car_adapter_status_wait);
                statusView.setTextColor(context.getResources().getColor(R.color.color_ssssss_blue));
                statusView.setText(appr.statusName);
                break;
        }
    }

    /**
     * This is a non-static inner class, so it can use the adapter's itemClickListener. That field
     * is already set because instance initializers run before any holder is created.
     */
    class ApprovalPowerViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout useTimeLayout;
        private final LinearLayout useStyleLayout;
        private final LinearLayout carTypeLayout;
        private final LinearLayout personalLimitLayout;
        private final LinearLayout orderLimitLayout;

        private final TextView titleView;
        private final TextView statusView;
        private final TextView useTimeView;
        private final TextView useStyleView; // 用车方式
        private final TextView carTypeView;
        private final TextView personalLimitView;
        private final TextView orderLimitView;
        private final TextView callCarView;

        private final RelativeLayout itemLayout;
        private final ImageView dividerLine;

        public ApprovalPowerViewHolder(View itemView) {
            super(itemView);

            // The lookups depend on these ids existing in approval_apply_car_adapter_layout. A
            // missing id returns null and fails later, either at setVisibility/setText or at the
            // setOnClickListener below.
            useTimeLayout = (LinearLayout) itemView.findViewById(R.id.power_use_time_layout);
            useStyleLayout = (LinearLayout) itemView.findViewById(R.id.power_use_style_layout);
            carTypeLayout = (LinearLayout) itemView.findViewById(R.id.power_car_type_layout);
            personalLimitLayout = (LinearLayout) itemView.findViewById(R.id.power_personal_limit_layout);
            orderLimitLayout = (LinearLayout) itemView.findViewById(R.id.power_order_limit_layout);

            titleView = (TextView) itemView.findViewById(R.id.adapter_power_title);
            statusView = (TextView) itemView.findViewById(R.id.adapter_power_status);
            useTimeView = (TextView) itemView.findViewById(R.id.power_use_time);
            useStyleView = (TextView) itemView.findViewById(R.id.power_use_style);
            carTypeView = (TextView) itemView.findViewById(R.id.power_car_type);
            personalLimitView = (TextView) itemView.findViewById(R.id.power_personal_limit);
            callCarView = (TextView) itemView.findViewById(R.id.adapter_use_call_car);
            dividerLine = (ImageView) itemView.findViewById(R.id.adapter_diliver_line_2);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_power_layout);



            orderLimitView = (TextView) itemView.findViewById(R.id.power_order_limit);

            // The row listener is attached once per holder rather than on every bind. The record
            // is read from the tag at tap time.
            itemLayout.setOnClickListener(itemClickListener);
        }
    }


    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while the list is null or empty, even if an old tag is still
            // attached to a view.
            if (approvalPowers == null || approvalPowers.size() == 0) {
                return;
            }

            ApprovalPower appr = (ApprovalPower) view.getTag();
            AppLogger.e("itemListener onClick appr=" + appr);
            if (appr == null) {
                return;
            }
            approvalClicked = true;
            // The detail page gets the approval detail URL with the query "id=" plus
            // requisitionId. For example, requisition "42" gives "id=42".
            BusinessApproveFusionActivity.launch((BaseActivity) context, WebUrls.APPROVAL_DETAIL_URL, "", true, "id=" + appr.requisitionId, 11);
            // This is assigned after the launch call, so the id is recorded only if launch returns
            // normally.
            selectedRequisitionId = appr.requisitionId;
        }
    };

    private final View.OnClickListener callCarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ApprovalPower appr = (ApprovalPower) view.getTag();
            AppLogger.e("callCarListener onClick....appr=" + appr);
            if (appr == null) {
                return;
            }

            if (canCallCar(appr)) {
                Bundle bundle = new Bundle();
                // Only the business scene id is put in the bundle. The tapped record itself is not
                // passed to the order flow.
                bundle.putSerializable("sceneTypeId", SceneId.BUSINESS);
                OrderFlowActivity.launch(context, 10001, bundle);
            }
        }
    };

    @Override
    public int getItemCount() {
        return approvalPowers != null ? approvalPowers.size() : 0;
    }

    /**
     * Keeps the caller's list reference rather than copying it. Later changes to that list,
     * including addApprovalPowers, change what the adapter shows.
     */
    public void setApprovalPowers(List<ApprovalPower> approvalPowers) {
        this.approvalPowers = approvalPowers;
    }

    public void addApprovalPowers(List<ApprovalPower> approvalPowers) {
        // A non-null list must already have been given to setApprovalPowers, or this line throws
        // NullPointerException. The new items are appended after the existing ones.
        this.approvalPowers.addAll(approvalPowers);
    }

    /**
     * 按 requisitionId 更新对应的数据，返回其位置，找不到时返回 -1
     */
    public int updatePower(ApprovalPower power) {
        AppLogger.e("updateData power=" + power);
        if (power == null) {
            return -1;
        }

        if (this.approvalPowers == null) {
            return -1;
        }

        // The scan is linear and stops at the first matching requisitionId, so with duplicate ids
        // only the earliest entry is updated. The returned index lets the caller refresh just that
        // row.
        int size = this.approvalPowers.size();
        for (int i = 0; i < size; i++) {
            ApprovalPower pwer = this.approvalPowers.get(i);
            if (pwer.requisitionId.equals(power.requisitionId)) {
                // The entry is updated in place, so the object held in view tags changes too and
                // the next bind shows the new values.
                pwer.update(power);
                AppLogger.e("updateData position=" + i + "power=" + power);
                return i;
            }
        }
        return -1;
    }
}
