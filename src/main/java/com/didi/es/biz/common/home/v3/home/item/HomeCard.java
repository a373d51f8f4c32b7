/*
 * Contract for a card on the home list: a view type id, given a factory, and a priority.
 */
package com.didi.es.biz.common.home.v3.home.item;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;

public interface HomeCard {

    int getTypeId(HomeItemFactory factory);

    int getPriority();
}
