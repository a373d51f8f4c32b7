/*
 * Builds the preference block in code rather than from a layout. It is a vertical stack of a
 * title, a three-column grid of options, and two text inputs. The presenter fills it through
 * setPreferenceData. callName and remark are read from the inputs at the moment they are accessed,
 * so they always return what is currently typed rather than a stored copy.
 */
package com.didi.es.v6.service.comp.servicepreference.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.R
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult
import com.didi.es.v6.service.comp.servicepreference.adapter.ServicePreferenceAdapter
import com.didi.es.v6.service.comp.servicepreference.presenter.CustomizedServicePresenter

/**
 * The service preference block of the customized service page: the preference options three to a
 * row, then how the driver should address the passenger and a remark, both read on confirm.
 */
class PreferenceSettingView(private val context: Context) : ServicePreferenceView {
    private val root = LinearLayout(context)
    private val optionList = RecyclerView(context)
    private val nameInput = EditText(context)
    private val remarkInput = EditText(context)
    private var presenter: CustomizedServicePresenter? = null

    init {
        root.orientation = LinearLayout.VERTICAL
        // 12dp is converted to pixels by screen density; at density 3 this gives 36px of padding
        // on every side.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.setText(R.string.ch_service_preference_title)
        title.textSize = 16f
        // 0xFF333333 exceeds the Int range, so Kotlin types it as a Long. toInt() keeps the low 32
        // bits, which form the ARGB colour int.
        title.setTextColor(0xFF333333.toInt())
        root.addView(title)
        // The grid lays out three options per row, and the rows grow downward.
        optionList.layoutManager = GridLayoutManager(context, 3)
        root.addView(optionList)
        nameInput.setHint(R.string.ch_service_preference_name_hint)
        root.addView(nameInput)
        remarkInput.setHint(R.string.ch_service_preference_remark_hint)
        root.addView(remarkInput)
    }

    override fun getView(): View = root

    override fun setPresenter(presenter: CustomizedServicePresenter) {
        this.presenter = presenter
    }

    override fun showMessage(msg: String) {
        EsToastHelper.showToast(msg)
    }

    override fun setPreferenceData(info: TailorServiceResult.Data) {
        val prefer = info.preferInfo
        // Each call replaces the adapter, discarding the previous options. A null preferInfo
        // passes a null option list to the adapter.
        optionList.adapter = ServicePreferenceAdapter(context, prefer?.preferOptionList) {}
        // With no preference info, setText(null) leaves the input empty, so stale text from an
        // earlier call is cleared.
        nameInput.setText(prefer?.name)
        remarkInput.setText(prefer?.remark)
    }

    /**
     * The value is an empty string when nothing is typed, never null.
     */
    override val callName: String
        get() = nameInput.text.toString()

    override val remark: String
        get() = remarkInput.text.toString()
}
