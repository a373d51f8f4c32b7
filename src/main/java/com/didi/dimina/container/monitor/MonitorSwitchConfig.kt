/*
 * Keeps two log configs, one for JsCore and one for WebView, and each starts with printing off.
 * The enable methods turn printing on, and the getters return these same instances, so any change
 * made through a getter alters this config.
 */
package com.didi.dimina.container.monitor

/**
 * @Description 性能监控开关
 */
class MonitorSwitchConfig {
    // js-core
    private val jsCoreLog = MonitorLog(
        tagName = "[JsCore]",
        isPrintLog = false
    )

    // web-view
    private val webViewLog = MonitorLog(
        tagName = "[WebView]",
        isPrintLog = false
    )

    fun getJsCoreLog() = jsCoreLog

    fun getWebViewLog() = webViewLog

    fun enableJsCoreLog() = jsCoreLog.enablePrintLog()

    fun enableWebViewLog() = webViewLog.enablePrintLog()

    override fun toString(): String {
        return "DiminaMonitorSwitchConfig(jsCoreLog=$jsCoreLog, webViewLog=$webViewLog)"
    }
}
