/*
 * Adapts a Kotlin lambda to Runnable so that Handler.post can queue it.
 */
package com.didi.es.psngr.esbase.extension

/**
 * 内部适配 Runnable，用于将 Kotlin 函数转换为可执行的任务
 */
internal class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function()
    }
}
