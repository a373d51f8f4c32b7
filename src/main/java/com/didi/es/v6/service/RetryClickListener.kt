/*
 * Click listener that runs the given callback on every click, ignoring the view.
 */
package com.didi.es.v6.service

import android.view.View

internal class RetryClickListener constructor(private val callBack: (() -> Unit)) : View.OnClickListener {
    override fun onClick(view: View?) {
        callBack()
    }

}
