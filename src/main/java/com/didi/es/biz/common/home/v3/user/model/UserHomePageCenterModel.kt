package com.didi.es.biz.common.home.v3.user.model

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult

/**
 * The privacy center's home page (WebUrls.privacyIndexUrl): its items in groups; UserViewModel
 * flags the first item of each group.
 */
class UserHomePageCenterModel : BaseResult() {

    var data: List<List<HomePageItem>>? = null

    class HomePageItem {
        var first: Boolean = false
    }
}
