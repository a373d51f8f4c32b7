/*
 * Draws a walking route on a map from a start point to a pick-up point, then watches the device
 * location until the walker gets there. A request built from the parameters is sent on a
 * single-thread executor. Its result returns as messages to a main-looper handler, which draws
 * either the returned polyline or a two-point straight line. Both use one shared tag, so each draw
 * replaces the last. A failed request is retried twice with growing delays before falling back to
 * a straight line. After a successful draw, a main-thread loop polls the last known location every
 * three seconds, clearing the line on arrival and redrawing a straight line as the walker moves.
 */
package com.didi.sdk.walknavigationline

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.LineOptions
import com.didi.common.map.model.PolylineWrapper
import com.didi.common.navigation.data.NavigationRoute
import com.didi.sdk.walknavigationline.convert.WalkNavigationLineDelegate
import com.didi.sdk.walknavigationline.model.DoubleGeo
import com.didi.sdk.walknavigationline.model.EnumOSType
import com.didi.sdk.walknavigationline.model.OrderWalkingReq
import com.didi.sdk.walknavigationline.model.OrderWalkingRes
import com.didi.sdk.walknavigationline.model.VisitorInfo
import com.didi.sdk.walknavigationline.util.DistanceUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationLineLogUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationNetUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationOmegaUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.LocationClient
import com.didichuxing.security.safecollector.AppInfoCollector
import com.squareup.wire.Wire
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds the current request, start point and retry counter shared by the main thread and the
 * request thread; onDestroy must be called to stop the polling loop, pending retries and the
 * executor.
 */
class WalkNavigationController (private val context: Context, private val mMap: Map, private var params: WalkNavigationParams, private var entranceSource: String) {

    /**
     * Built from params by buildOrderWalkingReq; stays null if the first build throws, and
     * drawWalkNavigationLine then returns without drawing.
     */
    private var mOrderWalkingReq: OrderWalkingReq? = null
    /**
     * Start of the last straight line, or the params start point; a later params update without a
     * start point keeps the previous value.
     */
    private var mLastStartPoint: DoubleGeo? = null

    //是否是直线

    private var isStraightLine = false

    /**
     * Runs only the arrival-polling runnable, so stopRefresh can remove it without touching the
     * retry and draw messages on mHandler.
     */
    private val mRefreshHandler : Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Receives draw messages from the request thread so that map calls and mPointList are used
     * only on the main looper.
     */
    private val mHandler : WalkNavigationHandler by lazy {
        WalkNavigationHandler(Looper.getMainLooper())
    }


    /**
     * Counts request failures from FIRST_REQ_FAILED upward; reset on a successful response or
     * after the third failure.
     */
    private var failedCount = FIRST_REQ_FAILED
    /**
     * Reused buffer for the polyline points; cleared and refilled for each route message.
     */
    private val mPointList = ArrayList<LatLng>()

    /**
     * One worker thread, so queued route requests run one at a time in order; after shutdown,
     * requestWalkNavigationLine skips new work.
     */
    private val mExecutorService: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        private const val TAG_WALK_NAVIGATION_LINE = "walk_navigation_line"
        private const val CODE_NO_WALK_LINE = -9
        private const val CODE_SUCCESS = 0
        private const val MSG_DRAW_WALK_NAVIGATION_LINE = 1 //画路线
        private const val MSG_DRAW_WALK_NAVIGATION_STRAIGHT_LINE = 2 //画直线

        // Wait before the second and third attempts: 3 s after the first failure, then 9 s after
        // the second.
        private const val DELAYED_TIME_FIRST = 3000L
        private const val DELAYED_TIME_SECOND = 9000L

        private const val FIRST_REQ_FAILED = 1 //第一次请求失败
        private const val SECOND_REQ_FAILED = 2 //第二次请求失败

        // Period of the arrival-polling loop, and also the delay before its first run.
        private const val WALK_NAVIGATION_LINE_REFRESH_INTERVAL = 3000 //单位毫秒

    }

    /**
     * Must stay below the fields it writes: Kotlin runs initializers in textual order, so a field
     * declared later would reset mOrderWalkingReq or mLastStartPoint to null.
     */
    init {
        buildOrderWalkingReq()
    }

    /**
     * Each run reads the last known location. If that or the destination is missing, it logs and
     * does not repost, so the loop ends until the next successful draw restarts it.
     */
    private val mFlushRunnable = object : Runnable {
        override fun run() {
            val didiLocation: DIDILocation? = LocationClient.getInstance(context)?.getLastKnownLocation()
            if (didiLocation == null || mOrderWalkingReq?.dstGeo == null) {
                WalkNavigationLineLogUtil.i("check whether it has reached the pick-up point，but didiLocation = $didiLocation,pick-up point=${mOrderWalkingReq?.dstGeo}")
                return
            }
            // DoubleGeo takes longitude first, then latitude, as in buildOrderWalkingReq.
            val startPoint = DoubleGeo(didiLocation.longitude.toFloat(), didiLocation.latitude.toFloat())
            val endPoint = mOrderWalkingReq?.dstGeo
            val distance = DistanceUtil.distanceBetween(startPoint, endPoint)
            // Arrival is inclusive: with a minDistance of 20, a distance of 20 counts as arrived,
            // and the line is cleared and polling stops.
            if (distance <= params.minDistance) { //到了上车点,清除
                WalkNavigationLineLogUtil.i("Arrive at the pick-up point--entranceSource=${entranceSource},")
                clearWalkNavigationLine()
                stopRefresh()
            } else {
                //刷新直线
                if (isStraightLine && DistanceUtil.distanceBetween(startPoint,mLastStartPoint).toInt() > params.minDistance) { //直线，起点变化距离超过最小距离重画
                    drawNativeDottedStraightLine(startPoint, mOrderWalkingReq!!.dstGeo)
                    mLastStartPoint = startPoint
                    // No repost here, because a successful redraw calls
                    // checkHasArrivedPickUpPoint, which schedules this runnable again.
                    return
                }
                mRefreshHandler.postDelayed(this, WALK_NAVIGATION_LINE_REFRESH_INTERVAL.toLong())
            }
        }
    }

    /**
     * Entry point, also used by the delayed retries. It checks the start point, gates on distance,
     * then either starts a network request or draws a straight line from mLastStartPoint.
     */
    fun drawWalkNavigationLine() {
        WalkNavigationLineLogUtil.i("--entranceSource=${entranceSource}execute drawWalkNavigationLine  :entranceSource =$entranceSource")
        if (mOrderWalkingReq == null || mLastStartPoint == null){
                WalkNavigationLineLogUtil.i("mOrderWalkingReq or mLastStartPoint is null : mOrderWalkingReq=${if (mOrderWalkingReq == null) "null" else "not null"},mLastStartPoint=$mLastStartPoint")
            return
        }
        //mLastStartPoint的数据异常返回
        if (mLastStartPoint?.lat?.toDouble() == 0.0 || mLastStartPoint?.lng?.toDouble() == 0.0) {
            WalkNavigationLineLogUtil.i("--entranceSource=${entranceSource}mLastStartPoint 数据异常 :$mLastStartPoint")
            WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 1,entranceSource)
            return
        }
        // Despite the name, this compares against params.minDistance, not a fixed value.
        val isOverTwentyMeters = DistanceUtil.distanceBetween(mLastStartPoint!!, mOrderWalkingReq!!.dstGeo) > params.minDistance

        // Refuses only when the start is both beyond maxDistance and beyond minDistance. For
        // example, with limits of 20 and 300, a start 500 away reports fail code 2 and removes any
        // line, while 150 away goes on to draw.
        if (!checkDistanceAllow(mLastStartPoint!!, mOrderWalkingReq!!.dstGeo) && isOverTwentyMeters) {
            notifyNotDraw(2)
            removeWalkNavigationLine()
            WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 2,entranceSource)
            WalkNavigationLineLogUtil.i("entranceSource =$entranceSource 定位点和上车点距离大于300m，mLastStartPoint=${mLastStartPoint.toString()},dstGeo= ${mOrderWalkingReq!!.dstGeo.toString()}")
            return
        }
        if (params.isUseRealWalNavi) {
            requestWalkNavigationLine()
        } else { //画直线
            //这里画直线要注意，不一定是从当前位置开始
            mOrderWalkingReq?.let {
                drawNativeDottedStraightLine(mLastStartPoint!!, it.dstGeo)
            }
            WalkNavigationLineLogUtil.i("entranceSource = ${entranceSource}Apollo map_walk_navigation_distance_toggle is false,draw straight line")

        }
    }

    private fun requestWalkNavigationLine() {
        if (!mExecutorService.isShutdown) {
            mExecutorService.execute(RequestRunnable())
        }
    }

    /**
     * A null update is ignored. Otherwise the request is rebuilt with a fresh timestamp, the old
     * line and polling are removed, and drawing restarts from the new parameters.
     */
    fun updateWalkNaviParam(updateParams: WalkNavigationParams?) {
        WalkNavigationLineLogUtil.i("entranceSource =$entranceSource execute updatePickUpPoint updateParams = ${updateParams.toString()}")
        updateParams?.let {
            params = it
            buildOrderWalkingReq()
            removeWalkNavigationLine()
            drawWalkNavigationLine()
        }
    }

    /**
     * Copies params into a new request. A thrown exception is only logged and leaves the previous
     * request in place.
     */
    private fun buildOrderWalkingReq() {
        if (params == null) {
            return
        }
        try {
            val builder = OrderWalkingReq.Builder()
            builder.userId = params.userId?.toLong()
            if (params.startPoint != null) {
                mLastStartPoint = DoubleGeo(params.startPoint?.longitude?.toFloat(), params.startPoint?.latitude?.toFloat())
            }
            builder.srcGeo = mLastStartPoint
            if (params.endPoint != null) {
                builder.dstGeo = DoubleGeo(params.endPoint?.longitude?.toFloat(), params.endPoint?.latitude?.toFloat())
            }
            builder.orderId = params.orderID
            builder.token = params.token
            builder.bizType = params.bizType
            // The same seconds value is used for the request and its visitor info, so both carry
            // one timestamp.
            val time = getCurrentSeacond()
            builder.timestamp = time
            builder.scene(params.walkScene)
            //目前固定值
            builder.visitorInfo = VisitorInfo.Builder().apply {
                imei = ""
                appVersion = AppInfoCollector.getAppVersion(context)
                OS = EnumOSType.Android
                timeStampSec = time
                token = params.token
                phoneNum = ""
            }.build()
            mOrderWalkingReq = builder.build()
        } catch (e: Exception) {
            WalkNavigationLineLogUtil.i("--entranceSource=${entranceSource}buildOrderWalkingReq is Exception : $e")
        }

    }

    /**
     * Integer division truncates, so 12,345 ms gives 12 s.
     */
    private fun getCurrentSeacond(): Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * Uses the current request's destination together with mLastStartPoint when the handler
     * processes it, not when it is sent.
     */
    private fun sendDrawStraightLineMessage() {
        val msg = Message.obtain()
        msg.what = MSG_DRAW_WALK_NAVIGATION_STRAIGHT_LINE
        msg.obj = mOrderWalkingReq
        mHandler.sendMessage(msg)
    }

    /**
     * Public teardown of the drawn line and the polling loop; pending retries on mHandler are left
     * queued.
     */
    fun removeWalkNavigationLine() {
        WalkNavigationLineLogUtil.i("execute removeWalkNavigationLine--entranceSource=$entranceSource")
        clearWalkNavigationLine()
        stopRefresh()
    }

    private fun clearWalkNavigationLine() {
        mMap?.removeElementsByTag(TAG_WALK_NAVIGATION_LINE)
    }

    /**
     * True when the distance is at most maxDistance, so a distance exactly equal to it is allowed.
     */
    private fun checkDistanceAllow(currentPoint: DoubleGeo, dstGeo: DoubleGeo): Boolean {
        if (DistanceUtil.distanceBetween(currentPoint, dstGeo) > params.maxDistance) {
            return false
        }
        return true
    }

    /**
     * Can run on the request thread, so it only posts work to the main looper. With the counter at
     * 1 it retries after 3 s, at 2 it retries after 9 s, and at 3 it resets to 1 and draws a
     * straight line instead.
     */
    internal fun handleRequestFailed() {
        when (failedCount) {
            FIRST_REQ_FAILED -> {
                failedCount++
                mHandler.postDelayed({ drawWalkNavigationLine() }, DELAYED_TIME_FIRST)
            }
            SECOND_REQ_FAILED -> {
                failedCount++
                mHandler.postDelayed({ drawWalkNavigationLine() }, DELAYED_TIME_SECOND)
            }
            else -> {
                failedCount = FIRST_REQ_FAILED
                sendDrawStraightLineMessage()
            }

        }
        WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID,3,entranceSource)
        WalkNavigationLineLogUtil.i("handleRequestFailed--entranceSource=$entranceSource")
    }

    /**
     * Clears any tagged line first, then adds the new one only within maxDistance. isStraightLine
     * is set even when nothing is added, and a failed add reports fail code 1 and stops polling.
     */
    fun drawNativeDottedStraightLine(startPoint: DoubleGeo, endPoint: DoubleGeo) {
        if (!params.isAllowDrawStraitLine) {
            WalkNavigationLineLogUtil.i("not need draw straightLine--entranceSource=$entranceSource")
            return
        }
        mMap ?: return
        val lineOptions = LineOptions()
        lineOptions.lineType(2)
        lineOptions.add(transformToLatLng(startPoint))
        lineOptions.add(transformToLatLng(endPoint))
        lineOptions.zIndex(params.zIndex.toFloat())
        lineOptions.width(20.0)
        lineOptions.visible(true)
        lineOptions.level(1)
        lineOptions.alpha(100f)
        clearWalkNavigationLine()
        var elementWrapper: PolylineWrapper? = null
        if (checkDistanceAllow(startPoint, endPoint)) {
            elementWrapper = mMap?.addLineWithTag(TAG_WALK_NAVIGATION_LINE, lineOptions)
        }

        isStraightLine = true

        if ((elementWrapper != null)) {
            val delegate = WalkNavigationLineDelegate(elementWrapper.getPoints())
            // Reports the straight-line distance between the line's end points and starts the
            // arrival polling.
            notifySuccess(NavigationRoute(delegate), true)
            checkHasArrivedPickUpPoint()
        } else {
            notifyNotDraw(1)
        }
    }

    /**
     * Draws a route polyline through the given points; a null or empty list does nothing and
     * reports no result.
     */
    fun drawWalkNavigationLine(pointList: List<LatLng>?) {
        if (pointList.isNullOrEmpty()) {
            return
        }
        WalkNavigationLineLogUtil.i("drawWalkNavigationLine --entranceSource=$entranceSource, pointList=$pointList")
        val lineOptions = LineOptions().apply {
            lineType(2)
            addAll(pointList)
            zIndex(params.zIndex.toFloat())
            width(20.0)
            visible(true)
            level(1)
            alpha(100f)
        }
        mMap ?: return
        clearWalkNavigationLine()
        val elementWrapper = mMap.addLineWithTag(TAG_WALK_NAVIGATION_LINE, lineOptions)
        // Marks the line as a route so the polling loop stops redrawing it as a straight line.
        isStraightLine = false
        if (elementWrapper != null) {
            val delegate = WalkNavigationLineDelegate(elementWrapper.getPoints())
            notifySuccess(NavigationRoute(delegate), false)
            WalkNavigationLineLogUtil.i("drawWalkNavigationLine onSuccess--entranceSource=$entranceSource")
            checkHasArrivedPickUpPoint()
        } else {
            notifyNotDraw(1)
            WalkNavigationLineLogUtil.i("drawWalkNavigationLine onFail--entranceSource=$entranceSource")
        }
    }

    /**
     * For a straight line this truncates the end-to-end distance; for a route it sums the leg
     * distances. Callers ignore the returned value.
     */
    private fun notifySuccess(route: NavigationRoute, isStraight: Boolean): Int {
        val distance = if (isStraight) {
            DistanceUtil.distanceBetween(route.getStartPoint(), route.getEndPoint()).toInt()
        } else {
            getRouteDistance(route)
        }
        params.walkCallback?.onSuccess(route, distance)
        return distance
    }

    /**
     * Zero legs give the empty range 0..-1 and a total of 0. A leg that throws is skipped, so legs
     * of 120 and 80 with a third failing give 200.
     */
    private fun getRouteDistance(route: NavigationRoute): Int {
        val legCount = route.getLegCount()
        var legDistance: Int
        var totalDistance = 0
        for (legIndex in 0..(legCount - 1)) {
            try {
                legDistance = route.getLegDistance(legIndex)
                totalDistance += legDistance
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return totalDistance
    }

    /**
     * Clears the line before notifying failure, so no stale line stays visible after onFail.
     */
    private fun notifyNotDraw(errorCode: Int) {
        clearWalkNavigationLine()
        params.walkCallback?.onFail(errorCode)
        stopRefresh()
    }

    private fun checkHasArrivedPickUpPoint() {
        startRefresh()
    }

    /**
     * Each call posts another delayed run; stopRefresh removes every pending post of the runnable
     * at once.
     */
    private fun startRefresh() {
        mRefreshHandler.postDelayed(mFlushRunnable, WALK_NAVIGATION_LINE_REFRESH_INTERVAL.toLong())
    }

    private fun stopRefresh() {
        WalkNavigationLineLogUtil.i("stopRefresh--entranceSource=$entranceSource")
        mRefreshHandler.removeCallbacks(mFlushRunnable)
    }

    private fun transformToLatLng(latLng: DoubleGeo): LatLng {
        return LatLng(latLng.lat.toDouble(), latLng.lng.toDouble())
    }

    /**
     * Removes the line and polling, drops pending retries and draw messages, stops new requests,
     * and detaches the callback.
     */
    fun onDestroy() {
        removeWalkNavigationLine()
        mHandler.removeCallbacksAndMessages(null)
        mExecutorService.shutdown()
        params.walkCallback = null
        WalkNavigationLineLogUtil.i("execute onDestroy---entranceSource=$entranceSource")
    }

    /**
     * Runs on the executor. A missing network counts as a failure. A null or empty body only logs,
     * with no retry or straight line. A parse or request exception is tracked and falls back to a
     * straight line.
     */
    inner class RequestRunnable : Runnable {
        override fun run() {
            mOrderWalkingReq ?: return
            if (!WalkNavigationNetUtil.isMobileConnected(context)) {
                handleRequestFailed()
                return
            }
            try {
                val bytes: ByteArray? = WalkNavigationNetUtil.doPost("https://api.example/navi/v1/order/walking/", mOrderWalkingReq!!.toByteArray(), object : WalkNavigationNetUtil.NetWorkCallback {
                    override fun onFail(error: Int, reason: String?) {
                        handleRequestFailed()
                    }
                })
                if (bytes == null || bytes.isEmpty()) {
                    WalkNavigationLineLogUtil.i("walk navigation data is empty--entranceSource=$entranceSource")
                    return
                }
                val walkingResult = Wire().parseFrom(bytes, OrderWalkingRes::class.java) ?: return
                WalkNavigationLineLogUtil.i("result===$walkingResult")
                // Code 0 resets the retry counter and draws only when points came back.
                // CODE_NO_WALK_LINE is tracked and draws nothing. Any other code falls back to a
                // straight line.
                when (walkingResult.ret) {
                    CODE_SUCCESS -> {
                        failedCount = FIRST_REQ_FAILED
                        if (!walkingResult.geos.isEmpty()) {
                            val msg = Message.obtain().apply {
                                obj = walkingResult
                                what = MSG_DRAW_WALK_NAVIGATION_LINE
                            }
                            mHandler.sendMessage(msg)
                        }
                        WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID,5,entranceSource)
                    }
                    CODE_NO_WALK_LINE -> {
                        WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID,6,entranceSource)
                    }
                    else -> {
                        WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID,4,entranceSource)
                        sendDrawStraightLineMessage()
                    }
                }
            } catch (exception: Exception) {
                WalkNavigationLineLogUtil.i("entranceSource=$entranceSource--doPost failed Exception:${exception.toString()}")
                WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID,3,entranceSource)
                sendDrawStraightLineMessage()
            }
        }
    }

    @SuppressLint("HandlerLeak")
    inner class WalkNavigationHandler(looper: Looper) : Handler(looper) {
        /**
         * Runs on the main looper. Route messages rebuild mPointList, skipping null points, and
         * draw it. Straight-line messages need mLastStartPoint and otherwise do nothing.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_DRAW_WALK_NAVIGATION_LINE -> {
                    val walkingResult:  OrderWalkingRes?= msg.obj as? OrderWalkingRes
                    if (mPointList.isNotEmpty()) {
                        mPointList.clear()
                    }
                    walkingResult?.geos?.forEach {
                        if (it != null) {
                            mPointList.add(transformToLatLng(it))
                        }
                    }
                    drawWalkNavigationLine(mPointList)
                }
                MSG_DRAW_WALK_NAVIGATION_STRAIGHT_LINE -> {
                    if (mLastStartPoint == null){
                        return
                    }
                    val orderWalkingReq = msg.obj as? OrderWalkingReq
                    orderWalkingReq?.let {
                        drawNativeDottedStraightLine(mLastStartPoint!!, it.dstGeo)

                    }
                }
            }
            WalkNavigationLineLogUtil.i("handleMessage msg.what=${msg.what}")
        }
    }

}
