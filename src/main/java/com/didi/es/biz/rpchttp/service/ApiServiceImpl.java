package com.didi.es.biz.rpchttp.service;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.home.v2.GrayReleaseManager;
import com.didi.es.biz.http.model.EMakeCouponsModel;
import com.didi.es.biz.http.model.EOperationsModel;
import com.didi.es.biz.http.model.EReverseGeoModel;
import com.didi.es.biz.http.model.EScheduleDataModel;
import com.didi.es.biz.http.model.EUserProfileModel;
import com.didi.es.biz.http.model.EWithholdCancelModel;
import com.didi.es.biz.http.model.EWithholdPollingQueryModel;
import com.didi.es.biz.http.model.EWithholdSignInfoModel;
import com.didi.es.biz.http.model.EWithholdSignModel;
import com.didi.es.biz.ordercreator.creator.bean.ERuleListModel;
import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.biz.privatecar.XUserInfo;
import com.didi.es.car.model.EContactOpModel;
import com.didi.es.car.model.EListUserContactModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * The older pages' request service: each request to the operation its params or its method name,
 * its reply read into the callback's model.
 */
public class ApiServiceImpl extends RpcServiceBase implements ApiService {

    private interface ApiRpc extends RpcService2 {
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object reverseGeo(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EReverseGeoModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object withholdSignInfo(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdSignInfoModel> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object withholdCancel(@BodyParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdCancelModel> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object withholdSign(@BodyParameter("") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdSignModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object withholdPolling(@QueryParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdPollingQueryModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object contactList(@QueryParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EListUserContactModel> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object contactOperate(@BodyParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EContactOpModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object userProfile(@QueryParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EUserProfileModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object operations(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOperationsModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object ruleList(@QueryParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ERuleListModel> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object makeCoupons(@BodyParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMakeCouponsModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object scheduleDetail(@QueryParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EScheduleDataModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object fellowTraveler(@QueryParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<FellowTravelerModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object userInfo(@QueryParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<XUserInfo> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object cancelTravel(@BodyParameter("") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object readMessage(@BodyParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);
    }

    public ApiServiceImpl() {
        super(ActivityTracker.getInstance().getApplication());
    }

    // The accessors: each is this service.

    @Override
    public ApiService getApi(int... types) {
        return this;
    }

    @Override
    public ApiService operationService() {
        return this;
    }

    @Override
    public ApiService ruleService() {
        return this;
    }

    @Override
    public ApiService couponApi() {
        return this;
    }

    @Override
    public ApiService userApi(int... types) {
        return this;
    }

    @Override
    public ApiService buildProfileRequest(int... types) {
        return this;
    }

    @Override
    public ApiService getScheduleApi() {
        return this;
    }

    @Override
    public ApiService getTravelApi() {
        return this;
    }

    @Override
    public ApiService withTags(int... types) {
        return this;
    }

    // The requests.

    @Override
    public void request(RequestParams params, boolean showLoading, HttpCallback<EReverseGeoModel> callback) {
        RpcCallbackAdapter<EReverseGeoModel> adapter = adapter(params, callback, showLoading);
        rpc(params, adapter).reverseGeo(params.getParams(), adapter);
    }

    @Override
    public void request(RequestParams params, HttpCallback<EWithholdSignInfoModel> callback, boolean showLoading) {
        RpcCallbackAdapter<EWithholdSignInfoModel> adapter = adapter(params, callback, showLoading);
        rpc(params, adapter).withholdSignInfo(params.getParams(), adapter);
    }

    @Override
    public void execute(RequestParams params, HttpCallback<EWithholdCancelModel> callback) {
        params.setMethod(RequestParams.METHOD_POST);
        RpcCallbackAdapter<EWithholdCancelModel> adapter = adapter(params, callback, true);
        rpc(params, adapter).withholdCancel(params.getParams(), adapter);
    }

    @Override
    public void send(RequestParams params, HttpCallback<EWithholdSignModel> callback) {
        params.setMethod(RequestParams.METHOD_POST);
        RpcCallbackAdapter<EWithholdSignModel> adapter = adapter(params, callback, true);
        rpc(params, adapter).withholdSign(params.getParams(), adapter);
    }

    @Override
    public void query(RequestParams params, HttpCallback<EWithholdPollingQueryModel> callback) {
        RpcCallbackAdapter<EWithholdPollingQueryModel> adapter = adapter(params, callback, false);
        rpc(params, adapter).withholdPolling(params.getParams(), adapter);
    }

    @Override
    public void execute(HttpCallback<EUserProfileModel> callback, boolean showLoading) {
        RequestParams params = operation(WebUrls.userProfileKey);
        RpcCallbackAdapter<EUserProfileModel> adapter = adapter(params, callback, showLoading);
        rpc(params, adapter).userProfile(params.getParams(), adapter);
    }

    @Override
    public ApiService getContactApi() {
        return this;
    }

    @Override
    public ApiService getMsgApi() {
        return this;
    }

    @Override
    public void getList(RequestParams params, HttpCallback<EListUserContactModel> callback, boolean showLoading) {
        if (params.getPath() == null) {
            params.setOperation("eListUserContact");
        }
        RpcCallbackAdapter<EListUserContactModel> adapter = adapter(params, callback, showLoading);
        rpc(params, adapter).contactList(params.getParams(), adapter);
    }

    @Override
    public void operate(RequestParams params, HttpCallback<EContactOpModel> callback, boolean showLoading) {
        params.setOperation("eDelUserContact");
        params.setMethod(RequestParams.METHOD_POST);
        RpcCallbackAdapter<EContactOpModel> adapter = adapter(params, callback, showLoading);
        rpc(params, adapter).contactOperate(params.getParams(), adapter);
    }

    @Override
    public void getUserProfile(HttpCallback<EUserProfileModel> callback) {
        RequestParams params = operation(WebUrls.userProfileKey);
        RpcCallbackAdapter<EUserProfileModel> adapter = adapter(params, callback, false);
        rpc(params, adapter).userProfile(params.getParams(), adapter);
    }

    @Override
    public void getOperations(String bannerKey, HttpCallback<EOperationsModel> callback) {
        RequestParams params = operation(WebUrls.homeOperationKey);
        params.addParam("mark", bannerKey);
        RpcCallbackAdapter<EOperationsModel> adapter = adapter(params, callback, false);
        rpc(params, adapter).operations(params.getParams(), adapter);
    }

    @Override
    public void getRuleList(RequestParams params, HttpCallback<ERuleListModel> callback) {
        params.setOperation("eRuleList");
        RpcCallbackAdapter<ERuleListModel> adapter = adapter(params, callback, true);
        rpc(params, adapter).ruleList(params.getParams(), adapter);
    }

    @Override
    public void makeCoupons(RequestParams params, HttpCallback<EMakeCouponsModel> callback) {
        params.setOperation("eMakeCoupons");
        params.setMethod(RequestParams.METHOD_POST);
        RpcCallbackAdapter<EMakeCouponsModel> adapter = adapter(params, callback, true);
        rpc(params, adapter).makeCoupons(params.getParams(), adapter);
    }

    @Override
    public void getScheduleDetail(RequestParams params, HttpCallback<EScheduleDataModel> callback, boolean showLoading) {
        params.setOperation(WebUrls.tripScheduleKey);
        RpcCallbackAdapter<EScheduleDataModel> adapter = adapter(params, callback, showLoading);
        rpc(params, adapter).scheduleDetail(params.getParams(), adapter);
    }

    @Override
    public void fetchFellowTraveler(HttpCallback<FellowTravelerModel> callback) {
        RequestParams params = new RequestParams();
        params.setUrl(GrayReleaseManager.getInstance().getApiUrl(), "traveler/getFellowTravelerMapView");
        RpcCallbackAdapter<FellowTravelerModel> adapter = adapter(params, callback, false);
        rpc(params, adapter).fellowTraveler(params.getParams(), adapter);
    }

    @Override
    public void fetchUserInfo(HttpCallback<XUserInfo> callback) {
        RequestParams params = new RequestParams();
        params.setUrl(GrayReleaseManager.getInstance().getApiUrl(), "user/getUser");
        RpcCallbackAdapter<XUserInfo> adapter = adapter(params, callback, false);
        rpc(params, adapter).userInfo(params.getParams(), adapter);
    }

    @Override
    public void execute(RequestParams params, HttpCallback<BaseResult> callback, boolean showLoading) {
        params.setOperation("eCancelTravel");
        params.setMethod(RequestParams.METHOD_POST);
        RpcCallbackAdapter<BaseResult> adapter = adapter(params, callback, showLoading);
        rpc(params, adapter).cancelTravel(params.getParams(), adapter);
    }

    @Override
    public void closeMsg(RequestParams params) {
        params.setOperation("eReadApprovalMessage");
        params.setMethod(RequestParams.METHOD_POST);
        RpcCallbackAdapter<BaseResult> adapter = adapter(params, null, false);
        rpc(params, adapter).readMessage(params.getParams(), adapter);
    }

    private static RequestParams operation(String name) {
        RequestParams params = new RequestParams();
        params.setOperation(name);
        return params;
    }

    private static <T> RpcCallbackAdapter<T> adapter(RequestParams params, HttpCallback<T> callback, boolean showLoading) {
        params.addCommonParams();
        RpcCallbackAdapter<T> adapter = new RpcCallbackAdapter<>(callback);
        if (showLoading) {
            adapter.enableLoading();
        }
        return adapter;
    }

    private ApiRpc rpc(RequestParams params, RpcCallbackAdapter<?> adapter) {
        return createService(ApiRpc.class, params.getServiceParams(), adapter);
    }
}
