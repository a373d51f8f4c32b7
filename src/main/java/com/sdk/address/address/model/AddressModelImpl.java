/*
 * Implements AddressDataSource on three sources. PoiBaseApiImpl serves list, search, detail,
 * delete and save requests, a PoiService made by BaseApi serves the home/company switch, and
 * HomeCompanyManager holds the cached home and company. Requests that go through toAddressParam
 * have their global flag turned on when this model was built with isGlobal. Callbacks of the api
 * layer are bridged to ResponseCallback, and the results of deleting and saving are reduced to an
 * RpcCommon holding only errno and errmsg. Wherever a callback is wrapped, a null one is accepted
 * and the result is dropped.
 */
package com.sdk.address.address.model;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.address.util.AddressConverter;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BaseApi;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiBaseApiImpl;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiService;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.homecompany.HomeCompanyManager;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.Map;

/**
 * 选点页数据的实现：请求交给 PoiBaseApiImpl，家和公司的缓存来自 HomeCompanyManager。
 * isGlobal 为境外请求。
 */
public class AddressModelImpl extends BaseApi implements AddressDataSource {

    private static final String BASE_URL = "https://poi-map.example";

    private final Context context;
    private final boolean isGlobal;
    private final PoiBaseApiImpl api;
    private final PoiService service;

    public AddressModelImpl(Context context, boolean isGlobal) {
        super(context);
        this.context = context;
        this.isGlobal = isGlobal;
        this.api = PoiBaseApiImpl.getInstance(context);
        // Only setAddressSwitch uses this service; every other request goes through api.
        this.service = createService(PoiService.class, BASE_URL);
    }

    @Override
    public void fetchRecommendations(PoiSelectParam param, ResponseCallback<RpcRecSug> callback) {
        api.getRecommendations(toAddressParam(param), adapt(callback));
    }

    @Override
    public void fetchSuggestions(PoiSelectParam param, ResponseCallback<RpcRecSug> callback) {
        api.searchText(toAddressParam(param), adapt(callback));
    }

    /**
     * 地点的详情：以它的名称在它所在城市、它的位置附近搜索，结果的第一条即该地点
     */
    @Override
    public void fetchPoiDetail(PoiSelectParam param, RpcPoi poi, ResponseCallback<RpcRecSug> callback) {
        // Without a point or its base info, the search runs on the query and city already in the
        // param.
        AddressParam addressParam = toAddressParam(param);
        if (poi != null && poi.base_info != null) {
            addressParam.query = poi.base_info.displayname;
            addressParam.city_id = poi.base_info.city_id;
            addressParam.targetAddress = poi.base_info;
        }
        // Set to "1" on every detail lookup, whether or not a point was given.
        addressParam.mansearch = "1";
        api.searchText(addressParam, adapt(callback));
    }

    @Override
    public void deleteRecPoi(PoiSelectParam param, RpcPoi poi, ResponseCallback<HttpResultBase> callback) {
        // A null point sends null base info instead of failing here.
        api.deletePoi(toAddressParam(param), poi == null ? null : poi.base_info, adapt(callback));
    }

    /**
     * param.addressType 为 3 删家，4 删公司
     */
    @Override
    public void deleteCommonAddress(AddressParam param, String uid, final ResponseCallback<RpcCommon> callback) {
        // The api's delete calls take a PoiSelectParam. The uid fills userId only when the
        // converted param carries none.
        PoiSelectParam selectParam = ParamConverter.toPoiSelectParam(param);
        if (uid != null && selectParam.userId == null) {
            selectParam.userId = uid;
        }
        // Turns the api's HttpResultBase into the RpcCommon the interface returns, carrying only
        // errno and errmsg.
        ModelCallback<HttpResultBase> modelCallback = new ModelCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (callback != null) {
                    callback.onSuccess(toRpcCommon(data));
                }
            }

            @Override
            public void onFail(IOException exception) {
                if (callback != null) {
                    callback.onFail(exception);
                }
            }
        };
        // Type 4 deletes the company. Any other type goes to deleteCommon, with a flag that is
        // true only for 3: type 3 deletes home, and type 5 reaches deleteCommon with false.
        if (param.addressType == 4) {
            api.deleteCompany(selectParam, modelCallback);
        } else {
            api.deleteCommon(selectParam, param.addressType == 3, modelCallback);
        }
    }

    @Override
    public void addCommonAddress(PoiSelectParam param, RpcPoi poi, final ResponseCallback<RpcCommon> callback) {
        // The AddCollection result is passed to toRpcCommon as an HttpResultBase, which keeps only
        // its error code and message.
        api.updateCommon(param, poi, new ModelCallback<AddCollection>() {
            @Override
            public void onSuccess(AddCollection data) {
                if (callback != null) {
                    callback.onSuccess(toRpcCommon(data));
                }
            }

            @Override
            public void onFail(IOException exception) {
                if (callback != null) {
                    callback.onFail(exception);
                }
            }
        });
    }

    @Override
    public RpcCommon getCachedCommonAddresses(String uid) {
        // A null uid is looked up under the empty key. A missing cache entry gives null, not an
        // empty RpcCommon.
        RpcRecSug cached = HomeCompanyManager.getInstance(context).getHomeCompany(uid == null ? "" : uid);
        return cached == null ? null : AddressConverter.toRpcCommon(context, cached);
    }

    @Override
    public void fetchCommonPois(PoiSelectParam param, ModelCallback<RpcRecSug> callback) {
        api.getCommonAddresses(param, callback);
    }

    /**
     * 家和公司开关：打开后家和公司存到服务端
     */
    @Override
    public void setAddressSwitch(PoiSelectParam param, boolean open, final ResponseCallback<HttpResultBase> callback) {
        // Starts from the param's own map, then sets the user id from ParamUtil.getCacheKey. The
        // switch is sent as 1 when open and 0 when closed.
        Map<String, Object> params = param.getParamMap(context);
        params.put("user_id", ParamUtil.getCacheKey(param));
        params.put("home_company_switch", open ? 1 : 0);
        // RpcService.Callback names its failure method onFailure; here it is passed on to the
        // ResponseCallback's onFail.
        service.setHomeCompanySwitch(params, new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFail(exception);
                }
            }
        });
    }

    private AddressParam toAddressParam(PoiSelectParam param) {
        AddressParam addressParam = ParamConverter.toAddressParam(param);
        // The OR means this model's isGlobal can turn the flag on but never turn it off.
        addressParam.isGlobalRequest = addressParam.isGlobalRequest || isGlobal;
        return addressParam;
    }

    private static RpcCommon toRpcCommon(HttpResultBase result) {
        if (result == null) {
            return null;
        }
        // Only the error code and message are copied; any other data in the result is dropped.
        RpcCommon common = new RpcCommon();
        common.errno = result.errno;
        common.errmsg = result.errmsg;
        return common;
    }

    /**
     * Bridges a ResponseCallback to the api's ModelCallback and passes data and exceptions through
     * unchanged.
     */
    private static <T> ModelCallback<T> adapt(final ResponseCallback<T> callback) {
        return new ModelCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(IOException exception) {
                if (callback != null) {
                    callback.onFail(exception);
                }
            }
        };
    }
}
