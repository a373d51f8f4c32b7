/*
 * Stores one search's text, address type and waypoint index and compares new values against them.
 */
package com.didi.address.search.query

class SearchQuery(var query: String, var addressType: Int, var indexOfWayPointContainer: Int) {
    fun matches(query: String, addressType: Int, wayPointIndex: Int): Boolean {
        if (this.query != query || this.addressType != addressType) {
            return false
        }

        // addressType 不为 5 时，不比较 wayPointIndex
        if (addressType == 5) {
            return this.indexOfWayPointContainer == wayPointIndex
        }
        return true
    }
}
