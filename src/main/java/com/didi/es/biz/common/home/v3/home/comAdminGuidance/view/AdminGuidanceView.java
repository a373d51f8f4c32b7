/*
 * Lays out the guidance card as an optional header above a vertical container with one
 * AdminGuidanceItemView per entry. Entries after the first are spaced 8dp apart. Item views are
 * cached in itemViews and reused whenever they have no parent. Because bindData clears the
 * container first, each rebind picks up the cached instances before inflating new ones.
 */
package com.didi.es.biz.common.home.v3.home.comAdminGuidance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comAdminGuidance.AdminGuidanceContract;
import com.didi.es.biz.common.home.v3.home.comAdminGuidance.model.AdminGuidanceModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AdminGuidanceView extends LinearLayout implements AdminGuidanceContract.AdminGuidanceViewApi {

    private AdminGuidanceContract.AdminGuidanceBasePresenter presenter;

    private View rootView;

    private LinearLayout container;

    private TextView headerView;

    /**
     * Set to the list size in bindData, and getItemView searches only this many leading cache
     * slots.
     */
    public int itemCount;

    List<AdminGuidanceItemView> itemViews = new ArrayList<>();

    public AdminGuidanceView(Context context) {
        // This constructor skips initView, so rootView, container and headerView stay null.
        super(context);
    }

    public AdminGuidanceView(ComponentContext context) {
        super(context.context);
        initView(context.context);
    }

    @Override
    public void setPresenter(AdminGuidanceContract.AdminGuidanceBasePresenter paramT) {
        presenter = paramT;
    }

    private void initView(Context pContext) {
        // Inflating with a parent attaches the layout to this view and returns it, so rootView is
        // this LinearLayout.
        rootView = LayoutInflater.from(pContext).inflate(R.layout.layout_admin_guidance, this);

        // Gives the card RecyclerView layout params spanning the screen width, since the card is
        // placed as a RecyclerView item.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        container = rootView.findViewById(R.id.line_container);
        headerView = rootView.findViewById(R.id.text_header);
    }

    @Override
    public void bindData(HomeCard data) {
        if (data instanceof AdminGuidanceModel) {
            AdminGuidanceModel model = (AdminGuidanceModel) data;
            if (!StringUtils2.isEmpty(model.getModuleName())) {
                headerView.setVisibility(View.VISIBLE);
                headerView.setText(model.getModuleName());
            } else {
                headerView.setVisibility(View.GONE);
            }
            if (model.getGuidanceList() != null && model.getGuidanceList().size() > 0) {
                itemCount = model.getGuidanceList().size();
                // Clearing first detaches every earlier item, which makes each cached view free
                // for getItemView again.
                container.removeAllViews();

                for (int i = 0; i < itemCount; i++) {
                    // getItemView runs three times per entry and returns the same instance each
                    // time. It picks the lowest-index cached view with no parent, and that view
                    // only gets a parent at addView below. A newly created view is appended at
                    // index i, which is within itemCount.
                    if (null != getItemView()) {
                        getItemView().bindGuidance(model.getGuidanceList().get(i));
                        View item = getItemView().getContentView();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Only the first item has no top margin, which matches the (n - 1) * 8dp
                        // term in the model's height calculation.
                        if (i == 0) {
                            params.setMargins(0, 0, 0, 0);
                        } else {
                            params.setMargins(0, DimenUtil2.dp2px(8), 0, 0);
                        }

                        item.setLayoutParams(params);
                        container.addView(item, params);
                    }
                }
            } else {
                container.removeAllViews();
            }
        }
    }

    public AdminGuidanceItemView getItemView() {

        for (int i = 0; i < itemCount; i++) {
            // A cached item counts as free only when its content view has no parent, which here
            // means it is no longer in the container.
            if (i < itemViews.size() && itemViews.get(i) != null && itemViews.get(i).getContentView() != null && itemViews.get(i).getContentView().getParent() == null) {
                return itemViews.get(i);
            }
        }


        // Uses the single-argument constructor, the only one that calls init and inflates the item
        // layout.
        AdminGuidanceItemView itemView = new AdminGuidanceItemView(rootView.getContext());
        itemViews.add(itemView);
        return itemView;
    }

    @Override
    public View getView() {
        return this;
    }
}
