/*
 * Shows the operation panel card: a header text above a vertical container of image rows. bindData
 * shows or hides the header depending on the title and rebuilds the rows from the panel's items.
 * Rows come from a pool that grows on demand and reuses item views that have no parent.
 */
package com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.DidiOperationPanelContract;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.model.OperationPanelModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class DidiOperationPanelView extends LinearLayout implements DidiOperationPanelContract.View2 {

    private View rootView;

    private DidiOperationPanelContract.Presenter presenter;

    private TextView headerView;

    private LinearLayout itemContainer;

    /**
     * Pool of item views; entries are only ever added here.
     */
    List<DidiOperationPanelItemView> itemViews = new ArrayList<>();

    /**
     * Number of items in the current bind; getItemView searches only the first itemCount pool
     * entries.
     */
    public int itemCount;

    public DidiOperationPanelView(Context context) {
        super(context);
    }


    public DidiOperationPanelView(ComponentContext context) {
        super(context.context);
        initLayout(context.context);
    }

    @Override
    public void setPresenter(DidiOperationPanelContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initLayout(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_item_operation_panel, this);
        // Full screen width and wrapped height, given as RecyclerView layout params.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        itemContainer = rootView.findViewById(R.id.line_expandable);
        headerView = rootView.findViewById(R.id.text_header);
    }

    @Override
    public void bindData(HomeCard card) {
        if (card instanceof OperationPanelModel) {
            OperationPanelModel panel = (OperationPanelModel) card;
            if (!StringUtils2.isEmpty(panel.getTitle())) {
                headerView.setVisibility(VISIBLE);
                headerView.setText(panel.getTitle());
            } else {
                headerView.setVisibility(GONE);
            }
            if (panel.getItems() != null && panel.getItems().size() > 0) {
                itemCount = panel.getItems().size();
                // Removing all views first detaches the previous rows, which makes them reusable
                // through getItemView.
                itemContainer.removeAllViews();
                for (int i = 0; i < itemCount; i++) {
                    // Each getItemView call in one iteration returns a view without a parent. The
                    // chosen view gets a parent only when it is added at the end of the iteration,
                    // so the next iteration moves on to another view.
                    if (getItemView() != null) {
                        getItemView().bindItem(panel.getItems().get(i));
                        View itemView = getItemView().getContentView();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        // Rows after the first get an 8 dp top margin, the same spacing
                        // OperationPanelModel.computeHeight adds between items; three rows give
                        // two gaps.
                        if (i != 0) {
                            params.setMargins(0, DimenUtil2.dpToPx(8), 0, 0);
                        } else {
                            params.setMargins(0, 0, 0, 0);
                        }
                        itemView.setLayoutParams(params);
                        itemContainer.addView(itemView, params);
                    }
                }
            } else {
                // With no items, every row is removed, while the header still follows the title.
                itemContainer.removeAllViews();
            }
        }
    }


    // Reuses an item view that is not attached to a parent, or creates a new one.
    public DidiOperationPanelItemView getItemView() {
        // The search is bounded by itemCount, so pool entries at or beyond that index are not
        // considered even when they are detached.
        for (int i = 0; i < itemCount; i++) {
            if (i < itemViews.size() && itemViews.get(i) != null && itemViews.get(i).getContentView() != null && itemViews.get(i).getContentView().getParent() == null) {
                return itemViews.get(i);
            }
        }
        DidiOperationPanelItemView view = new DidiOperationPanelItemView(rootView.getContext());
        itemViews.add(view);
        return view;

    }

    @Override
    public View getView() {
        return this;
    }
}
