package com.didi.es.biz.common.home.v3.work.constants

import java.net.URLEncoder

class WorkbenchUrls {
    /**
     * The whole URL is encoded so its own query stays inside the single url parameter.
     */
    companion object H5UrlBuilder {

        // Wraps a web URL in the app's H5 scheme
        fun toH5Url(url: String): String = "esapp://h5?url=" + URLEncoder.encode(url)
    }
}
