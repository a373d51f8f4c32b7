package com.didi.es.v6.waitrsp.comp.waitexport.view.binder

/**
 * Binds one item of type T, at the given position, to a view.
 */
interface ViewBinder<T> {
    fun bind(item: T, position: Int)
}
