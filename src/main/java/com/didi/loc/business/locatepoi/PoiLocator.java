/*
 * Finds pickup points and nearby POIs from the device's surroundings. It gathers nearby Wi-Fi
 * access points, cell towers and device and user details on a dedicated worker thread, then
 * encodes them into a request body. It posts that body with query parameters to a location-and-POI
 * endpoint and parses the JSON reply into ReverseStationsInfo. requestLocation stores the callback
 * and fresh per-request objects, then the worker sets up the helpers, builds and sends the
 * request, reports through PoiCallback and calls release. release quits the worker thread and
 * nulls its handler, so requestLocation works once per instance. A successful reply stays readable
 * through getCachedInfo for 30 seconds, and failures through getLastError.
 */
package com.didi.loc.business.locatepoi;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.loc.business.LocUtil;
import com.didi.loc.business.net.HttpUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.ab;
import com.didichuxing.bigdata.dp.locsdk.ac;
import com.didichuxing.bigdata.dp.locsdk.s;
import com.didichuxing.bigdata.dp.locsdk.z;
import com.didichuxing.security.safecollector.m;
import com.google.gson.Gson;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.PoiBaseLog;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * POI定位上车点
 */
public class PoiLocator {
    private Context                          context;

    /**
     * Wall-clock millis of the last successful reply. It is volatile because the worker writes it
     * and getCachedInfo reads it from other threads.
     */
    private volatile long                    lastRequestTime = 0;

    /**
     * Last nonzero error code passed to onError; it stays 0 until a failure and is not reset by a
     * later success.
     */
    private volatile int                     lastError       = 0;

    private volatile ReverseStationsInfo     cachedInfo;

    /**
     * poiParam, listener and request are replaced on the caller thread by requestLocation and read
     * on the worker; release nulls request and poiParam but keeps listener.
     */
    private PoiInfoParam                     poiParam;

    private PoiCallback                      listener;

    private LocationServiceRequest           request;

    /**
     * Set by initCellHelper only when context is non-null; buildRequestBytes and release
     * dereference it directly, so it must be set before they run.
     */
    private com.didichuxing.bigdata.dp.locsdk.c cellHelper;
    /**
     * Created by initWifiHelper, or lazily by collectWifi if still null.
     */
    private ac               wifiHelper;
    /**
     * Started in the constructor and quit by release, after which workHandler is null.
     */
    private Handler                          workHandler;
    private HandlerThread                    workThread;

    public PoiLocator(Context ctx) {
        context = ctx;
        SystemUtil.init(ctx);
        workThread = new HandlerThread("LocPoi_WorkThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Work after the tracking event runs on the worker thread, so both PoiCallback methods are
     * invoked on that thread, not the caller's.
     */
    public void requestLocation(final LocationParam param, PoiCallback callback) {
        OmegaSDK.trackEvent("locationpoi_request_time");
        listener = callback;
        request = new LocationServiceRequest();
        poiParam = new PoiInfoParam();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // 初始化HttpUtil
                HttpUtil.init(context);
                // wifi初始化
                initWifiHelper(context);
                // cell初始化
                initCellHelper();
                sendRequest(param);
            }
        });
    }

    /**
     * 请求请求服务端定位API接口
     */
    private void sendRequest(LocationParam param) {
        // An empty body releases resources and returns without calling either callback method.
        byte[] postBody = buildRequestBytes();
        if (postBody == null || postBody.length <= 0) {
            release();
            return;
        }
        Uri.Builder sb = Uri.parse("https://poi.map.example/mapapi/locationandpoiinfo").buildUpon();

        // departureTime is in seconds, e.g. 1700000000123 ms becomes 1700000000.
        poiParam.departureTime = System.currentTimeMillis() / 1000;
        poiParam.filterRec = 0x4;
        poiParam.isFence = true;
        poiParam.isFirstLaunch = true;
        poiParam.requsterType = LocUtil.getChannel(context);
        poiParam.productid = 30001;
        poiParam.acckey = "YOUR_ACC_KEY";
        poiParam.requsterType = LocUtil.getChannel(context);
        // Without a param, the user fields keep PoiInfoParam's defaults; an empty mapSdkType falls
        // back to "tmap".
        if (param != null) {
            poiParam.mapSdkType = TextUtils.isEmpty(param.mapSdkType) ? "tmap" : param.mapSdkType;
            poiParam.passengerId = param.passengerId;
            poiParam.phoneNum = param.phoneNum;
            poiParam.token = param.token;
            poiParam.lang = param.lang;
        }

        try {
            // Each map entry becomes a query parameter through String.valueOf, so a null value is
            // sent as the text "null". If building fails, the request still goes out with whatever
            // was appended before the failure.
            Map<String, Object> params = poiParam.getParamMap(context);
            for (String param1 : params.keySet()) {
                Object value = params.get(param1);
                sb.appendQueryParameter(param1, String.valueOf(value));
            }
            // len carries the byte length of the encoded body, not of the JSON text.
            sb.appendQueryParameter("len", String.valueOf(postBody.length));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts at -1, so a null result or any thrown exception ends as onError(-1).
        int errno = -1;

        PoiBaseLog.info("LocationDeparture", "complete prepare param");

        try {
            HttpUtil.HttpResult2 result = HttpUtil.post(sb.toString(), postBody);
            if (result != null) {
                int statusCode = result.statusCode;
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    int error = 0;
                    String body = result.body;
                    if (!TextUtils.isEmpty(body)) {
                        ReverseStationsInfo info = new Gson().fromJson(body, ReverseStationsInfo.class);
                        // A nonzero server errno is passed on unchanged. A reply with neither
                        // recommended start points nor a list counts as -1 even when errno is 0.
                        if (info.errno != 0) {
                            error = info.errno;
                        } else if (CollectionUtil.isEmpty(info.getRecStartPoints())
                                && CollectionUtil.isEmpty(info.getList())) {
                            error = -1;
                        } else {
                            // The cache and its time are set before onSuccess, so getCachedInfo
                            // already returns this info inside the callback.
                            stampTime(info);
                            cachedInfo = info;
                            lastRequestTime = System.currentTimeMillis();
                            errno = 0;
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        }
                    } else {
                        error = -1;//no valid data
                    }
                    // On the success path error is still 0, so errno stays 0 and onError is
                    // skipped.
                    errno = error;
                } else {
                    // A non-200 status is reported as the error code itself, e.g. 503 gives
                    // onError(503).
                    errno = statusCode;
                }
            }
        } catch (Throwable e) {
            PoiBaseLog.info("LocationDeparture", "Request Exception: " + e.getMessage());
            e.printStackTrace();
        }

        if (errno != 0 && listener != null) {
            lastError = errno;
            listener.onError(errno);
        }

        // Runs after success and failure alike, ending the worker thread.
        release();
    }

    /**
     * Calls cellHelper.b() before dropping the helpers. Looper quit discards any messages still
     * queued on the worker.
     */
    private void release() {
        cellHelper.b();
        cellHelper = null;
        wifiHelper = null;
        request = null;
        poiParam = null;
        workThread.quit();
        workThread = null;
        workHandler = null;
    }

    private byte[] buildRequestBytes() {
        // ab.g(context) is the same check collectCells treats as airplane mode.
        if (cellHelper.a(ab.g(context))) {
            cellHelper.c();
        }

        // Wi-Fi is collected only when the list is still empty, which holds for the fresh request
        // made in requestLocation.
        if (request.wifis.size() == 0) {
            collectWifi(request);
        }
        cellHelper.d();
        // Cells and Wi-Fi must be collected before fillUserInfo, because it derives valid_flag
        // from what they gathered.
        collectCells(request);

        fillUserInfo(request);

        String s = new Gson().toJson(request);
        byte[] bytes = null;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // The UTF-8 JSON is passed through e.a twice before sending. null is returned instead of
        // an empty array, and sendRequest treats both as no body.
        return bytes != null && bytes.length > 0
                ? com.didichuxing.bigdata.dp.locsdk.e.a(com.didichuxing.bigdata.dp.locsdk.e.a(bytes), false) : null;
    }

    /**
     * 初始化wifi模块
     */
    private void initWifiHelper(Context ctx) {
        // With a null ctx, wifiHelper stays null until collectWifi creates it from this.context.
        if (ctx == null) {
            return;
        }

        wifiHelper = ac.d();
        wifiHelper.a(ctx);
    }

    /**
     * 收集Wifi信息
     */
    private boolean collectWifi(LocationServiceRequest request) {
        // Fills request.wifis, then sorts them strongest first. It returns false only when there
        // is neither a usable connected BSSID nor any scan result.
        List<ScanResult> scanResults = null;
        WifiInfo connectInfo = null;
        String connectSsid = "";
        if (wifiHelper == null) {
            wifiHelper = ac.d();
            wifiHelper.a(this.context);
        }

        try {
            connectInfo = wifiHelper.a();
            if (connectInfo != null) {
                String bssid = connectInfo.getBSSID();
                if (!TextUtils.isEmpty(bssid)) {
                    // Normalizes the BSSID, e.g. "AA:BB:CC:00:11:22" becomes "aabbcc001122". An
                    // all-zero BSSID is treated as not connected.
                    connectSsid = bssid.replace(":", "").toLowerCase();
                    if (connectSsid.matches("0+")) {
                        connectSsid = "";
                    }
                }
            }
            scanResults = wifiHelper.b();
        } catch (SecurityException | NullPointerException e) {
            PoiBaseLog.info("LocationDeparture", "exception when getting wifi info:" + e.getMessage());
        }

        if (scanResults == null || scanResults.size() == 0) {
            PoiBaseLog.info("LocationDeparture", "WIFI SCAN no results");
        }
        if (TextUtils.isEmpty(connectSsid) && (scanResults == null || scanResults.size() <= 0)) {
            return false;
        }

        // connectSsid is non-empty only when connectInfo was non-null, so connectInfo is safe to
        // use in this branch.
        if (((scanResults == null || scanResults.size() <= 0) && !TextUtils.isEmpty(connectSsid))) {
            wifi_info_t info = new wifi_info_t();
            info.mac = connectSsid;
            info.level = connectInfo.getRssi();
            // getFrequency on WifiInfo needs API 21, so older devices leave frequency unset.
            if (Build.VERSION.SDK_INT >= 21) {
                info.frequency = connectInfo.getFrequency();
            }
            info.ssid = encodeSsid(connectInfo.getSSID(), true);
            info.connect = true;
            request.wifis.add(info);
        } else if (scanResults != null && scanResults.size() > 0) {
            // count rises after each added entry, and the loop breaks once it passes 30, so at
            // most 31 entries are added; entries without a BSSID are skipped and not counted.
            int count = 0;
            long now = ab.a();
            for (ScanResult s : scanResults) {
                if (TextUtils.isEmpty(s.BSSID)) {
                    continue;
                }
                wifi_info_t info = new wifi_info_t();
                info.mac = s.BSSID.replace(":", "").toLowerCase();
                info.level = s.level;
                info.frequency = s.frequency;
                // info.mac is already lowercase, so this compares it directly with the normalized
                // connected BSSID.
                info.connect = info.mac.toLowerCase().equals(connectSsid);
                info.ssid = encodeSsid(s.SSID, info.connect);
                if (Build.VERSION.SDK_INT >= 17) {
                    // ScanResult.timestamp is in microseconds and needs API 17; dividing by 1000
                    // gives milliseconds before subtracting from ab.a().
                    info.time_diff = now - s.timestamp / 1000;
                }
                request.wifis.add(info);
                if (++count > 30) {
                    break;
                }
            }
        }

        // Sorts by descending level, e.g. -40 before -70, since compare(-70, -40) gives 30, which
        // places -70 later.
        Collections.sort(request.wifis, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareLevel((wifi_info_t) object1, (wifi_info_t) object2);
            }

            public int compareLevel(wifi_info_t object1, wifi_info_t object2) {
                return (int) (object2.level - object1.level);
            }
        });

        return true;
    }

    /**
     * Only the connected network's SSID is sent; all others get "". The SSID is cut to 20 chars,
     * then its UTF-8 bytes are encoded with e.b.
     */
    private String encodeSsid(String ssid, boolean isConnect) {
        if (!isConnect || TextUtils.isEmpty(ssid)) {
            return "";
        }
        if (ssid.length() > 20) {
            ssid = ssid.substring(0, 20);
        }

        String encode_mac = "";
        try {
            byte[] tmp_bytes = ssid.getBytes("UTF-8");
            encode_mac = com.didichuxing.bigdata.dp.locsdk.e.b(tmp_bytes);
        } catch (UnsupportedEncodingException e) {
        }

        return encode_mac;
    }

    /**
     * 给每个item标记当前的时间戳
     */
    public void stampTime(ReverseStationsInfo info) {
        if (info == null) {
            return;
        }
        long curTimeMills = System.currentTimeMillis();
        if (info.getList() != null) {
            for (RpcPoi poi : info.getList()) {
                poi.curTimeMills = curTimeMills;
            }
        }

        if (info.getRecStartPoints() != null) {
            for (RpcPoi poi : info.getRecStartPoints()) {
                poi.curTimeMills = curTimeMills;
            }
        }

        if (info.recDestination != null) {
            for (RpcPoi poi : info.recDestination) {
                poi.curTimeMills = curTimeMills;
            }
        }
    }

    /**
     * Wifi 是否准备好了
     */
    private boolean isWifiReady() {
        return wifiHelper != null ? wifiHelper.c() : false;
    }

    /**
     * 初始化Cell模块
     */
    private void initCellHelper() {
        // A null context leaves cellHelper null.
        if (context == null) {
            return;
        }

        cellHelper = com.didichuxing.bigdata.dp.locsdk.c.a();
        cellHelper.a(context);
    }

    /**
     * 初始化Cell参数
     */
    private void collectCells(LocationServiceRequest request) {
        if (context == null) {
            return;
        }
        // Calls e() in airplane mode and f() otherwise, before reading the cell list from g().
        if (ab.g(context)) {// 飞行模式
            s.a("air plane mode on");
            cellHelper.e();
        } else {
            cellHelper.f();
        }

        List<com.didichuxing.bigdata.dp.locsdk.d> cl = cellHelper.g();
        // An empty list returns before neighcells is cleared, so earlier neighbours would remain.
        if (cl == null || cl.isEmpty()) {
            return;
        }
        request.cell.neighcells.clear();
        for (int i = 0; i < cl.size(); i++) {
            com.didichuxing.bigdata.dp.locsdk.d cell = cl.get(i);
            if (cell == null) {
                continue;
            }

            // The serving cell fields are filled while all four are still zero. Otherwise the cell
            // becomes a neighbour, so a first cell whose values all come out as zero lets the next
            // cell fill them again.
            if (request.cell.mnc_sid == 0 && request.cell.mcc == 0 && request.cell.cellid_bsid == 0 && request.cell.lac_nid == 0) {
                // h and i are decimal strings; when either is not, mcc and mnc_sid stay 0.
                try {
                    request.cell.mcc = Long.parseLong(cell.h);
                    request.cell.mnc_sid = Long.parseLong(cell.i);
                } catch (NumberFormatException e) {
                    request.cell.mcc = 0;
                    request.cell.mnc_sid = 0;
                }
                request.cell.lac_nid = cell.m;
                request.cell.cellid_bsid = cell.j;
                request.cell.rssi = cell.n;
                request.cell.type = cell.o;
            } else {
                // Neighbours carry only lac, cid and rssi; mcc, mnc and type come from the serving
                // cell alone.
                neigh_cell_t nei_cell = new neigh_cell_t();
                nei_cell.lac = cl.get(i).m;
                nei_cell.cid = cl.get(i).j;
                nei_cell.rssi = cl.get(i).n;
                request.cell.neighcells.add(nei_cell);
            }
        }
    }

    /**
     * 收集传感器相关信息
     */
    private boolean fillUserInfo(LocationServiceRequest request) {
        // Returning false here or on SecurityException leaves version, trace_id and valid_flag
        // unset, but the body is still built and sent.
        if (cellHelper == null || context == null || request == null) {
            return false;
        }

        z sensorHelper = z.a(context);

        if (request.user_sensors_info != null) {
            request.user_sensors_info.timestamp = System.currentTimeMillis();
            request.user_sensors_info.wifi_open_not = sensorHelper.c();
            request.user_sensors_info.wifi_scan_available = sensorHelper.d();
            request.user_sensors_info.gps_open_not = sensorHelper.e();
            request.user_sensors_info.connect_type = ab.i(context);
            request.user_sensors_info.location_switch_level = ab.b(context);
        }

        try {
            if (request.user_info != null) {
                request.user_info.timestamp = System.currentTimeMillis();
                request.user_info.imei = cellHelper.h();
                request.user_info.modellevel = m.j(context.getApplicationContext()) + "/" + Build.VERSION.SDK_INT;
                request.user_info.app_id = "passenger";
                request.user_info.user_id = context == null ? "" : m.d(context.getApplicationContext());
            }

        } catch (SecurityException e) {
            PoiBaseLog.info("LocationDeparture", "Exception when fill other data:" + e.getMessage());
            return false;
        }

        request.version = -1;
        // A random id in the range 0 to 99999.
        request.trace_id = (long) (Math.random() * 100000);

        // valid_flag is sent as an enum ordinal, so reordering ValidFlagEnum changes the value on
        // the wire.
        request.valid_flag = ValidFlagEnum.invalid.ordinal();

        boolean cellReady = request.cell.mcc != 0 || request.cell.mnc_sid != 0 || request.cell.lac_nid != 0 || request.cell.cellid_bsid != 0;
        boolean wifiReady = request.wifis != null && request.wifis.size() > 0;

        // Later checks override earlier ones: cell alone gives cell, Wi-Fi alone gives wifi, both
        // give mixed, and neither stays invalid.
        if (cellReady) {
            request.valid_flag = ValidFlagEnum.cell.ordinal();
        }

        if (wifiReady) {
            request.valid_flag = ValidFlagEnum.wifi.ordinal();
        }
        if (cellReady && wifiReady) {
            request.valid_flag = ValidFlagEnum.mixed.ordinal();
        }

        return true;
    }

    /**
     * 30秒内的请求会缓存
     */
    public ReverseStationsInfo getCachedInfo() {
        // Returns the cache only within 30000 ms inclusive, e.g. 29999 ms after the last success
        // it returns the info and at 30001 ms null. Before any success lastRequestTime is 0, so
        // the result is null.
        ReverseStationsInfo info = null;
        long duration = System.currentTimeMillis() - lastRequestTime;
        if (duration <= 30 * 1000) {
            info = cachedInfo;
        }

        return info;
    }

    /**
     * Read from any thread; it is written on the worker only when a request fails.
     */
    public int getLastError() {
        return lastError;
    }


}
