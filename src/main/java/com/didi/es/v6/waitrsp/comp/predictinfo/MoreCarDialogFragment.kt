/*
 * Full-screen dialog that shows a CarList. onCreateView inflates the layout and keeps the car view
 * and close button. onActivityCreated then styles the dialog window and binds the list to the car
 * view. A null window skips the styling.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CarList
import com.didi.es.v6.waitrsp.comp.predictinfo.view.MoreCarView

class MoreCarDialogFragment(val list: CarList) : DialogFragment() {

    private var closeButton: ImageView? = null
    private var carView: MoreCarView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.wt_predict_info_more_car, container, false)
        carView = inflate.findViewById(R.id.anycar_more_car_view)
        closeButton = inflate.findViewById(R.id.anycar_close)
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        window?.run {
            setBackgroundDrawableResource(R.drawable.wt_predict_anycar_morecar_bg)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The status bar color and the draw-bar-background flag need API 21, so older devices
            // keep their default bar; the transparent color lets the dialog background show under
            // the bar.
            if (Build.VERSION.SDK_INT >= 21) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }
        }
        // The close button only dismisses the dialog; either view is null if the layout lacks its
        // id, and then that step is skipped.
        closeButton?.setOnClickListener { dismiss() }
        carView?.setData(list)
    }

}
