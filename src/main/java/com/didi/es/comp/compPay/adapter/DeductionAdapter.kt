package com.didi.es.comp.compPay.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.comp.compPay.deduction.DeductionDualCardHolder
import com.didi.es.comp.compPay.deduction.DeductionViewHolder
import com.didi.es.comp.compPay.deduction.NormalDeductionHolder
import com.didi.es.psngr.R
import com.didi.es.travel.core.estimate.response.pay.DeductionModel

/**
 * The deduction alternatives of the deduction dialog: one with a left card shows as two cards,
 * any other as a single card. It keeps which alternative is chosen.
 */
class DeductionAdapter(private val context: Context, private val items: List<DeductionModel.Alternative>)
    : RecyclerView.Adapter<DeductionViewHolder>() {

    private var selected: DeductionModel.Alternative? = null

    fun selectedItem(): DeductionModel.Alternative? = selected

    fun selectItem(item: DeductionModel.Alternative) {
        selected = item
    }

    /** The alternative the holder shows now, or null when it shows none. */
    fun itemOf(holder: DeductionViewHolder): DeductionModel.Alternative? = items.getOrNull(holder.adapterPosition)

    override fun getItemViewType(position: Int): Int =
            if (items[position].leftCard != null) TYPE_DUAL_CARD else TYPE_NORMAL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeductionViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_DUAL_CARD) {
            DeductionDualCardHolder(context, inflater.inflate(R.layout.pay_deduction_item_dual_card, parent, false), this)
        } else {
            NormalDeductionHolder(context, inflater.inflate(R.layout.pay_deduction_item_normal, parent, false), this)
        }
    }

    override fun onBindViewHolder(holder: DeductionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_DUAL_CARD = 1
    }
}
