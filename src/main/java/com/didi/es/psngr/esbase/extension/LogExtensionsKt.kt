package com.didi.es.psngr.esbase.extension

/**
 * 调试日志扩展函数（空实现）
 */
fun Any.logDebug(msg: String?) {
}

/**
 * 指定tag的调试日志扩展函数（空实现）
 */
fun Any.logDebug(tag: String?, msg: String?) {
}

/**
 * 错误日志扩展函数（空实现）
 */
fun Any.logError(msg: String?, throwable: Throwable? = null) {
}

/**
 * 指定tag的错误日志扩展函数（空实现）
 */
fun Any.logError(tag: String?, msg: String?, throwable: Throwable? = null) {
}

/**
 * 全局（顶层）调试日志函数（空实现）
 */
fun logDebug(msg: String?) {
}

/**
 * 全局（顶层）指定tag的调试日志（空实现）
 */
fun logDebug(tag: String?, msg: String?) {
}

/**
 * 全局（顶层）错误日志函数（空实现）
 */
fun logError(msg: String?, throwable: Throwable? = null) {
}

/**
 * 全局（顶层）指定tag的错误日志（空实现）
 */
fun logError(tag: String?, msg: String?, throwable: Throwable? = null) {
}
