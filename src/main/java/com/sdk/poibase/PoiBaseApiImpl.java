/*
 * Sends point-of-interest requests to a remote service and hands the parsed responses back through
 * ModelCallback: recommendations, text search, history writes and deletes, home, company and
 * common addresses, reverse geocoding and batch updates. One lazily built instance holds the
 * application context and a PoiService proxy, and every request goes through that proxy. Each
 * public method follows the same path: it builds a query map from its parameter object, adds keys
 * for its endpoint, wraps the caller's callback in an RpcService.Callback, and calls the matching
 * PoiService method. Recommendation and text-search responses rewrite the history-support flag
 * kept by HistorySupport. The history methods read that flag to decide whether to skip the
 * network, so the order in which these calls run changes what the later ones do.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.sdk.poibase.data.storage.RecPoiDataManager;
import com.sdk.poibase.homecompany.HomeCompanyManager;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.report.ErrorReporter;
import com.sdk.poibase.history.HistorySupport;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取Poi基础数据API 实现
 */
public class PoiBaseApiImpl extends BaseApi implements PoiBaseApi {

    /**
     * Passed to AddressLog.log by sendAddressHistory and queryAction when they return early.
     */
    public static final String TAG = "DolphinPoiBaseApiImpl";
    /**
     * Endpoint the constructor uses to build the first service; setBaseUrl can replace the service
     * built from it.
     */
    private static final String BASE_URL = "https://poi-map.example";

    /**
     * Prefix test used by setBaseUrl; a value starting with "https" also starts with "http", so
     * both schemes are accepted.
     */
    private static final String SCHEME_HTTP = "http";

    /**
     * Written into srctag by tagHomeCompanySrc, together with COMPANY_TAG, so that home and
     * company entries in one response can be told apart.
     */
    private static final String HOME_TAG = "home";
    private static final String COMPANY_TAG = "company";
    
    /**
     * Application context when one exists, set once in the constructor; every getParamMap call and
     * every HistorySupport read or write uses it.
     */
    private Context mContext;
    /**
     * Proxy built by BaseApi.createService. All requests read it through getService(), so a swap
     * in setBaseUrl affects only requests made after it.
     */
    private PoiService mService;
    /**
     * volatile so that a thread outside the synchronized block in getInstance sees a fully built
     * instance.
     */
    private static volatile PoiBaseApiImpl sInstance;

    /**
     * Private, so getInstance is the only way to build one.
     */
    private PoiBaseApiImpl(Context context) {
        super(context);
        mContext = context;
        this.mService = createService(PoiService.class, BASE_URL);
    }

    private PoiService getService() {
        return mService;
    }

    /**
     * A null, empty or non-"http" value is ignored and the current service stays; an accepted
     * value builds a new PoiService, replacing the old one.
     */
    public void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            return;
        }
        if (!baseUrl.isEmpty() && baseUrl.startsWith(SCHEME_HTTP)) {
            this.mService = createService(PoiService.class, baseUrl);
        }
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is ever built. The context
     * from the first call is kept as its application context, and contexts passed later are ignored.
     */
    public static PoiBaseApiImpl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PoiBaseApiImpl.class) {
                if (sInstance == null) {
                    // Falls back to the given context when no application context is returned.
                    Context appContext = context.getApplicationContext();
                    sInstance = new PoiBaseApiImpl(appContext != null ? appContext : context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends a recommend request with both a query map and the body map from param.getBodyMap(). A
     * non-null response is reported, filled with country info, and used to update the history flag
     * and the home/company cache. When the server says history is off, rec_list is replaced by a
     * list composed locally before the caller hears back. In either branch, a response with errno
     * 0 then triggers syncRecPoiFromAddress.
     */
    @Override
    public void getRecommendations(final AddressParam param, final ModelCallback<RpcRecSug> callback) {
        Map<String, Object> param2 = AddressParam.getParamMap(mContext, param);
        param2.put("urbo", param.city_id);
        param2.put("place_type", param.addressType);
        // passenger_id is sent only when a user-info callback exists and returns a non-empty uid;
        // otherwise the key is left out.
        if (param.getUserInfoCallback != null) {
            String pid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(pid)) {
                param2.put("passenger_id", pid);
            }
        }
        param2.put("departure_time", param.departure_time);
        param2.put("channel", SystemUtil.getChannelId());
        // When productid equals 666, two extra version keys are added; any other value sends
        // neither key.
        if (param.productid == 666) {
            param2.put("sub_app_version_60", "v1");
            param2.put("sub_app_version", "app_version_6_0");
        }

        param2.put("call_from", param.callFrom);
        param2.put("request_scene", param.entrance);
        param2.put("rec_id", param.recId);
        param2.put("rec_count", param.recCount);
        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                handleRecSug(result);
            }

            // Runs on the response for every successful transport call; a null result skips
            // reporting and caching and still reaches the caller through the else branch.
            public void handleRecSug(final RpcRecSug result) {
                if (result != null) {
                    // Reports success for the transport with the server's errno; a non-zero errno
                    // is reported but still delivered to the caller.
                    ErrorReporter.report("recommend", true, result.errno, null);
                    ParamConverter.fillCountryInfo(result.countryId, result.countryCode, result.lang, result.rec_list, result.rec_poi_list, result.result);
                    //复用接口请求数据，并对需要外部判断是否需要支持历史记录的场景进行支持
                    HistorySupport.setSupportHistory(mContext, (result.isSupportHistory == 1 ? true : false));
                    // The cache key comes from ParamUtil.getCacheKey(param); this save runs before
                    // tagHomeCompanySrc sets the srctag values on the same result object.
                    HomeCompanyManager.getInstance(PoiBaseApiImpl.this.mContext).saveHomeCompany(result, ParamUtil.getCacheKey(param));
                    tagHomeCompanySrc(result);
                }
                // Reads the flag just written from this same response, so a response with
                // isSupportHistory other than 1 takes the local-merge branch. Example:
                // isSupportHistory 0 sets the flag to false, and this branch composes the list.
                if (result != null && !HistorySupport.isSupportHistory(mContext)) {
                    // The caller's callback is invoked only from onResult here, so delivery waits
                    // until RecPoiDataManager hands back the composed list built from the server
                    // list, the uid, recId and recCount.
                    RecPoiDataManager.getInstance().composeDolphinRecList(result.rec_list, param.getUid(), param.recId, param.recCount, new RecPoiDataManager.RecPoiCallback() {
                        @Override
                        public void onResult(ArrayList<RpcPoi> rec_list) {
                            // The server's rec_list is overwritten with the composed list before
                            // the caller sees the result.
                            result.rec_list = rec_list;
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                            if (result != null && result.errno == 0) {
                                // Sync happens only after the caller has been notified and only
                                // when errno is 0, passing the current history flag.
                                RecPoiDataManager.getInstance().syncRecPoiFromAddress(param, HistorySupport.isSupportHistory(mContext));
                            }
                        }
                    });
                } else {
                    // Also reached for a null result: the caller then gets null, and no sync or
                    // success report happens.
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    if (result != null && result.errno == 0) {
                        RecPoiDataManager.getInstance().syncRecPoiFromAddress(param, HistorySupport.isSupportHistory(mContext));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failure: the caller gets the IOException first, then the failure is
                // reported with errno -1.
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("recommend", false, -1, e);
            }
        };

        getService().recommend(param2, param.getBodyMap(), rpcCallback);
    }



    /**
     * Builds a text-search query from AddressParam and delivers the response unchanged apart from
     * country info. Like getRecommendations, it updates the history flag from the response, but it
     * neither caches home/company entries nor merges lists. The callback always receives the
     * result, including null.
     */
    @Override
    public void searchText(AddressParam param, final ModelCallback<RpcRecSug> callback) {
        Map<String, Object> param2 = AddressParam.getParamMap(mContext, param);
        // urbo is sent only for city ids of 0 or above; for example, -1 leaves the key out.
        if (param.city_id > -1) {
            param2.put("urbo", param.city_id);
        }
        param2.put("place_type", param.addressType);
        param2.put("query", param.query);
        param2.put("order_type", param.order_type);
        param2.put("assist", param.assist);
        param2.put("mansearch", param.mansearch);
        param2.put("is_no_cache", param.is_no_cache);
        param2.put("is_test", param.is_test);
        param2.put("channel", SystemUtil.getChannelId());
        param2.put("request_scene", param.entrance);
        param2.put("is_res_polymerization", param.resPolymerization);
        param2.put("city_limit", param.cityLimit);
        param2.put("is_need_tool_bar", param.isNeedToolBar);
        // Boolean sent as 1 or 0.
        param2.put("need_loading", param.isNeedLoading ? 1 : 0);
        // is_search is sent only for a non-negative requestSearchType; a negative value omits it.
        if (param.requestSearchType >= 0) {
            param2.put("is_search", param.requestSearchType);
        }
        param2.put("start_index", param.startIndex);
        if (param.searchFilter != null) {
            // The filter object is serialized to a JSON string with Gson and sent as one query
            // value.
            param2.put("search_filter",new Gson().toJson(param.searchFilter));
        }
        // need_distance is added only for the exact caller ids "dolphin" or
        // "dolphin_destination_rec"; any other or empty id omits it.
        if (!TextUtils.isEmpty(param.callerId) && (param.callerId.equals("dolphin") || param.callerId.equals("dolphin_destination_rec"))) {
            param2.put("need_distance", 1);
        }
        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                handleRecSug(result);
            }

            public void handleRecSug(final RpcRecSug result) {
                if (result != null) {
                    ErrorReporter.report("textsearch", true, result.errno, null);
                    ParamConverter.fillCountryInfo(result.countryId, result.countryCode, result.lang, result.rec_list, result.rec_poi_list, result.result);
                    //复用接口请求数据，并对需要外部判断是否需要支持历史记录的场景进行支持
                    HistorySupport.setSupportHistory(mContext, (result.isSupportHistory == 1 ? true : false));
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("textsearch", false, -1, e);
            }
        };

        getService().textSearch(param2, rpcCallback);
    }

    /**
     * Deletes a POI from the local cache on every call, then asks the server only when history is
     * supported or addressType is 1. Example: with history off, addressType 2 deletes locally and
     * reports success with an empty HttpResultBase; addressType 1 deletes locally and also sends
     * the request.
     */
    @Override
    public void deletePoi(AddressParam param, RpcPoiBaseInfo poi, final ModelCallback<HttpResultBase> callback) {
        Map<String, Object> param2 = AddressParam.getParamMap(mContext, param);
        // Drops the user-location keys added by getParamMap before the POI's own lat and lng are
        // put.
        removeLocationParams(param2);
        // A null poi sends no POI keys, and the request can still go out when the gate below
        // allows it.
        if (poi != null) {
            param2.put("urbo", poi.city_id);
            param2.put("displayname", poi.displayname);
            param2.put("address", poi.address);
            param2.put("lat", poi.lat);
            param2.put("lng", poi.lng);
            param2.put("poiid", poi.poi_id);
        }

        if (param.getUserInfoCallback != null) {
            String pid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(pid)) {
                param2.put("passenger_id", pid);
            }
        }

        //本地缓存删除
        RecPoiDataManager.getInstance().deleteRecPoi(poi, param.getUid(), param.addressType, "dolphin");

        // The local delete above has already run before this gate, so a short-circuited call still
        // changes the local cache.
        if (!HistorySupport.isSupportHistory(mContext) && param.addressType != 1) {
            //如果本地缓存使得则不考虑请求历史删除接口
            if (callback != null) {
                callback.onSuccess(new HttpResultBase());
            }
            return;
        }
        
        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleHttpResult(result);
            }

            // The caller is notified before the report; the report runs only for a non-null
            // result.
            public void handleHttpResult(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("poidelete", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("poidelete", false, -1, e);
            }
        };

        getService().deletePoiHistory(param2, rpcCallback);
    }

    /**
     * Uses the same gate as deletePoi, but checks it before building any parameters and touches no
     * local cache, so a short-circuited call has no side effects beyond the success callback.
     */
    @Override
    public void deleteQuery(AddressParam param, String displayname, final ModelCallback<HttpResultBase> callback) {
        if (!HistorySupport.isSupportHistory(mContext) && param.addressType != 1) {
            if (callback != null) {
                callback.onSuccess(new HttpResultBase());
            }
            return;
        }
        Map<String, Object> param2 = AddressParam.getParamMap(mContext, param);
        removeLocationParams(param2);
        // The query text to delete is identified only by its display name.
        param2.put("displayname", displayname);

        if (param.getUserInfoCallback != null) {
            String pid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(pid)) {
                param2.put("passenger_id", pid);
            }
        }

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleHttpResult(result);
            }

            public void handleHttpResult(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("querydelete", true, result.errno, null);
                }
            }
            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("querydelete", false, -1, e);
            }
        };

        getService().deleteQueryHistory(param2, rpcCallback);
    }

    /**
     * Clears local recommendation entries for the user, then calls the server only when history is
     * supported. Unlike the deletes, there is no addressType exception, so with history off every
     * call ends locally with an empty success result.
     */
    @Override
    public void clearHistory(AddressParam param, final ModelCallback<HttpResultBase> callback) {
        Map<String, Object> param2 = AddressParam.getParamMap(mContext, param);
        removeLocationParams(param2);

        // Starts as an empty string, so the local clear runs with "" when no user-info callback is
        // set; the uid from getUid is passed on as returned, even when empty.
        String pid = "";
        if (param.getUserInfoCallback != null) {
            pid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(pid)) {
                param2.put("passenger_id", pid);
            }
        }

        //删除本地缓存
        RecPoiDataManager.getInstance().deleteRecPoisByBusiness(pid, "dolphin");
    
        // The gate comes after the local clear, so local data is removed even when no request is
        // sent.
        if (!HistorySupport.isSupportHistory(mContext)) {
            if (callback != null) {
                callback.onSuccess(new HttpResultBase());
            }
            return;
        }
        
        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleHttpResult(result);
            }

            public void handleHttpResult(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("clearHistory", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("clearHistory", false, -1, e);
            }
        };

        getService().clearHistory(param2, rpcCallback);
    }

    /**
     * Forwards to sendAddressHistory only when poi, its base info and param are all present;
     * otherwise it returns without calling the callback.
     */
    @Override
    public void sendPoiHistory(AddressParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback) {
        if (poi != null && poi.isBaseInforNotEmpty() && param != null) {
            sendAddressHistory(param, poi.base_info, callback);
        }
    }

    /**
     * Records a chosen address on the server. When history is off it logs and returns without
     * calling the callback at all, unlike queryAction, which reports an empty success.
     */
    @Override
    public void sendAddressHistory(AddressParam param, RpcPoiBaseInfo poi, ModelCallback<HttpResultBase> callback) {
        if (!HistorySupport.isSupportHistory(mContext)) {
            AddressLog.log(TAG, "sendHistory isSupportSendHistory return");
            return;
        }
        Map<String, Object> param2 = AddressParam.getParamMap(mContext, param);
        removeLocationParams(param2);
        
        if (poi != null) {
            param2.put("urbo", poi.city_id);
            param2.put("displayname", poi.displayname);
            param2.put("address", poi.address);
            param2.put("lat", poi.lat);
            param2.put("lng", poi.lng);
            param2.put("poiid", poi.poi_id);
        }

        // place_type, passenger_id, order_type and input_time are added only when param is
        // non-null.
        if (param != null) {
            param2.put("place_type", param.addressType);
            if (param.getUserInfoCallback != null) {
                String pid = param.getUserInfoCallback.getUid();
                if (!TextUtils.isEmpty(pid)) {
                    param2.put("passenger_id", pid);
                }
            }
            param2.put("order_type", param.order_type);
            // input_time is filled from the departure time stored in param.
            param2.put("input_time", param.departure_time);
        }
        // if_version is always sent as 1.
        param2.put("if_version", 1);

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleHttpResult(result);
            }

            public void handleHttpResult(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("sendaddresshistory", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("sendaddresshistory", false, -1, e);
            }
        };

        getService().sendAddressHistory(param2, rpcCallback);
    }

    /**
     * When history is off, the caller gets an empty HttpResultBase as success and nothing is sent.
     * Otherwise it sends the action string for a display name along with the current time.
     */
    @Override
    public void queryAction(AddressParam param,String displayName, String action, ModelCallback<HttpResultBase> callback) {
        
        if (!HistorySupport.isSupportHistory(mContext)) {
            AddressLog.log(TAG, "queryAction isSupportSendHistory return");
            if (callback != null) {
                callback.onSuccess(new HttpResultBase());
            }
            return;
        }

        Map<String, Object> param2 = AddressParam.getParamMap(mContext, param);
        removeLocationParams(param2);
        if (param.getUserInfoCallback != null) {
            String pid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(pid)) {
                param2.put("passenger_id", pid);
            }
        }
        // Time in whole seconds by integer division; for example, 12345678 ms becomes 12345.
        param2.put("input_time", System.currentTimeMillis() / 1000);
        param2.put("action", action);
        param2.put("displayname", displayName);

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleHttpResult(result);
            }

            public void handleHttpResult(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("queryaction", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("queryaction", false, -1, e);
            }
        };

        getService().queryAction(param2, rpcCallback);
    }

    /**
     * Fetches home, company and optionally common addresses using PoiSelectParam. A non-null
     * result is cached and tagged before the caller sees it, so srctag is already set on delivery.
     * Unlike getRecommendations, it leaves the history flag alone.
     */
    @Override
    public void getHomeAndCompany(PoiSelectParam param, final ModelCallback<RpcRecSug> callback) {
        Map param2 = param.getParamMap(mContext);
        removeLocationParams(param2);
        param2.put("place_type", param.placeType);
        param2.put("is_need_common", param.isNeedCommon);

        // An empty or null param.lang falls back to the current language from LocaleCodeHolder; a
        // set value is sent as given.
        if (TextUtils.isEmpty(param.lang)) {
            param2.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            param2.put("lang", param.lang);
        }

        // select_time is sent only when positive; 0 or a negative value omits it.
        if (param.selectTime > 0) {
            param2.put("select_time", param.selectTime);
        }

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                handleRecSug(result);
            }

            public void handleRecSug(final RpcRecSug result) {
                if (result != null) {
                    // Cached under the same ParamUtil.getCacheKey scheme as getRecommendations,
                    // but keyed by the PoiSelectParam.
                    HomeCompanyManager.getInstance(PoiBaseApiImpl.this.mContext).saveHomeCompany(result, ParamUtil.getCacheKey(param));
                    tagHomeCompanySrc(result);
                }

                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("gethomeandcompany", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("gethomeandcompany", false, -1, e);
            }
        };

        getService().getHomeAndCompany(param2, rpcCallback);
    }

    /**
     * Saves a POI as a common address. A null poi or base info returns at once without calling the
     * callback.
     */
    @Override
    public void updateCommon(PoiSelectParam param, RpcPoi poi, final ModelCallback<AddCollection> callback) {
        if (poi == null || poi.base_info == null) {
            return;
        }
        Map param2 = param.getParamMap(mContext);
        removeLocationParams(param2);

        param2.put("displayname", poi.base_info.displayname);
        // alias_name is sent with the same value as displayname.
        param2.put("alias_name", poi.base_info.displayname);
        param2.put("address", poi.base_info.address);
        param2.put("lng", poi.base_info.lng);
        param2.put("lat", poi.base_info.lat);
        param2.put("urbo", poi.base_info.city_id);
        param2.put("poi_id", poi.base_info.poi_id);

        // Fixed values; 3 is also the common_type that deleteCommon sends when isHome is true.
        param2.put("common_type", 3);
        param2.put("operation_type", 1);

        if (TextUtils.isEmpty(param.lang)) {
            param2.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            param2.put("lang", param.lang);
        }

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<AddCollection>() {
            @Override
            public void onSuccess(AddCollection result) {
                handleAddCollection(result);
            }

            public void handleAddCollection(AddCollection result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("updateCommon", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("updateCommon", false, -1, e);
            }
        };

        getService().updateCommon(param2, rpcCallback);
    }

    @Override
    public void deleteCommon(PoiSelectParam param, boolean isHome, final ModelCallback<HttpResultBase> callback) {
        Map param2 = param.getParamMap(mContext);
        removeLocationParams(param2);
        // Home deletion always sends 3; otherwise ParamConverter.getCommonType derives the type
        // from param.
        param2.put("common_type", isHome ? 3 : ParamConverter.getCommonType(param));
        // primary_id from param selects the entry on the server.
        param2.put("primary_id", param.primaryId);

        if (TextUtils.isEmpty(param.lang)) {
            param2.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            param2.put("lang", param.lang);
        }

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleHttpResult(result);
            }

            public void handleHttpResult(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("deleteCommon", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("deleteCommon", false, -1, e);
            }
        };

        getService().deleteCommon(param2, rpcCallback);
    }

    /**
     * Sends the same deleteCommon request with common_type fixed at 4, and reports under the same
     * "deleteCommon" key, so the two share one report bucket.
     */
    @Override
    public void deleteCompany(PoiSelectParam param, final ModelCallback<HttpResultBase> callback) {
        Map param2 = param.getParamMap(mContext);
        removeLocationParams(param2);
        param2.put("common_type", 4);
        param2.put("primary_id", param.primaryId);

        if (TextUtils.isEmpty(param.lang)) {
            param2.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            param2.put("lang", param.lang);
        }

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleHttpResult(result);
            }

            public void handleHttpResult(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("deleteCommon", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("deleteCommon", false, -1, e);
            }
        };

        getService().deleteCommon(param2, rpcCallback);
    }

    /**
     * Passes the map from ReverseGeoParam unchanged; unlike the history and common-address calls,
     * location keys are not removed here.
     */
    @Override
    public void reverseGeo(ReverseGeoParam param, final ModelCallback<ReverseGeoResult> callback) {
        Map<String, Object> paramMap = ReverseGeoParam.getParamMap(mContext, param);

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult result) {
                handleReverseGeo(result);
            }

            public void handleReverseGeo(ReverseGeoResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("reversegeo", true, result.errno, null);
                }
            }
            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("reversegeo", false, -1, e);
            }
        };

        getService().reverseGeo(paramMap, rpcCallback);
    }

    /**
     * Sends the same getHomeAndCompany request as getHomeAndCompany, without select_time, and
     * delivers the result with no caching or srctag tagging. Reports go under the
     * "gethomeandcompany" key.
     */
    @Override
    public void getCommonAddresses(PoiSelectParam param, final ModelCallback<RpcRecSug> callback) {
        Map param2 = param.getParamMap(mContext);
        removeLocationParams(param2);
        param2.put("place_type", param.placeType);
        param2.put("is_need_common", param.isNeedCommon);

        if (TextUtils.isEmpty(param.lang)) {
            param2.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            param2.put("lang", param.lang);
        }

        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                handleRecSug(result);
            }

            public void handleRecSug(final RpcRecSug result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (result != null) {
                    ErrorReporter.report("gethomeandcompany", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("gethomeandcompany", false, -1, e);
            }
        };

        getService().getHomeAndCompany(param2, rpcCallback);
    }

    /**
     * Same query keys and response handling as searchText, with is_res_polymerization fixed at 1.
     * The tool-bar, loading, is_search, start_index and search_filter keys are left out.
     * searchBodyInfo goes as the request body.
     */
    @Override
    public void searchTextWithBody(AddressParam param, BodyInfo searchBodyInfo, ModelCallback<RpcRecSug> callback) {
        Map<String, Object> param2 = AddressParam.getParamMap(mContext, param);
        if (param.city_id > -1) {
            param2.put("urbo", param.city_id);
        }
        param2.put("place_type", param.addressType);
        param2.put("query", param.query);
        param2.put("order_type", param.order_type);
        param2.put("assist", param.assist);
        param2.put("mansearch", param.mansearch);
        param2.put("is_no_cache", param.is_no_cache);
        param2.put("is_test", param.is_test);
        param2.put("channel", SystemUtil.getChannelId());
        param2.put("request_scene", param.entrance);
        param2.put("is_res_polymerization", 1);
        param2.put("city_limit", param.cityLimit);
        // Same caller-id rule as in searchText: only "dolphin" or "dolphin_destination_rec" adds
        // need_distance.
        if (!TextUtils.isEmpty(param.callerId) && (param.callerId.equals("dolphin") || param.callerId.equals("dolphin_destination_rec"))) {
            param2.put("need_distance", 1);
        }
        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                handleRecSug(result);
            }

            public void handleRecSug(final RpcRecSug result) {
                if (result != null) {
                    ErrorReporter.report("textsearch", true, result.errno, null);
                    ParamConverter.fillCountryInfo(result.countryId, result.countryCode, result.lang, result.rec_list, result.rec_poi_list, result.result);
                    //复用接口请求数据，并对需要外部判断是否需要支持历史记录的场景进行支持
                    HistorySupport.setSupportHistory(mContext, (result.isSupportHistory == 1 ? true : false));
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("textsearch", false, -1, e);
            }
        };

        getService().textSearchWithBody(param2, searchBodyInfo, rpcCallback);
    }

    /**
     * 去除定位信息
     */
    private void removeLocationParams(Map<String, Object> params) {
        // A null map is tolerated and left as is.
        if (params == null) {
            return;
        }
        
        // Callers run this right after getParamMap, so only these two user keys are dropped; POI
        // coordinates added later use the separate lat and lng keys and are kept.
        params.remove("user_loc_lat");
        params.remove("user_loc_lng");
    }

    /**
     * Sends a batch update with a query map and body built by BatchUpdateParam. A null param
     * returns without calling the callback. This is the only request here that reports nothing to
     * ErrorReporter.
     */
    @Override
    public void batchUpdate(BatchUpdateParam param, ModelCallback<HttpResultBase> callback) {
        if (param == null) {
            return;
        }
        
        //Callback
        RpcService.Callback rpcCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                handleHttpResult(result);
            }

            public void handleHttpResult(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        };

        Map<String, Object> param2 = param.getParamMap(mContext);
        // param.lang is used only when getParamMap produced no "lang" entry, so a value already in
        // the map wins.
        if (param2.get("lang") == null) {
            param2.put("lang", param.lang);
        }

        getService().batchUpdate(param2, param.getBodyMap(), rpcCallback);
    }

    /**
     * The caller must pass a non-null response, which both callers check first. Each of home_poi
     * and company_poi is tagged only when it and its base_info are non-null; a missing one is
     * skipped without error.
     */
    private void tagHomeCompanySrc(RpcRecSug data) {
        //家和公司需要tag标签区分
        if (data.home_poi != null && data.home_poi.base_info != null) {
            data.home_poi.base_info.srctag = HOME_TAG;
        }

        if (data.company_poi != null && data.company_poi.base_info != null) {
            data.company_poi.base_info.srctag = COMPANY_TAG;
        }
    }

}
