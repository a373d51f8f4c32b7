/*
 * Creates plain threads named from a shared counter, so the first is [Thread-Saga]-0, the next
 * [Thread-Saga]-1, and so on.
 */
package com.didi.dimina.container.scheduler

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * 线程工厂类
 */
class NamedThreadFactory : ThreadFactory {

    /**
     * Atomic, so concurrent newThread calls never get the same number.
     */
    private val threadCount = AtomicInteger(0)

    override fun newThread(runnable: Runnable?): Thread {
        val threadName = "[Thread-Saga]-${threadCount.getAndIncrement()}"
        return Thread(runnable, threadName)
    }

}
