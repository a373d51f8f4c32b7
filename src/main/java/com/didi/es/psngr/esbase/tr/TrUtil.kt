/*
 * Gives a singleton with the TR entry points, where every status query answers false and every
 * action does nothing. Queries go through queryTr by method name, and actions go through callTr
 * with a method name, a parameter type and an argument. Neither helper uses its inputs, so callers
 * may call any member at any time.
 */
package com.didi.es.psngr.esbase.tr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View

object TrUtil {

    private val trHelperClassName = "com.didi.tr.TrHelper"
    @JvmField val instance: TrUtil = this
    /**
     * Ignores the intent and always writes one error-level line under the tag "TrUtil".
     */
    fun printDisabled(intent: Intent?) {
        Log.println(Log.ERROR, "TrUtil", "BuildConfig.USE_TR=false")
    }

    /**
     * 是否为自动化测试模式
     */
    fun isFromAutoTest(): Boolean {
        return queryTr("fromAutoTest")
    }

    /**
     * TR是否已经准备好
     */
    fun isReady(): Boolean {
        return queryTr("isReady")
    }

    fun isClearOrder(): Boolean {
        return queryTr("isClearOrder")
    }

    fun startTrConfig(activity: Activity) {
        // Each action pairs its argument with the declared parameter type, such as Activity here
        // or Map for rebuildParams.
        callTr("startTrConfigActivity", Activity::class.java, activity)
    }

    fun addDetectedView(view: View) {
        callTr("addDetectedView", View::class.java, view)
    }

    fun rebuildParams(params: Map<String, Any>) {
        callTr("rebuildParams", Map::class.java, params)
    }

    fun isRecording(): Boolean {
        return queryTr("isRecording")
    }

    fun stopRecord(context: Context) {
        callTr("stopRecord", Context::class.java, context)
    }

    fun updateCase(context: Context) {
        callTr("updateCase", Context::class.java, context)
    }

    // TR 未启用，不做任何调用
    private fun callTr(methodName: String, type: Class<*>?, arg: Any?) {
    }

    // TR 未启用，始终返回 false
    private fun queryTr(methodName: String): Boolean {
        return false
    }

    // TR 未启用，空实现
    fun setCase(context: Context, caseName: String) {
    }

    // TR 未启用，空实现
    fun recordTouchEvent(context: Context, ev: MotionEvent) {
    }

    // TR 未启用，空实现
    fun bindPhone(phone: String, companyId: String) {
    }
}
