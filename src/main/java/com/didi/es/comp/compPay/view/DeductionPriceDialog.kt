/*
 * Shows a bottom popup where the user picks one deduction alternative from a DeductionModel and
 * confirms it. newInstance puts the model and a key into the arguments, and onCreate reads them
 * back. getContentView inflates the layout, and initViews then shows either the alternatives list
 * with its explanation or a disabled state, depending on errcode. The alternatives list is shared
 * with DeductionAdapter and filled after the adapter is created. On confirm, the selected value is
 * stored in OrderStore under the key, the dialog is dismissed and an event carrying that key is
 * published.
 */
package com.didi.es.comp.compPay.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.base.util.AppUtils
import com.didi.es.comp.commentThreeevaluation.widget.MaxHeightScrollView
import com.didi.es.comp.compPay.adapter.DeductionAdapter
import com.didi.es.data.OrderStore
import com.didi.es.psngr.R
import com.didi.es.travel.core.estimate.response.pay.DeductionModel
import com.didi.sdk.view.dialog.BottomPopupDialog

class DeductionPriceDialog : BottomPopupDialog() {
    lateinit var dialogDeductionList: RecyclerView
    lateinit var explanationTitle: TextView
    lateinit var llExplanationView: LinearLayout
    lateinit var scrollView: MaxHeightScrollView
    lateinit var noDataView: LinearLayout
    lateinit var disabledText: TextView
    lateinit var disabledImage: ImageView
    lateinit var deductionAdapter: DeductionAdapter
    /**
     * This listener is called after the base dismissal handling, including when confirm closes the
     * dialog.
     */
    var dismissListener: DialogInterface.OnDismissListener? = null

    private var model: DeductionModel? = null
    private var key: String? = null

    /**
     * The same list instance is given to DeductionAdapter, so adding to it and calling
     * notifyDataSetChanged updates the rows.
     */
    private val alternatives: MutableList<DeductionModel.Alternative> = ArrayList()

    companion object {
        @JvmStatic
        fun newInstance(model: DeductionModel, key: String): DeductionPriceDialog {
            return DeductionPriceDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("model", model)
                    putString("key", key)
                }
            }
        }
    }

    /**
     * If there are no arguments, model and key both stay null. A null model then fails the errcode
     * check in initViews, so the disabled branch runs, and that branch shows nothing because
     * disabledDetail is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            model = it.getParcelable("model")
            key = it.getString("key")
        }
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.ch_deduction_dialog_layout, container, false).apply {
            initViews(this, inflater)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    private fun initViews(view: View, inflater: LayoutInflater) {
        // Clearing the list first stops a rebuilt view from adding the alternatives a second time.
        alternatives.clear()
        AppUtils.setText(view, R.id.txt_dialog_title, model?.pageTitle)
        dialogDeductionList = view.findViewById(R.id.dialog_deduction_list)
        explanationTitle = view.findViewById(R.id.explanation_title)
        llExplanationView = view.findViewById(R.id.ll_explanation_view)
        scrollView = view.findViewById(R.id.scroll_view)
        noDataView = view.findViewById(R.id.no_data_view)
        disabledText = view.findViewById(R.id.disabled_text)
        disabledImage = view.findViewById(R.id.disabled_image)

        // Only errcode exactly 0 counts as valid. A null model or a code such as 1 hides
        // scrollView and shows noDataView.
        val isDataValid = model?.errcode == 0
        scrollView.visibility = if (isDataValid) View.VISIBLE else View.GONE
        noDataView.visibility = if (isDataValid) View.GONE else View.VISIBLE

        if (isDataValid) {
            setupContent(view)
        } else {
            showDisabledState()
        }
    }

    private fun setupContent(view: View) {
        // The adapter is built while the list is still empty, and the list is filled further down
        // before it is notified.
        deductionAdapter = DeductionAdapter(view.context, alternatives)
        dialogDeductionList.apply {
            this.adapter = deductionAdapter
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
        }

        view.findViewById<ImageView>(R.id.close_dialog).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.confirm_button).setOnClickListener {
            confirm()
        }

        AppUtils.ifNotNull(model?.explanation) {
            explanationTitle.text = model?.explanation?.title
            explanationTitle.visibility =
                    if (!TextUtils.isEmpty(model?.explanation?.title)) View.VISIBLE else View.GONE

            // Old explanation lines are removed first so that repeated setup does not stack them.
            // Each content string then becomes one plain TextView.
            llExplanationView.removeAllViews()
            model?.explanation?.contents?.forEach { content ->
                TextView(context).apply {
                    text = content
                    llExplanationView.addView(this)
                }
            }
        }

        model?.alternatives?.let { alternatives.addAll(it) }
        deductionAdapter.notifyDataSetChanged()
        // The list is hidden when the model has no alternatives or its alternatives are null.
        dialogDeductionList.visibility = if (alternatives.size > 0) View.VISIBLE else View.GONE
    }

    private fun showDisabledState() {
        // Nothing is shown in the disabled views unless the model has a disabledDetail.
        AppUtils.ifNotNull(model?.disabledDetail) {
            // If there is no request manager, no image is loaded, but the text is still set.
            AppUtils.getRequestManager(context)?.load(model?.disabledDetail?.backgroundImg)?.into(disabledImage)
            disabledText.text = model?.disabledDetail?.text
        }
    }

    // Stores the selected alternative's value under the dialog's key and notifies listeners
    private fun confirm() {
        // If no alternative is selected, nothing is stored, but the dialog still closes and the
        // event is still published.
        for (item in alternatives) {
            if (item.isSelected) {
                OrderStore.getInstance().putExtra(key, item.selectValue)
            }
        }

        dismiss()
        // The event payload is the same key under which the selected value was stored in
        // OrderStore.
        BaseEventPublisher.getPublisher().publish("event_on_deduction_pay_info", key)
    }

}
