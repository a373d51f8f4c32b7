/*
 * Turns a list of RpcPoi results into list rows of three kinds, picked from each poi's
 * base_info.type, and passes row taps on to an ItemClickListener. Callers hand over the list, the
 * sweepable flag and the recSug extra through setData. getView reads them when it binds a row, so
 * each click handler captures the poi and position current at that bind. Every row view keeps its
 * holder in its tag, and getView reuses that holder when the list recycles the view. The adapter
 * also serves as the list's scroll listener and hides the soft keyboard once scrolling starts.
 */
package com.didi.address.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.address.R
import com.didi.address.fastframe.CollectionUtils
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.address.search.widget.itemview.CityItemView
import com.didi.address.search.widget.itemview.PoiItemView
import com.didi.address.search.widget.itemview.QueryItemView
import com.didi.address.widget.SweepView
import com.sdk.poibase.AddressLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

class SearchAddressAdapter constructor(val context: Context) : BaseAdapter(), AbsListView.OnScrollListener {

    companion object {
        const val TAG = "SearchAddressAdapter"
        /**
         * Must equal the number of TYPE_ values, because getItemViewType has to return values from
         * 0 to this count minus one for view recycling by type.
         */
        const val VIEW_TYPE_COUNT = 3
        const val TYPE_POI = 0
        const val TYPE_QUERY = 1
        const val TYPE_CITY = 2
        const val SWEEP_WIDTH = 48

        const val STATE_NORMAL = 0
        const val STATE_SWEEPING = 1
        const val STATE_SWEPT = 2
    }

    /**
     * Set only by setData; it is passed into every listener callback and into both sweepable row
     * binds.
     */
    private var sweepable = false
    private var poiList: ArrayList<RpcPoi>? = null
    private var recSug: RpcRecSug.RecSugExtra? = null
    private var listener: ItemClickListener? = null
    /**
     * Starts true, and together with sweepable it decides the second argument when a poi row
     * binds.
     */
    private var subPoiVisible = true

    /**
     * Returns null instead of throwing for positions outside the list, since getPoi checks the
     * bounds.
     */
    override fun getItem(position: Int): Any? {
        return getPoi(position)
    }

    /**
     * The id is the position itself, so ids do not follow an item when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setSubPoiVisible(subPoiVisible: Boolean) {
        this.subPoiVisible = subPoiVisible
    }

    fun isSubPoiVisible(): Boolean {
        return subPoiVisible
    }

    /**
     * Keeps the caller's list reference and does not refresh the list, so a notifyDataSetChanged
     * call has to follow before the rows change.
     */
    fun setData(isSweepable: Boolean, poiList: ArrayList<RpcPoi>?, recSugg: RpcRecSug.RecSugExtra?) {
        this.sweepable = isSweepable
        this.poiList = poiList
        this.recSug = recSugg
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        var convertView = view
        val poi = getPoi(position)
        val nextPoi = getPoi(position + 1)
        // True only for the last index; a null list gives false.
        val isBottom = poiList != null && position == poiList?.size!! - 1
        // the line under an item is drawn differently when a city item follows it
        val bottomLine = if (!isBottom && nextPoi != null && getItemViewType(position + 1) == TYPE_CITY) 2 else 0
        // For a position with no poi, nothing is bound and the passed view is returned unchanged.
        if (poi != null) {
            when (getItemViewType(position)) {
                TYPE_POI -> {
                    val holder: PoiViewHolder
                    // A new view stores its holder in its tag; a recycled view is cast back to
                    // this holder type, which works because the list only hands back views of the
                    // type getItemViewType reported.
                    if (convertView == null) {
                        convertView = PoiItemView(context)
                        holder = PoiViewHolder(convertView)
                        convertView.setTag(holder)
                    } else {
                        holder = convertView.tag as PoiViewHolder
                    }
                    val findCachedView = holder.getItemView().findCachedView(R.id.item_container) as LinearLayout
                    // Listeners are set again on every bind so a recycled view never keeps the poi
                    // and position of the row it showed before.
                    findCachedView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Passing subPosition -1 with "detail" marks a tap on the main row
                            // rather than on a sub-poi.
                            listener?.onPoiDetailClick(sweepable, poi, recSug, position, -1, "detail", null)
                        }

                    })
                    val findCachedView2 = holder.getItemView().findCachedView(R.id.sweep_view) as SweepView
                    findCachedView2.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            listener?.onSweep(sweepable, poi, position)
                        }

                    })
                    val findCachedView3 = holder.getItemView().findCachedView(R.id.line_layout) as LinearLayout
                    findCachedView3.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // This tap sends the poi's extend_info jump type as clickType instead
                            // of "detail"; it is null when any link in that chain is null.
                            listener?.onPoiDetailClick(sweepable, poi, recSug, position, -1, poi?.extend_info?.jumpInfo?.type, null)
                        }

                    })
                    val findCachedView4 = holder.getItemView().findCachedView(R.id.view_subpoi) as SearchAddressSubPoiView
                    findCachedView4.setOnItemClickLister(object : SearchAddressSubPoiView.OnItemClickListener {
                        // Before forwarding, a non-empty fullname is copied into the sub-poi's
                        // displayname, which changes that object, and the row's own poi goes along
                        // as parentPoi.
                        override fun onItemClick(rpcPoi: RpcPoi?, subPosition: Int) {
                            val itemClickListener = listener
                            if (itemClickListener != null) {
                                if (!TextUtils.isEmpty(rpcPoi?.base_info?.fullname)) {
                                    rpcPoi?.base_info?.displayname = rpcPoi?.base_info?.fullname
                                }
                                itemClickListener.onPoiDetailClick(sweepable, rpcPoi, recSug, position, subPosition, "detail", poi)
                            }
                        }

                    })
                    // Sub-pois take part only when both flags are true, e.g. sweepable true with
                    // subPoiVisible false passes false.
                    holder.getItemView().bind(poi, sweepable && subPoiVisible, SWEEP_WIDTH, bottomLine)
                }
                TYPE_QUERY -> {
                    val holder: QueryViewHolder
                    if (convertView == null) {
                        convertView = QueryItemView(context)
                        holder = QueryViewHolder(convertView)
                        convertView.setTag(holder)
                    } else {
                        holder = convertView.tag as QueryViewHolder
                    }
                    (holder.getItemView().findCachedView(R.id.container_item_cl) as ConstraintLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            listener?.onPoiClick(sweepable, poi, position)
                        }

                    })
                    val findCachedView5 = holder.getItemView().findCachedView(R.id.sweep_view) as SweepView
                    findCachedView5.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            listener?.onSweep(sweepable, poi, position)
                        }

                    })
                    // Query rows bind with sweepable alone; subPoiVisible has no effect on them.
                    holder.getItemView().bind(poi, position, sweepable, SWEEP_WIDTH)
                }
                TYPE_CITY -> {
                    val holder: CityViewHolder
                    if (convertView == null) {
                        convertView = CityItemView(context)
                        holder = CityViewHolder(convertView)
                        convertView.setTag(holder)
                    } else {
                        holder = convertView.tag as CityViewHolder
                    }
                    (holder.getItemView().findCachedView(R.id.container_item_cl) as ConstraintLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val baseInfo = poi?.base_info
                            // A city row tap is forwarded only when clickable equals 1, and any
                            // other value ignores the tap.
                            if (baseInfo != null && baseInfo.clickable == 1) {
                                listener?.onBaseInfoClick(baseInfo)
                            }
                        }

                    })
                    holder.getItemView().bind(poi, position)
                }
            }
        }
        return convertView!!
    }

    override fun getViewTypeCount(): Int {
        return VIEW_TYPE_COUNT
    }

    override fun getItemViewType(position: Int): Int {
        // Any type other than "city" or "query", including a null base_info or an out-of-range
        // position, falls back to TYPE_POI.
        return when (getPoi(position)?.base_info?.type) {
            "city" -> TYPE_CITY
            "query" -> TYPE_QUERY
            else -> TYPE_POI
        }
    }

    fun getPoi(position: Int): RpcPoi? {
        // Returns null for a null or empty list or an index outside 0 to size-1, e.g. size 3 and
        // position 3 gives null, which lets getView safely look ahead at position + 1.
        if (poiList == null || poiList?.isEmpty() == true || position < 0 || position >= poiList?.size!!) {
            return null
        }
        return poiList?.get(position)
    }

    override fun getCount(): Int {
        return CollectionUtils.size(poiList)
    }

    override fun notifyDataSetChanged() {
        // Exceptions thrown while the list refreshes are logged and swallowed, so callers go on
        // without them.
        try {
            super.notifyDataSetChanged()
        } catch (exception: Exception) {
            AddressLog.log("SearchAddressAdapter", "notifyDataSetChanged Exception : $exception")
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        // Any non-idle state, touch scrolling or flinging, hides the keyboard using the list
        // view's window token, and a return to idle does nothing.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    /**
     * Left empty; only the state changes above matter.
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}

    /**
     * The cast throws if the view passed in is not a PoiItemView.
     */
    private inner class PoiViewHolder constructor(itemView: View) {
        private val itemView: PoiItemView = itemView as PoiItemView

        fun getItemView(): PoiItemView {
            return itemView
        }
    }

    private inner class CityViewHolder constructor(itemView: View) {
        private val itemView: CityItemView = itemView as CityItemView

        fun getItemView(): CityItemView {
            return itemView
        }
    }

    private inner class QueryViewHolder constructor(itemView: View) {
        private val itemView: QueryItemView = itemView as QueryItemView

        fun getItemView(): QueryItemView {
            return itemView
        }
    }

    /**
     * Poi rows and their sub-pois report through onPoiDetailClick, query rows through onPoiClick,
     * clickable city rows through onBaseInfoClick, and the sweep views of poi and query rows
     * through onSweep.
     */
    interface ItemClickListener {
        fun onPoiClick(isSweepable: Boolean, poi: RpcPoi?, position: Int)

        fun onPoiDetailClick(isSweepable: Boolean, poi: RpcPoi?, recSug: RpcRecSug.RecSugExtra?, position: Int, subPosition: Int, clickType: String?, parentPoi: RpcPoi?)

        fun onBaseInfoClick(baseInfo: RpcPoiBaseInfo?)

        fun onSweep(isSweepable: Boolean, poi: RpcPoi?, position: Int)
    }
}
