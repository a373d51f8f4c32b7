/*
 * Holds a mutable list of prioritized items together with a load status, and sorts the list in
 * place by ascending priority. Items with equal priority keep their insertion order because
 * Collections.sort is stable.
 */
package com.didi.es.biz.common.model

import java.util.Collections
import java.util.Comparator

abstract  class SortableDataList<E : PrioritizedItem?> {
    var dataStatus = DataStatus.EMPTY

    @JvmField protected val dataList: MutableList<E> = mutableListOf()

    /**
     * Returns the backing list itself, so a caller's edits change what sort reorders.
     */
    fun getDataList(): MutableList<E> {
        return dataList
    }

    fun sort() {
        Collections.sort(dataList, PrioritizedItemComparator())
    }

    // Orders by ascending priority; a null item compares equal to anything.
    private class PrioritizedItemComparator : Comparator<PrioritizedItem?> {
        override fun compare(prioritizedItem1: PrioritizedItem?, prioritizedItem2: PrioritizedItem?): Int {
            return if (prioritizedItem1 != null && prioritizedItem2 != null) {
                prioritizedItem1.priority - prioritizedItem2.priority
            } else 0
        }
    }
}
