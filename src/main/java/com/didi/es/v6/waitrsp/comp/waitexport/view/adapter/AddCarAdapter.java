/*
 * Shows a list of estimate items. setData fills `estimates` from either the reserve or the normal
 * list, getItemViewType maps each item's recommendType to guide (1), pay-type remind (24) or
 * default (0), and createHolder builds a matching holder. RecyclerView's payload-aware bind is
 * routed to bindPayload, which does the real binding; the plain bind goes to the empty onBindItem.
 * In compact display mode getItemCount caps the visible rows by screen size.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtilsKt;
import com.didi.es.biz.order.model.info.reserve.EstimateInfo;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.order.response.PayTag;
import com.didi.es.v6.waitrsp.comp.waitexport.view.binder.EstimateActionListener;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder3;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.EstimateSeatViewHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.GuideViewHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.PayTypeRemindHolder;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文件描述: 加车类型adapter
 */
public class AddCarAdapter extends RecyclerView.Adapter {
   // <editor-fold desc="常量字段">
    public static final int TYPE_GUIDE = 1;
    /**
     * Compared against displayMode. Since displayMode starts at TYPE_GUIDE (1), the adapter starts
     * in non-compact mode.
     */
    public static final int MODE_COMPACT = 2;

    private Logger logger = LoggerFactory.getLogger("WaitExportAddCarAdapter1");
    private Map<String, PayTag> payTags;
    public boolean selectable;

    private EstimateInfo estimateData;
    private EstimateActionListener selectListener;

    private final List<EstimateItemData> estimates = new ArrayList<>();
    private Context context;
    private int displayMode = TYPE_GUIDE;
    /**
     * -1 means no selection; setData replaces it with the response's selected index.
     */
    private int selectedPosition = -1;
    private boolean expanded;
   // </editor-fold>

   // <editor-fold desc="holder">
    @NonNull
    public BaseViewHolder3 createHolder(@NonNull ViewGroup parent,
                                                    int viewType) {
        switch (viewType) {
            case TYPE_GUIDE://升舱卡
                View guideItemView = LayoutInflater.from(context).inflate(
                        R.layout.wait_export_add_car_guide_adapter_item, parent, false);
                BaseViewHolder3 holder = createHolder(parent, 0);
                return new GuideViewHolder(context, guideItemView, this, holder);
            case 24:
                View remindItemView = LayoutInflater.from(context).inflate(
                        R.layout.wait_export_pay_type_remind_adapter_item, parent, false);
                return new PayTypeRemindHolder(context, remindItemView);
            case 0://普通卡
            default:
                View defaultItemView = LayoutInflater.from(context).inflate(
                        R.layout.wait_export_add_car_adapter_item, parent, false);
                return new EstimateSeatViewHolder(context, defaultItemView, this, selectListener);
        }
    }

    /**
     * Left empty on purpose: all content binding happens in bindPayload.
     */
    public void onBindItem(@NonNull BaseViewHolder3 holder, int position){
    }
    
    /**
     * The super call runs the base adapter's plain bind, which lands in the empty onBindItem. Only
     * the first payload is examined, and strings other than "update_timer" are ignored. On the
     * timer path the estimate can be null when the position is out of range. A bind without
     * payloads fully binds the estimate and skips null items.
     */
    public void bindPayload(BaseViewHolder3 holder, int position,
                                @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() > 0){
            if(!StringUtils2.isEmpty(payloads.get(0).toString())){
                if("update_timer".equals(payloads.get(0).toString())){
                    EstimateItemData estimateDataDeep = getEstimate(position);
                    holder.updatePayload(estimateDataDeep,payloads.get(0).toString());
                }
            }
        }else {
            EstimateItemData estimateData = getEstimate(position);
            if (estimateData != null) {
                holder.bindEstimate(estimateData);
                logger.debug("export carTitle=%s,isSelect=%s",estimateData.carTitle,estimateData.isSelected);
            }
        }
    }
    // </editor-fold>

   // <editor-fold desc="data">
    public AddCarAdapter(Context context, @Nullable List<EstimateItemData> estimateList) {
        this.context = context;
        if (estimateList != null && !estimateList.isEmpty()) {
            estimates.clear();
            estimates.addAll(estimateList);
        }
    }

    public void setPayTags(Map<String, PayTag> payTags) {
        this.payTags = payTags;
    }

    public Map<String, PayTag> getPayTags() {
        return payTags;
    }
    
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setSelectListener(EstimateActionListener listener) {
        this.selectListener = listener;
    }

    public void setExpanded(boolean expand) {
        this.expanded = expand;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Clears first. If the info is null or its normal estimate list is empty, the adapter ends up
     * empty, but estimateData, payTags and the selection flags keep their old values. Emptiness is
     * checked on the normal estimates even when isReserve picks the reserve list. The full notify
     * fires in every case.
     */
    public void setData(EstimateInfo estimateInfo, boolean isReserve) {
        estimates.clear();
        if (estimateInfo != null && estimateInfo.getEstimates() != null && !estimateInfo.getEstimates().isEmpty()) {
            this.estimateData = estimateInfo;
            payTags = estimateInfo.getPayTags();
            setSelectable(true);
            setSelectedPosition(estimateInfo.getSelectedIndex());
            if(isReserve){
                estimates.addAll(estimateInfo.getReserveEstimates());
            }else {
                estimates.addAll(estimateInfo.getEstimates());
            }
        }
        notifyDataSetChanged();
    }

    public EstimateItemData getEstimate(int position) {
        // Returns null outside 0..size-1, for example -1 or size.
        return (position >= 0 && position < estimates.size()) ? estimates.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null items fall back to the default type 0.
        if(estimates == null || estimates.size() <= position || estimates.get(position) == null){
            return 0;
        }else {
            if("upgrade".equals(estimates.get(position).recommendType)){
                return TYPE_GUIDE;
            }else if("pay_type_remind_main".equals(estimates.get(position).recommendType)){
                return 24;
            }else {
                return 0;
            }
        }
    }
    // </editor-fold>

   // <editor-fold desc="overriden methods of adapter">
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public boolean isCompactMode() {
        return displayMode == MODE_COMPACT;
    }

    @Override
    public int getItemCount() {
        int count =  estimates.size();
        if (displayMode == AddCarAdapter.MODE_COMPACT) {
            if (PredictInfoUtilsKt.isLargeScreen()) {
                count = Math.min(count, 8);
            } else if (PredictInfoUtilsKt.isMediumScreen()) {
                count = Math.min(count, 6);
            } else {
                count = Math.min(count, 5);
            }
        }
        return count;
    }
    // </editor-fold>

   // <editor-fold desc="view override">

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItem((BaseViewHolder3) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindPayload((BaseViewHolder3) holder, position, payloads);
    }
    // </editor-fold>
}
