/*
 * Loads every RecyclerCardProvider through ServiceLoader into one list and shares a single
 * registry through the companion. It finds a provider by the alias in its @ServiceProvider
 * annotation.
 */
package com.didi.es.biz.common.home.v3.schedule

import com.didi.es.biz.common.home.v3.schedule.recycler.RecyclerCardProvider
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProvider

class ScheduleCardRegistry {
  /**
   * Loaded once, when the registry is constructed.
   */
  private val providers: List<RecyclerCardProvider<*>> =
    ServiceLoader.load(RecyclerCardProvider::class.java).toList()
  //companion object只是表示一个静态伴生对象，并不是实现该静态对象的方法函数也会被实现成静态方法，大坑

  private object SingletonHolder2 {
    private val registry = ScheduleCardRegistry()
    val instance: ScheduleCardRegistry
      get() = registry
  }

  companion object {
    val instance: ScheduleCardRegistry = SingletonHolder2.instance
  }

  val carProvider: RecyclerCardProvider<Any>?
    get() = findProviderByAlias("carProvider")

  private fun findProviderByAlias(alias: String): RecyclerCardProvider<Any>? {
    for (provider in providers) {
      // The !! throws if any provider that is scanned before a match lacks @ServiceProvider.
      val annotation = provider::class.java.getAnnotation(
        ServiceProvider::class.java
      )!!
      if (annotation.alias == alias) {
        // The cast to the generic type is not checked at runtime, and the first provider with a
        // matching alias wins.
        return provider as? RecyclerCardProvider<Any>
      }
    }
    return null
  }
}
