package com.didi.es.v6.waitrsp.comp.predictinfo.model

/**
 * The on-time bar of the prediction card: its corner tag, the link and icon of the bar, and the
 * seconds passed of the total.
 */
data class TimeProgressInfo(
    val status: Int = 0,
    val cornerIcon: String? = null,
    val cornerContent: String? = null,
    val cornerFontColor: String? = null,
    val cornerStartColor: String? = null,
    val cornerEndColor: String? = null,
    val contentLink: String? = null,
    val barIcon: String? = null,
    val barIconTxt: String? = null,
    val passTime: Int = 0,
    val totalTime: Int = 0
)
