/*
 * Runs a caller-chosen permission request and reads the result of NormalScanQRActivity for a
 * caller that owns no UI of its own. Setters chain, so a caller wires a ResultCallback2, a
 * ThingListener and a permission list, then calls startPermissionRequest. A grant runs the
 * listener, and a denial calls onStart. A scan result is turned into exactly one onSuccess value
 * or one onFinish.
 */
package com.didi.es.lib.file.picker.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.didi.es.lib.file.picker.model.ResultCallback2
import com.didi.es.psngr.esbase.callback.ThingListener

class NormalInvisibleFragment : Fragment() {

    companion object {
        const val PERMISSION_REQUEST_CODE = 50
        const val PICK_REQUEST_CODE = 51
    }

    private var allowListener: ThingListener? = null
    private var resultCallback: ResultCallback2<String>? = null
    /**
     * While null, startPermissionRequest does nothing and no result callback ever fires.
     */
    private var permissions: ArrayList<String>? = null

    fun setResultCallback(callback: ResultCallback2<String>): NormalInvisibleFragment {
        this.resultCallback = callback
        return this
    }

    fun setAllowListener(allowListener: ThingListener): NormalInvisibleFragment {
        this.allowListener = allowListener
        return this
    }

    fun setPermissions(permissions: ArrayList<String>): NormalInvisibleFragment {
        this.permissions = permissions
        return this
    }

    fun startPermissionRequest() {
        permissions?.apply {
            requestPermissions(
                this.toTypedArray(),
                PERMISSION_REQUEST_CODE,
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result decides. A denial, or a different request code, goes to
        // onStart rather than a failure method.
        if (PERMISSION_REQUEST_CODE == requestCode &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            allowListener?.doThing<Any>()
        } else {
            resultCallback?.onStart()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.apply {
                // 二维码扫码
                val text = getStringExtra("text")
                // 选择了图片
                val chooseImage = getBooleanExtra(NormalScanQRActivity.EXTRA_CHOOSE_IMAGE, false)
                // 点击了手输按钮
                val userInput = getBooleanExtra(NormalScanQRActivity.EXTRA_USER_INPUT, false)

                // The checks run in a fixed order: text, then image choice, then manual input. For
                // example, data holding text "abc" and chooseImage true yields onSuccess("abc")
                // only.
                if (!TextUtils.isEmpty(text)) {
                    text?.let { resultCallback?.onSuccess(it) }
                    return
                }
                if (chooseImage) {
                    // The extra key itself is passed as the value, so a caller tells these cases
                    // from scanned text by comparing against the two constants.
                    resultCallback?.onSuccess(NormalScanQRActivity.EXTRA_CHOOSE_IMAGE)
                    return
                }
                if (userInput) {
                    resultCallback?.onSuccess(NormalScanQRActivity.EXTRA_USER_INPUT)
                    return
                }
            }
        }
        // Reached when the result is not OK (for example RESULT_NO_CODE, 10), data is null, or
        // none of the three extras is set.
        resultCallback?.onFinish()
    }
}
