/*
 * Handles the result of an address-selection page opened for a MapODManager. On an OK result it
 * builds start and end OdPoiItems from the intent extras and the last operation recorded in
 * DepartureLocationStore, stores them on the manager, then either reopens the page for the end
 * point or posts a SwitchTab event to the manager's weakly held listener on the UI thread. On a
 * cancel result it clears the pending-confirm flags and posts the same event, unless the end point
 * still needs confirming. The launcher in resultRef is unregistered at the end, except on the two
 * paths that reopen the page.
 */
package com.sdk.od

import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.util.UiThreadHandler
import com.sdk.address.address.AddressResult
import com.sdk.od.constant.ODAddressType
import com.sdk.od.constant.ODOperationType
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.OdPoiItem
import com.sdk.od.model.PoiPair
import com.sdk.poibase.AddressLog
import com.sdk.poibase.model.RpcPoi
import kotlin.jvm.internal.Ref

/**
 * resultRef is a mutable holder, so the launcher can be put into it after this callback has been
 * built.
 */
class SelectAddressResultCallback(
    private val manager: MapODManager,
    val producerModel: ODProducerModel,
    private val addressType: ODAddressType,
    private val activity: FragmentActivity,
    private val resultRef: Ref.ObjectRef<ActivityResultLauncher<*>>
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(activityResult: ActivityResult) {
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other code only reaches the
        // unregister at the end.
        if (activityResult.resultCode == -1) {
            val poi = activityResult.data?.getSerializableExtra("poi_confirm_map_select_address") as RpcPoi?
            val addressResult = activityResult.data?.getSerializableExtra("ExtraAddressResult") as AddressResult?
            val universeAddress = activityResult.data?.getSerializableExtra("ExtraUniverseAddress") as RpcPoi?

            val operation = activityResult.data?.getStringExtra("ExtraOperation")

            // The start point is replaced only when an AddressResult came back.
            if (addressResult != null) {
                val op = DepartureLocationStore.getInstance().getmLastOperation()

                val operationType: ODOperationType
                var universeAddressPoi: RpcPoi? = universeAddress
                // follow_location and drag_map prefer the last reverse-geocoded POI over the
                // intent's universe address, rec_poi takes the last recommended POI even when it
                // is null, and any other operation keeps the intent's universe address with type
                // UserLocation.
                if (TextUtils.equals(op, "follow_location")) {
                    operationType = ODOperationType.UserLocation
                    universeAddressPoi = if (DepartureLocationStore.getInstance().getmLastRgeoPoi() != null)
                        DepartureLocationStore.getInstance().getmLastRgeoPoi() else universeAddress
                } else if (TextUtils.equals(op, "drag_map")) {
                    operationType = ODOperationType.Other
                    universeAddressPoi = if (DepartureLocationStore.getInstance().getmLastRgeoPoi() != null)
                        DepartureLocationStore.getInstance().getmLastRgeoPoi() else universeAddress
                } else if (TextUtils.equals(op, "rec_poi")) {
                    operationType = ODOperationType.RecSug
                    universeAddressPoi = DepartureLocationStore.getInstance().getmLastSugRecPoi()
                } else {
                    operationType = ODOperationType.UserLocation
                }

                var usePoi: RpcPoi? = universeAddressPoi
                // Falls back to the result address when no POI was chosen above or its poi_id is
                // rgeo_default; for example, rec_poi with no stored recommended POI ends up using
                // addressResult.address.
                if (universeAddressPoi == null || TextUtils.equals(
                        "rgeo_default",
                        addressResult.address.base_info.poi_id
                    )
                ) {
                    usePoi = addressResult.address
                }
                val startOdPoiItem: OdPoiItem =
                    OdPoiItem(
                        PoiPair(usePoi, addressResult.address),
                        producerModel,
                        operationType,
                        addressType,
                        false
                    )
                MapODManager.setStartPoiField(manager, startOdPoiItem)
                MapODManager.getStartPoi(manager)?.isTriggerConfirmPoi = false
            }

            // The pair's first element is the universe address when present, otherwise the
            // returned poi; the type is Other only when ExtraOperation is drag_map, else RecSug.
            if (poi != null) {
                val endOdPoiItem: OdPoiItem =
                    OdPoiItem(
                        PoiPair(
                            if (universeAddress == null) poi else universeAddress,
                            poi
                        ),
                        producerModel,
                        if (TextUtils.equals(operation, "drag_map")) ODOperationType.Other else ODOperationType.RecSug,
                        addressType,
                        false
                    )
                MapODManager.setEndPoiField(manager, endOdPoiItem)
                MapODManager.getEndPoi(manager)?.isTriggerConfirmPoi = false
            }


            // The end flag was just cleared if a poi came back, so this fires only when an earlier
            // end item is still marked for confirmation.
            if (MapODManager.getEndPoi(manager)?.isTriggerConfirmPoi == true) {
                // Returning here skips the listener event and leaves the launcher registered.
                MapODManager.launchAddressPageFor(manager, activity, producerModel, ODAddressType.End)
                return
            } else {
                // If getProducerInfo returns null, the posted runnable throws NullPointerException
                // when it runs.
                val selectedPoiModel = manager.getProducerInfo(producerModel)

                // 回调到listener
                (MapODManager.getTag(manager)).also { AddressLog.log(it, "switchToTab onFinish ODChangeEventType.SwitchTab toProducer:${producerModel}_ODPoiModel:${selectedPoiModel}_extraData:null") }
                (MapODManager.getPoiModelListener(manager))?.let { listenerWeakRef ->
                    UiThreadHandler.post(
                        SwitchTabOnConfirm(listenerWeakRef, this, selectedPoiModel)
                    )
                }
            }
        } else if (activityResult.resultCode == 0) {
            // A start still marked for confirmation is cleared first; the end point is then
            // checked in the same way as on the OK path.
            if (MapODManager.getStartPoi(manager)?.isTriggerConfirmPoi == true) {
                MapODManager.getStartPoi(manager)?.isTriggerConfirmPoi = false

                if (MapODManager.getEndPoi(manager)?.isTriggerConfirmPoi == true) {
                    MapODManager.launchAddressPageFor(manager, activity, producerModel, ODAddressType.End)
                    return
                } else {
                    val selectedPoiModel = manager.getProducerInfo(producerModel)

                    // 回调到listener
                    (MapODManager.getTag(manager)).also { AddressLog.log(it, "switchToTab onFinish ODChangeEventType.SwitchTab toProducer:${producerModel}_ODPoiModel:${selectedPoiModel}_extraData:null") }
                    (MapODManager.getPoiModelListener(manager))?.let { listenerWeakRef ->
                        UiThreadHandler.post(
                            SwitchTabOnCancel(listenerWeakRef, this, selectedPoiModel)
                        )
                    }
                }
            } else {
                // The end flag is cleared so a later result does not reopen the end page.
                MapODManager.getEndPoi(manager)?.isTriggerConfirmPoi = false

                val selectedPoiModel = manager.getProducerInfo(producerModel)

                // 回调到listener
                (MapODManager.getTag(manager)).also { AddressLog.log(it, "switchToTab onFinish ODChangeEventType.SwitchTab toProducer:${producerModel}_ODPoiModel:${selectedPoiModel}_extraData:null") }
                (MapODManager.getPoiModelListener(manager))?.let { listenerWeakRef ->
                    UiThreadHandler.post(
                        SwitchTabOnCancel(listenerWeakRef, this, selectedPoiModel)
                    )
                }
            }
        }
        // Nothing is unregistered if the launcher was never stored in the holder.
        resultRef.element?.unregister()
    }
}
