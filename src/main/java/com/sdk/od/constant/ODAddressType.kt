/*
 * Names the three address roles; Start, PassWay and End carry codes 1, 3 and 2, so their ordinals
 * differ from addressType.
 */
package com.sdk.od.constant

enum class ODAddressType(addressType: Int) {
    Start(1),
    PassWay(3),
    End(2);

    val addressType: Int

    init {
        this.addressType = addressType
    }
}
