/*
 * Keeps map elements and their data per tag, so callers can look up, replace or drop the markers
 * of one point.
 */
package com.sdk.address.address.confirm.search.page.map

import com.didi.common.map.internal.MapElement

/**
 * 地图上按 tag 分组的标记：每组是一个点的图标和文字标记，以及这个点的数据。
 */
class MarkerGroupManager {

    class MarkerGroup(val elements: List<MapElement>, val data: Any?)

    /**
     * LinkedHashMap iterates in first-insertion order, and replacing a tag keeps its place.
     */
    private val groups = LinkedHashMap<String, MarkerGroup>()

    /** A tag holds one group; adding again replaces it. */
    fun addGroup(tag: String, elements: List<MapElement>, data: Any?) {
        groups[tag] = MarkerGroup(elements, data)
    }

    fun getGroup(tag: String): MarkerGroup? = groups[tag]

    /**
     * Returns the live map rather than a copy, exposed through a read-only type.
     */
    fun getGroups(): Map<String, MarkerGroup> = groups

    fun getElements(tag: String): List<MapElement>? = groups[tag]?.elements

    /**
     * Only forgets the group; nothing here removes its elements from the map.
     */
    fun removeGroup(tag: String) {
        groups.remove(tag)
    }

    fun clear() {
        groups.clear()
    }
}
