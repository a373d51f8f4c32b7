// Stand-in for the Dimina mini-program engine's device statistics, read from the Android APIs.
package com.didi.dimina.container.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.didi.dimina.container.b_2

object ProcessStats {

    private fun battery(): Intent? =
        b_2.c()?.a()?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /** The battery's charge in percent; no per-process power figure is kept on this host. */
    fun getPower(pid: Int): Float = (getBatteryLevel() ?: 0).toFloat()

    fun getCoreCount(): Int = Runtime.getRuntime().availableProcessors()

    /** Battery temperature in degrees Celsius, or null when unknown. */
    fun getBatteryTemperature(): Float? =
        battery()?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)?.takeIf { it >= 0 }?.let { it / 10f }

    /** Battery level in percent, or null when unknown. */
    fun getBatteryLevel(): Int? {
        val intent = battery() ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) null else level * 100 / scale
    }

    /** The process's total PSS in kilobytes. */
    fun getMemory(pid: Int): Int {
        val manager = b_2.c()?.a()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0
        return manager.getProcessMemoryInfo(intArrayOf(pid)).firstOrNull()?.totalPss ?: 0
    }
}
