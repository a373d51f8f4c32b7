/*
 * Gson model for an advertising banner. Each field maps a snake_case JSON key and is nullable, so
 * absent keys are allowed.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class AdBanner(
        @SerializedName("show_type") val showType: Int? = 0,
        @SerializedName("title") val title: String? = null,
        @SerializedName("bg_img") val bgImg: String? = null,
        @SerializedName("link_url") val linkUrl: String? = null,
        @SerializedName("omega_info") val omegaInfo: OmegaInfo? = null,
        @SerializedName("button") val button: AdButton? = null
)
