/*
 * Row with a title and a toggle that sends its state, together with a PoiSelectParam, through
 * HomeCompanyManager.update. Turning the toggle on sends the update at once. Turning it off first
 * asks for confirmation in an AddressSearchDialog. A failed update flips the toggle back and
 * records the fallback in CollectionManager.toggleState. requesting rejects taps while an update
 * is pending, silentToggle lets code change the toggle without re-entering the listener, and
 * children are reached through getViewById's cache.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.didi.address.R
import com.didi.address.collection.CollectionManager
import com.didi.address.util.PoiSelectHelper
import com.didi.nav.driving.sdk.base.spi.NavServiceLocator
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.homecompany.HomeCompanyCallback
import com.sdk.poibase.homecompany.HomeCompanyManager
import com.sdk.poibase.homecompany.HomeCompanyResponse

import java.io.IOException

class ToggleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Values for setStyle. Only STYLE_FAVOURITES is matched there, so any other string,
     * STYLE_SELECTOR included, shows the divider line.
     */
    companion object {
        const val STYLE_FAVOURITES = "favourites"

        const val STYLE_SELECTOR = "selector"
    }

    /**
     * 是否在等待请求返回
     */
    private var requesting = false

    /**
     * True only while setCheckedSilently changes the button, so the listener returns without
     * reacting.
     */
    private var silentToggle = false

    init {
        LayoutInflater.from(context).inflate(R.layout.address_search_toggle_layout, this)
        // Inflation must come first, because setStyle's getViewById(...)!! lookups throw if the
        // views are missing.
        setStyle(STYLE_FAVOURITES)
    }

    fun setInfo(title: String) {
        val tvTitle = getViewById(R.id.tv_title) as TextView
        tvTitle.text = title
    }

    /**
     * The listener is removed before the state is applied, so binding never starts a request; the
     * new listener then replaces any earlier one.
     */
    fun bindToggle(state: Boolean, param: PoiSelectParam<*, *>) {
        (getViewById(R.id.toggle_button) as ToggleButton).setOnCheckedChangeListener(null)
        (getViewById(R.id.toggle_button) as ToggleButton).isChecked = state
        (getViewById(R.id.toggle_button) as ToggleButton).setOnCheckedChangeListener { buttonView, isChecked ->
            if (silentToggle) {
                return@setOnCheckedChangeListener
            }
            // While an update is pending, the tap is undone silently and a warning is shown, so at
            // most one request runs at a time.
            if (requesting) {
                NavServiceLocator.getInstance()
                    .showWarning(resources.getString(R.string.info_please_try_again_later))
                setCheckedSilently(!isChecked)
                return@setOnCheckedChangeListener
            }
            // 同步按钮状态
            (getViewById(R.id.toggle_button) as ToggleButton).isChecked = isChecked
            // Every user toggle passes the param to PoiSelectHelper.select before either the
            // request or the dialog.
            PoiSelectHelper.select(param)
            if (isChecked) {
                requestSync(param, isChecked)
            } else {
                //关闭前弹窗确认
                showConfirmDialog(param, isChecked)
            }
        }
    }

    /**
     * setChecked calls the listener synchronously, so the flag must be set before the change and
     * cleared after it.
     */
    private fun setCheckedSilently(checked: Boolean) {
        silentToggle = true
        (getViewById(R.id.toggle_button) as ToggleButton).isChecked = checked
        silentToggle = false
    }

    private fun requestSync(param: PoiSelectParam<*, *>, isChecked: Boolean) {
        // requesting stays true until a callback resets it. On the dialog path it is set only once
        // the user confirms.
        requesting = true
        HomeCompanyManager.getInstance(context).update(param, isChecked, object : HomeCompanyCallback {
            override fun onSuccess(result: HomeCompanyResponse?) {
                // Stores 1 for enabled and 0 for disabled, the same encoding used on failure.
                CollectionManager.getInstance().toggleState = if (isChecked) { 1 } else { 0 }
                requesting = false
            }

            override fun onFailure(e: IOException?) {
                // On failure the state falls back to the opposite of the request. A request to
                // enable gives 0 and unchecks the button; a request to disable gives 1 and
                // rechecks it.
                val switchState = if (isChecked) { 0 } else { 1 }
                setCheckedSilently(switchState == 1)
                CollectionManager.getInstance().toggleState = switchState
                requesting = false
                NavServiceLocator.getInstance().showError(resources.getString(R.string.info_operation_failed))
            }
        })
    }

    /**
     * Hiding the toggle shows the disabled-edit text and switches title and tips to the disabled
     * colour. Any value other than VISIBLE, INVISIBLE included, counts as hidden.
     */
    fun setToggleButtonVisibility(visibility: Int) {
        (getViewById(R.id.toggle_button) as ToggleButton).visibility = visibility
        if (visibility == View.VISIBLE) {
            (getViewById(R.id.tv_disable_edit) as TextView).visibility = View.GONE
            (getViewById(R.id.tv_title) as TextView).setTextColor(resources.getColor(R.color.address_search_cloud_sync_title))
            (getViewById(R.id.tv_tips) as TextView).setTextColor(resources.getColor(R.color.address_search_cloud_sync_tips))
        } else {
            (getViewById(R.id.tv_disable_edit) as TextView).visibility = View.VISIBLE
            (getViewById(R.id.tv_title) as TextView).setTextColor(resources.getColor(R.color.address_search_cloud_sync_disable))
            (getViewById(R.id.tv_tips) as TextView).setTextColor(resources.getColor(R.color.address_search_cloud_sync_disable))
        }
    }

    fun setStyle(style: String) {
        if (style == STYLE_FAVOURITES) {
            getViewById(R.id.space)!!.visibility = View.VISIBLE
            getViewById(R.id.line)!!.visibility = View.GONE
        } else {
            getViewById(R.id.space)!!.visibility = View.GONE
            getViewById(R.id.line)!!.visibility = View.VISIBLE
        }
    }

    private fun showConfirmDialog(param: PoiSelectParam<*, *>, isChecked: Boolean) {
        if (context == null) {
            return
        }
        val dialog = AddressSearchDialog(context)
        dialog.withTitle(context.getString(R.string.address_search_cloud_sync_dialog_title))
            .withMessage(context.getString(R.string.address_search_cloud_sync_dialog_msg))
            .withPositiveText(context.getString(R.string.address_search_cloud_sync_dialog_confirm))
            .withNegativeText(context.getString(R.string.address_search_cancle))
            .withIcon(-1)
            .withListener(object : AddressSearchDialog.ButtonListener {
                // Confirming sends the disable request with isChecked false, then closes the
                // dialog.
                override fun onPositiveClick() {
                    requestSync(param, isChecked)
                    dialog.dismiss()
                }

                // Cancelling puts the button back silently, so no request goes out.
                override fun onNegativeClick() {
                    setCheckedSilently(!isChecked)
                    dialog.dismiss()
                }
            })
            .show()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same lazily filled id-to-view cache as in StarBar; init's setStyle call makes the first
     * lookups.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
