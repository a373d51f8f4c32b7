/*
 * Builds GuidanceViewHolder instances from a given view and listener. For travel-entrance and
 * skin-back cards, it remembers the listener so HomeAdapter.getItemView can later reach that
 * card's component. getLayoutId returns the same skin-back layout for every card.
 */
package com.didi.es.biz.common.home.v3.home.adapter.factory;

import android.view.View;

import com.didi.es.biz.common.home.v3.home.adapter.HomeAdapter;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceViewHolder;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackModel;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.model.TravelEntranceWrapper;
import com.didi.es.psngr.es.biz.common.R;

import java.util.WeakHashMap;

public class DefaultHomeItemFactory implements HomeItemFactory {
    private final int layoutId = R.layout.layout_item_skin_back;
    /**
     * The keys are weak, so an entry disappears once its card is no longer referenced elsewhere.
     * Lookups use HomeCard's equals and hashCode.
     */
    public WeakHashMap<HomeCard, GuidanceListener> holderCache = new WeakHashMap();

    @Override
    public int getLayoutId(HomeCard model) {
        return layoutId;
    }

    @Override
    public GuidanceViewHolder createHolder(int viewType, View currentView, GuidanceListener listener) {
        return new GuidanceViewHolder(currentView, listener);
    }

    @Override
    public void bindHolder(GuidanceViewHolder holder, HomeCard item, int position, HomeAdapter adapter) {
        // Only travel entrance and home skin cards keep their listener for later lookup
        if (item.getClass().toString().hashCode() == TravelEntranceWrapper.class.toString().hashCode() || item
                .getClass()
                .toString()
                .hashCode() == SkinBackModel.class.toString().hashCode()) {
            // The first listener stored for a card is kept, and later rebinds of that card to
            // other holders do not replace it.
            if (holderCache.get(item) == null) {
                holderCache.put(item, holder.listener);
            }
        }
    }

    @Override
    public GuidanceListener getHolderData(HomeCard item, int viewType) {
        if (holderCache != null) {
            return holderCache.get(item);
        }

        return null;
    }


}
