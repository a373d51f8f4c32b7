/*
 * Records analytics events for a page where a pickup point is changed, by sending each event
 * through OmegaSDK.trackEvent. Each public method builds a fresh HashMap that holds page_id,
 * order_id and, where given, fields for the old and new pickup POI, then sends it under one fixed
 * event name. The object keeps no mutable state, so the methods can be called in any order and
 * from any number of screens. Two private helpers supply derived values: isSameLocation fills
 * is_original, and boolToInt turns booleans into 0/1 flags.
 */
package com.didi.map.synctrip.departure.tracking

import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.sdk.poibase.model.RpcPoi

/**
 * A stateless singleton; every field is a compile-time constant, and each call starts from an
 * empty parameter map.
 */
object PickupChangeTracker {
    
    private const val TAG = "SyncDepartureTrack"
    
    // Page IDs
    private const val PAGE_ID = "pickupchg_changepage"
    
    /**
     * Values for the is_outside parameter. Only NOT_OUTSIDE is referenced here, as the default for
     * trackPointMove and trackPoiMove, so a caller that omits isOutside reports 0.
     */
    private const val NOT_OUTSIDE = 0
    private const val OUTSIDE = 1

    /**
     * Public constants for callers. FLAG_FALSE and FLAG_TRUE equal the 0 and 1 that boolToInt
     * produces.
     */
    const val FLAG_FALSE = 0
    const val FLAG_TRUE = 1
    /**
     * Intended values for the result argument of the two popup-button methods; those methods send
     * the Int unchecked.
     */
    const val RESULT_CANCEL = 0
    const val RESULT_OK = 1
    
    /**
     * A null oldPickup sends nothing. A pickup whose base_info is null still sends an event, but
     * with only page_id and order_id and no old_poi_* keys.
     */
    fun trackChangePage(oldPickup: RpcPoi?, orderId: String) {
        if (oldPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        params["order_id"] = orderId
        OmegaSDK.trackEvent("map_pickupchg_changepage_sw", params)
    }

    /**
     * Reports a move to a bare coordinate rather than to a POI, so it sends no new_poi_id,
     * new_poi_name or new_srctag. It uses the same event name as trackPoiMove; the missing
     * new_poi_id is what tells the two apart in the data.
     */
    fun trackPointMove(oldPickup: RpcPoi?, newLatLng: LatLng?, moveReason: String, 
                       adsorbType: String, orderId: String, isOutside: Int = NOT_OUTSIDE) {
        if (oldPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        
        // A null newLatLng drops both new coordinates but still sends the event.
        if (newLatLng != null) {
                params["new_poi_lat"] = newLatLng.latitude
                params["new_poi_lng"] = newLatLng.longitude
        }
        
        // Fixed to false because there is no second POI to compare. It stays false even when
        // newLatLng equals the old point.
        params["is_original"] = false
        params["move_reason"] = moveReason
        params["adsorb_type"] = adsorbType
        params["order_id"] = orderId
        params["is_outside"] = isOutside
        
        OmegaSDK.trackEvent("map_pickupchg_changepage_pointmove_ck", params)
    }

    /**
     * Both pickups must be non-null, or no event is sent. Either one may still lack base_info,
     * which leaves out only its own keys.
     */
    fun trackPoiMove(oldPickup: RpcPoi?, newPickup: RpcPoi?, moveReason: String, 
                     adsorbType: String, orderId: String, isOutside: Int = NOT_OUTSIDE) {
        if (oldPickup == null || newPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        
        if (newPickup.base_info != null) {
            params["new_poi_id"] = newPickup.base_info.poi_id
            params["new_poi_name"] = newPickup.base_info.displayname
            params["new_poi_lat"] = newPickup.base_info.lat
            params["new_poi_lng"] = newPickup.base_info.lng
            params["new_srctag"] = newPickup.base_info.srctag
        }
        
        // Compare coordinates
        params["is_original"] = isSameLocation(oldPickup, newPickup)
        params["move_reason"] = moveReason
        params["adsorb_type"] = adsorbType
        params["order_id"] = orderId
        params["is_outside"] = isOutside
        
        OmegaSDK.trackEvent("map_pickupchg_changepage_pointmove_ck", params)
    }

    /**
     * Takes only the old pickup, because a reset event carries no new point.
     */
    fun trackMapReset(oldPickup: RpcPoi?, orderId: String) {
        if (oldPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        params["order_id"] = orderId
        
        OmegaSDK.trackEvent("map_pickupchg_changepage_mapreset_ck", params)
    }

    /**
     * This method, trackConfirm, trackChangeFail, trackConfirmPopup and trackQuitPopup build the
     * same old/new/is_original/order_id map. They differ only in the event name sent.
     */
    fun trackQuit(oldPickup: RpcPoi?, newPickup: RpcPoi?, orderId: String) {
        if (oldPickup == null || newPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        
        if (newPickup.base_info != null) {
            params["new_poi_id"] = newPickup.base_info.poi_id
            params["new_poi_name"] = newPickup.base_info.displayname
            params["new_poi_lat"] = newPickup.base_info.lat
            params["new_poi_lng"] = newPickup.base_info.lng
            params["new_srctag"] = newPickup.base_info.srctag
        }
        
        params["is_original"] = isSameLocation(oldPickup, newPickup)
        params["order_id"] = orderId
        
        OmegaSDK.trackEvent("map_pickupchg_changepage_quit_ck", params)
    }

    /**
     * Sent under the _ck confirm event, after trackConfirmPopup has reported the popup shown, if
     * one was shown.
     */
    fun trackConfirm(oldPickup: RpcPoi?, newPickup: RpcPoi?, orderId: String) {
        if (oldPickup == null || newPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        
        if (newPickup.base_info != null) {
            params["new_poi_id"] = newPickup.base_info.poi_id
            params["new_poi_name"] = newPickup.base_info.displayname
            params["new_poi_lat"] = newPickup.base_info.lat
            params["new_poi_lng"] = newPickup.base_info.lng
            params["new_srctag"] = newPickup.base_info.srctag
        }
        
        params["is_original"] = isSameLocation(oldPickup, newPickup)
        params["order_id"] = orderId
        
        OmegaSDK.trackEvent("map_pickupchg_changepage_confirm_ck", params)
    }

    /**
     * Uses a _sw event name, unlike the _ck click events. It is skipped entirely when either
     * pickup is null.
     */
    fun trackChangeFail(oldPickup: RpcPoi?, newPickup: RpcPoi?, orderId: String) {
        if (oldPickup == null || newPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        if (newPickup.base_info != null) {
            params["new_poi_id"] = newPickup.base_info.poi_id
            params["new_poi_name"] = newPickup.base_info.displayname
            params["new_poi_lat"] = newPickup.base_info.lat
            params["new_poi_lng"] = newPickup.base_info.lng
            params["new_srctag"] = newPickup.base_info.srctag
        }
        
        params["is_original"] = isSameLocation(oldPickup, newPickup)
        params["order_id"] = orderId
        
        OmegaSDK.trackEvent("map_pickupchg_changefail_sw", params)
    }

    /**
     * Reports that the confirm popup was shown. trackConfirmPopupButton reports the click on it.
     */
    fun trackConfirmPopup(oldPickup: RpcPoi?, newPickup: RpcPoi?, orderId: String) {
        if (oldPickup == null || newPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        
        if (newPickup.base_info != null) {
            params["new_poi_id"] = newPickup.base_info.poi_id
            params["new_poi_name"] = newPickup.base_info.displayname
            params["new_poi_lat"] = newPickup.base_info.lat
            params["new_poi_lng"] = newPickup.base_info.lng
            params["new_srctag"] = newPickup.base_info.srctag
        }
        
        params["is_original"] = isSameLocation(oldPickup, newPickup)
        params["order_id"] = orderId
        
        OmegaSDK.trackEvent("map_pickupchg_confirmpopup_sw", params)
    }

    /**
     * Combines the popup's result with the do-not-show-again choice in one event. doNotShowAgain
     * is sent as 0/1 through boolToInt; for example, true becomes 1.
     */
    fun trackConfirmPopupButton(oldPickup: RpcPoi?, newPickup: RpcPoi?, result: Int, 
                                doNotShowAgain: Boolean, orderId: String) {
        if (oldPickup == null || newPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        
        if (newPickup.base_info != null) {
            params["new_poi_id"] = newPickup.base_info.poi_id
            params["new_poi_name"] = newPickup.base_info.displayname
            params["new_poi_lat"] = newPickup.base_info.lat
            params["new_poi_lng"] = newPickup.base_info.lng
            params["new_srctag"] = newPickup.base_info.srctag
        }
        
        params["is_original"] = isSameLocation(oldPickup, newPickup)
        params["result"] = result
        params["order_id"] = orderId
        params["do_not_show_again"] = boolToInt(doNotShowAgain)
        
        OmegaSDK.trackEvent("map_pickupchg_confirmpopup_button_ck", params)
    }

    /**
     * Carries no pickup data, so it has no null guard and sends an event on every call.
     */
    fun trackConfirmPopupDontShowAgain(doNotShowAgain: Boolean, orderId: String) {
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        params["do_not_show_again"] = boolToInt(doNotShowAgain)
        params["order_id"] = orderId
        
        OmegaSDK.trackEvent("map_pickupchg_confirmpopup_dontshowag_ck", params)
    }

    fun trackQuitPopup(oldPickup: RpcPoi?, newPickup: RpcPoi?, orderId: String) {
        if (oldPickup == null || newPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        
        if (newPickup.base_info != null) {
            params["new_poi_id"] = newPickup.base_info.poi_id
            params["new_poi_name"] = newPickup.base_info.displayname
            params["new_poi_lat"] = newPickup.base_info.lat
            params["new_poi_lng"] = newPickup.base_info.lng
            params["new_srctag"] = newPickup.base_info.srctag
        }
        
        params["is_original"] = isSameLocation(oldPickup, newPickup)
        params["order_id"] = orderId
        
        OmegaSDK.trackEvent("map_pickupchg_quitpopup_sw", params)
    }

    /**
     * The notLeave argument is reported under the do_not_show_again key, so in this event's data
     * that key holds notLeave.
     */
    fun trackQuitPopupButton(oldPickup: RpcPoi?, newPickup: RpcPoi?, result: Int, 
                             notLeave: Boolean, orderId: String) {
        if (oldPickup == null || newPickup == null) return
        
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (oldPickup.base_info != null) {
            params["old_poi_id"] = oldPickup.base_info.poi_id
            params["old_poi_name"] = oldPickup.base_info.displayname
            params["old_poi_lng"] = oldPickup.base_info.lng
            params["old_poi_lat"] = oldPickup.base_info.lat
        }
        
        if (newPickup.base_info != null) {
            params["new_poi_id"] = newPickup.base_info.poi_id
            params["new_poi_name"] = newPickup.base_info.displayname
            params["new_poi_lat"] = newPickup.base_info.lat
            params["new_poi_lng"] = newPickup.base_info.lng
            params["new_srctag"] = newPickup.base_info.srctag
        }
        
        params["is_original"] = isSameLocation(oldPickup, newPickup)
        // is_original comes from isSameLocation here, the same as in
        // trackQuitPopup.
        params["result"] = result
        params["order_id"] = orderId
        // true becomes 1 and false becomes 0, the same encoding the confirm popup uses.
        params["do_not_show_again"] = boolToInt(notLeave)
        
        OmegaSDK.trackEvent("map_pickupchg_quitpopup_button_ck", params)
    }

    /**
     * Like trackConfirmPopupDontShowAgain, it sends on every call, with only page_id, the 0/1 flag
     * and order_id.
     */
    fun trackQuitPopupDontShowAgain(doNotShowAgain: Boolean, orderId: String) {
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        params["do_not_show_again"] = boolToInt(doNotShowAgain)
        params["order_id"] = orderId
        
        OmegaSDK.trackEvent("map_pickupchg_quitpopup_dontshowag_ck", params)
    }

    /**
     * Here orderId is nullable. A null orderId is stored as a null value under order_id rather
     * than left out, because the map allows null values. The POI keys have no old_/new_ prefix,
     * since only one pickup is involved.
     */
    fun trackHelpPopup(pickup: RpcPoi?, orderId: String?) {
        if (pickup == null) return
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (pickup.base_info != null) {
            params["poi_id"] = pickup.base_info.poi_id
            params["poi_name"] = pickup.base_info.displayname
            params["poi_lng"] = pickup.base_info.lng
            params["poi_lat"] = pickup.base_info.lat
        }
        params["order_id"] = orderId
        OmegaSDK.trackEvent("map_pickupchg_helppopups_sw", params)
    }

    /**
     * Builds the same parameters as trackHelpPopup; only the event name differs, reporting a click
     * instead of a show.
     */
    fun trackHelpPopupClick(pickup: RpcPoi?, orderId: String?) {
        if (pickup == null) return
        val params = HashMap<String, Any?>()
        params["page_id"] = PAGE_ID
        if (pickup.base_info != null) {
            params["poi_id"] = pickup.base_info.poi_id
            params["poi_name"] = pickup.base_info.displayname
            params["poi_lng"] = pickup.base_info.lng
            params["poi_lat"] = pickup.base_info.lat
        }
        params["order_id"] = orderId
        OmegaSDK.trackEvent("map_pickupchg_helppopups_ck", params)
    }

    /**
     * Copies each pickup's lat/lng into a LatLng and leaves the equality test, including any
     * tolerance, to LatLngUtil.isSameLatLng. It returns false, without calling that utility, when
     * either base_info is null. Its result is the only source of is_original in the events that
     * compare two POIs.
     */
    private fun isSameLocation(pickup1: RpcPoi, pickup2: RpcPoi): Boolean {
        if (pickup1.base_info == null || pickup2.base_info == null) return false
        val latLng1 = LatLng(pickup1.base_info.lat, pickup1.base_info.lng)
        val latLng2 = LatLng(pickup2.base_info.lat, pickup2.base_info.lng)
        return LatLngUtil.isSameLatLng(latLng1, latLng2)
    }
    
    /**
     * Turns a flag into the numbers the events carry: true gives 1 and false gives 0, the same
     * values as FLAG_TRUE and FLAG_FALSE.
     */
    private fun boolToInt(value: Boolean): Int {
        return if (value) 1 else 0
    }
    
}
