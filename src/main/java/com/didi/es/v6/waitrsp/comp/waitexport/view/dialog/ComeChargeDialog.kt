/*
 * Shows a bottom-anchored FreeDialog with a ComeChargeModel's title, subtitle and two button
 * labels, and reports confirmation through a callback. bind is the entry point and fixes the
 * order: it stores the model and callback, fills the texts, builds and shows the dialog, then
 * wires the buttons. The dialog is shown only when the constructor's context is a
 * FragmentActivity, because showing goes through its supportFragmentManager.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.es.biz.entity.response.waitrsp.export.comecharge.ComeChargeModel
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.getApplication
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam

class ComeChargeDialog(val context: Context) {

    private var dialog: FreeDialog? = null

    /**
     * Inflated once with no parent, and this same view tree is handed to the dialog as its custom
     * view on every bind.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.wt_export_taxi_comecharge_dialog_layout, null)

    private val closeButton: ImageView = rootView.findViewById(R.id.comecharge_dialog_close)
    private val titleView: TextView = rootView.findViewById(R.id.comecharge_dialog_title)
    private val subTitleView: TextView = rootView.findViewById(R.id.comecharge_dialog_sub_title)
    private val confirmButton: TextView =
        rootView.findViewById(R.id.comecharge_dialog_confirm_btn)
    private val cancelButton: TextView =
        rootView.findViewById(R.id.comecharge_dialog_cancel_btn)



    private var model: ComeChargeModel? = null

    /**
     * Run only by the confirm button, after the dialog has been dismissed.
     */
    private var callBack: (() -> Unit)? = null

    fun bind(model:ComeChargeModel,callBack: () -> Unit){
        this.model = model
        this.callBack = callBack
        updateTexts()
        showDialog()
        bindClicks()
    }



    private fun updateTexts() {

        model?.let {
            titleView.text = it.title
            subTitleView.text = it.subTitle
            confirmButton.text = it.confirmText
            cancelButton.text = it.cancelText
        }
    }

    private fun showDialog() {

        // bind sets the model before calling this, so on that path the builder block always runs.
        model?.let {
            dialog = FreeDialog.Builder(context)
                .setBackgroundDrawable(
                    getApplication.resources.getDrawable(R.drawable.wt_common_dialog_corner_17)
                )
                .setCloseVisible(false)
                .setCustomView(rootView)
                .setWindow(
                    FreeDialogParam.Window.Builder()
                        .setGravity(Gravity.BOTTOM)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWindowAnimations(R.style.common_popup_anim_style_taxi)
                        .build()
                )
                .setOnCloseListener(ComeChargeCloseListener())
                .build()
        }

        // Clears the window padding and makes the window background transparent, so the rounded
        // drawable set on the builder is what shows.
        if(dialog?.dialog?.window!=null) {
            dialog?.dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
            dialog?.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        }

        if(context is FragmentActivity){
            dialog?.show(context.supportFragmentManager, "ExportTaxiComeChargeDialog")
        }

        // Repeats the padding reset in a posted runnable, so it also runs after show has been
        // requested, when the window may only then exist.
        rootView.post {
            dialog?.dialog?.window?.apply {
                decorView?.setPadding(0, 0, 0, 0)
            }
        }
    }

    private fun bindClicks() {
        closeButton.setOnClickListener {
            dialog?.dismissAllowingStateLoss()
        }

        // Dismisses before invoking the callback, while close and cancel only dismiss.
        confirmButton.setOnClickListener {
            dialog?.dismissAllowingStateLoss()
            callBack?.invoke()
        }

        cancelButton.setOnClickListener {
            dialog?.dismissAllowingStateLoss()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }


}
