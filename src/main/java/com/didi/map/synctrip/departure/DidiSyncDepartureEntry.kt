/*
 * Gives the host app one entry point for opening the departure-modify Activity and feeding it live
 * data. A start method packs init info, trip type, order property, a forwarding push provider and
 * a callback into the Intent. Whoever receives that callback can register a real-time getter,
 * which is kept in the companion. Later calls such as setOrderProperty, dispatchPushMessage,
 * setCarMarkerBitmap and forceDestroy reach the screen only through that stored getter, so they do
 * nothing until it is set. setOrderProperty must be called with a non-null value before a start
 * method, or the start returns early.
 */
package com.didi.map.synctrip.departure

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.didi.common.map.model.BitmapDescriptor
import com.didi.map.synctrip.departure.callBack.SyncTripDepartureModifyInfoCallback
import com.didi.map.synctrip.departure.callBack.SyncTripRealTimeInfoGetter
import com.didi.map.synctrip.departure.model.CarMarkerStore
import com.didi.map.synctrip.departure.ui.SyncDepartureModifyActivity
import com.didi.map.synctrip.sdk.SyncTripType
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.log.SyncTripLogger
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage

class DidiSyncDepartureEntry(mContext: Context,
                             tripType: SyncTripType,
                             initInfo: SyncTripCommonInitInfo
) {
    private var context: Context
    private var tripType: SyncTripType
    private var orderProperty: SyncTripOrderProperty? = null
    private var initInfo: SyncTripCommonInitInfo
    private var pushProvider: IPushAbilityProvider

    init {
        this.context = mContext
        this.tripType = tripType
        this.initInfo = initInfo
        // Writes the shared companion field, so each new entry replaces the callback that every
        // entry puts into its Intents from then on.
        modifyInfoCallback = SyncTripDepartureModifyInfo()
        // This is the provider put into the Intent. It holds no target of its own and forwards
        // each call to the companion's global provider at call time, so later
        // setPushAbilityProvider or release calls change its behaviour.
        this.pushProvider = InnerPushAbilityProviderImpl()
    }

    /**
     * 开启出发点修改页面
     * @param fragment 从fragment 开启Activity
     * @param requestCode
     */
    fun startDepartureModifyActivity(fragment: Fragment?, requestCode: Int) {
        SyncTripLogger.logInfo("DidiSyncDepartureEntry" + "startDepartureModifyActivity" + (orderProperty == null))
        // Skips the launch when the fragment is not attached to an Activity, or when no order
        // property has been set.
        if (fragment == null || !fragment.isAdded || orderProperty == null) {
            SyncTripLogger.logInfo("DidiSyncDepartureEntry-startDepartureModifyActivity " + " return")
            return
        }
        var intent = Intent(fragment.activity, SyncDepartureModifyActivity::class.java)
        putTripExtras(intent)
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * 开启出发点修改页面
     * @param activity 从Activity 开启Activity，相应的接受返回也是由Activity处理
     * @param requestCode
     */
    fun startDepartureModifyActivity(activity: Activity?, requestCode: Int) {
        // Unlike the fragment overload, there is no attached-state check here, only null checks.
        if (activity == null || orderProperty == null) {
            SyncTripLogger.logInfo("DidiSyncDepartureEntry--" + "startDepartureModifyActivity " + "currentOrderProperty == null")
            return
        }
        SyncTripLogger.logInfo("DidiSyncDepartureEntry--" + "startDepartureModifyActivity " + orderProperty)
        var intent = Intent(activity, SyncDepartureModifyActivity::class.java)
        putTripExtras(intent)
        activity.startActivityForResult(intent, requestCode)
    }


    /**
     * Leaves the instance pushProvider unchanged and sets the shared target it forwards to, so
     * this also affects Intents already sent.
     */
    fun setPushAbilityProvider(pushAbilityProvider: IPushAbilityProvider) {
        SyncTripLogger.logInfo("DidiSyncDepartureEntry--" + "setPushAbilityProvider")
        Companion.setGlobalPushProvider(pushAbilityProvider)
    }

    /**
     * Dropped silently when no real-time getter has been registered yet.
     */
    fun dispatchPushMessage(pushMsg: SyncTripPushMessage?) {
        sRealTimeInfoGetter?.onPushMsgReceived(pushMsg)
    }

    /**
     * A null property clears the stored value, which blocks later starts, and is not forwarded. A
     * non-null one is also pushed to the getter if one is registered.
     */
    fun setOrderProperty(property: SyncTripOrderProperty?) {
        orderProperty = property
        if (orderProperty != null) {
            SyncTripLogger.logInfo("DidiSyncDepartureEntry " + "setSyncTripOrderProperty- " + "(property=" + orderProperty)
            if (sRealTimeInfoGetter != null) {
                sRealTimeInfoGetter!!.setSyncTripOrderProperty(orderProperty!!)
            }
        }
    }

    /**
     * The bitmap is put into the CarMarkerStore singleton before the getter is told to reload it,
     * so the store already holds the new value when notified.
     */
    fun setCarMarkerBitmap(bitmapDescriptor: BitmapDescriptor?) {

        SyncTripLogger.logInfo("DidiSyncDepartureEntry-" + "setCarMarkerBitmap")
        CarMarkerStore.getInstance()?.setBitmap(bitmapDescriptor)
        sRealTimeInfoGetter?.setCarMarkerBitmap()

    }

    /**
     * Reads the same volatile flag as the companion's isEnabled. It changes only through
     * setEnabled.
     */
    fun isSdkEnabled(): Boolean = sSdkEnabled

    /**
     * Closes the screen through the registered getter; without one, nothing happens.
     */
    fun forceDestroy() {
        SyncTripLogger.logInfo("DidiSyncDepartureEntry-" + "forceDestroy()---" + (sRealTimeInfoGetter != null))
        if (sRealTimeInfoGetter != null) {
            sRealTimeInfoGetter!!.closeDepartureActivity()
        }
    }

    /**
     * Clears only the shared push target. Afterwards the forwarding providers report not connected
     * and drop pushes, while the getter and callback stay as they are.
     */
    fun release() {
        SyncTripLogger.logInfo("DidiSyncDepartureEntry-" + "release()")
        globalPushProvider = null
    }

    /**
     * These are the common extras for both start overloads. With CLEAR_TOP plus SINGLE_TOP, if the
     * modify screen is already in the task, the activities above it are finished and the existing
     * instance receives the new Intent instead of a second copy being created.
     */
    private fun putTripExtras(intent: Intent) {
        intent.putExtra(DepartureConstants.KEY_COMMON_INIT_PARAM, initInfo)
        intent.putExtra(DepartureConstants.KEY_TRIP_TYPE_PARAM, tripType)
        intent.putExtra(DepartureConstants.KEY_ORDER_PROPERTY, orderProperty)
        intent.putExtra(DepartureConstants.KEY_CHOOSE_ROUTE_PUSH_PROVIDER, pushProvider)
        intent.putExtra(DepartureConstants.KEY_DATA_TRANSLATE_PARAM, modifyInfoCallback)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    /**
     * Process-wide state shared by all entry instances.
     */
    companion object {
        private const val TAG = "DidiSyncDepartureEntry"
        /**
         * This is set through SyncTripDepartureModifyInfo and is null until then, which is why
         * every forwarding call checks it first.
         */
        private var sRealTimeInfoGetter: SyncTripRealTimeInfoGetter? = null
        /**
         * Volatile so a flag written on one thread is seen by readers on others; the other fields
         * here have no such guarantee.
         */
        @Volatile
        private var sSdkEnabled = false
        private var globalPushProvider: IPushAbilityProvider? = null     //实际server
        /**
         * Assigned by each entry's init and read by putTripExtras.
         */
        private var modifyInfoCallback: SyncTripDepartureModifyInfoCallback? = null
        fun setRealTimeInfoGetter2(getter: SyncTripRealTimeInfoGetter?) {
            sRealTimeInfoGetter = getter
        }

        fun setEnabled(enabled: Boolean) {
            sSdkEnabled = enabled
        }

        fun setGlobalPushProvider(provider: IPushAbilityProvider?) {
            globalPushProvider = provider
        }

        fun getGlobalPushProvider(): IPushAbilityProvider? {
            return globalPushProvider
        }

        fun getRealTimeInfoGetter(): SyncTripRealTimeInfoGetter? {
            return sRealTimeInfoGetter
        }

        val isEnabled: Boolean
            get() = sSdkEnabled
    }


    /**
     * Has no state of its own. With no global provider set, isPushConnected returns false and
     * doPush does nothing.
     */
    class InnerPushAbilityProviderImpl : IPushAbilityProvider {
        override fun isPushConnected(): Boolean {
            return if (getGlobalPushProvider() != null) {
                getGlobalPushProvider()!!.isPushConnected
            } else false
        }

        override fun doPush(context: Context, data: ByteArray) {
            if (getGlobalPushProvider() != null) {
                getGlobalPushProvider()!!.doPush(context, data)
            }
        }

    }

    /**
     * Travels in the Intent so the receiving side can store its real-time getter in the companion;
     * passing null clears it.
     */
    class SyncTripDepartureModifyInfo : SyncTripDepartureModifyInfoCallback {
        override fun setRealTimeInfoGetter(getter: SyncTripRealTimeInfoGetter?) {
            SyncTripLogger.logInfo(TAG + "-" + "setRealTimeInfoGetter--" + "(getter==null)="+(getter == null))
            setRealTimeInfoGetter2(getter)
        }
    }

}
