package com.didi.dimina.container.scheduler

/**
 * 任务接口
 */
interface BackgroundTask<T> {
    /**
     * 用于执行线程的返回值并传递给主线程
     */
    fun deliver(result: T)

    /**
     * 执行任务，耗时的操作应该放这里，这个函数的执行不在主线程
     *
     * @return 结果数据
     */
    fun compute(): T
}
