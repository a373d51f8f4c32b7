/*
 * Defines how home cards get layouts and holders, how holders are bound, and how a bound card's
 * listener is retrieved later.
 */
package com.didi.es.biz.common.home.v3.home.adapter.factory;

import android.view.View;

import com.didi.es.biz.common.home.v3.home.adapter.HomeAdapter;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceViewHolder;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface HomeItemFactory {
    int getLayoutId(HomeCard model);

    GuidanceViewHolder createHolder(int viewType, View currentView, GuidanceListener listener);

    void bindHolder(GuidanceViewHolder holder, HomeCard item, int position, HomeAdapter adapter);

    /**
     * Returns the listener recorded for a card during binding, or null if there is none.
     */
    GuidanceListener getHolderData(HomeCard item, int viewType);
}
