package com.didi.es.lib.file.picker

import android.Manifest
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.didi.es.lib.file.picker.activity.NormalInvisibleFragment
import com.didi.es.lib.file.picker.activity.NormalScanQRActivity
import com.didi.es.lib.file.picker.model.ResultCallback2
import com.didi.es.psngr.esbase.activity.ActivityTracker
import com.didi.es.psngr.esbase.callback.ThingListener
import org.json.JSONObject

/**
 * Scans a code for a page: asks for the camera through a NormalInvisibleFragment on the current
 * activity, then opens NormalScanQRActivity with the page's arguments; the fragment hands back
 * the text, or the choice of an image or of typing the code.
 */
class ScanHelper {

    companion object {
        private const val TAG = "es_scan"

        fun scan(params: JSONObject, callback: ResultCallback2<String>) {
            val activity = ActivityTracker.getInstance().currentActivity as? FragmentActivity
            if (activity == null || activity.isFinishing) {
                callback.onError()
                return
            }
            val fragment = NormalInvisibleFragment()
            fragment.setResultCallback(callback)
            fragment.setPermissions(arrayListOf(Manifest.permission.CAMERA))
            fragment.setAllowListener(object : ThingListener {
                override fun <T> doThing(data: T?): T? {
                    val intent = Intent(activity, NormalScanQRActivity::class.java)
                        .putExtra(NormalScanQRActivity.EXTRA_ARGS_JSON, params.toString())
                    fragment.startActivityForResult(intent, NormalInvisibleFragment.PICK_REQUEST_CODE)
                    return null
                }
            })
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            fragment.startPermissionRequest()
        }
    }
}
