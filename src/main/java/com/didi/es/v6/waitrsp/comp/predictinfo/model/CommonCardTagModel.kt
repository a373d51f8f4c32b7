package com.didi.es.v6.waitrsp.comp.predictinfo.model

/**
 * 角标信息
 */
data class CommonCardTagModel(
    val cornerIcon: String? = null,
    val cornerContent: String? = null,
    val cornerFontColor: String? = null,
    val cornerStartColor: String? = null,
    val cornerEndColor: String? = null,
    val cornerContentSize: Float = 7f
)
