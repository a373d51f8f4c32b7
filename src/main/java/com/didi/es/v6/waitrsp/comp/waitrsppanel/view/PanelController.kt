package com.didi.es.v6.waitrsp.comp.waitrsppanel.view

import android.view.View

/**
 * What the waiting page's presenters ask of its panel: whether it is moving or showing a
 * communicate card, showing such a card (the callback runs when it is in place), the back
 * button, the stage it is at (1: first, 2: full screen, 4: second, -1: other) and moving back to
 * the first.
 */
interface PanelController {
    fun getView(): View?

    fun isAnimating(): Boolean

    fun isCommunicating(): Boolean

    fun showCardView(view: View?, finishCallback: () -> Unit)

    fun cancelHide()

    fun setBackClickListener(callback: () -> Unit)

    fun resetView()

    fun getCurrentContainerState(): Int

    fun onProgress(progress: Float)

    fun onScrollStage(currentStage: Int, visibleHeight: Boolean)

    fun onDestroy()

    fun dismiss()

    fun hasCard(): Boolean
}
