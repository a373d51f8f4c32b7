/*
 * A card view that lets the user pick a station on one wheel and a function area of that station
 * on a second wheel, and shows a guide entrance for a poi of the chosen area. bindStation stores
 * the StationV2Info and StationCardInfo, loads the top image and texts, then fills both wheels
 * through updateWheels. Each wheel callback sets hasScrolled, reports the area to the listener and
 * refreshes stationGuideInfo through updateGuideFromArea. Clicks on the confirm and leave views
 * notify the listener and then StationCardActions, passing stationModel and pageMode. Until
 * bindStation receives a non-null station, wheel callbacks, setSelectedPoi and updateTopImage do
 * nothing.
 */
package com.didi.map.element.card.station.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.didi.common.map.util.CollectionUtils
import com.didi.map.element.util.MapElementCommonUtil
import com.didi.map.element.util.StationCardActions
import com.didi.map.element.card.station.model.StationCardInfo
import com.didi.map.element.card.station.view.wheel.Wheel
import com.didi.map.element.draw.R
import com.sdk.poibase.PoiLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.StationGuideinfo
import com.sdk.poibase.model.poi.StationV2FunctionArea
import com.sdk.poibase.model.poi.StationV2FunctionAreaList
import com.sdk.poibase.model.poi.StationV2Info

/**
 * Handles clicks for the confirm button, the leave layout and the guide entrance in onClick; the
 * close image has its own listener.
 */
class StationCardComposeView : ConstraintLayout, View.OnClickListener {
    private val TAG = "StationCardComposeView"

    /**
     * Every constructor calls initViews, so the lateinit views are assigned however the view is
     * created.
     */
    constructor(context: Context): super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initViews()
    }

    constructor(context:Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Not read by this class except to pass it to StationCardActions and return it from
     * getPageMode.
     */
    private var pageMode = -1

    private lateinit var mTopImageView: ImageView
    private lateinit var mCloseImageView: ImageView
    private lateinit var mTopTitle: TextView
    private lateinit var mContentTitle: TextView
    private lateinit var mConfirmButton: Button
    private lateinit var mLeaveButtonLayout: View
    private lateinit var mLeaveTextView: TextView
    private lateinit var mFirstWheel: Wheel
    private lateinit var mSecondWheel: Wheel
    private lateinit var mStationGuideLayOut: View
    private lateinit var mStationGuideTextView: TextView
    /**
     * Empty until updateWheels runs, so initViews gives the wheels empty lists.
     */
    private var firstWheelData: List<String> = ArrayList()
    private var secondWheelData: List<String> = ArrayList()
    private var mStationListListener: StationCardDataListView.StationCardListener? = null
    /**
     * Set only to true by the wheel callbacks and passed to StationCardActions.confirm; only
     * setHasScrolled can clear it.
     */
    private var hasScrolled = false

    private var stationInfo: StationV2Info? = null

    private var stationModel: StationCardInfo? = null

    /**
     * Written by updateGuideForPoi and read by the guide entrance click to get the url.
     */
    private var stationGuideInfo: StationGuideinfo? = null

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.map_station_card_compose_view, this)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        layoutParams = ConstraintLayout.LayoutParams(-1, -2)
        setBackgroundResource(R.drawable.map_station_dialog_bg)
        mTopImageView = findViewById(R.id.map_station_welcome_dialog_head)
        mCloseImageView = findViewById(R.id.map_station_close_image)
        mTopTitle = findViewById(R.id.map_station_dialog_top_title)
        mContentTitle = findViewById(R.id.map_station_content_text)
        mConfirmButton = findViewById(R.id.map_station_confirm_button)
        mConfirmButton.setOnClickListener(this)
        mLeaveButtonLayout = findViewById(R.id.map_station_not_in_airport_layout)
        mLeaveButtonLayout.setOnClickListener(this)
        mLeaveTextView = findViewById(R.id.map_station_list_not_in_airport_tv)
        mFirstWheel = findViewById(R.id.map_station_first_wheel_simple)
        mSecondWheel = findViewById(R.id.map_station_second_wheel_simple)
        mStationGuideLayOut = findViewById(R.id.map_station_guide_entrance)
        mStationGuideLayOut.setOnClickListener(this)
        mStationGuideTextView = findViewById(R.id.map_station_guide_text)
        mFirstWheel.setData(firstWheelData)
        mFirstWheel.setData(firstWheelData)
        mFirstWheel.setOnItemSelectedListener(object : Wheel.OnItemSelectedListener {
            override fun onItemSelected(i: Int) {
                // Selections made before bindStation has set stationInfo are ignored.
                stationInfo?.run {
                    val name = mFirstWheel.getItem(i)
                    hasScrolled = true
                    if (!TextUtils.isEmpty(name)) {
                        val functionAreaList = this.getStationV2FunctionAreaList(name)
                        secondWheelData = functionAreaList.functionAreaNameList
                        mSecondWheel.setData(secondWheelData)
                        // The second wheel goes back to its first item, and the first entry of
                        // areaFunctionList is reported to match it; when that list is empty the
                        // listener is skipped but the guide is still refreshed with null, which
                        // hides the entrance.
                        mSecondWheel.setSelectedIndex(0)
                        val firstArea = if (CollectionUtils.isEmpty(functionAreaList.areaFunctionList)) null else functionAreaList.areaFunctionList[0]
                        if (mStationListListener != null && firstArea != null) {
                            mStationListListener!!.onAreaSelected(functionAreaList, firstArea)
                        }
                        updateGuideFromArea(firstArea)
                    }
                }
            }
        })
        mSecondWheel.setData(secondWheelData)
        mSecondWheel.setOnItemSelectedListener(object : Wheel.OnItemSelectedListener {
            override fun onItemSelected(i: Int) {
                stationInfo?.run {
                    hasScrolled = true
                    // The station comes from the first wheel's current item, and the area is
                    // looked up by the name of the second wheel's item.
                    var stationV2FunctionAreaList = this.getStationV2FunctionAreaList(mFirstWheel.getItem(mFirstWheel.getSelectedIndex()))
                    var stationV2FunctionArea = stationV2FunctionAreaList.getFunctionArea(mSecondWheel.getItem(i))
                    // Unlike the first wheel callback, this calls the listener without checking
                    // the area for null.
                    if (mStationListListener != null){
                        mStationListListener!!.onAreaSelected(stationV2FunctionAreaList, stationV2FunctionArea)
                    }
                    updateGuideFromArea(stationV2FunctionArea)
                }

            }
        })
        mCloseImageView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (mStationListListener != null){
                    mStationListListener!!.onClose()
                }
            }

        })

    }


    /**
     * Starts with the first recommended poi and replaces it with any poi whose is_recommend_absorb
     * is 1; the loop does not stop, so the last such poi wins. Example: pois A(0), B(1), C(1) give
     * C. A null area or empty poi list passes null on, hiding the guide.
     */
    private fun updateGuideFromArea(area: StationV2FunctionArea?) {
        var guidePoi: RpcPoi? = null
        val rpcPois = area?.areaRecPoi
        if (!CollectionUtils.isEmpty(rpcPois)) {
            guidePoi = rpcPois!![0]
            for (rpcPoi in rpcPois) {
                if (1 == rpcPoi?.base_info?.is_recommend_absorb) {
                    guidePoi = rpcPoi
                }
            }
        }
        updateGuideForPoi(guidePoi)
    }

    /**
     * The entrance is shown only when guideContent and guideUrl are both non-empty; INVISIBLE
     * keeps its space in the layout.
     */
    private fun updateGuideForPoi(poi: RpcPoi?) {
        val extendInfo = poi?.extend_info
        stationGuideInfo = if (poi!=null && extendInfo != null) extendInfo.stationGuideinfo else null
        if (stationGuideInfo != null && !TextUtils.isEmpty(stationGuideInfo!!.guideContent) && !TextUtils.isEmpty(stationGuideInfo!!.guideUrl)) {
            mStationGuideLayOut.visibility = View.VISIBLE
            mStationGuideTextView.text = stationGuideInfo!!.guideContent
        } else {
            mStationGuideLayOut.visibility = View.INVISIBLE
        }
    }


    /**
     * Moves both wheels to the station and area holding the given poi and updates the guide entrance.
     */
    fun setSelectedPoi( selectedPoi: RpcPoiBaseInfo) {
        // Searches every station i, area j and poi k for a poi_id equal to the selected one,
        // ignoring case, and stops at the first match. Example: a match at station 1, area 2 shows
        // station 1 on the first wheel, loads that station's area names into the second wheel and
        // selects index 2.
        var info = stationInfo
        info?.run {
            val count = this.stationList.size
            var needExit = false
            var firstWheelSelected = -1
            var secondWheelSelected = -1
            for (i in 0 until count) {
                // Because run is inline, these returns leave setSelectedPoi entirely, so a null
                // station, area list, area or poi list skips the wheel move and the guide update.
                val stationV2FunctionAreaList = this.stationList[i] ?: return
                val stationV2FunctionAreas = stationV2FunctionAreaList.areaFunctionList ?: return
                val count2 = stationV2FunctionAreas.size
                for (j in 0 until count2) {
                    val stationV2FunctionArea = stationV2FunctionAreaList.areaFunctionList[j] ?: return
                    val rpcPois = stationV2FunctionArea.areaRecPoi ?: return
                    val count3 = rpcPois.size
                    for (k in 0 until count3) {
                        val rpcPoi = stationV2FunctionArea.areaRecPoi[k]
                        // A null poi, or one with empty base info, also ends the whole method
                        // rather than being skipped.
                        if (rpcPoi == null || !rpcPoi.isBaseInforNotEmpty) {
                            return
                        }
                        if (rpcPoi.isBaseInforNotEmpty) {
                            if (rpcPoi.base_info.poi_id.equals(selectedPoi.poi_id, ignoreCase = true)) {
                                needExit = true
                                firstWheelSelected = i
                                secondWheelSelected = j
                                break
                            }
                        }
                    }
                    if (needExit) {
                        break
                    }
                }
                if (needExit) {
                    break
                }
            }
            // With no match the wheels stay where they are, but the guide below is still updated.
            if (firstWheelSelected > -1 && secondWheelSelected > -1) {
                mFirstWheel.setData(firstWheelData)
                mFirstWheel.setSelectedIndex(firstWheelSelected)
                secondWheelData = this.stationList[firstWheelSelected].functionAreaNameList
                mSecondWheel.setData(secondWheelData)
                mSecondWheel.setSelectedIndex(secondWheelSelected)
            }
            // The guide follows the poi that the station info returns for the selected base info,
            // not the area's recommended poi.
            updateGuideForPoi(info.getRpcPoiFromBaseInfo(selectedPoi))
        }
    }

    fun setOnStationListListener(l: StationCardDataListView.StationCardListener?) {
        mStationListListener = l
    }

    /**
     * In each branch the listener is notified first, then StationCardActions is called.
     */
    override fun onClick(v: View) {

        if (v.id == R.id.map_station_confirm_button) {
            if (mStationListListener != null) {
                mStationListListener!!.onConfirm()
            }
            StationCardActions.confirm(stationModel, hasScrolled, pageMode)
        } else if (v.id == R.id.map_station_not_in_airport_layout) {
            if (mStationListListener != null) {
                mStationListListener!!.onLeave()
            }
            StationCardActions.leave(stationModel, pageMode)
        } else if (v.id == R.id.map_station_guide_entrance) {
            PoiLog.info(TAG," map_station_guide_entrance onClick : guidideinfo " + stationGuideInfo)

            // If there is no activity or no guideUrl, the click does nothing beyond the log line.
            var activity = MapElementCommonUtil.getActivity(this)
            var url: String? = null
            stationGuideInfo?.run {
                url = this.guideUrl
                if(url != null && activity != null){
                    activity!!.startActivity(MapElementCommonUtil.buildIntent(Uri.parse(url!!), v.context))
                }
            }
        }
    }

    /**
     * Quotes the two selected items joined by a dash and appends a string resource; with wheels on
     * "T2" and "Exit 3" it starts with "T2-Exit 3" in quotes.
     */
    fun getBubbleText(): String {
        return "\"" + mFirstWheel.getItem(mFirstWheel.getSelectedIndex()) +
                "-" + mSecondWheel.getItem(mSecondWheel.getSelectedIndex()) +

                "\"" + resources.getString(R.string.map_station_rec_departure_text)
    }

    // Reloads the station image into the top image view
    fun updateTopImage(){
        // Clears the old request before loading so an earlier load cannot fill the view later;
        // placeholder and error share one drawable.
        stationInfo ?: return
        Glide.with(context.applicationContext).
        clear(mTopImageView)
        Glide.with(context.applicationContext)
                .load(stationInfo?.stationIconV65)
                .placeholder(R.drawable.map_station_compose_page_default)
                .error(R.drawable.map_station_compose_page_default)
                .into(mTopImageView)
    }

    /**
     * Both fields are stored even when stationV2Info is null, so a null call clears stationInfo
     * and leaves the current views as they are.
     */
    fun bindStation(stationV2Info: StationV2Info?, stationCardInfo:StationCardInfo?) {
        stationInfo = stationV2Info
        stationModel = stationCardInfo
        // The empty run yields Unit, so the elvis returns only when stationInfo is null.
        stationInfo?.run {
        } ?: return
        Glide.with(context.applicationContext)
                .clear(mTopImageView)
        Glide.with(context.applicationContext)
                .load(stationInfo?.stationIconV65)
                .placeholder(R.drawable.map_station_compose_page_default)
                .error(R.drawable.map_station_compose_page_default)
                .into(mTopImageView)
        mTopTitle.setText(stationInfo?.topTitle)
        // The content text is only replaced when bottomText is non-empty; otherwise the previous
        // text stays.
        if (!TextUtils.isEmpty(stationInfo?.bottomText)){
            MapElementCommonUtil.setTextColor(mContentTitle, stationInfo?.bottomText, R.color.map_station_address_content_text_color)
        }
        mLeaveTextView.setText(stationInfo?.exitext)
        // The non-null assertion holds because the method returned above when stationInfo was
        // null.
        updateWheels(stationInfo!!)
    }

    /**
     * Selects the default station, or else the first station, on the first wheel by its name, then
     * loads that station's area names and selects its default area, or else its first area. The
     * guide entrance is not refreshed here.
     */
    private fun updateWheels(stationInfo: StationV2Info) {
        // Assigned before the null check on stationList, so an early return leaves firstWheelData
        // newer than what the first wheel shows.
        firstWheelData = stationInfo.stationNameList
        stationInfo.stationList ?: return
        var functionAreaList: StationV2FunctionAreaList? = stationInfo.getDefaultSelectedFunctionAreaList()
        if (functionAreaList == null && !CollectionUtils.isEmpty(stationInfo.stationList)) {
            functionAreaList = stationInfo.stationList[0]
        }
        if (functionAreaList == null) {
            return
        }
        mFirstWheel.setData(firstWheelData)
        mFirstWheel.setSelectedIndex(mFirstWheel.indexOfItem(functionAreaList.name))
        secondWheelData = functionAreaList.functionAreaNameList
        mSecondWheel.setData(secondWheelData)
        var stationFunctionArea: StationV2FunctionArea? = functionAreaList.getDefaultSelectedFunctionArea()
        if (stationFunctionArea == null && !CollectionUtils.isEmpty(functionAreaList.areaFunctionList)) {
            stationFunctionArea = functionAreaList.areaFunctionList[0]
        }
        // With no area found, the second wheel keeps its new data but its selection is not set
        // here.
        if (stationFunctionArea != null) {
            mSecondWheel.setSelectedIndex(mSecondWheel.indexOfItem(stationFunctionArea.functionArea))
        }
    }

    /**
     * Lets callers reset the flag that the wheel callbacks set, before the next confirm.
     */
    fun setHasScrolled( hasScrolled: Boolean) {
        this.hasScrolled = hasScrolled
    }

    fun getPageMode(): Int {
        return pageMode
    }

    fun setPageMode( pageMode: Int) {
        this.pageMode = pageMode
    }
}
