package com.didi.es.v6.store.decoration;

import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;

import java.util.List;

/**
 * How the estimate rows are grouped for their decoration: the payment reminder row the presenter
 * puts first stands apart; the car rows after it form one group, spaced from the list's edges,
 * with a divider between two rows.
 */
public class EstimateDecorationHelper {
    private static final EstimateDecorationHelper INSTANCE = new EstimateDecorationHelper();

    public static EstimateDecorationHelper getInstance() {
        return INSTANCE;
    }

    private static boolean isRemindRow(List<EstimateItemData> list, int position) {
        return position >= 0 && position < list.size() && list.get(position) != null
                && "pay_type_remind_main".equals(list.get(position).recommendType);
    }

    public boolean isTopItem(int position, List<EstimateItemData> list) {
        return position == 0 || isRemindRow(list, position - 1);
    }

    public boolean isBottomItem(int position, List<EstimateItemData> list) {
        return position == list.size() - 1 || isRemindRow(list, position);
    }

    public float getTopOffset(int position, List<EstimateItemData> list) {
        return isTopItem(position, list) ? DimenUtil2.dpToPx(8f) : 0f;
    }

    public float getBottomOffset(int position, List<EstimateItemData> list) {
        return isBottomItem(position, list) ? DimenUtil2.dpToPx(8f) : 0f;
    }

    public boolean isDividerVisible(int position, List<EstimateItemData> list) {
        return !isBottomItem(position, list);
    }

    /** A row the server recommends (its guide info) gets a bubble. */
    public boolean isBubbleVisible(int position, List<EstimateItemData> list) {
        return position >= 0 && position < list.size() && list.get(position) != null
                && list.get(position).recommendInfo != null;
    }
}
