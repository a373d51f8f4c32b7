/*
 * Function object returning a new PermissionUtil on every invoke call.
 */
package com.didi.address.search.viewmodel

import com.didi.nav.driving.sdk.base.utils.PermissionUtil

object PermissionUtilFactory : () -> PermissionUtil {
    override operator fun invoke(): PermissionUtil = PermissionUtil()
}
