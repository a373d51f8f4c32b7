/*
 * Wraps the add-car view in a dialog fragment: data given before or after the view exists reaches
 * it, and each dismiss is passed on to an outside listener.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.didi.es.biz.order.model.anycar.estimate.source.AddCarDataSource
import com.didi.es.orderAgent.model.EAnyCarMakeOrder
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.v6.waitrsp.comp.waitexport.view.subview.ExportAddCarViewInDialog

/**
 * The add-car popup of the export card: every car type of its data that may be added, to pick
 * and send; it closes once the car types are added.
 */
class AddCarPopupDialog : DialogFragment() {
    private var dataSource: AddCarDataSource? = null
    private var content: ExportAddCarViewInDialog? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun bindData(source: AddCarDataSource) {
        // Stored so onCreateView can bind it later; if the view already exists, it is bound now
        // too.
        dataSource = source
        content?.bindData(source)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ExportAddCarViewInDialog(requireContext())
        view.mOnAddCarListener = object : HttpCallback2<EAnyCarMakeOrder>() {
            override fun onSuccess(order: EAnyCarMakeOrder?) {
                // Allows state loss because the reply can come after the host has saved its state;
                // only success closes the dialog.
                dismissAllowingStateLoss()
            }
        }
        dataSource?.let { view.bindData(it) }
        content = view
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The outside listener runs after the fragment's own dismiss handling.
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }
}
