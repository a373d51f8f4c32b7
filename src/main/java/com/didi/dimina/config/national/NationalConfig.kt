/*
 * Supplies the national-region settings to RegionConfigService: the state starts as NATIONAL_OK,
 * isInternational reports false, and all three monitor endpoints share one host under different
 * paths.
 */
package com.didi.dimina.config.national

import com.didi.dimina.container.service.RegionConfigService
import com.didi.dimina.container.util.UrlSchemeUtil

class NationalConfig: RegionConfigService() {

    override var state = RegionState.NATIONAL_OK

    /**
     * Each getter builds its string again on every read, joining the scheme from UrlSchemeUtil
     * with a fixed host path.
     */
    override val diminaMonitorHttpHost: String?
        get() = UrlSchemeUtil.httpScheme() + "shop-api.retail.example/kaleido/saga-track"

    override val diminaMonitorWssHost: String?
        get() = UrlSchemeUtil.wssScheme() + "shop-api.retail.example/kaleido/"

    override val diminaMonitorHttpConfigHost: String?
        get() = UrlSchemeUtil.httpScheme() + "shop-api.retail.example/kaleido/getTrackConfig"

    override fun isInternational(): Boolean {
        return false
    }

}
