/*
 * Callbacks for user actions in a search view. AddressListAdapter passes a tag id, not a row
 * position, as onFavoriteTagSelected's first argument.
 */
package com.didi.es.biz.addr.search;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.model.eConfig.City;

/**
 * 来自当前视图的事件回调
 */
public interface SearchListener {
    void onSearchCleared();

    void onTypeSelected(int tabIndex);

    void onKeywordChanged(String keyword);

    void onFavoriteTagSelected(int position, Address addr);

    void onCitySelected(City city);
}
