/*
 * Hooks BubbleItemDecoration calls for each adapter position to decide, build and place a floating
 * bubble.
 */
package com.didi.es.v6.confirm.comp.comEstimate.view

import android.view.View

interface BubbleCallback {
    fun shouldShowBubble(position: Int): Boolean
    fun computeOffset(
        position: Int,
        bubbleWidth: Int,
        bubbleHeight: Int,
        child: View,
    ): FloatArray
    fun createBubbleView(position: Int): View?
}
