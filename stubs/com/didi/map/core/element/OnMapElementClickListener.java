// Stand-in for the DiDi map SDK core's base-map element click listener.
package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

/**
 * 底图元素（POI、路况事件等）被点击时的回调：元素 id、名称和位置。
 */
public interface OnMapElementClickListener {

    void onMapElementClick(String id, String name, LatLng position);
}
