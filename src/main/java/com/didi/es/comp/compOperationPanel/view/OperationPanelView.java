/*
 * Builds the operation panel: a single grid row of up to six operation cells separated by vertical
 * dividers, plus a 'more' row that opens OperationMorePopupMenu with the remaining items. setItems
 * splits the incoming list into a first page and an overflow list. refreshLayout then sizes the
 * grid to the first page, fills the GenericListAdapter, and shows or hides the more row and the
 * whole panel. Clicks on the cells and in the popup both go to the same ItemClickListener, set
 * directly or by casting the presenter in setPresenter.
 */
package com.didi.es.comp.compOperationPanel.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.compOperationPanel.OperationPanelContract;
import com.didi.es.comp.compOperationPanel.model.OperationItem;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationPanelView implements OperationPanelContract.OperationPanelView {
    private final View rootView;
    private final RecyclerView recyclerView;
    private final View moreRow;
    private GenericListAdapter<OperationCellHolder, OperationItem> adapter;
    private OperationPanelContract.OperationPanelView.ItemClickListener callback;

    /**
     * Any items beyond this count go to the overflow popup; with 8 items, 6 show in the panel and
     * 2 overflow.
     */
    public final int maxVisibleCount = 6;
    private int currentSpan = maxVisibleCount;
    private final List<OperationItem> allItems = new ArrayList<>(16);
    private final List<OperationItem> firstPageItems = new ArrayList<>(8);
    private final List<OperationItem> overflowItems = new ArrayList<>(8);

    /**
     * Draws only on top of the cells and reserves no space. The line positions assume equal-width
     * cells spanning the full width, which holds because the span equals the number of cells.
     */
    private class CellDividerDecoration extends RecyclerView.ItemDecoration {
        private final Paint dividerPaint = new Paint();
        /**
         * Lines stop this far short of the top and bottom edges.
         */
        private final int dividerPadding = DensityUtils.dp2px(13.0f);

        public CellDividerDecoration() {
            dividerPaint.setColor(host.context.getResources().getColor(R.color.es_color_e5e5e5));
            // A stroke width of 0 draws a hairline, one pixel wide whatever the canvas scale.
            dividerPaint.setStrokeWidth(0f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int itemCount = parent.getChildCount();
            if (itemCount > 0) {
                int width = parent.getWidth();
                int height = parent.getHeight();
                // With a 600 px wide panel and 4 children, cells are 150 px wide and lines are
                // drawn at x 150, 300 and 450, with none before the first cell or after the last.
                int cellWidth = width / itemCount;
                int startY = dividerPadding;
                int endY = height - dividerPadding;
                for (int i = 1; i < itemCount; i++) {
                    int positionX = cellWidth * i;
                    //绘制分割线
                    c.drawLine(positionX, startY, positionX, endY, dividerPaint);
                }
            }
        }
    }

    /**
     * Assigned in the constructor before setupRecycler, because the adapter and the divider
     * decoration read host.context when they are created.
     */
    private final ComponentContext host;

    public OperationPanelView(ComponentContext context) {
        this.host = context;
        // Inflated without a parent, so the root's layout params are left to whoever attaches
        // getView.
        rootView = LayoutInflater.from(context.context).inflate(R.layout.es_horizon_recyler_view, null);
        recyclerView = rootView.findViewById(R.id.horizon_recyler_view);
        moreRow = rootView.findViewById(R.id.ll_op_more_root);
        setupRecycler();
    }

    private void setupRecycler() {
        // createHolder delegates to createCellHolder, which only builds an OperationCellHolder
        // around the inflated row.
        adapter = new GenericListAdapter<OperationCellHolder, OperationItem>(host.context) {

            @Override
            protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater
                        .inflate(R.layout.component_order_operate_panel_layout, parent, false);

            }

            @Override
            protected OperationCellHolder createHolder(View itemView) {
                return createCellHolder(itemView);
            }

            protected OperationCellHolder createCellHolder(View rootView) {
                return new OperationCellHolder(rootView);
            }
        };

        recyclerView.addItemDecoration(new CellDividerDecoration());
        recyclerView.setAdapter(adapter);

        recyclerView.setFocusable(false);
        moreRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtil judges too close to the previous one do not open a second
                // popup.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                openMorePopup();
            }
        });

    }

    private class OperationCellHolder extends GenericViewHolder<OperationItem> {

        private TextView titleView;
        private NumImageView numIcon;

        public OperationCellHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            titleView = findView(R.id.es_operation_cell_text);
            numIcon = findView(R.id.es_operation_item_iv);
        }

        @Override
        public void bindData(OperationItem item) {
            // A non-empty description takes precedence over the title resource.
            CharSequence title = TextUtils.isEmpty(item.description) ?
                    host.context.getString(item.titleRes) : item.description;
            titleView.setText(title);
            numIcon.setImageResource(item.iconRes);
            // The badge count comes from item.textColor, so a value of zero or less shows no badge
            // and anything at or above 99 shows 99.
            numIcon.setNum(item.textColor);

        }

        @Override
        protected void onItemClick(View view, OperationItem item) {
            View panelView = OperationPanelView.this.getView();
            // Clicks are ignored while the panel's scale on either axis is zero or less, or when
            // no listener is set.
            if (!(panelView.getScaleX() <= 0) && !(panelView.getScaleY() <= 0) && callback != null) {
                callback.onItemClicked(item, false);
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The presenter must also implement ItemClickListener, or the cast throws ClassCastException.
     */
    public void setPresenter(OperationPanelContract.AbstractPresenter presenter) {
        setOnItemClickListener((ItemClickListener) presenter);
    }

    @Override
    public void setItems(List<OperationItem> items) {
        // A null or empty list hides the panel but leaves the previous items in the lists and the
        // adapter.
        if (items == null || items.size() == 0) {
            hide();
            return;
        }
        this.allItems.clear();
        this.allItems.addAll(items);

        if (allItems.size() > maxVisibleCount) {
            currentSpan = maxVisibleCount;
            // The subList views are copied into separate lists, so allItems can be cleared on the
            // next call without affecting the pages.
            List<OperationItem> firstPage = this.allItems.subList(0, maxVisibleCount);
            firstPageItems.clear();
            firstPageItems.addAll(firstPage);
            List<OperationItem> overflow = this.allItems.subList(maxVisibleCount, this.allItems.size());
            overflowItems.clear();
            overflowItems.addAll(overflow);
        } else {
            // With six or fewer items, every item is on the first page and the span equals the
            // count; 4 items give 4 columns.
            currentSpan = this.allItems.size();
            firstPageItems.clear();
            firstPageItems.addAll(this.allItems);
            overflowItems.clear();
        }

        refreshLayout();
    }

    @Override
    public void refresh() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void setOnItemClickListener(ItemClickListener l) {
        callback = l;
    }

    @Override
    public void setItemAt(int position, OperationItem item) {

    }

    @Override
    public void addItem(OperationItem item) {

    }

    @Override
    public void removeItemAt(int index) {

    }

    private void refreshLayout() {

        if (overflowItems != null && overflowItems.size() > 0) {
            moreRow.setVisibility(View.VISIBLE);
        } else {
            moreRow.setVisibility(View.GONE);
        }

        if (firstPageItems != null && firstPageItems.size() > 0) {

            // A new GridLayoutManager is installed on each call because the column count can
            // change between calls.
            GridLayoutManager layoutManager = new GridLayoutManager(host.context, currentSpan);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            layoutManager.setSpanCount(currentSpan);
            recyclerView.setLayoutManager(layoutManager);

            adapter.replaceItems(firstPageItems);
            // refresh only makes the panel visible again after an earlier hide.
            refresh();
        } else {
            hide();
        }

    }

    private void openMorePopup() {
        if (overflowItems == null || firstPageItems.size() == 0) {
            return;
        }

        OperationMorePopupMenu popUp = new OperationMorePopupMenu();
        popUp.setContext(host.context);
        popUp.setCallback(callback);
        popUp.setItems(overflowItems);
        // Shown through the host fragment's FragmentManager under the tag morePopupMenu; the popup
        // gets the overflow list and the same callback the cells use.
        popUp.show(host.getFragment().getFragmentManager(), "morePopupMenu");

    }
}
