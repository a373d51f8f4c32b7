/*
 * Builds the AddressParam requests that open the SDK address picker, and separately posts common
 * client info through an RPC proxy. Each picker entry point fills a fresh AddressParam with the
 * fixed map, coordinate and requester constants. It also sets two callbacks that read the account
 * from ConfigManager or start login through LoginHelper, and current and target positions taken
 * from the last stored address, overlaid by the live location fix. If the picker fails to open,
 * the AddressException is only printed; callers get nothing back.
 */
package com.didi.es.biz.addr;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.location.LocationManager2;
import com.didi.es.base.location.LocationUtil;
import com.didi.es.biz.constant.BusinessConstants;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.Address;
import com.didi.es.biz.login.LoginHelper;
import com.didi.hotpatch.Hack;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ManagerCallback;
import com.sdk.poibase.UserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.b;
import com.sdk.poibase.n;
import com.sdk.poibase.o;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * @description 该类用于构建AddressParam，并调用地址选取器
 */
public class AddressWrapper {

    /**
     * Written into every AddressParam as mapType, and sent as maptype by postCommonInfo.
     */
    public static final String MAP_TYPE = "dmap";
    /**
     * gcj02 names the coordinate system that the lat and lng values are given in; every
     * AddressParam built here declares it.
     */
    public static final String COORDINATE_TYPE = "gcj02";
    /**
     * REQUESTER_TYPE, ACC_KEY and PRODUCT_ID are copied unchanged into every AddressParam built
     * here.
     */
    public static final String REQUESTER_TYPE = "3";

    public static final String ACC_KEY = "YOUR_ACC_KEY";

    public static final int PRODUCT_ID = 272;

    /**
     * Base URL handed to createRpcProxy by postCommonInfo.
     */
    public final static String COMMON_URL = "http://common.service.example";

    public AddressWrapper() {
        // never runs; references Hack for hot patching
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Installs on the ConstantHolder singleton a listener whose getBusinessIds answers with
     * BusinessConstants.BUSINESS_IDS each time it is asked.
     */
    public static void registerConstantListener() {
        ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
            {
                // never runs; references Hack for hot patching
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public String[] getBusinessIds() {
                return BusinessConstants.BUSINESS_IDS;
            }
        });
    }

    /**
     * Sends the app version name, the current token and the map type in one map through an RPC
     * proxy built for b, passing callback through unchanged. The token is read from ConfigManager
     * at call time, so the value sent is whatever getToken returns at that moment.
     */
    public static void postCommonInfo(Context context, o<RpcCommon> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("if_version", AccountUtils.getVersionName(context));
        map.put("token", ConfigManager.getInstance().getToken());
        map.put("maptype", MAP_TYPE);

        b rpcCommonDataRequest = createRpcProxy(context, b.class, COMMON_URL);
        rpcCommonDataRequest.a(map, map, callback);
    }

    /**
     * 获取RPC代理
     * @param context
     * @param cls
     * @param <T>
     * @return
     */
    private static <T extends RpcService> T createRpcProxy(Context context, Class<T> cls, final String baseUrl) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        // The factory builds the RpcService implementation for cls, bound to baseUrl.
        T rpcService = factory.newRpcService(cls, baseUrl);
        n proxy = new n(rpcService);
        // The returned object implements every interface of the generated service's class. Each
        // call on it goes through the invocation handler built around rpcService instead of
        // straight to the service.
        Object proxyObj = Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), proxy);
        return (T) proxyObj;
    }

    /**
     * Supplies the picker with the current user's id, token and phone. It holds no fields, so
     * every call reads ConfigManager afresh and a serialized copy still reflects whoever is logged
     * in when it is asked.
     */
    public static class AddressGetUserInfoCallbackImpl implements UserInfoCallback, Serializable {

        public AddressGetUserInfoCallbackImpl() {
            // never runs; references Hack for hot patching
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String getUid() {
            return "" + ConfigManager.getInstance().getUserId();
        }

        @Override
        public String getToken() {
            return ConfigManager.getInstance().getToken() ;
        }

        @Override
        public String getPhoneNumber() {
            return ConfigManager.getInstance().getPhone();
        }

    }

    /**
     * Login hook for the picker: whatever context, position or error message it receives, it only
     * calls LoginHelper.launchLogin.
     */
    public static class AddressManagerCallbackImpl implements ManagerCallback, Serializable {

        public AddressManagerCallbackImpl() {
            // never runs; references Hack for hot patching
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void toLogin(Context context, double currentLat, double currentLng, String errmsg) {
            LoginHelper.launchLogin();
        }

    }

    /**
     * 启动当前地址的地理位置选取器
     * @param activity
     */
    public static void startCurrentAddressSelection(@NonNull Activity activity) {
        // Same setup as buildAddressParam, except that addressType and order_type are left unset
        // and both positions come from the device's own location.
        AddressParam param = new AddressParam();
        param.getUserInfoCallback = new AddressGetUserInfoCallbackImpl();
        param.managerCallback = new AddressManagerCallbackImpl();

        param.productid = PRODUCT_ID;
        param.accKey = ACC_KEY;
        param.mapType = MAP_TYPE;
        param.coordinate_type = COORDINATE_TYPE;
        param.requester_type = REQUESTER_TYPE;

        // currentAddress and targetAddress are two separate RpcPoiBaseInfo objects built from the
        // same location data, so changing one later leaves the other alone.
        param.currentAddress = buildCurrentPoi();
        param.targetAddress = buildCurrentPoi();
        // buildCurrentPoi never returns null, so city_id can be read here without a check.
        param.city_id = param.targetAddress.city_id;
        // The departure time is the current epoch time in milliseconds as a decimal string, e.g.
        // 1700000000000 becomes "1700000000000".
        param.departure_time = System.currentTimeMillis() + "";

        try {
            // An AddressException from opening the picker is printed and swallowed; the method
            // returns normally either way.
            com.sdk.address.b.b(activity).b(activity, param, 101);
        } catch (AddressException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动地理位置选取器
     * @param activity
     * @param addressType
     * @param departure_time
     * @param order_type
     * @param address
     * @param resultCode
     */
    public static void startAddressPicker(@NonNull Activity activity, int addressType, String departure_time, String order_type, Address address, int resultCode) {
        AddressParam param = buildAddressParam(addressType, departure_time, order_type, address);
        try {
            com.sdk.address.b.b(activity).a(activity, param, resultCode);
        } catch (AddressException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startAddressPicker, but the SDK instance is obtained through the fragment's host
     * activity and the fragment itself is handed to the launch call. fragment.getActivity() is
     * null while the fragment is not attached.
     */
    public static void startAddressPickerFromFragment(@NonNull Fragment fragment, int addressType, String departure_time, String order_type, Address address, int resultCode) {
        AddressParam param = buildAddressParam(addressType, departure_time, order_type, address);
        try {
            com.sdk.address.b.b(fragment.getActivity()).a(fragment, param, resultCode);
        } catch (AddressException e) {
            e.printStackTrace();
        }
    }


    /**
     * 构造地理位置选取器的入参
     * @param addressType
     * @param departure_time
     * @param order_type
     * @param address
     * @return
     */
    private static AddressParam buildAddressParam(int addressType, String departure_time, String order_type, Address address) {
        AddressParam param = new AddressParam();
        param.getUserInfoCallback = new AddressGetUserInfoCallbackImpl();
        param.managerCallback = new AddressManagerCallbackImpl();
        // addressType, departure_time and order_type are copied exactly as given, null included.
        param.addressType = addressType;

        param.departure_time = departure_time;
        param.order_type = order_type;

        param.mapType = MAP_TYPE;
        param.coordinate_type = COORDINATE_TYPE;
        param.requester_type = REQUESTER_TYPE;

        param.accKey = ACC_KEY;
        param.productid = PRODUCT_ID;

        param.currentAddress = buildCurrentPoi();
        // 有地址时用该地址，否则用当前位置
        if (address != null) {
            param.targetAddress = buildPoiInfo(address);
        } else {
            param.targetAddress = buildCurrentPoi();
        }

        if (param.targetAddress != null) {
            param.city_id = param.targetAddress.city_id;
        }
        return param;
    }


    /**
     * 当前位置
     * @return 当前位置
     */
    private static RpcPoiBaseInfo buildCurrentPoi() {
        RpcPoiBaseInfo startPoi = new RpcPoiBaseInfo();

        // The last stored address supplies position and city. If there is none, the fields keep
        // RpcPoiBaseInfo's defaults.
        Address addr = LocationUtil.getLastAddress();
        if (addr != null) {
            startPoi.lat =  addr.getLat();
            startPoi.lng = addr.getLng();
            startPoi.city_name = addr.getCityName();

            try {
                // A missing or non-numeric city id makes parseInt throw; the exception is
                // swallowed and city_id keeps its previous value.
                startPoi.city_id = Integer.parseInt(addr.getCityId());
            } catch (Exception e) {
                // do nothing
            }
        }

        double curLatitude = LocationManager2.getInstance().getLatitude();
        double curLongtitude = LocationManager2.getInstance().getLongitude();
        // A live fix replaces only lat and lng, and only when both are non-zero. For example, lat
        // 39.9 with lng 0 is ignored and the stored coordinates stay. City name and id always come
        // from the stored address, even when the live fix is somewhere else.
        if (curLatitude != 0 && curLongtitude != 0) {
            startPoi.lat = LocationManager2.getInstance().getLatitude();
            startPoi.lng = LocationManager2.getInstance().getLongitude();
        }

        return startPoi;
    }

    /**
     * 用地址封装成RpcPoiBaseInfo
     * @param address
     * @return
     */
    private static RpcPoiBaseInfo buildPoiInfo(Address address) {
        // Copies position and city from the given address, which must not be null. A non-numeric
        // city id is dropped the same way as in buildCurrentPoi.
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.lat = address.getLat();
        poi.lng = address.getLng();
        poi.city_name = address.getCityName();
        try {
            poi.city_id = Integer.parseInt(address.getCityId());
        } catch (Exception e) {
            // do nothing
        }

        return poi;
    }
}
