package com.didi.es.biz.common.home.v3.schedule.recycler

/**
 * Provides the cards of one kind to the schedule's list; implementations are registered with
 * @ServiceProvider under an alias such as "carProvider".
 */
interface RecyclerCardProvider<T>
