/*
 * Mutable holder of a showing flag plus subtitle and message text, both starting empty.
 */
package com.didi.map.flow.scene.order.confirm

class ConfirmInfo() {
    var showing = false
    var subtitle = ""
    var message = ""
}
