package com.sdk.od.model

/**
 * Selects which set of rules AvailabilityChecker.create applies.
 */
enum class ODCheckDataType {
    SwitchTab, SelectPoi
}
