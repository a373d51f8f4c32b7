/*
 * Every pick goes through pick(), which needs a live FragmentActivity and attaches a fresh
 * InvisibleFragment to it. It wires the fragment's file callback to the page's PickerCallback and
 * gives the fragment a listener that launches the system content chooser. The listener and
 * callback are set before the fragment is added and asked for the storage permission, since both
 * steps happen at once.
 */
package com.didi.es.lib.file.picker

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.didi.es.lib.file.picker.activity.InvisibleFragment
import com.didi.es.lib.file.picker.model.EssFile
import com.didi.es.lib.file.picker.model.FileCallback
import com.didi.es.lib.file.picker.model.PickerCallback
import com.didi.es.psngr.esbase.activity.ActivityTracker
import com.didi.es.psngr.esbase.callback.ThingListener
import org.json.JSONObject

/**
 * Picks images or files for a page: asks for the storage permission through an InvisibleFragment
 * on the current activity, then opens the picker, whose selection the fragment hands back.
 */
class FilePickerHelper {

    companion object {
        private const val TAG = "es_file_picker"

        fun pickAlbum(params: JSONObject, callback: PickerCallback) {
            pick(ActivityTracker.getInstance().currentActivity as? FragmentActivity, "image/*", false, callback)
        }

        fun pickFile(params: JSONObject, callback: PickerCallback) {
            pick(ActivityTracker.getInstance().currentActivity as? FragmentActivity,
                params.optString("mime_type", "*/*").ifEmpty { "*/*" }, false, callback)
        }

        /** An image picked to be read as a code: the fragment scans each file's text. */
        fun pickScanAlbum(activity: FragmentActivity?, params: JSONObject, callback: PickerCallback) {
            pick(activity, "image/*", true, callback)
        }

        private fun pick(activity: FragmentActivity?, mimeType: String, scan: Boolean, callback: PickerCallback) {
            // No activity, or one that is finishing, can't host the fragment, so the page hears
            // onUnsupported.
            if (activity == null || activity.isFinishing) {
                callback.onUnsupported()
                return
            }
            val fragment = InvisibleFragment()
            fragment.scanEnabled = scan
            fragment.setFileCallback(object : FileCallback {
                override fun onFilesSelected(files: ArrayList<EssFile>) = callback.onSuccess(files)
                // A cancelled pick reaches the page as onError.
                override fun onCancel() = callback.onError()
                override fun onDenied() = callback.onDenied()
            })
            fragment.setAllowListener(object : ThingListener {
                override fun <T> doThing(data: T?): T? {
                    // CATEGORY_OPENABLE limits the chooser to content that can be opened as a
                    // stream.
                    val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
                    // Started from the fragment, so the result comes back to it under
                    // PICK_REQUEST_CODE.
                    fragment.startActivityForResult(intent, InvisibleFragment.PICK_REQUEST_CODE)
                    return null
                }
            })
            // commitNow attaches the fragment before the next line, since it must be attached to
            // request permissions or start the chooser.
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            fragment.requestStoragePermissions()
        }
    }
}
