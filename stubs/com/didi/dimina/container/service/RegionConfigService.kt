// Stand-in for the Dimina mini-program engine's region config: which region the engine runs for and its monitor hosts.
package com.didi.dimina.container.service

abstract class RegionConfigService {

    enum class RegionState { NATIONAL_OK }

    abstract var state: RegionState

    abstract val diminaMonitorHttpHost: String?

    abstract val diminaMonitorWssHost: String?

    abstract val diminaMonitorHttpConfigHost: String?

    abstract fun isInternational(): Boolean
}
