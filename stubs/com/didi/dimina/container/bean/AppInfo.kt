// Stand-in for the Dimina mini-program engine's app info: the versions and id of an installed mini program.
package com.didi.dimina.container.bean

data class AppInfo(
    val appVersionCode: Int,
    val appVersionName: String?,
    val sdkVersionCode: Int,
    val sdkVersionName: String?,
    val appId: String?
)
