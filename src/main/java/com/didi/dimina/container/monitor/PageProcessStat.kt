/*
 * Records a page's memory and power at creation, and timestamp defaults to construction time.
 */
package com.didi.dimina.container.monitor

data class PageProcessStat(
    var pageCreateMemory: Long = 0L,
    var pageCreatePower: Float = 0f,
    var timestamp: Long = System.currentTimeMillis()
)
