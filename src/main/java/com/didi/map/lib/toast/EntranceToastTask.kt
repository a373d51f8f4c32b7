/*
 * Inflates the ToastConfig layout, puts the given icon and text into it, and shows it as a Toast
 * with the config's gravity and offsets and the given duration. MapPublicToastHelper runs it
 * directly or posts it to the main thread.
 */
package com.didi.map.lib.toast

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.didi.map.lib.R

internal class EntranceToastTask(private val context: Context, private val config: ToastConfig, private val iconRes: Int, private val sequence: CharSequence, private val duration: Int) : Runnable {

    override fun run() {
        val contentView = LayoutInflater.from(context).inflate(config.layoutRes(), null)
        // The icon view is optional, so a layout without one shows text only.
        val iconView: ImageView? = contentView.findViewById<ImageView>(R.id.icon)
        if (iconView != null) {
            iconView.setImageResource(iconRes)
        }
        contentView.findViewById<TextView>(R.id.message).text = sequence
        val mToast = Toast(context)
        mToast.duration = duration
        mToast.view = contentView
        mToast.setGravity(config.gravity(), config.xOffset(), config.yOffset())
        mToast.show()
    }
}
