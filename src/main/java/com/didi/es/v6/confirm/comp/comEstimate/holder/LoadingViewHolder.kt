/*
 * Makes the placeholder's opacity pulse between full and 40 percent once startLoading is called.
 */
package com.didi.es.v6.confirm.comp.comEstimate.holder

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.R

/** A skeleton row shown while the estimate loads: its placeholder bars pulse. */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val loadingView: View = itemView.findViewById(R.id.adapter_estimate_item_loading)

    fun startLoading() {
        // Each 600 ms pass fades from 1 to 0.4 and then reverses, without end; a later call
        // replaces the running animation.
        loadingView.startAnimation(AlphaAnimation(1f, 0.4f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }
}
