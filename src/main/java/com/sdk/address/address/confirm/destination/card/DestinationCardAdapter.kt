/*
 * Shows a RecyclerView list where position 0 is one header card bound to an RpcPoi, and each later
 * position p is a recommendation card bound to recommendItems[p - 1]. setData only swaps the
 * stored references and sends no notify, so the caller must reattach or refresh the adapter
 * afterwards. Selection is single: a click or selectItem marks one DestinationCardItem selected
 * and clears any other. Only rows whose flag changed are refreshed, via notifyItemChanged(index +
 * 1). measureCardHeight turns either card type into a pixel height so a hosting layout can size
 * its panel.
 */
package com.sdk.address.address.confirm.destination.card

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sdk.poibase.model.RpcPoi

import java.util.ArrayList

/**
 * 卡片列表适配器
 */
class DestinationCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var headerAddress: RpcPoi? = null
    private var recommendItems: ArrayList<DestinationCardItem>? = null
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Sends no notify call, so rows already on screen keep their old binding until the adapter is
     * reattached or refreshed.
     */
    fun setData(headerAddress: RpcPoi?, recommendItems: ArrayList<DestinationCardItem>?) {
        this.headerAddress = headerAddress
        this.recommendItems = recommendItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //根据不同的type 直接返回两种 ViewHolder中的一种
        return if (TYPE_ITEM == viewType) {
            DestinationRecommendViewHolder(parent)
        } else {
            DestinationHeaderViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holderParent: RecyclerView.ViewHolder, position: Int) {
        if (holderParent is DestinationRecommendViewHolder) {
            //指定item 类型为 ItemViewHolder
            val item = if (recommendItems != null) recommendItems!![position - 1] else null
            holderParent.bind(item)
            holderParent.setOnClickListener {
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(item?.poi)
                }
                // The size check guards against a stale position. After the loop exactly the
                // clicked item is selected. The + 1 turns each list index back into an adapter
                // position for notifyItemChanged.
                if (recommendItems != null && recommendItems!!.size > position - 1) {
                    for (i in recommendItems!!.indices) {
                        if (i == position - 1) {
                            recommendItems!![i].isSelected = true
                            notifyItemChanged(i + 1)
                        } else {
                            if (recommendItems!![i].isSelected) {
                                recommendItems!![i].isSelected = false
                                notifyItemChanged(i + 1)
                            }
                        }
                    }
                }
            }
        } else {
            // 指定 item 类型为 HeaderViewHolder
            (holderParent as DestinationHeaderViewHolder).bind(headerAddress)
        }
    }

    override fun getItemCount(): Int {
        return if (recommendItems != null) {
            // The extra 1 is the header row, so with null items the list still shows the header
            // alone.
            recommendItems!!.size + 1
        } else 1
    }

    override fun getItemViewType(position: Int): Int { //根据 RecyclerView 中不同的 item 位置返回不同的 TYPE 常量
        return if (position == 0) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    /**
     * 选择选项
     *
     * @param position 待选择选项的下标
     */
    fun selectItem(position: Int) {
        // A negative index such as -1 passes this check. The loop then matches no item, so it only
        // clears whatever was selected before.
        if (recommendItems == null || position >= recommendItems!!.size) {
            return
        }
        for (i in recommendItems!!.indices) {
            if (i == position) {
                recommendItems!![i].isSelected = true
                notifyItemChanged(i + 1)
            } else {
                if (recommendItems!![i].isSelected) {
                    recommendItems!![i].isSelected = false
                    notifyItemChanged(i + 1)
                }
            }
        }
    }

    /**
     * 获取某个类型卡片的像素高度
     *
     * @param recyclerView 列表
     * @param viewType     卡片类型：TYPE_HEADER，TYPE_ITEM
     */
    fun measureCardHeight(recyclerView: RecyclerView, viewType: Int): Int {
        var cardHeight = 0
        if (viewType == TYPE_HEADER) {
            //通过探针位置获取 ViewHolder
            val holder = recyclerView.findViewHolderForAdapterPosition(measureProbePosition)
            if (holder != null) {
                //获取 header 高度
                cardHeight = holder.itemView.measuredHeight
            }
            //方法一未计算到结果,直接调用measure测量
            if (cardHeight == 0) {
                val itemView = onCreateViewHolder(recyclerView, TYPE_HEADER).itemView
                // UNSPECIFIED specs let the view report its natural size with no limit from the
                // parent. The new holder is never bound, so the height reflects the layout without
                // data.
                val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                itemView.measure(width, height)
                cardHeight = itemView.measuredHeight
            }
        } else {
            //直接调用measure测量
            val itemView = onCreateViewHolder(recyclerView, TYPE_ITEM).itemView
            val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            itemView.measure(width, height)
            cardHeight = itemView.measuredHeight
        }
        return cardHeight
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(poi: RpcPoi?)
    }

    /**
     * These are mutable vars rather than constants. onCreateViewHolder and getItemViewType compare
     * against their current values.
     */
    companion object {

        //列表中子地址卡片的类型
        var TYPE_ITEM = 2

        //列表中地址标题卡片的类型
        var TYPE_HEADER = 1

        //计算高度探针卡片位置
        var measureProbePosition = 0
    }
}
