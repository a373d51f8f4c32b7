/*
 * String entrance types that key CardViewManager's config and entity maps. The StringDef is
 * source-retained, so only build-time checks restrict callers to these two values.
 */
package com.didi.map.element.card.entity;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapFlowEntranceType {
    public static final String DEPARTURE_REC_TYPE = "departure_rec_type";//上车点推荐卡片
    public static final String STATION_ENTRANCE_TYPE = "station_entrance_type";//车站入口卡片

    @StringDef({DEPARTURE_REC_TYPE,STATION_ENTRANCE_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {}
}
