/*
 * Requests a walking route between two points from a remote service and delivers the result to an
 * IDidiWalkLineSearchCallback as NaviRoute objects. calculateDidiWalkLine builds a query map in
 * packageParam and creates a logging proxy over the RPC service. The shared inner callback then
 * turns each returned WalkLine into a NaviRoute through WalkLineDelegate. mCallback is read only
 * when a response or an early exit happens, so it must be set before calculating. Missing input
 * ends the call at once with onFinishToSearch(null) and sends no request.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.didiwalkline.convert.WalkLineDelegate;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
import com.didi.sdk.map.walknavi.didiwalkline.entity.WalkLine;
import com.didi.sdk.fastframe.model.ProxyLogService;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.AppInfoCollector;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 步行请求数据管理类
 */
public class DidiWalkLineManager {
    private static final String NORMAL_WALK_LINE_URL = "https://poi.map.example/mapapi";
    private static final String TEST_WALK_LINE_URL = "http://203.0.113.40:8096/mapapi";
    private static final String WALK_LINE_ACC_KEY = "YOUR_ACC_KEY";
    private static final int WALK_LINE_PRODUCT_ID = 30001;

    /**
     * Static, so every instance sends to the same base URL. In the shown code it is only ever the
     * normal URL.
     */
    private static String requestWalkLineUrl = NORMAL_WALK_LINE_URL;

    private Context mContext;
    private CommonInitParams mCommonInitParams;
    /**
     * When this is null, both results and failures are dropped without notice.
     */
    private IDidiWalkLineSearchCallback mCallback = null;


    /**
     * One shared instance serves every request from this manager, so overlapping requests all
     * report to whichever mCallback is current when each reply arrives.
     */
    private RpcService.Callback<DidiWalkLineResult> mInnerCallback = new RpcService.Callback<DidiWalkLineResult>() {
        @Override
        public void onSuccess(DidiWalkLineResult didiWalkLineResult) {
            // A null result object calls nothing at all, so the caller gets neither
            // onFinishToSearch nor onFailure.
            if (mCallback != null && didiWalkLineResult != null) {
                ArrayList<WalkLine> result =  didiWalkLineResult.getResult();
                ArrayList<NaviRoute> resultNavi = new ArrayList<>();
                // Null entries are skipped. If a reply has three lines and one is null, the list
                // passed on holds two routes.
                if (result != null && result.size() > 0) {
                    for (WalkLine walkLine : result) {
                        if(walkLine != null){
                            WalkLineDelegate walkLineDelegate = new WalkLineDelegate(walkLine);
                            NaviRoute walkPolyline = new NaviRoute(walkLineDelegate);
                            resultNavi.add(walkPolyline);
                        }
                    }
                }
                // This can be an empty list when the server returned no lines. That differs from
                // the null sent for bad input.
                mCallback.onFinishToSearch(resultNavi);
            }
        }

        @Override
        public void onFailure(IOException e) {
            if (mCallback != null) {
                mCallback.onFailure(e);
            }
        }
    };

    public DidiWalkLineManager(Context context, CommonInitParams commonParams) {
        this.mCommonInitParams = commonParams;
        // Keeps the application context rather than the one passed in, so the manager does not pin
        // a shorter-lived context such as an Activity.
        this.mContext = context.getApplicationContext();
        SystemUtil.init(mContext);
    }

    /**
     * 使用步行算路功能，计算路径
     * @param options 请求数据封装
     */
    public void calculateDidiWalkLine(DidiWalkLineSearchOptions options) {
        fetchDidiWalkLine(options);
    }

    /**
     * 设置步行算路请求回调
     */
    public void setDidiWalkLineSearchCallback(IDidiWalkLineSearchCallback callback) {
        mCallback = callback;
    }

    /**
     * 步行数据请求
     */
    private void fetchDidiWalkLine(DidiWalkLineSearchOptions options) {
        // A new service and proxy are built for every request. Nothing is cached between calls.
        RpcServiceWalkLine rpcService = getRpcService(mContext,requestWalkLineUrl);
        HashMap<String, Object> Params = packageParam(mContext,options);
        // packageParam returns null when the init params, the options or either endpoint is
        // missing. The caller then sees onFinishToSearch(null) synchronously, never onFailure.
        if(Params == null){
            if(mCallback != null){
                mCallback.onFinishToSearch(null);
            }
            return;
        }

        rpcService.fetchDidiWalkLine(Params, mInnerCallback);
    }

    /**
     * 获取Rpc服务实体
     */
    public static RpcServiceWalkLine getRpcService(Context context,String fullUrl) {
        // The factory implements RpcServiceWalkLine from its annotations. The proxy below sends
        // each call through ProxyLogService before it reaches that implementation.
        RpcService rpcService = new RpcServiceFactory(context).newRpcService(RpcServiceWalkLine.class, fullUrl);
        ProxyLogService proxyLogService = new ProxyLogService(rpcService);
        // The proxy exposes every interface of the generated class. The cast on the next line
        // therefore depends on that class implementing RpcServiceWalkLine.
        Object proxy = Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),rpcService.getClass().getInterfaces(),proxyLogService);
        return (RpcServiceWalkLine)proxy;
    }

    private HashMap<String, Object> packageParamTemp(Context context, DidiWalkLineSearchOptions options) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lang","ch-z");
        return params;
    }
    /**
     * 构造invoke参数
     */
    private HashMap<String, Object> packageParam(Context context,DidiWalkLineSearchOptions options) {
        if (mCommonInitParams == null || options == null || options.walkStartPoint == null || options.walkEndPoint == null) {
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Longitude and latitude go as separate numeric values, taken from the LatLng fields of
        // each endpoint.
        params.put("start_walk_lng", options.walkStartPoint.longitude);
        params.put("start_walk_lat", options.walkStartPoint.latitude);
        params.put("end_walk_lng", options.walkEndPoint.longitude);
        params.put("end_walk_lat", options.walkEndPoint.latitude);
        params.put("product_id",WALK_LINE_PRODUCT_ID);
        params.put("acc_key",WALK_LINE_ACC_KEY);
        params.put("platform","2");

        // App id and version are added only when a context exists. The request still goes out
        // without them.
        if (context != null) {
            params.put("app_id", AppInfoCollector.getAppId(context.getApplicationContext()));
            params.put("app_version", AppInfoCollector.getAppVersion(context.getApplicationContext()));
        }//end if

        // Map name and coordinate system both come from the same vendor. For GOOGLE this gives
        // "gmap" and "wgs84", and for TENCENT it gives "tmap" and "gcj02".
        params.put("map_type", mapVenderToMapStringName(mCommonInitParams.mapType));
        params.put("requester_type","1");
        params.put("lang","zh-CN");
        params.put("coordinate_type",mapVenderToCoordinateType(mCommonInitParams.mapType));

        // The user location is filled in with the walk start point, not with a separately measured
        // position.
        params.put("user_loc_lng", options.walkStartPoint.longitude);
        params.put("user_loc_lat", options.walkStartPoint.latitude);

        params.put("token",mCommonInitParams.passportToken);
        return params;
    }

    /**
     * 根据地图类型获取地图名称
     * @param vendor 地图类型
     * @return 地图名称
     */
    private String mapVenderToMapStringName(MapVendor vendor){
        // A null or unlisted vendor yields an empty string, which is still sent as the map_type
        // value.
        if(vendor == null){
            return "";
        }
        switch (vendor){
            case TENCENT:
                return "tmap";
            case DIDI:
                return "dmap";
            case GOOGLE:
                return "gmap";
            default:
                return "";
        }
    }

    /**
     * 根据地图商获取坐标系
     * @param vendor 地图类型
     * @return 坐标系
     */
    private String mapVenderToCoordinateType(MapVendor vendor){
        // TENCENT and DIDI share "gcj02". An unlisted vendor yields "", as in the map-name lookup.
        if(vendor == null){
            return "";
        }
        switch (vendor){
            case TENCENT:
                return "gcj02";
            case DIDI:
                return "gcj02";
            case GOOGLE:
                return "wgs84";
            default:
                return "";
        }
    }
}
