// Stand-in for the map SDK's business view types.
package com.didi.map.businessview.sdk.base;

public enum MapBizViewType {
    MAP_BIZ_VIEW_ARNAVI_TYPE
}
