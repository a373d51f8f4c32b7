/*
 * Supplies a RecyclerView with estimate rows and switches between two display states. In mode 1 it
 * shows a fixed number of skeleton loading rows whatever the data is. In mode 2 it shows one row
 * per estimate, and each row's view type comes from its recommendType. All binding runs through
 * the payload overload of onBindViewHolder: a full bind calls bindData or startLoading, and an
 * "update_timer" payload calls refreshPart. Holders receive this adapter and the callback, and use
 * getEstimateOf to map themselves back to their data.
 */
package com.didi.es.v6.confirm.comp.comEstimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtilsKt;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.estimate.response.estimate.PayTagConfig;
import com.didi.es.v6.confirm.comp.comEstimate.holder.EstimateMultiPriceHolder;
import com.didi.es.v6.confirm.comp.comEstimate.holder.EstimateViewHolder;
import com.didi.es.v6.confirm.comp.comEstimate.holder.LoadingViewHolder;
import com.didi.es.v6.confirm.comp.comEstimate.holder.PayTypeRemindViewHolder;
import com.didi.es.v6.confirm.comp.comEstimate.holder.RecommendViewHolder;
import com.didi.es.v6.confirm.comp.comEstimate.listener.EstimateCallback;
import com.didi.sdk.util.SystemUtil;

import java.util.List;
import java.util.Map;

public class EstimateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; pay-type reminder rows use the literal 24 instead of
     * a named constant.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_LOADING = 2; //骨架屏item

    Map<String, PayTagConfig> payTagConfigs;

    // 1: fixed (loading) mode, 2: expanded mode
    private int displayMode = 1;
    private boolean expanded;
    private boolean enabled = true;
    /**
     * Stored by reference, not copied, so the caller's later edits show up here; getItemCount,
     * getItemViewType and hasExtraService accept a null list.
     */
    private List<EstimateItemData> estimates;
    private EstimateCallback callback;
    private Context context;
    /**
     * When true, loading mode shows as many skeleton rows as fit the screen height instead of a
     * fixed count based on screen size.
     */
    private boolean fillScreen;
    /**
     * The 135 is overwritten in the constructor by a pixel dimension resource; getItemCount
     * divides the screen height by this value.
     */
    private int itemHeight = 135;

    public EstimateAdapter(Context context, boolean fillScreen, List<EstimateItemData> estimates, EstimateCallback callback) {
        this.context = context;
        this.fillScreen = fillScreen;
        this.estimates = estimates;
        this.callback = callback;
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.ch_single_lin_common_item_height);

    }

    public Map<String, PayTagConfig> getPayTagConfigs() {
        return payTagConfigs;
    }

    public void setPayTagConfigs(Map<String, PayTagConfig> payTagConfigs) {
        this.payTagConfigs = payTagConfigs;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A repeated mode is ignored to avoid a full rebuild; a real change needs notifyDataSetChanged
     * because both the item count and every view type depend on the mode.
     */
    public void setDisplayMode(int mode) {

        if (displayMode == mode) {
            return;
        }

        displayMode = mode;
        notifyDataSetChanged();
    }

    public boolean isFixedMode() {
        return displayMode == 1;
    }

    public boolean isExpandedMode() {
        return displayMode == 2;
    }

    public boolean isFillScreen() {
        return fillScreen;
    }

    public void setFillScreen(boolean fillScreen) {
        this.fillScreen = fillScreen;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<EstimateItemData> getEstimates() {
        return estimates;
    }

    /**
     * Returns null for any index outside the list, such as RecyclerView.NO_POSITION (-1), so
     * callers must handle null.
     */
    public EstimateItemData getEstimate(int position) {
        if (position >= 0 && position < estimates.size()) {
            return estimates.get(position);
        }
        return null;
    }

    /**
     * If the holder has an owner, the owner's adapter position is used instead of its own;
     * recommend rows build their EstimateViewHolder inside another holder rather than through the
     * adapter.
     */
    public EstimateItemData getEstimateOf(EstimateViewHolder viewHolder) {
        return viewHolder.getOwner() != null ?
                getEstimate(viewHolder.getOwner().getAdapterPosition()) :
                getEstimate(viewHolder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {


        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_NORMAL:
                return new EstimateMultiPriceHolder(
                        context,
                        LayoutInflater
                                .from(context)
                                .inflate(R.layout.ch_adapter_estimate_item,
                                        parent,
                                        false),
                        this,
                        callback);

            case TYPE_RECOMMEND:
                View recommendView = LayoutInflater
                        .from(context)
                        .inflate(R.layout.ch_adapter_estimate_recommend_item,
                                parent,
                                false);
                // Recommend rows reuse a normal item holder, built by a recursive call with
                // TYPE_NORMAL, and wrap it together with the recommend layout.
                RecyclerView.ViewHolder holder = onCreateViewHolder(parent, TYPE_NORMAL);
                if (holder instanceof EstimateViewHolder) {
                    return new RecommendViewHolder(
                            context,
                            recommendView,
                            this,
                            (EstimateViewHolder) holder);
                }

                // Reached only when the inner holder is not an EstimateViewHolder; the row then
                // falls back to a plain item holder with no recommend layout.
                return new EstimateMultiPriceHolder(
                        context,
                        LayoutInflater
                                .from(context)
                                .inflate(R.layout.ch_adapter_estimate_item,
                                        parent,
                                        false),
                        this,
                        callback);
            case TYPE_LOADING:
                return new LoadingViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.ch_adapter_estimate_item_loaoding, parent, false));

            // This holder gets only the context and its view, with no adapter or callback.
            case 24:
                return new PayTypeRemindViewHolder(context, LayoutInflater.from(context).inflate(R.layout.ch_adapter_estimate_item_pay_type_remind, parent, false));
        }

        // Any view type not handled above also gets a plain item holder.
        return new EstimateMultiPriceHolder(
                context,
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.ch_adapter_estimate_item,
                                parent,
                                false),
                this,
                callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }


    /**
     * RecyclerView calls this payload overload; the super call only reaches the two-argument
     * version, which does nothing here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // A non-empty payload list means a partial update. Only the first payload is read, and
        // only "update_timer" leads to refreshPart; other payloads leave the row as it is rather
        // than triggering a rebind.
        if (payloads.size() > 0) {
            // 局部刷新
            if (holder instanceof EstimateViewHolder) {
                if (!StringUtils2.isEmpty(payloads.get(0).toString()) && "update_timer".equals(payloads.get(0).toString())) {
                    ((EstimateViewHolder) holder).refreshPart(getEstimate(position), payloads.get(0).toString());
                }
            }
        } else {
            // 整体刷新
            if (holder instanceof EstimateViewHolder) {
                // A null item, for example when the position is past the list's end, leaves the
                // holder's previous content in place.
                EstimateItemData data = getEstimate(position);
                if (data != null) {
                    ((EstimateViewHolder) holder).bindData(data);
                }
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).startLoading();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Every row is a skeleton in mode 1, so no list lookup takes place.
        if (this.displayMode == 1) {
            return TYPE_LOADING;
        } else {
            // A null list, a position past the end or a null item all give a normal row. Otherwise
            // recommendType maps as follows: "upgrade" or "carpool" gives recommend,
            // "pay_type_remind_main" gives 24, and empty gives normal.
            if (estimates == null || estimates.size() <= position || estimates.get(position) == null) {
                return TYPE_NORMAL;
            } else if ("upgrade".equals(estimates.get(position).recommendType) ||
                    "carpool".equals(estimates.get(position).recommendType)) {
                return TYPE_RECOMMEND;
            } else if ("pay_type_remind_main".equals(estimates.get(position).recommendType)) {
                return 24;
            } else if (TextUtils.isEmpty(estimates.get(position).recommendType)) {
                return TYPE_NORMAL;
            }
            // Any other non-empty recommendType also uses the recommend layout.
            return TYPE_RECOMMEND;
        }
    }

    @Override
    public int getItemCount() {
        // In loading mode the count ignores the data. With fillScreen, a 2400 px screen and 240 px
        // items give 10 rows, and a non-positive itemHeight gives 12 to avoid dividing by zero.
        // Without fillScreen the screen size class is checked largest first, giving 8, then 6,
        // then 5.
        if (displayMode == 1) {
            if (fillScreen) {
                return itemHeight > 0 ? SystemUtil.getScreenHeight() / itemHeight : 12;
            }
            if (PredictInfoUtilsKt.isLargeScreen()) {
                return 8;
            }
            if (PredictInfoUtilsKt.isMediumScreen()) {
                return 6;
            }

            return 5;
        }

        // In expanded mode there is one row per list entry, null entries included, and a null list
        // gives 0.
        return estimates == null ? 0 : estimates.size();
    }

    /** Whether an estimate of the list offers extra services (prefer data) to pick. */
    public boolean hasExtraService() {
        // Returns true at the first entry whose preferData is non-null; null entries are skipped,
        // and a null or empty list gives false.
        if (estimates != null) {
            for (EstimateItemData estimate : estimates) {
                if (estimate != null && estimate.preferData != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public void reset() {

    }
}
