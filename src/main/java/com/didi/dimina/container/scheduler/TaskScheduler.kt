package com.didi.dimina.container.scheduler

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object TaskScheduler {

    /**
     * One thread runs every task in order, so a slow compute delays all other submitted, delayed
     * and periodic tasks.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory())

    /**
     * 执行一个普通的异步任务
     *
     * @param task 任务对象
     */
    fun <T> submit(task: BackgroundTask<T>) {
        executor.execute(TaskRunner(task))
    }

    /**
     * 执行一个普通的异步任务
     *
     * @param task     任务对象
     * @param interval 延时时间
     * @param unit     时间单位，默认毫秒
     */
    @JvmOverloads
    fun <T> scheduleAfter(task: BackgroundTask<T>?, interval: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) {
        executor.schedule(TaskRunner(task), interval, unit)
    }

    /**
     * 执行一个周期性的异步任务
     *
     * @param task          任务对象
     * @param initialDelay  开始延时时间
     * @param period 间隔时间
     * @param unit   时间单位，默认毫秒
     */
    @JvmOverloads
    fun <T> scheduleAtFixedRate(task: BackgroundTask<T>?, initialDelay: Long, period: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) {
        // One TaskRunner serves every run of this period. If a run throws, the executor cancels
        // all later runs.
        executor.scheduleAtFixedRate(TaskRunner(task), initialDelay, period, unit)
    }

}
