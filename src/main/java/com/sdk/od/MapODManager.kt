/*
 * Holds one shared set of start, pass-way and end points and hands it to whichever business tab is
 * current, reshaping the points for each producer type. Points arrive in three ways: through the
 * setter overrides, through address-page results started by applyProducerParams or
 * launchAddressPage, and through SearchResultReceiver. Each of these ends in parsePoiDataFromSug
 * or dispatchPoiByEvent. When a tab switch or a Multiple pick finds points the target producer
 * cannot use, requestPoiFromNet sends the rejected parts to the tab-handle service,
 * parseTabHandleResponse stores the reply, and dispatchPoiByEvent posts the result to the weakly
 * held listener on the UI thread. The switchingTab flag makes getProducerInfo and
 * getProducerDetail return null while a switch is under way, and isSameProducer drops replies
 * meant for a tab that is no longer current.
 */
package com.sdk.od

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.didi.address.AddressSearchLauncher
import com.didi.address.search.result.SearchResultCallback
import com.didi.address.search.result.SearchResultListener
import com.didi.address.search.result.SearchResultRegistry
import com.didi.nav.driving.sdk.base.spi.NavServiceLocator
import com.didi.sdk.util.collection.CollectionUtil
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.LocationValidator
import com.sdk.address.AddressSdk
import com.sdk.address.R
import com.sdk.address.address.AddressResult
import com.sdk.address.waypoint.enetity.WayPointResult
import com.sdk.od.constant.ODAddressType
import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.constant.ODOperationType
import com.sdk.od.constant.ODProducerType
import com.sdk.od.listener.ODChangeListener
import com.sdk.od.listener.ODProducerController
import com.sdk.od.model.AvailabilityChecker
import com.sdk.od.model.ODCheckDataType
import com.sdk.od.model.ODMultiPoiModel
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSinglePoiModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.od.model.OdPoiItem
import com.sdk.od.model.PoiPair
import com.sdk.od.util.ODAddressHelper
import com.sdk.poibase.AddressLog
import com.sdk.poibase.ManagerCallback
import com.sdk.poibase.ParamConverter
import com.sdk.poibase.PoiHttpClient
import com.sdk.poibase.PoiSelectCallback
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.SugItemCallback
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.ModelCallback
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.search.RpcPoiWithParent
import com.sdk.poibase.model.search.SearchResult
import com.sdk.poibase.model.tabhandle.TabHandleParam
import com.sdk.poibase.model.tabhandle.TabHandleResponse
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref

/**
 * 管理起点、途经点、终点数据，并在各业务线 tab 之间同步
 */
class MapODManager internal constructor() : ODProducerController {

    /**
     * Each point is an OdPoiItem that also records the producer and the kind of user operation
     * that produced it; the getters and intent builders choose fields by those two values.
     */
    private var startPoi: OdPoiItem? = null
    /**
     * The setters turn null or empty input into null here, so a null list is how "no pass-way
     * points" is usually stored.
     */
    private var passWayPois: ArrayList<OdPoiItem>? = null
    private var endPoi: OdPoiItem? = null

    /**
     * Held weakly so this process-wide singleton does not keep the listener alive; every dispatch
     * reads it at send time and posts nothing when it is null.
     */
    private var poiModelListener: WeakReference<Any>? = null
    /**
     * Network client for the tab-handle request; requestPoiFromNet creates it on first use and
     * reuses it, and refresh drops it.
     */
    private var poiRequest: PoiSelectCallback? = null
    /**
     * Set by startRouteSelection and cleared by dispatchPoiByEvent or by a reply for the current
     * tab; while it is true both point getters return null.
     */
    private var switchingTab = false

    /**
     * isSameProducer compares reply and dispatch targets against this field; while it is null,
     * every target is accepted.
     */
    private var producerModel: ODProducerModel? = null//当前的tab
    /**
     * Last address type given to applyProducerParams; SearchResultReceiver reads it back together
     * with producerModel and needs both to be non-null.
     */
    private var addressType: ODAddressType? = null
    /**
     * Refreshed from the location manager when a switch starts and on every dispatch that has an
     * activity; userLocationPoi and the Nav intent read it.
     */
    private var userLocation: DIDILocation? = null
    private val tag: String = "MapODManager"

    companion object {
        /**
         * Created once on first access; SYNCHRONIZED makes concurrent first calls share a single
         * instance.
         */
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED, MapODManagerInstanceInitializer)

        /**
         * Both accessors return the same lazily created instance.
         */
        fun getInstance(): ODProducerController = instance

        fun getInstanceLazy(): ODProducerController = instance

        // The address page's result callback reaches the manager's state through these.
        fun getStartPoi(manager: MapODManager) = manager.startPoi
        fun setStartPoiField(manager: MapODManager, item: OdPoiItem) { manager.startPoi = item }
        fun getEndPoi(manager: MapODManager) = manager.endPoi
        fun setEndPoiField(manager: MapODManager, item: OdPoiItem) { manager.endPoi = item }
        fun getTag(manager: MapODManager) = manager.tag
        fun getPoiModelListener(manager: MapODManager) = manager.poiModelListener
        /**
         * Lets code outside the class reach the private address-page launcher for a given producer
         * and address type.
         */
        fun launchAddressPageFor(manager: MapODManager, activity: FragmentActivity, producer: ODProducerModel, addressType: ODAddressType) =
            manager.launchAddressPage(activity, producer, addressType)
    }

    /**
     * Stores the producer and address type, opens the address page for the configured activity,
     * and parses whatever the page returns. The result callback is registered on the activity's
     * result registry before launch. An OK result is read from three serializable extras and
     * handed to parsePoiDataFromSug without a SearchResult.
     */
    override fun applyProducerParams(producerModel: ODProducerModel, selectPoiConfig: ODSelectPoiConfig) {
        this.producerModel = producerModel
        this.addressType = selectPoiConfig.addressType
        AddressLog.info(tag, "startSelectPoi producerModel:$producerModel" + "_selectPoiConfig:$selectPoiConfig")
        // Declared before the callback so the callback can reach the launcher that register
        // returns afterwards, and unregister it once any result, OK or not, has come back.
        var launcher: ActivityResultLauncher<Intent>? = null
        val callback = ActivityResultCallback<ActivityResult> {
            // A cancelled page skips parsing entirely, so the stored points and listeners stay
            // untouched.
            if (it.resultCode == Activity.RESULT_OK) {
                // parsePoiDataFromSug checks addressResult first and then wayPointResult. The
                // rpcPoi extra only serves as a fallback start for Anycar and Carpool.
                val addressResult =
                    it.data?.getSerializableExtra("ExtraAddressResult") as AddressResult?
                val wayPointResult =
                    it.data?.getSerializableExtra("ExtraWayPointResult") as WayPointResult?
                val rpcPoi =
                    it.data?.getSerializableExtra("ExtraUniverseAddress") as RpcPoi?

                parsePoiDataFromSug(selectPoiConfig.activity, producerModel, selectPoiConfig.addressType, rpcPoi, addressResult, wayPointResult, null)

            }
            launcher?.unregister()
        }
        launcher =
            selectPoiConfig.activity.activityResultRegistry.register(tag, ActivityResultContracts.StartActivityForResult(), callback)
        val intent =
            createAddressIntent(
                selectPoiConfig.isAutoAddWayPoint, selectPoiConfig.activity, createSelectParam(producerModel), producerModel, selectPoiConfig.addressType)
        launcher.launch(intent)
        // Nav slides the page in from the bottom and other producers from the right. The override
        // is called right after launch so that it applies to the activity just started.
        if (producerModel.producerType == ODProducerType.Nav) {
            selectPoiConfig.activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0)
        } else {
            selectPoiConfig.activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
        }
    }

    /**
     * Moves the shared points to toProducer. The points are checked against the target first;
     * rejected parts go to the server, and a fully valid set is dispatched at once as a SwitchTab
     * event.
     */
    override fun startRouteSelection(activity: FragmentActivity, producerModel: ODProducerModel?, toProducer: ODProducerModel) {
        AddressLog.info(tag, "switchToTab fromProducer:$producerModel" + "_toProducer:$toProducer")
        // With only one end or none stored there is nothing to check or carry across, so the call
        // does nothing.
        if (startPoi != null && endPoi != null) {
            // From here until dispatchPoiByEvent or a matching server reply, both point getters
            // return null, so listeners never read points that are half converted.
            switchingTab = true
            this.producerModel = toProducer
            // The last known location feeds both the availability check and the later
            // userLocationPoi.
            userLocation = DIDILocationManager.getInstance(activity as Context).getLastLocation()
            val fromProducer = producerModel
            val checker = AvailabilityChecker
                .create(userLocation, startPoi!!, passWayPois, endPoi!!, toProducer, ODCheckDataType.SwitchTab)

            // For example, a target whose checker rejects only the end sends just the end to the
            // server, while a fully valid set skips the request.
            if (checker.hasInvalidData()) {
                // The server needs a source tab; when the caller passes none or Unknown, the
                // target producer is used as the source as well.
                requestPoiFromNet(activity, if (producerModel == null || producerModel.producerType == ODProducerType.Unknown) toProducer
                    else fromProducer!!, toProducer, checker, ODChangeEventType.SwitchTab)
            } else {
                dispatchPoiByEvent(activity, toProducer, ODChangeEventType.SwitchTab)
            }
        }
    }

    /**
     * Replaces any earlier listener; null clears it, after which dispatches still run but post
     * nothing.
     */
    override fun bindTypeMap(listener: ODChangeListener?) {
        AddressLog.info(tag, "setPoiModelListener iPoiModelListener:$listener")
        poiModelListener = listener?.let { WeakReference<Any>(it) }
    }

    /**
     * Builds the point model the given producer expects from the shared state, choosing between
     * universal, preferred and display points per producer type. It returns null while a switch is
     * in progress. Missing points come through as null fields rather than failures.
     */
    override fun getProducerInfo(producerModel: ODProducerModel): ODPoiModel? {
        if (switchingTab) {
            return null
        }
        when (producerModel.producerType) {
            // Car producers get display points for both ends and preferred points for their
            // pass-ways.
            ODProducerType.Anycar, ODProducerType.Carpool -> {
                var passWayPoiList: ArrayList<RpcPoi>? = null
                // Pass-ways are included only when the producer asks for them and some exist;
                // otherwise the model carries null.
                if (producerModel.isNeedPassWayPoi && CollectionUtil.isNotEmpty(passWayPois)) {
                    passWayPoiList = ArrayList()
                    for (passWayPoi in passWayPois!!) {
                        passWayPoiList.add(passWayPoi.poiPair.preferredPoi!!)
                    }
                }
                val multiPoi = ODPoiModel(startPoi?.displayPoi, passWayPoiList, endPoi?.displayPoi)
                AddressLog.info(tag, "getPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
            ODProducerType.Nav -> {
                var passWayPoiList: ArrayList<RpcPoi>? = null
                if (producerModel.isNeedPassWayPoi && CollectionUtil.isNotEmpty(passWayPois)) {
                    passWayPoiList = ArrayList()
                    for (passWayPoi in passWayPois!!) {
                        passWayPoiList.add(passWayPoi.poiPair.universalPoi!!)
                    }
                }
                // A start that follows the user's location is replaced by a fresh my-location
                // point built from userLocation, not by the stored address.
                val startRpcPoi = if (startPoi?.operationType == ODOperationType.UserLocation) userLocationPoi else startPoi?.poiPair?.universalPoi
                // An end picked under Nav keeps its preferred point; an end from another producer
                // falls back to its universal point.
                val endRpcPoi =
                    if (endPoi?.producerModel?.producerType == ODProducerType.Nav) endPoi?.poiPair?.preferredPoi else endPoi?.poiPair?.universalPoi
                val multiPoi = ODPoiModel(startRpcPoi, passWayPoiList, endRpcPoi)
                AddressLog.info(tag, "getPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
            // Bus never receives pass-way points, whatever isNeedPassWayPoi says.
            ODProducerType.Bus -> {
                val startRpcPoi = if (startPoi?.operationType == ODOperationType.UserLocation) userLocationPoi else startPoi?.poiPair?.universalPoi
                val multiPoi = ODPoiModel(startRpcPoi, endPoi?.poiPair?.universalPoi)
                AddressLog.info(tag, "getPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
            ODProducerType.Multiple -> {
                // For a user-location start, a new RpcPoi is built from clone() results before the
                // three labels below are overwritten. Other starts are passed through as stored.
                val startUniversalPoi = startPoi?.poiPair?.universalPoi?.let {
                    if (startPoi?.operationType == ODOperationType.UserLocation) RpcPoi(it.base_info?.clone(), it.extend_info?.clone()) else it
                }
                val multiPoi = ODPoiModel(startUniversalPoi, endPoi?.poiPair?.universalPoi)
                if (startPoi?.operationType == ODOperationType.UserLocation) {
                    multiPoi.startPoi?.base_info?.displayname = "我的位置"
                    multiPoi.startPoi?.base_info?.address = "我的位置"
                    multiPoi.startPoi?.base_info?.addressAll = "我的位置"
                }
                AddressLog.info(tag, "getPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
            // Unknown receives the raw universal points of both ends without pass-ways.
            ODProducerType.Unknown -> {
                val multiPoi = ODPoiModel(startPoi?.poiPair?.universalPoi, endPoi?.poiPair?.universalPoi)
                AddressLog.info(tag, "getPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
        }
    }

    /**
     * Pairs each end's points for the given producer so that the caller sees both the universal
     * point and a producer-specific second point. It returns null while switching and for producer
     * types without a branch.
     */
    override fun getProducerDetail(producerModel: ODProducerModel): ODMultiPoiModel? {
        if (switchingTab) {
            return null
        }
        // Pass-way entries are the stored PoiPair objects themselves, and the same list is used
        // for every producer type below.
        var passWayPoiList: ArrayList<PoiPair>? = null
        if (producerModel.isNeedPassWayPoi && CollectionUtil.isNotEmpty(passWayPois)) {
            passWayPoiList = ArrayList()
            for (passWayPoi in passWayPois!!) {
                passWayPoiList.add(passWayPoi.poiPair)
            }
        }
        var odMultiPoiModel: ODMultiPoiModel? = null
        when (producerModel.producerType) {
            ODProducerType.Nav -> {
                val startRpcPoi = if (startPoi?.operationType == ODOperationType.UserLocation) userLocationPoi else startPoi?.poiPair?.universalPoi
                // The recommended start survives only when the start was picked under Nav; points
                // carried over from other tabs get null in the second slot.
                val startRecPoi =
                    if (startPoi?.producerModel?.producerType == ODProducerType.Nav) startPoi?.poiPair?.recPoi else null
                val startTabPair = PoiPair(startRpcPoi, startRecPoi)

                val end = endPoi?.poiPair?.universalPoi
                val endRecPoi =
                    if (endPoi?.producerModel?.producerType == ODProducerType.Nav) endPoi?.poiPair?.recPoi else null
                val endTabPair = PoiPair(end, endRecPoi)

                val multiPoi = ODMultiPoiModel(startTabPair, passWayPoiList, endTabPair)
                AddressLog.info(tag, "getMultiPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
            ODProducerType.Anycar, ODProducerType.Carpool -> {

                // Car producers pair each end's universal point with its display point.
                val startTabPair = PoiPair(startPoi?.poiPair?.universalPoi, startPoi?.displayPoi)
                val endTabPair = PoiPair(endPoi?.poiPair?.universalPoi, endPoi?.displayPoi)
                val multiPoi = ODMultiPoiModel(startTabPair, passWayPoiList, endTabPair)
                AddressLog.info(tag, "getMultiPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
            // Bus keeps the stored rec points whatever producer picked them; only the start is
            // swapped for the my-location point when it follows the user.
            ODProducerType.Bus -> {
                val startRpcPoi = if (startPoi?.operationType == ODOperationType.UserLocation) userLocationPoi else startPoi?.poiPair?.universalPoi
                val startRecPoi = startPoi?.poiPair?.recPoi
                val startTabPair = PoiPair(startRpcPoi, startRecPoi)

                val end = endPoi?.poiPair?.universalPoi
                val endRecPoi = endPoi?.poiPair?.recPoi
                val endTabPair = PoiPair(end, endRecPoi)

                val multiPoi = ODMultiPoiModel(startTabPair, passWayPoiList, endTabPair)
                AddressLog.info(tag, "getMultiPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
            // Multiple pairs universal and display points like the car producers, then relabels a
            // user-location start.
            ODProducerType.Multiple -> {
                val startTabPair = PoiPair(startPoi?.poiPair?.universalPoi, startPoi?.displayPoi)
                val endTabPair = PoiPair(endPoi?.poiPair?.universalPoi, endPoi?.displayPoi)
                val multiPoi = ODMultiPoiModel(startTabPair, passWayPoiList, endTabPair)
                if (startPoi?.operationType == ODOperationType.UserLocation) {
                    multiPoi.startPoiPair?.universalPoi?.base_info?.displayname = "我的位置"
                    multiPoi.startPoiPair?.universalPoi?.base_info?.address = "我的位置"
                    multiPoi.startPoiPair?.universalPoi?.base_info?.addressAll = "我的位置"
                }
                AddressLog.info(tag, "getMultiPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$multiPoi")
                return multiPoi
            }
            else -> {
                AddressLog.info(tag, "getMultiPoi producerModel:$producerModel" + "_return ODMultiPoiModel:$odMultiPoiModel")
                return odMultiPoiModel
            }
        }
    }

    /**
     * Replaces the start and dispatches a CustomChange. No activity is passed, so userLocation is
     * not refreshed and a confirm page that would need an activity is not opened.
     */
    override fun recordOperation(producerModel: ODProducerModel, operationType: ODOperationType, poi: PoiPair) {
        AddressLog.info(tag, "setStartPoi producerModel:$producerModel" + "_operationType:$operationType" + "_poi:$poi".toString())
        startPoi = OdPoiItem(poi, producerModel, operationType, ODAddressType.Start, false)
        dispatchPoiByEvent(null, producerModel, ODChangeEventType.CustomChange)
    }

    /**
     * Replaces the end in the same way as the start setter: a CustomChange dispatch with no
     * activity.
     */
    override fun logOperation(producerModel: ODProducerModel, operationType: ODOperationType, poi: PoiPair) {
        AddressLog.info(tag, "setEndPoi producerModel:$producerModel" + "_operationType:$operationType" + "_poi:$poi".toString())
        endPoi = OdPoiItem(poi, producerModel, operationType, ODAddressType.End, false)
        dispatchPoiByEvent(null, producerModel, ODChangeEventType.CustomChange)
    }

    /**
     * Replaces every pass-way point with the given pairs under one operation type; a null or empty
     * list clears them. Every call ends in a CustomChange dispatch.
     */
    override fun recordOperations(producerModel: ODProducerModel, operationType: ODOperationType, passWayPoiList: List<PoiPair>?) {
        AddressLog.info(tag, "setPassWayPoiList producerModel:$producerModel" + "_operationType:$operationType" + "_passWayPoiList:$passWayPoiList")
        Log.d(tag, "setPassWayPoiList producerModel:$producerModel" + "_operationType:" + operationType.toString() + "_passWayPoiList:" + passWayPoiList)
        if (passWayPoiList == null || passWayPoiList.isEmpty()) {
            passWayPois = null
        } else {
            val arrayList = ArrayList<OdPoiItem>()
            for (i in passWayPoiList) {
                arrayList.add(OdPoiItem(i, producerModel, operationType, ODAddressType.PassWay, false))
            }
            passWayPois = arrayList
        }
        dispatchPoiByEvent(null, producerModel, ODChangeEventType.CustomChange)
    }

    /**
     * Builds pass-way points from way-point pairs. originRpcPoi, when present, fills the first
     * slot and rpcPoi the second. An op of "drag_map" marks a point as Other; any other op marks
     * it as RecSug.
     */
    override fun setWayPoints(producerModel: ODProducerModel, passWayPoiList: List<WayPointDataPair>?) {
        AddressLog.info(tag, "setPassWayPoiList producerModel:$producerModel" + "_passWayPoiList:$passWayPoiList")

        passWayPois = if (passWayPoiList == null || passWayPoiList.isEmpty()) {
            null
        } else {
            val arrayList = ArrayList<OdPoiItem>()
            for (i in passWayPoiList) {
                val rpcPoi = i.originRpcPoi ?: i.rpcPoi
                arrayList.add(OdPoiItem(
                    PoiPair(
                        rpcPoi,
                        i.rpcPoi
                    ), producerModel,
                    if (TextUtils.equals(i.op, "drag_map")) ODOperationType.Other else ODOperationType.RecSug, ODAddressType.PassWay, false))
            }
            arrayList
        }
        dispatchPoiByEvent(null, producerModel, ODChangeEventType.CustomChange)
    }

    /**
     * Only pass-way points are cleared; start, end and the current producer stay. Nothing is
     * dispatched.
     */
    override fun onProducerChanged(producerType: ODProducerModel) {
        AddressLog.info(tag, "clearPassWayPoiList")
        passWayPois = null
    }

    /**
     * Clears the client, listener, pass-ways and end, but the start and the current producer are
     * kept.
     */
    override fun refresh() {
        poiRequest = null
        poiModelListener = null
        passWayPois = null
        endPoi = null
        AddressLog.info(tag, "cancelBubbleRequest")
    }

    /**
     * With no start stored, this reports null points and UserLocation as the operation type.
     */
    override fun getProducerSelector(): ODSinglePoiModel {
        return ODSinglePoiModel(startPoi?.poiPair?.universalPoi, startPoi?.poiPair?.recPoi, startPoi?.operationType ?: ODOperationType.UserLocation)
    }

    /**
     * Builds the intent for the address page matching the producer type and the address type being
     * edited. Nav uses the search launcher with start, pass-way and end wrappers. The other
     * producers adjust the PoiSelectParam from createSelectParam and go through the address
     * navigator. isConfirmPage is true only when called from launchAddressPage.
     */
    private fun createAddressIntent(isAutoAddWayPoint: Boolean, activity: FragmentActivity,
        poiSelectParam: PoiSelectParam<*, *>, producerType: ODProducerModel, addressType: ODAddressType, isConfirmPage: Boolean = false): Intent {
        when (producerType.producerType) {
            // Nav builds an address param from the select param, allows up to four way points, and
            // hands the current points over as wrapper objects.
            ODProducerType.Nav -> {
                val addressParam = ParamConverter.toAddressParam(poiSelectParam)
                addressParam.wayPointMaxNum = 4
                //出发点
                val startWayPoint = RpcPoiWithParent()
                // A new RpcPoi is built from clone() results of the stored start's info, and the
                // label below is written on that new object.
                startWayPoint.currentPoi =
                    RpcPoi(startPoi?.poiPair?.universalPoi?.base_info?.clone(), startPoi?.poiPair?.universalPoi?.extend_info?.clone())
                // The my-location label appears only when the start follows the user and the last
                // location passes validation.
                if (startPoi?.operationType == ODOperationType.UserLocation && LocationValidator.isValid(userLocation)) {
                    startWayPoint.currentPoi.base_info?.displayname = "我的位置"
                }
                //目的地
                val endWayPoint = RpcPoiWithParent()
                // The end is wrapped as stored, without a copy.
                endWayPoint.currentPoi = endPoi?.poiPair?.universalPoi
                //中间点
                val passWayPointList = ArrayList<RpcPoiWithParent>()
                if (passWayPois != null) {
                    for (i in passWayPois!!) {
                        val parent = RpcPoiWithParent()
                        parent.currentPoi = i.poiPair.universalPoi
                        passWayPointList.add(parent)
                    }
                }
                addressParam.is80BubblePageInto = true
                addressParam.targetAddress = startPoi?.poiPair?.universalPoi?.base_info

                addressParam.callerId = "dolphin"
                addressParam.accKey = "YOUR_ADDRESS_ACC_KEY"
                addressParam.productid = 30023
                addressParam.openAddressKey = addressParam.getOpenAddressKey()
                addressParam.isShowLocation = true
                addressParam.isShowCollection = true

                // The checks run in order and later ones win. For example, isAutoAddWayPoint true
                // with End ends with addressType 2 and searchMode 1, because the End check
                // overwrites the values set here.
                if (isAutoAddWayPoint || addressType == ODAddressType.PassWay) {
                    addressParam.addressType = 5
                    addressParam.searchMode = 2
                }
                if (addressType == ODAddressType.End) {
                    addressParam.addressType = 2
                    addressParam.searchMode = 1
                }
                if (addressType == ODAddressType.Start) {
                    addressParam.addressType = 1
                    addressParam.searchMode = 1
                }

                addressParam.favouritePageModel = "default_favourite"
                addressParam.isEditingFavourite = true
                addressParam.isSupportVoiceAssistant = true

                addressParam.isSupportAddWayPoint = true//是否展示"添加途经点"的按钮
                addressParam.isSupportHintFromServer = true//是否展示"后台控制文案"
                addressParam.isClosePage = true
                addressParam.entrance = "routeselection"

                // The key is computed again after every field is set, and the result receiver is
                // registered under this final value.
                addressParam.openAddressKey = addressParam.getOpenAddressKey()
                // Results from this page also come through the registry, reaching
                // SearchResultReceiver and then parsePoiDataFromSug with a SearchResult.
                SearchResultRegistry.register(addressParam.openAddressKey, SearchResultReceiver())
                addressParam.resultCallback = SearchResultCallback()
                addressParam.searchCallback = SugAddressSearchItemCallback()
                addressParam.managerCallback = PoiSelectDolphinManagerCallback()
                val locationManager = DIDILocationManager.getInstance(activity as Context)
                val location = locationManager.getLastLocation()
                // With no known location, currentAddress stays as the converter left it.
                if (location != null) {
                    val rpcPoi = RpcPoiBaseInfo()
                    rpcPoi.lat = location.latitude
                    rpcPoi.lng = location.longitude
                    addressParam.currentAddress = rpcPoi

                }
                return AddressSearchLauncher.create(activity as Context)
                    .createIntent(activity, addressParam, startWayPoint, passWayPointList, endWayPoint)
            }
            ODProducerType.Anycar, ODProducerType.Carpool -> {
                when (addressType) {
                    // The start page for car producers gets the display point, and the departure
                    // store is primed with how the start was picked.
                    ODAddressType.Start -> {
                        poiSelectParam.showCommonAddress = true
                        poiSelectParam.isVoiceAssistant = true
                        poiSelectParam.isDisplayTrafficReport = true

                        poiSelectParam.startPoiAddressPair = PoiSelectPointPair(startPoi?.displayPoi)
                        poiSelectParam.searchTargetAddress = startPoi?.displayPoi?.base_info
                        poiSelectParam.currentAddress = startPoi?.displayPoi?.base_info
                        // RecSug maps to "rec_poi" and UserLocation to "follow_location"; every
                        // other operation, and a missing start, maps to "drag_map".
                        DepartureLocationStore.getInstance().setmLastOperation(when (startPoi?.operationType) {
                            ODOperationType.RecSug -> "rec_poi"
                            ODOperationType.UserLocation -> "follow_location"
                            else -> "drag_map"
                        })
                        // Only a RecSug start is stored as the sug rec point, and only a
                        // non-RecSug start as the rgeo point. parsePoiDataFromSug reads these
                        // store values back when the page returns.
                        DepartureLocationStore.getInstance()
                            .setmLastSugRecPoi(if (startPoi?.operationType != ODOperationType.RecSug) null else startPoi?.poiPair?.universalPoi)
                        DepartureLocationStore.getInstance()
                            .setmLastRgeoPoi(if (startPoi?.operationType != ODOperationType.RecSug) startPoi?.poiPair?.universalPoi else null)
                        return AddressSdk.createNavigator(activity).buildPoiSelectIntentSimple(activity, poiSelectParam)
                    }
                    ODAddressType.End -> {
                        // The confirm page opened after a server trigger uses the end's universal
                        // point rather than its display point, plus fixed extras.
                        if (isConfirmPage) {
                            poiSelectParam.is80BubblePageInto = true
                            poiSelectParam.showCommonAddress = true
                            poiSelectParam.isVoiceAssistant = true
                            poiSelectParam.isDisplayTrafficReport = true

                            poiSelectParam.startPoiAddressPair = PoiSelectPointPair(startPoi?.displayPoi)
                            poiSelectParam.endPoiAddressPair = PoiSelectPointPair(endPoi?.poiPair?.universalPoi)
                            poiSelectParam.currentAddress = endPoi?.poiPair?.universalPoi?.base_info
                            poiSelectParam.searchTargetAddress = endPoi?.poiPair?.universalPoi?.base_info
                            return AddressSdk.createNavigator(activity)
                                .buildPoiSelectIntentWithExtras(activity, poiSelectParam, 11135, "rec_map_choose_t", "n")
                        } else {
                            // For example, two stored pass-ways produce three entries: two with
                            // code 5 and then one with code 2 for the end, which is always added
                            // last.
                            if (producerType.isNeedPassWayPoi) {
                                poiSelectParam.wayPointMaxNum = 2
                                poiSelectParam.isShowWayPointCompleteButton = true
                                //数据
                                poiSelectParam.wayPointDataPairList = ArrayList()
                                if (passWayPois != null) {
                                    for (i in passWayPois!!) {
                                        poiSelectParam.wayPointDataPairList.add(
                                            WayPointDataPair(5, false, i.poiPair.preferredPoi)
                                        )
                                    }
                                }
                                poiSelectParam.wayPointDataPairList.add(
                                    WayPointDataPair(2, false, endPoi?.poiPair?.preferredPoi)
                                )
                            } else {
                                // Producers without pass-ways get no way-point slots and no
                                // complete button.
                                poiSelectParam.wayPointMaxNum = 0
                                poiSelectParam.isShowWayPointCompleteButton = false
                            }
                            poiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW

                            poiSelectParam.showCommonAddress = true
                            poiSelectParam.isVoiceAssistant = true
                            poiSelectParam.isDisplayTrafficReport = true

                            poiSelectParam.startPoiAddressPair = PoiSelectPointPair(startPoi?.displayPoi)
                            poiSelectParam.endPoiAddressPair = PoiSelectPointPair(endPoi?.displayPoi)
                            poiSelectParam.searchTargetAddress = endPoi?.displayPoi?.base_info
                            poiSelectParam.currentAddress = startPoi?.displayPoi?.base_info
                            return AddressSdk.createNavigator(activity).buildPoiSelectLaunchIntent(activity, poiSelectParam)
                        }
                    }
                    // The pass-way page gets the same way-point list as the end page, plus the
                    // auto-add flag, and centres on the start's display point.
                    ODAddressType.PassWay -> {

                        //数据
                        poiSelectParam.wayPointMaxNum = 2
                        poiSelectParam.isShowWayPointCompleteButton = true
                        poiSelectParam.isAutoAddWayPoint = isAutoAddWayPoint
                        poiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW

                        poiSelectParam.showCommonAddress = true
                        poiSelectParam.isVoiceAssistant = true
                        poiSelectParam.isDisplayTrafficReport = true


                        poiSelectParam.startPoiAddressPair = PoiSelectPointPair(startPoi?.poiPair?.universalPoi)
                        poiSelectParam.wayPointDataPairList = ArrayList()
                        if (passWayPois != null) {
                            for (i in passWayPois!!) {
                                poiSelectParam.wayPointDataPairList.add(
                                    WayPointDataPair(5, false, i.poiPair.preferredPoi)
                                )
                            }
                        }
                        poiSelectParam.wayPointDataPairList.add(
                            WayPointDataPair(2, false, endPoi?.poiPair?.preferredPoi)
                        )
                        poiSelectParam.endPoiAddressPair = PoiSelectPointPair(endPoi?.displayPoi)
                        poiSelectParam.currentAddress = startPoi?.displayPoi?.base_info
                        poiSelectParam.searchTargetAddress = startPoi?.displayPoi?.base_info
                        return AddressSdk.createNavigator(activity).buildPoiSelectLaunchIntent(activity, poiSelectParam)
                    }
                }
            }
            // These producers share one plain configuration with universal points for both ends
            // and the location and traffic entries switched on.
            ODProducerType.Bus, ODProducerType.Multiple, ODProducerType.Unknown -> {
                poiSelectParam.startPoiAddressPair = PoiSelectPointPair(startPoi?.poiPair?.universalPoi)
                poiSelectParam.endPoiAddressPair = PoiSelectPointPair(endPoi?.poiPair?.universalPoi)
                poiSelectParam.currentAddress = startPoi?.poiPair?.universalPoi?.base_info

                poiSelectParam.isShowLocation = true
                poiSelectParam.showCommonAddress = true
                poiSelectParam.isShowCommonAddress = false
                poiSelectParam.isDispalyDestinationMapEntranceV6 = false
                poiSelectParam.isVoiceAssistant = true
                poiSelectParam.isDisplayTrafficReport = true
                poiSelectParam.hidePoiTag = true
                poiSelectParam.hideAllTips = true
                poiSelectParam.is80BubblePageInto = true
                poiSelectParam.showAllCity = true
                // PassWay keeps the defaults: addressType 1 from createSelectParam and the start
                // as the current address.
                when (addressType) {
                    ODAddressType.Start -> {
                        poiSelectParam.addressType = 1
                        poiSelectParam.searchHint = "请输入起点"
                        poiSelectParam.currentAddress = startPoi?.poiPair?.universalPoi?.base_info
                        poiSelectParam.searchTargetAddress = startPoi?.poiPair?.universalPoi?.base_info
                    }
                    ODAddressType.End -> {
                        poiSelectParam.addressType = 2
                        poiSelectParam.searchHint = "请输入终点"
                        poiSelectParam.currentAddress = endPoi?.poiPair?.universalPoi?.base_info
                        poiSelectParam.searchTargetAddress = endPoi?.poiPair?.universalPoi?.base_info
                    }
                    else -> {}
                }
                return AddressSdk.createNavigator(activity).buildPoiSelectIntent(activity, poiSelectParam)
            }
        }
    }


    /**
     * 走端外接口 ,在原有地址的基础必走poi中 呼端外接口
     */
    private fun requestPoiFromNet(activity: FragmentActivity, fromProducer: ODProducerModel,
                                        toProducer: ODProducerModel, checker: AvailabilityChecker, eventType: ODChangeEventType) {
        // A loading notice for the source tab is posted first. Then only the points the checker
        // rejected are sent to the tab-handle service, and the reply or failure is turned into a
        // dispatch for toProducer.
        AddressLog.info(tag, "requestPoiFromNet fromProducer:$fromProducer" + "_toProducer:$toProducer")
        AddressLog.info(tag, "requestPoiFromNet onLoading ODChangeEventType.SwitchTab fromProducer:$fromProducer")
        // The notice goes to the UI thread through a posted runnable, so it runs after this method
        // returns.
        poiModelListener?.let { UiThreadHandler.post(SwitchTabDispatcher(it, fromProducer)) }
        // The client is created once and reused for later switches until refresh clears it.
        if (poiRequest == null) {
            poiRequest = PoiHttpClient.create(activity)
        }
        val poiSelectCallback = poiRequest

        if (poiSelectCallback != null) {
            //起点 终点 途经点 是否可复用  true：本地可复用  false不可复用
            val tabHandleParam = TabHandleParam()
            // Tabs are identified to the server by the product id of each producer type.
            tabHandleParam.fromTab = fromProducer.producerType.productId
            tabHandleParam.toTab = toProducer.producerType.productId
            tabHandleParam.requestScene = "switch_tab"
            val locationManager = DIDILocationManager.getInstance(activity as Context)
            val location = locationManager.getLastLocation()
            if (location != null) {
                tabHandleParam.userLocAccuracy = location.accuracy
                tabHandleParam.userLocProvider = location.provider
                tabHandleParam.userLocTimestamp = location.time
            }
            tabHandleParam.channel = SystemUtil.getChannelId()
            tabHandleParam.productid = 90001
            tabHandleParam.accKey = "YOUR_TAB_HANDLE_ACC_KEY"
            tabHandleParam.requesterType = "1"
            // A token and user id are sent only when the target producer supplies a user-info
            // callback.
            if (toProducer.getUserInfoCallback != null) {
                tabHandleParam.token = toProducer.getUserInfoCallback?.token
                tabHandleParam.userId = toProducer.getUserInfoCallback?.uid
            }

            // Each part is sent only when the checker rejects it. parseTabHandleResponse replaces
            // only the parts the response contains, so parts not sent keep their local values.
            if (!checker.isAvailableStart()) {
                val start = startPoi
                if (start != null) {
                    val poi = start.poiPair.universalPoi?.base_info?.clone()
                    tabHandleParam.startPoi = poi
                    tabHandleParam.startPoi.fromBusiness = start.producerModel.producerType.productId
                    // A poi type that the checker rejects is sent as 4; otherwise the type comes
                    // from the operation that produced the point.
                    tabHandleParam.startPoi.poiType = if (!checker.isStartPoiTypeValid()) 4 else start.operationType.poiType
                    tabHandleParam.startPoi.addressType = start.addressType.addressType
                    // A user-location start is sent with the fresh device coordinates and an empty
                    // poi id instead of its stored ones.
                    if (start.operationType == ODOperationType.UserLocation && location != null) {
                        tabHandleParam.startPoi.lat = location.latitude
                        tabHandleParam.startPoi.lng = location.longitude
                        tabHandleParam.startPoi.poi_id = ""
                    }
                }
            }
            if (!checker.isAvailablePassway()) {
                val passWayList = passWayPois
                // Each pass-way is sent as a clone of its base info, tagged with its own producer,
                // type and address type.
                if (passWayList != null && passWayList.size > 0) {
                    tabHandleParam.passWayPoiList = ArrayList()
                    for (i in passWayList) {
                        val poi = i.poiPair.universalPoi?.base_info?.clone()
                        poi?.fromBusiness = i.producerModel.producerType.productId
                        poi?.poiType = if (!checker.isPassWayPoiTypeValid()) 4 else i.operationType.poiType
                        poi?.addressType = i.addressType.addressType
                        tabHandleParam.passWayPoiList.add(poi)
                    }
                }
            }
            // The end gets the same treatment as the start, except that no location override is
            // applied.
            if (!checker.isAvailableEnd()) {
                val end = endPoi
                if (end != null) {
                    val poi = end.poiPair.universalPoi?.base_info?.clone()
                    tabHandleParam.endPoi = poi
                    tabHandleParam.endPoi.fromBusiness = end.producerModel.producerType.productId
                    tabHandleParam.endPoi.poiType = if (checker.isEndPoiTypeValid()) end.operationType.poiType else 4
                    tabHandleParam.endPoi.addressType = end.addressType.addressType
                }
            }

            // The reply may arrive after the user has moved to another tab, so both paths first
            // check that toProducer is still current.
            poiSelectCallback.requestTabHandle(tabHandleParam, object : ModelCallback<TabHandleResponse> {
                override fun onSuccess(tabHandleResponse: TabHandleResponse?) {
                    // A reply for a tab the user has left is dropped without touching any stored
                    // point.
                    if (!isSameProducer(toProducer)) {
                        return
                    }
                    if (tabHandleResponse != null && tabHandleResponse.errno == 0) {
                        switchingTab = false
                        AddressLog.info(tag, "requestPoiFromNet onSuccess " + tabHandleResponse)
                        val flag = parseTabHandleResponse(tabHandleResponse, toProducer)
                        // flag[0] is the start trigger and flag[1] the end trigger. For example,
                        // {true, true} opens the start page and {false, true} opens the end page;
                        // {false, false} or an unsupported producer dispatches instead.
                        if ((flag[0] || flag[1]) && checker.isProducerSupported(toProducer.producerType)) {
                            launchAddressPage(activity, toProducer, if (flag[0]) ODAddressType.Start else ODAddressType.End)
                        } else {
                            dispatchPoiByEvent(activity, toProducer, eventType)
                        }

                    } else {
                        // An error reply, like a network failure, keeps the local points, retags
                        // them with the target producer, and dispatches them as they are.
                        dealFakeData(toProducer, checker)
                        switchingTab = false
                        AddressLog.info(tag, "requestPoiFromNet onSuccess fail result:$tabHandleResponse")
                        dispatchPoiByEvent(activity, toProducer, eventType)
                    }
                }

                override fun onFail(exception: IOException) {
                    if (!isSameProducer(toProducer)) {
                        return
                    }
                    switchingTab = false
                    dealFakeData(toProducer, checker)
                    AddressLog.info(tag, "requestPoiFromNet onFail " + exception.message)
                    dispatchPoiByEvent(activity, toProducer, eventType)
                }
            })
        }
    }

    /**
     * Turns an address-page result into stored points and then notifies the listener. The address
     * result takes priority over the way-point result, which takes priority over the search
     * result. A freshly picked Multiple set may first be sent to the server instead of being
     * dispatched.
     */
    private fun parsePoiDataFromSug(activity: FragmentActivity?, producerModel: ODProducerModel, addressType: ODAddressType,
                                          rpcPoi: RpcPoi?, addressResult: AddressResult?, wayPointResult: WayPointResult?, searchResult: SearchResult?) {
        // A single-address result updates only the start or the end; a PassWay address type
        // changes nothing here.
        if (addressResult?.address != null) {
            when (addressType) {
                ODAddressType.Start -> {
                    // For car producers the start pair combines a reported point with the page's
                    // address; which point is reported depends on the operation stored in the
                    // departure store.
                    startPoi = if (producerModel.producerType == ODProducerType.Anycar || producerModel.producerType == ODProducerType.Carpool) {
                        var operationType = ODOperationType.UserLocation
                        // The operation written in createAddressIntent's Start branch is read back
                        // here, unless it has been changed since; an unknown value keeps
                        // UserLocation and uses the rpcPoi extra.
                        var reportRpcPoi: RpcPoi? = when (DepartureLocationStore.getInstance().getmLastOperation()) {
                            "follow_location" -> {
                                operationType = ODOperationType.UserLocation
                                if (DepartureLocationStore.getInstance().getmLastRgeoPoi() != null) {
                                    DepartureLocationStore.getInstance().getmLastRgeoPoi()
                                } else {
                                    rpcPoi
                                }
                            }
                            "drag_map" -> {
                                operationType = ODOperationType.Other
                                if (DepartureLocationStore.getInstance().getmLastRgeoPoi() != null) {
                                    DepartureLocationStore.getInstance().getmLastRgeoPoi()
                                } else {
                                    rpcPoi
                                }
                            }
                            "rec_poi" -> {
                                operationType = ODOperationType.RecSug
                                val sugRecPoi = DepartureLocationStore.getInstance().getmLastSugRecPoi()
                                sugRecPoi
                            }
                            else -> rpcPoi
                        }
                        // The reported point falls back to the page's address when the store had
                        // nothing or when that address has the poi id "rgeo_default".
                        if (reportRpcPoi == null || TextUtils.equals("rgeo_default", addressResult.address.base_info.poi_id)) {
                            reportRpcPoi = addressResult.address
                        }
                        OdPoiItem(PoiPair(reportRpcPoi, addressResult.address), producerModel, operationType, addressType, false)
                    } else {
                        // Other producers store just the address; a result type of 60 becomes
                        // UserLocation, and any other type becomes RecSug.
                        OdPoiItem(PoiPair(addressResult.address, null),
                            producerModel, if (addressResult.type == 60) ODOperationType.UserLocation else ODOperationType.RecSug, addressType, false)
                    }
                }
                ODAddressType.End -> {
                    endPoi = OdPoiItem(PoiPair(addressResult.address, null),
                        producerModel, if (addressResult.type == 60) ODOperationType.UserLocation else ODOperationType.RecSug, addressType, false)
                }
                else -> {}
            }
        } else if (wayPointResult?.results != null && !wayPointResult.results.isEmpty()) {
            // The last way-point result is the end, so a list with one entry holds no pass-ways.
            if (wayPointResult.results.size == 1) {
                passWayPois = null
            } else {
                passWayPois = ArrayList<OdPoiItem>()

                var i = 0
                // For example, three results give len 1, so indices 0 and 1 become pass-ways and
                // index 2 is left for the end check below.
                val len = wayPointResult.results.size - 2
                if (0 <= len) {
                    do {
                        passWayPois!!.add(
                            OdPoiItem(
                                PoiPair(
                                    wayPointResult.results[i].originRpcPoi ?: wayPointResult.results[i].rpcPoi,
                                    wayPointResult.results[i].rpcPoi),
                                producerModel, if (TextUtils.equals(wayPointResult.results[i].op, "drag_map")) ODOperationType.Other else ODOperationType.RecSug, ODAddressType.PassWay, false)
                        )
                        if (i == len) break
                        i++
                    } while (true)
                }
            }
            // The end is replaced only when the page says it changed, using the last entry's
            // origin point when it has one.
            if (wayPointResult.isChangedEnd) {
                AddressLog.info(tag, "parsePoiDataFromSug wayPointResult.isChangedEnd true")

                endPoi = OdPoiItem(
                    PoiPair(
                        wayPointResult.results.last().originRpcPoi ?: wayPointResult.results.last().rpcPoi,
                        wayPointResult.results.last().rpcPoi),
                    producerModel, ODOperationType.RecSug, ODAddressType.End, false
                )
            }
        } else if (searchResult != null) {
            // The search result replaces each end only when the page flags it as changed, and it
            // always rebuilds the pass-way list.
            if (searchResult.isChangedStart) {
                AddressLog.info(tag, "parsePoiDataFromSug searchResult.isChangedStart true")

                startPoi = OdPoiItem(
                    PoiPair(searchResult.wayPointInfo.startWayPoint.currentPoi, null),
                    producerModel,
                    if (searchResult.wayPointInfo.startWayPoint.isUserLocation) ODOperationType.UserLocation else ODOperationType.RecSug, ODAddressType.Start, false
                )
            }
            if (searchResult.isChangedEnd) {
                AddressLog.info(tag, "parsePoiDataFromSug searchResult.isChangedEnd true")

                endPoi = OdPoiItem(
                    PoiPair(searchResult.wayPointInfo.endWayPoint.currentPoi, null),
                    producerModel,
                    if (searchResult.wayPointInfo.endWayPoint.isUserLocation) ODOperationType.UserLocation else ODOperationType.RecSug, ODAddressType.End, false
                )
            }
            // An empty or missing way-point list clears the stored pass-ways.
            if (searchResult.wayPointInfo.wayPointList == null || searchResult.wayPointInfo.wayPointList.isEmpty()) {
                passWayPois = null
            } else {
                passWayPois = ArrayList()
                for (i in searchResult.wayPointInfo.wayPointList) {
                    passWayPois!!.add(
                        OdPoiItem(
                            PoiPair(i.currentPoi, null),
                            producerModel,
                            if (i.isUserLocation) ODOperationType.UserLocation else ODOperationType.RecSug, ODAddressType.PassWay, false
                        )
                    )
                }
            }
        }
        // Only Multiple re-checks a fresh pick, and only with an activity and both ends present;
        // the checker gets no user location.
        if (producerModel.producerType == ODProducerType.Multiple && activity != null && startPoi != null && endPoi != null) {
            AddressLog.info(tag, "parsePoiDataFromSug ODProducerType Multiple switchToTab")
            val checker = AvailabilityChecker
                .create(null, startPoi!!, passWayPois, endPoi!!, producerModel, ODCheckDataType.SelectPoi)

            if (checker.hasInvalidData()) {
                // The request's callback performs the dispatch, so returning here avoids a second
                // notification.
                requestPoiFromNet(activity, producerModel, producerModel, checker, ODChangeEventType.SwitchTab)
                return
            }
        }
        AddressLog.info(tag, "parsePoiDataFromSug dispatchPoiByEvent")
        dispatchPoiByEvent(activity, producerModel, ODChangeEventType.SelectPoi)
    }

    /**
     * Stores the server's rework of start, end and pass-ways for toProducer. The result holds two
     * flags, one per end, telling whether the server asks the user to confirm that end. Parts
     * missing from the response or without rgeo results keep their current values.
     */
    private fun parseTabHandleResponse(tabHandleResponse: TabHandleResponse, toProducer: ODProducerModel): BooleanArray {
        val flag = BooleanArray(2)
        // The start is replaced only when the response carries at least one rgeo result for it.
        if (tabHandleResponse.startPoi != null && CollectionUtil.isNotEmpty(tabHandleResponse.startPoi.rgeoResult)) {
            flag[0] = tabHandleResponse.startPoi.isTriggerStartPoint

            var recStartPoi: RpcPoi? = null
            if (tabHandleResponse.startPoi.recStartPoints != null && tabHandleResponse.startPoi.recStartPoints.size > 0) {
                recStartPoi = tabHandleResponse.startPoi.recStartPoints[0]
            }

            // Without a recommended start, a point built from a clone of the first rgeo result's
            // base info takes its place.
            if (recStartPoi == null) {
                recStartPoi = RpcPoi(tabHandleResponse.startPoi.rgeoResult[0].base_info.clone())
            }
            // The previous operation type is kept, and the trigger flag is stored on the item,
            // where dispatchPoiByEvent later looks for it. Rec points are kept only for car or
            // Multiple producers.
            startPoi =
                OdPoiItem(
                    PoiPair(
                        tabHandleResponse.startPoi.rgeoResult[0], if (ODAddressHelper.isCarOrMultiple(toProducer.producerType)) recStartPoi else null),
                    toProducer, startPoi?.operationType ?: ODOperationType.RecSug, ODAddressType.Start, tabHandleResponse.startPoi.isTriggerStartPoint)
        }
        if (tabHandleResponse.endPoi != null && CollectionUtil.isNotEmpty(tabHandleResponse.endPoi.rgeoResult)) {
            flag[1] = tabHandleResponse.endPoi.isTriggerEndPoint

            var recEndPoi: RpcPoi? = null
            if (tabHandleResponse.endPoi.recEndPoints != null && tabHandleResponse.endPoi.recEndPoints.size > 0) {
                recEndPoi = tabHandleResponse.endPoi.recEndPoints[0]
            }
            endPoi =
                OdPoiItem(
                    PoiPair(tabHandleResponse.endPoi.rgeoResult[0], if (ODAddressHelper.isCarOrMultiple(toProducer.producerType)) recEndPoi else null),
                    toProducer, endPoi?.operationType ?: ODOperationType.RecSug, ODAddressType.End, tabHandleResponse.endPoi.isTriggerEndPoint)
        }
        // Pass-ways are rebuilt index by index; an entry without an rgeo result reuses the old
        // item at the same index, if there is one.
        if (CollectionUtil.isNotEmpty(tabHandleResponse.passWayPoi)) {
            val odPoiItems = ArrayList<OdPoiItem>()
            var i = 0
            val len = tabHandleResponse.passWayPoi.size - 1
            if (0 <= len) {
                do {
                    val recPoi = if ((tabHandleResponse.passWayPoi[i].recPassbyPoi != null && tabHandleResponse.passWayPoi[i].recPassbyPoi.size > 0))
                        tabHandleResponse.passWayPoi[i].recPassbyPoi[0] else null
                    // For example, when the second of two returned pass-ways lacks an rgeo result,
                    // the new list holds a fresh first item and the old second item.
                    val rgeoPoi = tabHandleResponse.passWayPoi[i].rgeoResult?.firstOrNull()
                    if (rgeoPoi == null) {
                        passWayPois?.getOrNull(i)?.let { odPoiItems.add(it) }
                    } else {
                        odPoiItems.add(
                            OdPoiItem(PoiPair(
                                rgeoPoi, if (ODAddressHelper.isCarOrMultiple(toProducer.producerType)) recPoi else null),
                                toProducer, passWayPois?.get(i)?.operationType
                                ?: ODOperationType.RecSug, ODAddressType.PassWay, false)
                        )
                    }
                    if (i == len) break
                    i++
                } while (true)
            }
            // The rebuilt list replaces the stored one even when it has fewer entries than before.
            passWayPois = odPoiItems
        }
        return flag
    }

    /**
     * Notifies the listener of the current points for toProducer by posting a dispatcher that
     * matches the producer type. Car producers whose end still waits for confirmation get the
     * address page instead.
     */
    private fun dispatchPoiByEvent(activity: FragmentActivity?, toProducer: ODProducerModel, eventType: ODChangeEventType) {
        // Cleared before the getters run below; otherwise getProducerInfo and getProducerDetail
        // would return null.
        switchingTab = false
        // A dispatch for a producer other than the current one is dropped, although the flag above
        // has already been cleared.
        if (!isSameProducer(toProducer)) {
            return
        }
        if (activity != null) {
            userLocation = DIDILocationManager.getInstance(activity as Context).getLastLocation()
        }

        when (toProducer.producerType) {
            ODProducerType.Anycar, ODProducerType.Carpool -> {
                // A start or end that the server flagged for confirmation opens the confirm page,
                // with the start checked first. Without an activity, nothing is opened and nothing
                // is posted.
                if ((startPoi?.isTriggerConfirmPoi ?: false) || (endPoi?.isTriggerConfirmPoi ?: false)) {
                    AddressLog.info(tag, "dispatchPoiByEvent enterSecondConfirmPage")
                    val addressType = if (startPoi?.isTriggerConfirmPoi == true) ODAddressType.Start else ODAddressType.End
                    if (activity != null) {
                        launchAddressPage(activity, toProducer, addressType)
                    }
                } else {
                    val multiPoi = getProducerInfo(toProducer)
                    AddressLog.info(tag, "dispatchPoiByEvent eventType：" + eventType.name + " toProducer:" + toProducer.toString() + "_ODPoiModel:" + multiPoi + "_extraData:null")
                    poiModelListener?.let { UiThreadHandler.post(ChangeEventDispatcher(
                        it, eventType, toProducer, multiPoi)) }
                }
            }
            // Nav and Bus share a dispatcher type but get their own point models from
            // getProducerInfo.
            ODProducerType.Nav, ODProducerType.Bus -> {
                val poiModel = getProducerInfo(toProducer)
                AddressLog.info(tag, "dispatchPoiByEvent eventType：" + eventType.name + " toProducer:" + toProducer.toString() + "_ODPoiModel:" + poiModel + "_extraData:null")
                poiModelListener?.let { UiThreadHandler.post(ChangeEventDispatcherAlt(
                    it, eventType, toProducer, poiModel)) }
            }
            ODProducerType.Multiple -> {
                val multiPoi = getProducerInfo(toProducer)
                AddressLog.info(tag, "dispatchPoiByEvent eventType：" + eventType.name + " toProducer:" + toProducer.toString() + "_ODPoiModel:" + multiPoi + "_extraData:null")
                val hashMap = HashMap<String?, Any?>()
                // Non-null here, because switchingTab was cleared above and Multiple has its own
                // branch in getProducerDetail.
                hashMap["multi_poi"] = getProducerDetail(toProducer)!!
                poiModelListener?.let {
                    UiThreadHandler.post(ChangeEventWithExtraDispatcher(
                        it, eventType, toProducer, multiPoi, hashMap))
                }
            }
            ODProducerType.Unknown -> {
                val poiModel = getProducerInfo(toProducer)
                AddressLog.info(tag, "dispatchPoiByEvent eventType：" + eventType.name + " toProducer:" + toProducer.toString() + "_ODPoiModel:" + poiModel + "_extraData:null")
                poiModelListener?.let { UiThreadHandler.post(ChangeEventDispatcherSecondary(
                    it, eventType, toProducer, poiModel)) }
            }
        }
    }

    /**
     * Opens the confirm-style address page for one end and routes its result through
     * SelectAddressResultCallback.
     */
    private fun launchAddressPage(activity: FragmentActivity, fromProducer: ODProducerModel, addressType: ODAddressType) {
        // The callback is built before register returns the launcher, so it gets this holder,
        // which is filled right after registration.
        val launcherRef = Ref.ObjectRef<ActivityResultLauncher<*>>()
        val callback = SelectAddressResultCallback(this, fromProducer, addressType, activity, launcherRef)
        val register = activity.activityResultRegistry.register(tag, ActivityResultContracts.StartActivityForResult(), callback)
        launcherRef.element = register
        val intent = createAddressIntent(false,
            activity, createSelectParam(fromProducer), fromProducer, addressType, true)
        register.launch(intent)
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
    }

    /**
     * Builds a fresh my-location point from userLocation on every read, so two reads never return
     * the same object.
     */
    private val userLocationPoi: RpcPoi
        get() {
            // When the location is invalid, the stored start's universal point is used instead, or
            // an empty RpcPoi when there is no start.
            if (!LocationValidator.isValid(userLocation)) {
                return startPoi?.poiPair?.universalPoi ?: RpcPoi()
            }
            val rpcPoi = RpcPoi()
            val myPoi = RpcPoiBaseInfo()
            myPoi.displayname = "我的位置"
            myPoi.poi_id = "my_location"
            myPoi.address = myPoi.displayname
            myPoi.addressAll = myPoi.displayname
            // The zero defaults are only reached if userLocation became null after validation;
            // city id -1 and a placeholder city name go with every point built here.
            myPoi.lat = userLocation?.latitude ?: 0.0
            myPoi.lng = userLocation?.longitude ?: 0.0
            myPoi.city_id = -1
            myPoi.city_name = "城市"
            rpcPoi.base_info = myPoi
            return rpcPoi
        }

    /**
     * Used when the server could not rework the points: every part the checker rejected is kept as
     * it is and retagged with the given producer. Parts the checker accepted are left alone.
     */
    private fun dealFakeData(fromProducer: ODProducerModel, checker: AvailabilityChecker) {
        AddressLog.info(tag, "dealFakeData Producer:$fromProducer")
        if (!checker.isAvailableStart()) {
            AddressLog.info(tag, "dealFakeData isAvailableStart false")
            // 如果走的是fake数据 需要处理  carpool anycar
            if (ODAddressHelper.isCarOrMultiple(fromProducer.producerType)) {
                // For car or Multiple producers the start pair gets its universal point in both
                // slots, so later getters find a second point.
                startPoi?.poiPair = PoiPair(startPoi?.poiPair?.universalPoi, startPoi?.poiPair?.universalPoi)
            }
            startPoi?.producerModel = ODProducerModel(fromProducer.producerType, fromProducer.isNeedPassWayPoi)
        }
        if (!checker.isAvailableEnd()) {
            AddressLog.info(tag, "dealFakeData isAvailableEnd false")
            endPoi?.producerModel = ODProducerModel(fromProducer.producerType, fromProducer.isNeedPassWayPoi)
        }
        if (!checker.isAvailablePassway()) {
            AddressLog.info(tag, "dealFakeData isAvailablePassway false")
            if (passWayPois != null) {
                // The elvis return ends the method if the list is gone, which is safe only because
                // the pass-way part is checked last.
                for (i in passWayPois ?: return) {
                    i.producerModel = ODProducerModel(fromProducer.producerType, fromProducer.isNeedPassWayPoi)
                }
            }
        }
    }

    /**
     * True when no producer is current yet or when the producer types match.
     */
    private fun isSameProducer(toProducer: ODProducerModel) = producerModel == null || producerModel?.producerType == toProducer.producerType

    /**
     * Base select parameters shared by every intent: the producer's ids and user callback plus
     * fixed map, coordinate and display defaults, which createAddressIntent then adjusts per page.
     */
    private fun createSelectParam(it: ODProducerModel): PoiSelectParam<Any, Any> {
        val poiSelectParam = PoiSelectParam<Any, Any>()
        poiSelectParam.productid = it.productId
        poiSelectParam.accKey = it.accKey
        poiSelectParam.callerId = it.callId
        poiSelectParam.getUserInfoCallback = it.getUserInfoCallback

        poiSelectParam.mapType = "dmap"
        poiSelectParam.coordinateType = "gcj02"
        poiSelectParam.requesterType = "1"
        poiSelectParam.addressType = 1
        poiSelectParam.isDisplayTrafficReport = false//实时路况
        poiSelectParam.isShowCommonAddress = false//常用地址
        poiSelectParam.isShowLocation = false//我的位置
        poiSelectParam.isDispalyDestinationMapEntranceV6 = true//地图选点
        // A fixed default city is set here; intents that need a location take it from
        // currentAddress or the search target.
        poiSelectParam.city_id = 1
        poiSelectParam.city_name = "北京"
        return poiSelectParam
    }

    /**
     * Login bridge for the address page. It implements Serializable like the other callbacks
     * placed on the address param.
     */
    class PoiSelectDolphinManagerCallback : ManagerCallback,
        Serializable {
        override fun toLogin(context: Context, lat: Double, lng: Double, packageName: String) {
            try {
                // Any exception from the login service is swallowed, so a failed login request
                // leaves the page as it was.
                NavServiceLocator.getLoginService().login(true)
            } catch (e: Exception) {
            }
        }

        /**
         * If the login service throws, the user is reported as logged in.
         */
        override fun isLogined(): Boolean {
            try {
                return NavServiceLocator.getLoginService().isLogin(LoginScene.SCENE_DEFAULT)
            } catch (e: Exception) {
            }
            return true
        }
    }

    class SugAddressSearchItemCallback : SugItemCallback,
        Serializable {

        /**
         * Only address types 1, 2 and 5 (the codes used for start, end and pass-way pages in
         * createAddressIntent) are forwarded to the helper; others are ignored.
         */
        override fun onItemClick(context: Context, rpcPoi: RpcPoi, addressType: Int) {

            if (1 == addressType || 2 == addressType || 5 == addressType) {
                ODAddressHelper.queryAddressPoi(context, rpcPoi, addressType)
            }
        }

        companion object {
            private const val tag = "SugAddressSearchItemCallback"
        }
    }

    /**
     * Receives search results registered by the Nav intent and feeds them into the shared
     * singleton's parsing with no activity. As a result, the Multiple re-check is skipped and
     * userLocation is not refreshed during dispatch.
     */
    class SearchResultReceiver : SearchResultListener {
        override fun onSearchResult(searchResult: SearchResult?) {
            searchResult?.let {
                // Results without way-point info are ignored, since parsePoiDataFromSug reads
                // start, end and pass-ways from that info.
                if (it.wayPointInfo == null) {
                    return
                }
                val mapODManager = instance

                // Both values must have been set earlier, through applyProducerParams or a tab
                // switch, or these reads throw.
                val producerModel = instance.producerModel!!
                val addressType = instance.addressType!!
                mapODManager.parsePoiDataFromSug(null, producerModel, addressType, null, null, null, it)
            }
        }

        override fun onReset() {
        }

        override fun onClear() {

        }

    }
}
