// Stand-in for the Dimina mini-program engine's text copier: puts text on the clipboard.
package com.didi.dimina.container.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object TextCopyUtil {

    val copier = Copier()

    class Copier {
        fun copy(context: Context, text: String) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("dimina", text))
        }
    }
}
