/*
 * Holds one monitor's log tag and print switch, and both can be changed after creation.
 */
package com.didi.dimina.container.monitor

/**
 * @Description 性能监控 log 配置
 */
class MonitorLog(
    var tagName: String,
    var isPrintLog: Boolean,
) {
    fun enablePrintLog() {
        isPrintLog = true
    }

    fun updateTagName(tagName: String) {
        this.tagName = tagName
    }
}
