package com.didi.es.psngr.esbase.callback

/**
 * 回调接口，用于定义通用的回调行为。
 */
interface ThingListener {
    /**
     * 执行回调的方法。
     * @param any 回调的参数数据，类型为可空类型 T。
     * @param <T> 泛型类型，表示回调参数的类型，可以根据需要传递不同类型的数据。
     * @return 返回回调的结果，泛型类型为 T。
     */
    fun <T> doThing(any: T? = null): T?
}
