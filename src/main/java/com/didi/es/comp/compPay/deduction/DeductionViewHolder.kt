/*
 * Renders one deduction alternative as a checkbox row and keeps a single selection in the shared
 * DeductionAdapter. bind copies the model's isSelected into the checkbox and seeds the adapter's
 * selection from data that arrives preselected. A checkbox tap runs toggleSelection, which changes
 * the models and then rebinds every row. The DeductionModel.Alternative objects therefore hold the
 * selection state, and the adapter records which one is current.
 */
package com.didi.es.comp.compPay.deduction

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.comp.compPay.adapter.DeductionAdapter
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.travel.core.estimate.response.pay.DeductionModel

open class DeductionViewHolder(mContext: Context, mItemView: View, mAdapter: DeductionAdapter)
    : RecyclerView.ViewHolder(mItemView) {
    var context = mContext
    private val rootView = mItemView
    var adapter = mAdapter
    var checkBox: ImageView = mItemView.findViewById(R.id.adapter_deduction_checkbox_image)

    init {
        checkBox.setOnClickListener {
            toggleSelection()
        }
    }

    open fun bind(alternatives: DeductionModel.Alternative) {
        checkBox.isSelected = alternatives.isSelected
        // The first preselected alternative to be bound while the adapter has no selection becomes
        // the adapter's selection.
        if (adapter.selectedItem() == null) {
            if (alternatives.isSelected)
                adapter.selectItem(alternatives)
        }
    }

    // Only one alternative stays selected; tapping the selected one again does nothing
    open fun toggleSelection() {
        val data = adapter.itemOf(this);
        // A tap is ignored if the adapter has no item for this holder or if ClickUtil reports a
        // fast double click.
        if (data == null || ClickUtil.isFastDoubleClick()) return
        if (adapter.selectedItem() == null) {
            data.isSelected = !data.isSelected
            adapter.selectItem(data)
        } else {
            // The old selection is cleared only when selectValue differs, so tapping the current
            // row leaves it selected.
            if (adapter.selectedItem() != null && !adapter.selectedItem()?.selectValue.equals(data.selectValue)) {
                adapter.selectedItem()?.isSelected = false
                data.isSelected = !data.isSelected
                adapter.selectItem(data)
            }
        }
        // Rebinding every row updates the checkbox of the row that was deselected, not just the
        // tapped one.
        adapter.notifyDataSetChanged()
    }

}
