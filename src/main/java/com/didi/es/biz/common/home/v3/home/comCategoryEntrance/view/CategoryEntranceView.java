/*
 * Lays out the home screen's category tiles as a grid of row layouts under a header and passes
 * perception updates on to the tiles. bindModel clears the old rows, picks a column count from the
 * number of items, then fills each row with tiles obtained from getItemView, which reuses a pool
 * of CategoryEntranceItemView objects. The pool (itemViews) keeps every tile ever created, while
 * boundViews lists only the tiles used by the latest bind, and bindPerceiveModel walks boundViews
 * alone. Only the ComponentContext constructor inflates the layout.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.CategoryEntranceContract;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model.CategoryEntranceModel;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.EPerceiveModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryEntranceView extends LinearLayout implements CategoryEntranceContract.CategoryEntranceUi {

    /**
     * Pool of every tile created by getItemView; an entry can be reused once its content view has
     * been detached from a row.
     */
    List<CategoryEntranceItemView> itemViews = new ArrayList<>();

    /**
     * Tiles handed out during the latest bindModel call, in item order; cleared at the start of
     * each bind.
     */
    List<CategoryEntranceItemView> boundViews = new ArrayList<>();

    private View rootView;

    private TextView headerView;

    public LinearLayout rowContainer;

    /**
     * Item count of the last bound model; it also limits how many pool entries getItemView scans.
     */
    public int itemCount;

    public CategoryEntranceView(Context context) {
        super(context);
    }

    public CategoryEntranceView(ComponentContext componentContext) {
        super(componentContext.context);
        initView(componentContext.context);
    }

    private void initView(Context context){
        // Inflated with this view as the root, so the layout becomes its child and rootView is
        // this view; the RecyclerView layout params then give it the full screen width and its
        // content's height.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_category_entrance, this);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), RecyclerView.LayoutParams.WRAP_CONTENT));
        headerView = rootView.findViewById(R.id.text_header);
        rowContainer = rootView.findViewById(R.id.line_remind_body_container);
    }

    @Override
    public void bindModel(HomeCard card) {
        // Cards of any other type are ignored and the current rows stay as they are.
        if (card instanceof CategoryEntranceModel)  {
            boundViews.clear();
            CategoryEntranceModel model = (CategoryEntranceModel)card;
            // An empty module name falls back to the default header string resource.
            if (!TextUtil.isEmpty(model.getModuleName())) {
                headerView.setText(model.getModuleName());
            } else {
                headerView.setText(ResourceUtil.getString(R.string.main_v3_category_entrance_header));
            }

            itemCount = model.getItems() != null ? model.getItems().size() : 0;
            // Detach tiles from the old rows so the pool can hand them out again.
            for (int r = 0; r < rowContainer.getChildCount(); r++) {
                View oldRow = rowContainer.getChildAt(r);
                if (oldRow instanceof ViewGroup) {
                    ((ViewGroup) oldRow).removeAllViews();
                }
            }
            // With their tiles detached, the empty rows themselves are dropped; each bind inflates
            // fresh row layouts.
            rowContainer.removeAllViews();
            if (model.getItems()!=null && model.getItems().size() > 0) {
                // The column count is 3 unless there are exactly 4 items, which gives a 2 by 2
                // grid. Rows are items divided by columns, rounded up: 5 items give 5/3 = 1 plus 1
                // for the remainder, so 2 rows with rest 2, while 6 items give 2 full rows with
                // rest 0.
                int column = 3;
                if (itemCount == 4) {
                    column = 2;
                }
                int rows = itemCount/column;
                if (itemCount%column != 0){
                    rows = itemCount/column + 1;
                }
                int rest = itemCount%column;

                for (int i=0; i < rows; i++) {
                    LinearLayout line = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_category_row_item, this, false);
                    // Index of the first item in row i. With 5 items and 3 columns, row 1 starts
                    // at 3, and 3 plus rest 2 equals 5, so that row gets 2 tiles; with rest 0 the
                    // check never holds, so every row gets the full column count.
                    int collection =  i * column;
                    int count = column;
                    // the last, incomplete row only holds the remaining items
                    if (collection + rest == itemCount) {
                        count = rest;
                    }

                    for (int j=0; j < count; j++) {
                        // This may be a pooled tile, so its icon and color keep earlier values
                        // when the new item omits them.
                        CategoryEntranceItemView view = getItemView();
                        boundViews.add(view);
                        if (view != null) {
                            view.bindItem(model.getItems().get(collection + j));
                            View contentView = view.getContentView();
                            // Width 0 with weight 1 splits the row's width equally among its
                            // tiles, at a fixed height of 56dp.
                            LayoutParams params = new LayoutParams(0, dpToPx(56), 1.0f);
                            // Each tile after the first in a row gets a 6dp left gap, which
                            // separates neighbours without an outer margin.
                            if (j != 0) {
                                params.setMargins(dpToPx(6), 0, 0, 0);
                            } else{
                                params.setMargins(0, 0, 0, 0);
                            }

                            contentView.setLayoutParams(params);
                            line.addView(contentView, params);
                        }
                    }
                    rowContainer.addView(line);
                }
            }
        }
    }

    @Override
    public void bindPerceiveModel(EPerceiveModel model) {
        if (itemViews != null) {
            for (CategoryEntranceItemView itemView : boundViews){
                if (itemView != null) {
                    itemView.updateBadge(model);
                }
            }
        }
    }


    /**
     * Returns the first pooled tile, among the first itemCount entries, whose content view has no
     * parent; otherwise it creates a tile and adds it to the pool. Detaching tiles in bindModel is
     * what frees them here; without that step every bind would create new tiles.
     */
    public CategoryEntranceItemView getItemView(){
        // reuse a pooled item view that is not attached to a row yet
        for (int i=0; i < itemCount; i++){
            if (i < itemViews.size() && itemViews.get(i) != null && itemViews.get(i).getContentView() != null  && itemViews.get(i).getContentView().getParent() == null) {
                return itemViews.get(i);
            }
        }
        CategoryEntranceItemView itemView = new CategoryEntranceItemView(rootView.getContext());
        itemViews.add(itemView);
        return itemView;
    }

    @Override
    public void setPresenter(CategoryEntranceContract.CategoryEntrancePresenter presenter) {
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Converts dp to pixels with this view's display metrics, and the cast truncates: 6dp at
     * density 2.75 gives 16.5, stored as 16.
     */
    private int dpToPx(int dpValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, rootView.getContext().getResources().getDisplayMetrics());
    }
}
