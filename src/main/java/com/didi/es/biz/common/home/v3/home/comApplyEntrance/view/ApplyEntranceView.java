/*
 * Lays out the apply-entrance entries as a single horizontal row of equal-width item views and
 * fills it from each dispatched wrapper. On every dispatch the row is emptied and rebuilt. Item
 * views come from a cache that grows only when no cached view is free. Item sizes are dp values
 * converted with this view's display metrics.
 */
package com.didi.es.biz.common.home.v3.home.comApplyEntrance.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.ApplyEntranceContract;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.model.ApplyEntranceModelWrapper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyEntranceView extends LinearLayout implements ApplyEntranceContract.ApplyEntranceContractView {

    private ApplyEntranceContract.ApplyEntrancePresenter presenter;
    public LinearLayout container;

    /**
     * Cache of every item view ever created; entries are reused across dispatches and never
     * removed.
     */
    List<ApplyEntranceItemView> itemViews = new ArrayList<>();

    /**
     * Count of entries in the latest dispatch; it also limits how far getItemView searches the
     * cache.
     */
    public int itemCount;

    private View rootView;

    public ApplyEntranceView(final ComponentContext componentContext) {
        super(componentContext.context);
        initView(componentContext.context);
    }

    public ApplyEntranceView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(ApplyEntranceContract.ApplyEntrancePresenter presenter) {
        this.presenter = presenter;
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_approval_entrance, this);
        // Width is the full screen width and height wraps content, set as RecyclerView layout
        // params.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), RecyclerView.LayoutParams.WRAP_CONTENT));
        container = rootView.findViewById(R.id.line_container);
    }

    /**
     * 拿到数据刷新UI
     *
     * @param model
     */
    @Override
    public void dispatch(HomeCard model) {
        if (model instanceof ApplyEntranceModelWrapper) {
            ApplyEntranceModelWrapper eModel = (ApplyEntranceModelWrapper) model;
            if (eModel.getApplyEntranceItems() != null && eModel.getApplyEntranceItems().size() > 0) {
                itemCount = eModel.getApplyEntranceItems().size();
                // Emptying the row first detaches every cached item view, which is what lets
                // getItemView hand them out again.
                container.removeAllViews();
                for (int i = 0; i < itemCount; i++) {
                    View item = getItemView();
                    if (item instanceof ApplyEntranceItemView) {
                        ((ApplyEntranceItemView) item).bind(eModel.getApplyEntranceItems().get(i));
                        View itemContentView = ((ApplyEntranceItemView) item).getContentView();
                        // Width 0 with weight 1 makes the items share the row equally at 40dp
                        // high. For example, with three items the two 6dp left margins come out of
                        // the row first and the rest splits into thirds.
                        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, dpToPx(40), 1);
                        if (i != 0) {
                            contentParams.setMargins(dpToPx(6), 0, 0, 0);
                        } else {
                            contentParams.setMargins(0,0,0,0);
                        }
                        itemContentView.setLayoutParams(contentParams);
                        container.addView(itemContentView, contentParams);
                    }
                }
            }

        }

    }

    public ApplyEntranceItemView getItemView() {
        // A cached view is free when its content view has no parent. For example, if an earlier
        // dispatch made three views, then after the row is emptied the first call returns
        // views[0]. views[0] is then added and has a parent, so the second call returns views[1].
        // Only the first itemCount cached views are checked; if none is free, a new view is made
        // and cached.
        for (int i = 0; i < itemCount; i++) {
            if (i < itemViews.size()) {
                if (itemViews.get(i) != null) {
                    if (itemViews.get(i).getContentView() != null && itemViews.get(i).getContentView().getParent() == null) {
                        ApplyEntranceItemView itemView = itemViews.get(i);
                        return itemView;
                    }
                }
            }
        }

        ApplyEntranceItemView itemView = new ApplyEntranceItemView(rootView.getContext());
        itemViews.add(itemView);
        return itemView;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, rootView.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }
}
