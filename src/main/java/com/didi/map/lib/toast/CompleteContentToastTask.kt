/*
 * Builds and shows one custom Toast when run: it inflates the layout from the ToastConfig, sets
 * the icon if the layout has an icon view, and fills the message. It then applies the duration,
 * plus the config's gravity and offsets. MapPublicToastHelper runs it on the main thread.
 */
package com.didi.map.lib.toast

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.didi.map.lib.R

internal class CompleteContentToastTask(private val context: Context, private val config: ToastConfig, private val iconRes: Int,
                                        private val sequence: CharSequence, private val duration: Int) : Runnable {

    override fun run() {
        val contentView = LayoutInflater.from(context).inflate(config.layoutRes(), null)
        val iconView: ImageView? = contentView.findViewById<ImageView>(R.id.icon)
        if (iconView != null) {
            iconView.setImageResource(iconRes)
        }
        // The layout must contain a TextView with the message id, because unlike the icon this
        // lookup is not null-checked.
        contentView.findViewById<TextView>(R.id.message).text = sequence
        val mToast = Toast(context)

        mToast.duration = duration
        mToast.view = contentView
        mToast.setGravity(config.gravity(), config.xOffset(), config.yOffset())
        mToast.show()
    }
}
