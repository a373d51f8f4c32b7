/*
 * Names the trip scenarios with integer productId codes; ODProducerModel maps strings onto them
 * and AvailabilityChecker branches on them.
 */
package com.sdk.od.constant

enum class ODProducerType(productId: Int) {
    Unknown(0), Anycar(1), Carpool(2), Nav(3), Bus(4), Multiple(5);

    val productId: Int

    init {
        this.productId = productId
    }
}
