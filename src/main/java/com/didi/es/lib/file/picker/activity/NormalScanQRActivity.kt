/*
 * Shows a camera screen that decodes QR, Data Matrix and PDF417 codes and returns what it finds to
 * its caller through setResult. onCreate wires the views and decoder, and the lazy CaptureManager
 * is first built in onResume. onResume and onPause then drive the camera, and onDestroy tears it
 * down. Every exit path finishes the activity with a result: decoded text, a no-code code, a
 * gallery choice or a manual-input choice. An optional JSON extra adds a hint banner whose action
 * returns the manual-input result.
 */
package com.didi.es.lib.file.picker.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.didi.dqr.BarcodeFormat
import com.didi.dqr.DecodeHintType
import com.didi.dqr.ResultPoint
import com.didi.es.fw.permission.PermissionCallback
import com.didi.es.fw.permission.PermissionHelper2
import com.didi.es.fw.permission.PermissionManager
import com.didi.es.fw.ui.dialog.LoadingDialog
import com.didi.es.lib.file.picker.R
import com.didi.es.psngr.esbase.util.ThreadUtil2
import com.didi.zxing.barcodescanner.BarcodeCallback
import com.didi.zxing.barcodescanner.BarcodeResult
import com.didi.zxing.barcodescanner.CameraPreview
import com.didi.zxing.barcodescanner.CaptureManager
import com.didi.zxing.barcodescanner.DecoratedBarcodeView
import com.didi.zxing.barcodescanner.DefaultDecoderFactory
import com.didi.zxing.barcodescanner.ViewfinderView

import java.util.EnumMap

import org.json.JSONObject

class NormalScanQRActivity : AppCompatActivity() {
    companion object {
        /**
         * Set when a decode callback carries empty text; the caller sees a non-OK result.
         */
        const val RESULT_NO_CODE = 10
        const val EXTRA_CHOOSE_IMAGE = "es_scan_choose_image"
        const val EXTRA_USER_INPUT = "es_user_input"
        /**
         * Expected to hold a JSON object with string fields "hint" and "hintActionTitle".
         */
        const val EXTRA_ARGS_JSON = "args_json"
    }

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    lateinit var barcodeView: DecoratedBarcodeView
    lateinit var loadingView: View
    lateinit var finderView: ViewfinderView

    private var torchOn = false

    /**
     * Kept as one instance so onDestroy can remove exactly this posted task.
     */
    private val reopenCameraTask = Runnable { captureManager.resume() }

    /**
     * Built on first access, which reads barcodeView. That access must therefore come after
     * onCreate assigns it, or the lateinit read throws.
     */
    private val captureManager: CaptureManager by lazy {
        CaptureManager(this, barcodeView).apply {
            setBarcodeCallback(object : BarcodeCallback {
                // Any decode callback ends the screen, whether or not text was found.
                override fun barcodeResult(result: BarcodeResult?) {
                    val content = result?.text
                    if (!TextUtils.isEmpty(content)) {
                        setResult(RESULT_OK, Intent().apply {
                            putExtra("text", content)
                        })
                    } else {
                        setResult(RESULT_NO_CODE)
                    }
                    finish()
                }

                override fun possibleResultPoints(resultPoints: List<ResultPoint>?) {}
            })
            setPreviewListener(object : CameraPreview.StateListener {
                // Drops the loading overlay and starts the viewfinder animation; c stops it again.
                override fun b() {
                    removeLoadingView()
                    finderView.setAnimeFlag(true)
                }

                override fun c() {
                    finderView.setAnimeFlag(false)
                }

                override fun cameraError(exception: Exception?) {
                    // Repeats the same captureManager.resume() call made in onResume, 2000 ms later on
                    // the main thread.
                    ThreadUtil2.mainHandler().postDelayed(reopenCameraTask, 2000)
                }

                override fun a() {

                }

                override fun d() {

                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_core_normal_scanqr_activity)

        barcodeView = findViewById(R.id.lib_core_scanner_container)
        val backView: ImageView = findViewById(R.id.lib_core_scanner_back)
        val switchLightView: LinearLayout = findViewById(R.id.lib_core_scanner_light)
        switchLightView.setOnClickListener {
            toggleTorch()
        }
        val pickImageView: ImageView = findViewById(R.id.lib_core_scanner_choose_photo)
        pickImageView.setOnClickListener {
            chooseImageFromGallery()
        }
        backView.setImageResource(R.drawable.scan_activity_back)
        backView.setOnClickListener { onBackPressed() }
        loadingView = findViewById(R.id.zxing_rl_surface_loading)
        finderView = findViewById(R.id.zxing_viewfinder_view)
        finderView.setAnimeFlag(false)
        // Decoder hints: TRY_HARDER is set to true, and no other hint is set.
        val map: MutableMap<DecodeHintType, Any?> = EnumMap(
            DecodeHintType::class.java
        )
        map[DecodeHintType.TRY_HARDER] =
            java.lang.Boolean.valueOf("true")
        val formats = listOf(
            BarcodeFormat.QR_CODE,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.PDF_417
        )
        val factory = DefaultDecoderFactory(
            formats,
            map,
            "utf-8",
            false
        )
        barcodeView.barcodeView.decoderFactory = factory
        // Must run after setContentView, since it looks up the banner views.
        applyHintArgs()
    }

    private fun applyHintArgs() {
        val argsJson = intent?.getStringExtra(EXTRA_ARGS_JSON)
        // A missing or empty extra leaves the banner as the layout defines it, and malformed JSON
        // is swallowed by the catch below.
        if (TextUtils.isEmpty(argsJson)) {
            return
        }
        try {
            val argsObj = JSONObject(argsJson!!)
            val hint = argsObj.optString("hint")
            val actionTitle = argsObj.optString("hintActionTitle")
            // Both strings are needed; with either empty, the banner is not shown.
            if (TextUtils.isEmpty(hint) || TextUtils.isEmpty(actionTitle)) {
                return
            }

            val titleLayout: View = findViewById(R.id.lib_core_scanner_hint_root)
            titleLayout.visibility = View.VISIBLE

            val titleTxt: TextView = findViewById(R.id.lib_core_scanner_hint_txt)
            titleTxt.text = hint
            val hintActionTxt: TextView = findViewById(R.id.lib_core_scanner_hint_action)
            hintActionTxt.text = actionTitle
            hintActionTxt.setOnClickListener {
                returnUserInput()
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with pause in onPause, so the camera runs only while the screen is in front.
        captureManager.resume()
    }

    override fun onPause() {
        super.onPause()
        captureManager.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending reopen so it cannot call resume after destroy.
        ThreadUtil2.mainHandler().removeCallbacks(reopenCameraTask)
        captureManager.destroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the capture manager can act on any camera permission it requested.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * 切换闪光灯
     */
    fun toggleTorch() {
        // Local flag only, starting false. It is not read back from the device, so the first tap
        // always calls setTorchOn.
        torchOn = !torchOn;
        if (torchOn) {
            barcodeView.setTorchOn()
        } else {
            barcodeView.setTorchOff()
        }
    }

    /**
     * 选择相册
     */
    fun chooseImageFromGallery() {
        // With both permissions held, it returns at once. Otherwise it asks first and returns only
        // if all are granted; on denial the activity stays open.
        if (!PermissionManager.isAllGranted(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        ) {
            PermissionHelper2().requestStoragePermission(this)
            PermissionManager.requestPermissions(this, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ), object : PermissionCallback {
                override fun onResult(result: HashMap<String, Boolean>, allGranted: Boolean) {
                    // Runs on every outcome, granted or not.
                    PermissionHelper2().releaseRequests()
                    if (allGranted) {
                        setResult(RESULT_OK, Intent().apply {
                            putExtra(EXTRA_CHOOSE_IMAGE, true)
                        })
                        finish()
                    }
                }
            })
        } else {
            setResult(RESULT_OK, Intent().apply {
                putExtra(EXTRA_CHOOSE_IMAGE, true)
            })
            finish()
        }
    }

    /**
     * 手工输入
     */
    fun returnUserInput() {
        setResult(RESULT_OK, Intent().apply {
            putExtra(EXTRA_USER_INPUT, true)
        })
        finish()
    }

    fun showLoading() {
        // The checks keep repeated show and hide calls from re-showing or re-dismissing the
        // dialog.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    fun hideLoading() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    fun removeLoadingView() {
        (loadingView.parent as? ViewGroup)?.apply {
            this.removeView(loadingView)
        }
    }
}
