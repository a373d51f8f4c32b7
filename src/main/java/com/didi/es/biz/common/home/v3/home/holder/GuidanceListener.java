/*
 * Lets a view holder pass a bound home card to whatever renders it, as AdminGuidanceComponent
 * does.
 */
package com.didi.es.biz.common.home.v3.home.holder;

import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public interface GuidanceListener {
    void dispatch(HomeCard data);
}
