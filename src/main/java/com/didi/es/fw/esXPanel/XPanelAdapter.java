/*
 * Backs a RecyclerView in which position 0 is always the fixed first-page container and each later
 * position shows the View already held by an XPanelItem, so nothing is inflated. getItemViewType
 * uses each view's hashCode as its type and records the view under that type in a map.
 * onCreateViewHolder then wraps that exact stored view. onBindViewHolder only touches position 0:
 * it sizes it to the screen minus the status bar, and on first bind moves item 0's view into the
 * container. setItems replaces the list and forces a full rebind.
 */
package com.didi.es.fw.esXPanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.esXPanel.XPanelFirstPageContainer;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 嵌套处理数据适配器
 */
public class XPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Key for position 0; every other type is a view hash code.
     */
    private static final int FIRST_PAGE_VIEW_TYPE = 1;

    private final XPanel panelHost;
    private final Context context;
    private final XPanelFirstPageContainer firstPage;

    /**
     * 嵌套RecyclerView中数据集对象
     */
    private final List<XPanelItem> items = new ArrayList<>(32);

    /**
     * ViewType转View类型数据对象
     */
    private final Map<Integer, View> viewsByType = new HashMap<>(32);

    /**
     * Written only when position 1's type is requested.
     */
    private int firstItemViewType = 0;

    /**
     * Reads the host's context and first-page container once, so a container the host swaps in
     * later is not seen here.
     */
    public XPanelAdapter(XPanel panel) {
        super();
        panelHost = panel;
        context = panel.getContext();
        firstPage = panel.getFirstPageContainer();
    }

    public void setItems(List<XPanelItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<XPanelItem> getItems() {
        return items;
    }

    /**
     * @param position 数据结合对象坐标;
     *
     * @return return 数据结合对象元素对应的类型数据;
     *
     * 这里区别 firstItem 和 otherItems
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 never uses its item's own view as the row; that view is placed inside
        // firstPage during binding instead.
        if (position == 0) {
            viewsByType.put(FIRST_PAGE_VIEW_TYPE, firstPage);
            return FIRST_PAGE_VIEW_TYPE;
        }
        // RecyclerView asks for the type before creating a holder, so the map already holds this
        // view when onCreateViewHolder looks it up; items sharing one View share a type.
        final int itemViewType = typeOf(items.get(position));
        if (position == 1) {
            firstItemViewType = itemViewType;
        }
        View v = items.get(position).getView();
        viewsByType.put(itemViewType, v);
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type maps to one stored view instance, which becomes the holder's itemView as is;
        // missing params default to MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        final View v = viewType == FIRST_PAGE_VIEW_TYPE ? firstPage : viewsByType.get(viewType);
        final ViewGroup.LayoutParams params = v.getLayoutParams();
        v.setLayoutParams(params == null ? new RecyclerView.LayoutParams(-1, -2) : params);
        return new XPanelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        if (params == null) {
            params = new RecyclerView.LayoutParams(-1, -2);
        }
        // Other positions are left with the params their views already carry.
        if (0 == position) {
            // With a single item, height is screen minus status bar, since dip2px of 0 subtracts
            // nothing; with more items, a further 40dp is subtracted, leaving that strip below the
            // container.
            if (items.size() == 1) {
                params.height = DimenUtil2.getScreenHeight(context) - DimenUtil2.getStatusBarHeight(context)
                        - DimenUtil2.dip2px(context, 0);
            } else {
                params.height = DimenUtil2.getScreenHeight(context) - DimenUtil2.getStatusBarHeight(context)
                        - DimenUtil2.dip2px(context, 40);
            }
            // 首页容器为空时，放入第一个元素的 View
            if (firstPage.getChildCount() <= 0) {
                // Places item 0's view at the bottom, centred horizontally; the child-count check
                // stops rebinding from adding it twice.
                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                firstPage.addView(items.get(0).getView(), lp);
            }
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        // items is final and built in the field initializer, so this is simply its size.
        return items == null ? 0 : items.size();
    }

    /**
     * 以元素 View 的 hashCode 作为 ViewType;
     */
    private int typeOf(XPanelItem item) {
        return item.getView().hashCode();
    }

    private class XPanelViewHolder extends RecyclerView.ViewHolder {

        public XPanelViewHolder(View v) {
            super(v);
        }
    }

}
