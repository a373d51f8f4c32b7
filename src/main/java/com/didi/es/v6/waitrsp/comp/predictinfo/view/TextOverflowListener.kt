/*
 * Hides a target view whenever the given text, measured with the TextView's paint at its current
 * size, is wider than the TextView, and shows it otherwise. The check runs on every draw pass.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

class TextOverflowListener(private val textView: TextView, private val text: String, private val target: View) : ViewTreeObserver.OnDrawListener {
    override fun onDraw() {
        val paint = textView.paint
        paint.textSize = textView.textSize
        val textWidth = paint.measureText(text).toInt()
        if (textWidth > textView.width) {
            target.visibility = View.GONE
        } else {
            target.visibility = View.VISIBLE
        }
    }

}
