package com.didi.dimina.container.monitor

import android.os.Process
import com.didi.dimina.container.util.ProcessStats

/**
 * 页面性能监控数据
 */
data class DeviceMonitor(
    var pagePath: String = ""
) {
    /**
     * 电量
     */
    val power: Float
        get() = ProcessStats.getPower(Process.myPid())

    /**
     * 核数
     */
    val coreCount: Int
        get() = ProcessStats.getCoreCount()

    /**
     * 电池温度
     */
    val temperature: Float?
        get() = ProcessStats.getBatteryTemperature()

    /**
     * 电池电量
     */
    val level: Int?
        get() = ProcessStats.getBatteryLevel()

    /**
     * 内存使用量
     */
    val memory: Int
        get() = ProcessStats.getMemory(Process.myPid())
}
