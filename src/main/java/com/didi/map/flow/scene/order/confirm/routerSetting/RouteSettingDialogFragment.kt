/*
 * Shows a bottom sheet style dialog with a three-column grid of route preference items, backed by
 * RouteSettingAdapter. The item data comes from presenter.preferConf, so setPresenter must be
 * called before the view is created, or the grid stays empty. Choosing an item passes its type to
 * presenter.selectPreferType and then dismisses the dialog, and the close view also dismisses it.
 */
package com.didi.map.flow.scene.order.confirm.routerSetting

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.map.flow.R
import com.didi.sdk.view.BaseDialogFragment

@SuppressLint("ValidFragment")
class RouteSettingDialogFragment : BaseDialogFragment() {

    /**
     * Kept only in this field, and when it is null, selections still dismiss the dialog but reach
     * no presenter.
     */
    private var presenter: RouteSettingPresenter? = null

    fun setPresenter(mRouteSettingPresenter: RouteSettingPresenter) {
        presenter = mRouteSettingPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var dialog = dialog
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            var window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The slide animation is set in onCreateView, before the dialog window is shown.
                window.attributes.windowAnimations = R.style.Animation_Dialog_BottomPopup
            }
        }
        return inflater.inflate(R.layout.router_setting_dialog, null)
    }

    override fun onStart() {
        super.onStart()
        configureWindow()
    }

    /**
     * Runs in onStart because the dialog window is available by then. The !! calls throw if the
     * fragment has no dialog or activity. The result is a full-width, content-height window pinned
     * to the bottom, with a 0.4 dim behind it.
     */
    private fun configureWindow() {
        val dialog = dialog!!
        val activity = activity!!
        val window = dialog.window!!
        var dm = DisplayMetrics()
        var windowManager = activity.windowManager
        windowManager.defaultDisplay.getMetrics(dm)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var layoutParams = window.attributes
        layoutParams.dimAmount = 0.4f
        layoutParams.gravity = Gravity.BOTTOM
        // The OR keeps any flags already set and adds dimming, so dimAmount takes effect.
        layoutParams.flags = (layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        var closeView = view?.findViewById<View>(R.id.v_close)
        if (closeView != null) {
            closeView.setOnClickListener { dismiss() }
        }
        var settingRV = view?.findViewById<RecyclerView>(R.id.rv_setting)
        if (settingRV != null) {
            // Three columns per row, so five items lay out as a row of three and a row of two.
            settingRV.layoutManager = GridLayoutManager(context, 3)
        }
        if (settingRV != null) {
            // context!! throws if the fragment is detached when the view is built.
            settingRV.adapter = RouteSettingAdapter(context!!, presenter?.preferConf,
                    object : RouteSettingAdapter.OnItemSelectListener {
                        override fun onItemSelected(type: Int) {
                            presenter?.selectPreferType(type)
                            // The dialog closes only after the chosen type has been handed to the
                            // presenter.
                            dismiss()
                        }
                    })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
