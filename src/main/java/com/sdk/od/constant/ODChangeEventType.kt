/*
 * Lists kinds of OD change events as bare names, with no values or behavior attached.
 */
package com.sdk.od.constant

enum class ODChangeEventType {
    Unknown, SwitchTab, SelectPoi, CustomChange, Trans
}
