/*
 * Turns the order form's addresses into the address SDK's parameters and opens the SDK's pages.
 * buildParam is the one place a point-search param is built: createParam and buildPoiSelectParam
 * pass straight through to it, the two startAddressSearch overloads hand its result to the SDK
 * navigator, and the remaining open methods delegate to those. Both kinds of param carry a
 * UserInfo and a Login callback that read the session from ConfigManager only when the SDK calls
 * them. If the navigator throws AddressException, the stack trace is printed and no page opens.
 */
package com.didi.es.biz.common.map;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.es.biz.common.login.LoginHelper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.ConfigManager;
import com.sdk.address.AddressSdk;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ManagerCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.UserInfoCallback;

import java.io.Serializable;

/**
 * Builds the address SDK's POI select param from the order form's addresses and opens its pages:
 * the start (addressType 1) or end (2) point search, and the common addresses.
 */
public final class AddressWrapper {

    public static final int PRODUCT_ID = 272;
    public static final String ACC_KEY = "YOUR_ACC_KEY";
    public static final String MAP_TYPE = "dmap";
    public static final String COORDINATE_TYPE = "gcj02";
    public static final String REQUESTER_TYPE = "3";

    private AddressWrapper() {
    }

    /**
     * The param of a point search: from and to (either may be null) are the form's addresses,
     * pageId the page it opens from, departureTime the departure in seconds ("" for now).
     */
    public static PoiSelectParam buildParam(int addressType, Address from, Address to, String pageId, String departureTime) {
        PoiSelectParam param = new PoiSelectParam();
        // The callbacks hold no state of their own, so the uid, token and phone the SDK reads are
        // those current at the moment it asks, not when the param was built.
        param.getUserInfoCallback = new UserInfo();
        param.managerCallback = new Login();
        param.productid = PRODUCT_ID;
        param.accKey = ACC_KEY;
        param.addressType = addressType;
        param.entrancePageId = pageId;
        param.departure_time = departureTime;
        param.isShowCommonAddress = true;
        // City id and name come only from the start point, so with from null the param carries no
        // city at all.
        if (from != null) {
            param.startPoiAddressPair = new PoiSelectPointPair(from.getRpcPoi());
            param.currentAddress = from.getRpcPoi().base_info;
            param.city_id = param.currentAddress.city_id;
            param.city_name = param.currentAddress.city_name;
        }
        if (to != null) {
            param.endPoiAddressPair = new PoiSelectPointPair(to.getRpcPoi());
        }
        // Worked cases: type 2 with a destination searches around the destination; type 2 without
        // one falls back to from; type 1 always uses from. When the chosen address is null, no
        // search target is set.
        Address target = addressType == 2 && to != null ? to : from;
        if (target != null) {
            param.searchTargetAddress = target.getRpcPoi().base_info;
        }
        return param;
    }

    /**
     * Same result as buildParam; callers must still handle the declared AddressException even
     * though buildParam itself declares none.
     */
    public static PoiSelectParam createParam(int addressType, Address from, Address to, String pageId, String departureTime) throws AddressException {
        return buildParam(addressType, from, to, pageId, departureTime);
    }

    public static PoiSelectParam buildPoiSelectParam(int addressType, Address from, Address to, String pageId, String departureTime) throws AddressException {
        return buildParam(addressType, from, to, pageId, departureTime);
    }

    /** The point search over the fragment's page; its result comes back to the fragment. */
    public static void startAddressSearch(Fragment fragment, int addressType, Address from, Address to, int requestCode, String pageId, String departureTime) {
        // The navigator needs the host activity; a fragment that is not attached returns null from
        // getActivity, and then nothing opens.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        try {
            AddressSdk.createNavigator(fragment.getActivity()).startPoiSelectFromFragment(fragment,
                    buildParam(addressType, from, to, pageId, departureTime), requestCode);
        } catch (AddressException e) {
            // The failure is only logged, so the fragment never gets a result for this
            // requestCode.
            e.printStackTrace();
        }
    }

    /** The point search over the activity; its result comes back to the activity. */
    public static void startAddressSearch(Activity activity, int addressType, Address from, Address to, int requestCode, String pageId, String departureTime) {
        if (activity == null) {
            return;
        }
        try {
            AddressSdk.createNavigator(activity).startPoiSelectForResult(activity,
                    buildParam(addressType, from, to, pageId, departureTime), requestCode);
        } catch (AddressException e) {
            e.printStackTrace();
        }
    }

    /**
     * Another name for the fragment point search, with the same arguments and behaviour.
     */
    public static void openAddressPage(Fragment fragment, int addressType, Address from, Address to, int requestCode, String pageId, String departureTime) {
        startAddressSearch(fragment, addressType, from, to, requestCode, pageId, departureTime);
    }

    public static void openSugPage(Fragment fragment, int addressType, Address from, Address to, int requestCode, String pageId, String departureTime) {
        startAddressSearch(fragment, addressType, from, to, requestCode, pageId, departureTime);
    }

    /** The point search for departure now. */
    public static void open(Activity activity, int addressType, Address from, Address to, int requestCode, String pageId) {
        startAddressSearch(activity, addressType, from, to, requestCode, pageId, "");
    }

    /**
     * Another name for open: a point search from an activity with departure now.
     */
    public static void openAddressPicker(Activity activity, int addressType, Address from, Address to, int requestCode, String pageId) {
        startAddressSearch(activity, addressType, from, to, requestCode, pageId, "");
    }

    /** The user's common addresses (home, company and the saved ones), to edit. */
    public static void openCommonAddress(Context context) {
        // The edit page is started from an Activity, so an application or service context opens
        // nothing and reports nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        AddressParam param = new AddressParam();
        param.getUserInfoCallback = new UserInfo();
        param.managerCallback = new Login();
        param.productid = PRODUCT_ID;
        param.accKey = ACC_KEY;
        // Unlike the point search, this param also names the map, the coordinate system and the
        // requester type.
        param.mapType = MAP_TYPE;
        param.coordinate_type = COORDINATE_TYPE;
        param.requester_type = REQUESTER_TYPE;
        try {
            // Request code 0 is used here, so callers cannot tell this page's result apart by
            // code.
            AddressSdk.createNavigator(context).startAddressEdit((Activity) context, param, 0);
        } catch (AddressException e) {
            e.printStackTrace();
        }
    }

    /** The signed-in user, read when the SDK asks (the param travels in an Intent). */
    private static class UserInfo implements UserInfoCallback, Serializable {
        @Override
        public String getUid() {
            // The concatenation turns the id into text whatever type getUserId returns.
            return "" + ConfigManager.getInstance().getUserId();
        }

        @Override
        public String getToken() {
            return ConfigManager.getInstance().getToken();
        }

        @Override
        public String getPhoneNumber() {
            return ConfigManager.getInstance().getPhone();
        }
    }

    private static class Login implements ManagerCallback, Serializable {
        @Override
        public void toLogin(Context context, double lat, double lng, String source) {
            // The position and source the SDK passes are ignored; only the context is used to
            // start the login.
            LoginHelper.login(context);
        }
    }
}
