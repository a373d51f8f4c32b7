/*
 * Shows a bottom popup of special-price fee details taken from a parcelable model passed through
 * the fragment arguments. newInstance puts the model into the bundle, onCreate reads it back, and
 * getContentView inflates the layout and hands it to bindContent. bindContent builds one tab per
 * fee tab in a flexbox, shows the first tab's fees, and on a click updates every tab's selection
 * and redraws the content area through fillFeeItems. dismissListener must be set before the dialog
 * is created, because onCreateDialog attaches it only then.
 */
package com.didi.es.v6.confirm.comp.compSpecialPrice

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.es.base.util.AppUtils
import com.didi.es.base.util.CommonUtil2
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.EsHighlightUtil
import com.didi.es.travel.core.estimate.response.special.SpecialPriceInfoModel
import com.didi.sdk.view.dialog.BottomPopupDialog
import com.google.android.flexbox.FlexboxLayout

class SpecialPriceDialog : BottomPopupDialog() {
    var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Set only in onCreate when arguments exist; without arguments it stays unset and bindContent
     * throws on first access, and a bundle lacking the key fails at the !! instead.
     */
    private lateinit var model: SpecialPriceInfoModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            model = it.getParcelable<SpecialPriceInfoModel>(BK_MODEL)!!
        }
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.ch_special_price_dialog_layout, container, false)
        bindContent(view, inflater)
        return view
    }

    override fun getMaxHeight(): Int {
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // Screen height in pixels minus a fixed 214 px, so a 2000 px display gives a maximum of
        // 1786 px; activity!! throws if the dialog is not attached.
        return dm.heightPixels - 214
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Passes the listener held at this moment, so assigning dismissListener later does not
        // reach this dialog.
        dialog.setOnDismissListener(dismissListener)
        return dialog
    }

    private fun bindContent(view: View, inflater: LayoutInflater) {
        AppUtils.setText(view, R.id.txt_dialog_title, model.dialogTitle)
        val contentView = view.findViewById<ViewGroup>(R.id.ll_content)
        val tabLayout = view.findViewById<FlexboxLayout>(R.id.flex_tab)
        model.tabFeeList?.let {
            if (it.size > 0) {
                // The first tab starts selected; the check on the next lines uses ==, so any tab
                // equal to it also starts selected.
                val selectedTab = model.tabFeeList!![0]
                it.forEachIndexed { index, tab ->
                    val tabView = inflater.inflate(R.layout.ch_special_price_dialog_layout_tab_item_layout, tabLayout, false).apply {
                        AppUtils.setText(this, R.id.txtName, tab.name)
                        isSelected = selectedTab == tab
                        // INVISIBLE rather than GONE keeps the indicator's space, so tabs do not
                        // shift when the selection moves.
                        AppUtils.setVisibility(this, R.id.viewIndexer, if (isSelected) View.VISIBLE else View.INVISIBLE)
                        // The handler captures this tab, so whichever child is clicked, the fees
                        // shown are this tab's feeItems.
                        setOnClickListener { clicked ->
                            // Only the clicked tab is marked as selected, then its fee items are shown
                            for (i in 0 until tabLayout.childCount) {
                                val child = tabLayout.getChildAt(i)
                                val selected = clicked == child
                                child.isSelected = selected
                                AppUtils.setVisibility(child, R.id.viewIndexer, if (selected) View.VISIBLE else View.INVISIBLE)
                                fillFeeItems(contentView, inflater, tab.feeItems)
                            }
                        }
                    }
                    tabLayout.addView(tabView)
                }
                // Initial content comes from the first tab; an empty or null tab list leaves the
                // content area untouched.
                fillFeeItems(contentView, inflater, selectedTab.feeItems)
            }
        }
        view.findViewById<TextView>(R.id.button).setOnClickListener {
            dismiss()
        }
    }

    private fun fillFeeItems(group: ViewGroup, inflater: LayoutInflater, feeItems: List<SpecialPriceInfoModel.TabFee.FeeItem>?) {
        // Clearing first makes each call replace the previous tab's rows instead of appending to
        // them.
        group.removeAllViews()
        feeItems?.forEach { feeItem ->
            val layout = inflater.inflate(R.layout.ch_special_price_dialog_fee_item_layout, group, false) as ViewGroup
            layout.findViewById<TextView>(R.id.txt_title).text = feeItem.title
            feeItem.content?.let {
                if (it.size > 0) {
                    // Several lines are joined with newlines, e.g. ["a", "b"] becomes "a\nb",
                    // before highlighting in the given color; an empty list sets no content text.
                    val content = if (it.size == 1) it[0] else it.joinToString("\n")
                    AppUtils.setText(layout, R.id.txt_content, EsHighlightUtil.highlight(content, "#1473FF"))
                }
            }
            val detailSize = feeItem.detailItems?.size ?: 0
            feeItem.detailItems?.forEachIndexed { index, item ->
                inflater.inflate(R.layout.ch_special_price_dialog_fee_detail_item_subitem_layout, group, false).also { view ->
                    AppUtils.setText(view, R.id.txt_name, item.name)
                    AppUtils.setText(view, R.id.txt_value, item.value)
                    layout.addView(view)
                    // Divider between detail items, none after the last one
                    if (index != detailSize - 1) {
                        val line = View(group.context).apply {
                            setBackgroundColor(Color.parseColor("#1A000000"))
                        }
                        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil2.dipToPx(1)).apply {
                            topMargin = CommonUtil2.dipToPx(20)
                        }
                        layout.addView(line, params)
                    }
                }
            }
            // Pay-detail rows reuse the detail row layout with only the name, restyled at 14 sp,
            // followed by their sub-items at 13 sp in a lighter grey with both name and value.
            feeItem.needPayDetail?.forEach { detail ->
                inflater.inflate(R.layout.ch_special_price_dialog_fee_detail_item_subitem_layout, group, false).also { view ->
                    view.findViewById<TextView>(R.id.txt_name).run {
                        textSize = 14.0f
                        setTextColor(Color.parseColor("#666666"))
                    }
                    AppUtils.setText(view, R.id.txt_name, detail.name)
                    layout.addView(view)
                    detail.needPayDetailSubList?.forEach { sub_item ->
                        inflater.inflate(R.layout.ch_special_price_dialog_fee_detail_item_subitem_layout, group, false).also { view ->
                            AppUtils.setText(view, R.id.txt_name, sub_item.subItemName, 13.0f, Color.parseColor("#999999"))
                            AppUtils.setText(view, R.id.txt_value, sub_item.subItemValue, 13.0f, Color.parseColor("#999999"))
                            layout.addView(view)
                        }
                    }
                }
            }
            // Each fee block is added to the group only after all its rows are in place, in the
            // order of feeItems.
            group.addView(layout)
        }
    }

    companion object {
        private const val BK_MODEL = "model"

        @JvmStatic
        fun newInstance(model: SpecialPriceInfoModel): SpecialPriceDialog {
            val dialog = SpecialPriceDialog()
            val bundle = Bundle()
            bundle.putParcelable(BK_MODEL, model)
            dialog.arguments = bundle
            return dialog
        }
    }
}
