/*
 * Shows a popup with a vertical list of SMS options, whose layout and view setup come from
 * SimplePopupBase overrides. setData must run before initView, because smsOption is lateinit and
 * the adapter reads it there. Otherwise an UninitializedPropertyAccessException is thrown. Tapping
 * an item dismisses the popup and then passes the item's index to callBack. The close button only
 * dismisses.
 */
package com.didi.sdk.safety.onealarm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.view.SimplePopupBase
import sdk.didi.com.safety.R

class SmsOptionDialog : SimplePopupBase() {

    // optional args
    private lateinit var smsOption: Array<SmsOption>
    /**
     * Receives the tapped item's index. It is copied into the adapter inside initSmsOptionList, so
     * a value assigned after that never reaches the list.
     */
    var callBack: ((position : Int)-> Unit)? = null

    // views
    private lateinit var close: ImageView
    private lateinit var list: RecyclerView


    override fun getLayout(): Int {
        return R.layout.sms_option_dialog_layout
    }

    override fun initView() {
        initCloseButton()
        initSmsOptionList()
    }

    /**
     * the close view
     */
    private fun initCloseButton(){
        (mRootView.findViewById(R.id.sms_option_close) as ImageView).let { closeView ->
            close = closeView
            // Dismisses with state loss allowed and never invokes callBack.
            closeView.setOnClickListener { v ->
                this@SmsOptionDialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * the sms option list
     */
    private fun initSmsOptionList() {
        (mRootView.findViewById(R.id.sms_option_list) as RecyclerView).let { rv ->
            list = rv
            with(rv) {
                // The adapter keeps the array and callback it is given here. Later changes to
                // either property are not seen by the adapter.
                adapter = SmsOptionListAdapter(context, smsOption, callBack)
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // The custom divider drawable is applied only when the resource resolves.
                // Otherwise the decoration keeps its default divider.
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).let { did ->
                    ContextCompat.getDrawable(context, R.drawable.sms_option_item_divide)?.let { divide ->
                        did.setDrawable(divide)
                    }
                    addItemDecoration(did)
                }
            }
        }
    }

    /**
     * option list adapter
     */
    internal inner class SmsOptionListAdapter(val context: Context, private val smsOption: Array<SmsOption>, private val callBack: ((position : Int)-> Unit)?) : RecyclerView.Adapter<SmsOptionHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmsOptionHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.sms_option_item_view, parent, false)
            return SmsOptionHolder(inflate)
        }

        override fun getItemCount(): Int = smsOption.size

        override fun onBindViewHolder(holder: SmsOptionHolder, position: Int) {
            holder.smsOptionItem.text = smsOption[position].buttonText
            // Dismissal is requested before the callback, so with three options, tapping the third
            // one dismisses the popup and then calls callBack(2).
            holder.itemView.setOnClickListener { _ ->
                dismissAllowingStateLoss()
                callBack?.invoke(position)
            }
        }
    }

    class SmsOptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The getter runs findViewById on every access rather than caching the view.
         */
        val smsOptionItem : TextView
            get() = itemView.findViewById<TextView>(R.id.sms_option_item_text)
    }

    /**
     * Call this before the popup's views are initialised.
     */
    fun setData(smsOption: Array<SmsOption>){
        this.smsOption = smsOption
    }
}
