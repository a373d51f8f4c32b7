/*
 * Hosts the storage-permission request and the file-pick result for a caller that owns no UI of
 * its own. A caller sets a FileCallback and a ThingListener, then calls requestStoragePermissions.
 * A grant runs the listener, and any other permission outcome reports onDenied. A pick result
 * carrying files is optionally text-scanned off the main thread before onFilesSelected. Every
 * other result reports onCancel.
 */
package com.didi.es.lib.file.picker.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.didi.es.fw.permission.PermissionHelper2
import com.didi.es.lib.file.picker.model.EssFile
import com.didi.es.lib.file.picker.model.FileCallback
import com.didi.es.psngr.esbase.callback.ThingListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InvisibleFragment : Fragment() {

    companion object {
        const val PERMISSION_REQUEST_CODE = 50
        const val PICK_REQUEST_CODE = 51
    }

    private var allowListener: ThingListener? = null
    private var fileCallback: FileCallback? = null
    /**
     * Read on the IO dispatcher when a pick result arrives, so it must be set before that result
     * comes back.
     */
    var scanEnabled = false

    fun setFileCallback(fileCallback: FileCallback?) {
        this.fileCallback = fileCallback
    }

    fun setAllowListener(allowListener: ThingListener): InvisibleFragment {
        this.allowListener = allowListener
        return this
    }

    fun requestStoragePermissions() {
        PermissionHelper2().requestStoragePermission(requireActivity())
        requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ),
            PERMISSION_REQUEST_CODE,
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked, so READ granted with WRITE denied still counts
        // as allowed. A different request code also falls through to onDenied.
        if (PERMISSION_REQUEST_CODE == requestCode &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            allowListener?.doThing<Any>()
        } else {
            fileCallback?.onDenied()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 选择的文件
                val selectedFiles = data.getParcelableArrayListExtra<EssFile>("extra_result_selection")
                if (!selectedFiles.isNullOrEmpty()) {
                    // The scan runs on IO and the callback hops back to Main. Both belong to
                    // lifecycleScope, so destroying the fragment cancels them and no callback is
                    // delivered.
                    lifecycleScope.launch(Dispatchers.IO) {
                        if (scanEnabled) {
                            selectedFiles.forEach { file -> file.scanText() }
                        }
                        launch(Dispatchers.Main) {
                            fileCallback?.onFilesSelected(selectedFiles)
                        }
                    }
                    // Skips the onCancel below, which is only for results with no files.
                    return
                }
            }
        }

        // Reached on a different request code, a non-OK result, null data, or a missing or empty
        // selection list.
        fileCallback?.onCancel()
    }
}
