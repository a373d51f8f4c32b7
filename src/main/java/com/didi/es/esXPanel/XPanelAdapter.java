/*
 * Supplies card views to a RecyclerView. Position 0 always shows the shared first-page container
 * with card 0's view placed inside it, and every other position shows its card's own view.
 * getItemViewType uses a card view's hashCode as its type and records the type-to-view mapping in
 * viewTypeMap. onCreateViewHolder looks that view up instead of inflating one, so it relies on
 * RecyclerView asking for the type before it creates the holder. Only position 0 does any work
 * when bound.
 */
package com.didi.es.esXPanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 首屏type
    private static final int TYPE_FIRST = 1;

    /**
     * Holds copies of the caller's elements; getCardList returns this live list, not a copy.
     */
    private List<XPanelCard> cardList = new ArrayList<>(32);
    /**
     * Maps each view type to the single existing view returned for it; entries are overwritten on
     * every lookup and never removed.
     */
    private Map<Integer, View> viewTypeMap = new HashMap<>(32);
    private int firstFeedCardViewType = 0; // 第一个feed卡片

    private Context context;
    private XPanelHost xPanel;
    private XPanelFirstPageContainer firstPageContainer;

    public XPanelAdapter(XPanelHost xPanel) {
        this.xPanel = xPanel;
        this.context = xPanel.getContext();
        this.firstPageContainer = xPanel.getFirstPageContainer();
    }

    /**
     * Copies the elements so that later edits to the caller's list do not show until the next
     * call, then rebinds everything.
     */
    public void updateDataSet(List<XPanelCard> cardList) {
        this.cardList.clear();
        this.cardList.addAll(cardList);
        notifyDataSetChanged();
    }

    public List<XPanelCard> getCardList() {
        return cardList;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 ignores card 0's own view type because card 0 is shown inside the container
        // rather than as its own row.
        if (position == 0) {
            viewTypeMap.put(TYPE_FIRST, firstPageContainer);
            return TYPE_FIRST;
        }

        // Cards sharing one View object get the same type and therefore the same holder view.
        int viewHolderCode = getViewHolderCode(cardList.get(position));
        // 第一个feedCard
        if (position == 1) {
            firstFeedCardViewType = viewHolderCode;
        }
        viewTypeMap.put(viewHolderCode, cardList.get(position).getView());
        return viewHolderCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No view is inflated; the holder wraps the one view registered for this type.
        View itemView = null;
        if (viewType == TYPE_FIRST) {
            itemView = firstPageContainer;
        } else {
            itemView = viewTypeMap.get(viewType);
        }

        // Keeps any existing params; otherwise uses MATCH_PARENT width (-1) and WRAP_CONTENT
        // height (-2).
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(-1, -2);
        }
        itemView.setLayoutParams(layoutParams);
        return new CommonHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Other positions need no binding because each holder already wraps its card's own view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(-1, -2);
        }

        // Height example: with a screen height of 1920px, a 60px status bar and dpToPx(context,
        // 40) giving 120px, several cards give 1740px; a single card leaves no 40dp gap.
        if (position == 0) {
            if (cardList.size() == 1) {
                // 全屏
                layoutParams.height = ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight(context) - ScreenUtil.dpToPx(context, 0);
            } else {
                // 留出40dp
                layoutParams.height = ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight(context) - ScreenUtil.dpToPx(context, 40);
            }

            // Card 0's view is added whenever the container does not already hold it,
            // bottom-aligned; isOutsideChild reads it as child 0.
            View firstCardView = cardList.get(0).getView();
            // Comparing with the current child avoids detaching and re-adding the same view on
            // every bind; removeAllViews drops any earlier card 0 view.
            if (firstPageContainer.getChildCount() <= 0 || firstPageContainer.getChildAt(0) != firstCardView) {
                firstPageContainer.removeAllViews();
                RelativeLayout.LayoutParams rllayoutParams = new RelativeLayout.LayoutParams(
                        -1, -2);
                rllayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rllayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                firstPageContainer.addView(firstCardView, rllayoutParams);
            }
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // Always 0 or more, because cardList is created at construction.
        return cardList == null ? 0 : cardList.size();
    }

    private int getViewHolderCode(XPanelCard card) {
        return card.getView().hashCode();
    }

    private class CommonHolder extends RecyclerView.ViewHolder {

        public CommonHolder(View itemView) {
            super(itemView);
        }
    }
}
