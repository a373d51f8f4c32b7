/*
 * Loads one URL from the card data into this image view.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.didi.es.v6.waitrsp.comp.predictinfo.loadUrlEmptyGone
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo

/** The picture of the prediction card: its background picture, else its icon. */
class PredictInfoPicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        // Lets the view resize so the picture keeps its aspect ratio.
        adjustViewBounds = true
    }

    fun setData(info: PredictManagerInfo) {
        // A background that is empty or the text "null" counts as missing and falls back to
        // iconUrl.
        val url = info.background?.takeIf { it.isNotEmpty() && it != "null" } ?: info.iconUrl
        loadUrlEmptyGone(url)
    }
}
