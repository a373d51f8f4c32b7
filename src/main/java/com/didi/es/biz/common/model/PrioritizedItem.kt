/*
 * Gives an item an integer priority, which SortableDataList sorts in ascending order, and a type.
 */
package com.didi.es.biz.common.model

interface PrioritizedItem {
    val priority: Int
    val type: Int
}
