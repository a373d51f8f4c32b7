/*
 * Sends the home module's requests through one private RPC description, and hands the profile,
 * company, withhold and home-entrance requests on to a UserApi and a HomeApi built in the
 * constructor. Its own requests build params (mostly with get()), wrap the caller's callback with
 * adapter(), then call createService and the matching RPC method. A static generation counter,
 * raised by cancel(), is captured when each adapter is made, and replies whose captured value no
 * longer matches are dropped. Calls handed to userApi or homeApi skip adapter(), so cancel() does
 * not reach them.
 */
package com.didi.es.biz.common.api;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.home.about.model.AboutApi;
import com.didi.es.biz.common.home.about.model.AboutRpcApi;
import com.didi.es.biz.common.home.changecompany.comp.model.EMultiCompanyListModel;
import com.didi.es.biz.common.home.redpoint.EMenuRedDotModel;
import com.didi.es.biz.common.home.v3.home.homefragment.model.EHomeEntranceModel;
import com.didi.es.biz.common.map.location.model.EReverseGeoModel;
import com.didi.es.biz.common.model.AppThemeStrategy;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.biz.common.pay.model.EWithholdCancelModel;
import com.didi.es.biz.common.pay.model.EWithholdPollingQueryModel;
import com.didi.es.biz.common.pay.model.EWithholdSignModel;
import com.didi.es.biz.common.protocol.law.model.LegalNotice;
import com.didi.es.biz.common.startpage.model.EStartViewModel;
import com.didi.es.biz.common.traceupload.model.PassRealTimePosSetting;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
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
 * The home module's request service: the home data, operations, start view, legal notice, theme,
 * red dots and location settings, and, through the user and home services, the profile, company
 * and password-free payment requests. Its accessors ({@link LegalNoticeApi}) hand out itself.
 */
public class HomeFindBannerRequest extends RpcServiceBase implements LegalNoticeApi {

    /** Requests sent before the last {@link #cancel()} no longer reach their callers. */
    private static volatile int generation;

    /**
     * Built once per instance in the constructor; getUserApi returns this same object.
     */
    private final UserApi userApi;

    /**
     * Used only by requestHomeData and requestPromotionList.
     */
    private final HomeApi homeApi;

    /**
     * Every method pairs a params map with a main-thread callback adapter and reads replies with
     * ModelDeserializer. Only acceptLegalNotice is a POST with a form body.
     */
    private interface HomeRequestRpc extends RpcService2 {
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object reverseGeo(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EReverseGeoModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object startView(@QueryParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EStartViewModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object operations(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMultiOperationsModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object legalNotice(@QueryParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<LegalNotice> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object acceptLegalNotice(@BodyParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object themeStrategy(@QueryParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<AppThemeStrategy> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object menuRedDot(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMenuRedDotModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object positionSetting(@QueryParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<PassRealTimePosSetting> callback);
    }

    /**
     * context is not declared in this class, so it comes from the base, filled by the super call
     * with the application from ActivityTracker. The two sub-services are built with it
     * afterwards.
     */
    public HomeFindBannerRequest() {
        super(ActivityTracker.getInstance().getApplication());
        userApi = new UserApiImpl(context);
        homeApi = new HomeApiImpl(context);
    }

    /** Requests already sent no longer reach their callers; later ones do. */
    public static void cancel() {
        // The counter is static, so one call affects requests from every instance. For example, a
        // request sent while it was 3 has its reply dropped if cancel() raised it to 4 before the
        // reply came. A request sent afterwards captures 4 and gets through.
        generation++;
    }

    // The accessors: each is this service.

    @Override
    public HomeFindBannerRequest getApi() {
        return this;
    }

    @Override
    public HomeFindBannerRequest getService() {
        return this;
    }

    @Override
    public HomeFindBannerRequest commonService() {
        return this;
    }

    @Override
    public HomeFindBannerRequest create(int... types) {
        // types is ignored, and any arguments give this same instance.
        return this;
    }

    /**
     * Not declared by LegalNoticeApi, but it behaves like create.
     */
    public HomeFindBannerRequest build(int... types) {
        return this;
    }

    public HomeFindBannerRequest redDotService() {
        return this;
    }

    public UserApi getUserApi() {
        return userApi;
    }

    /**
     * Unlike getUserApi's shared object, this builds a new AboutRpcApi with the same context on
     * every call.
     */
    public AboutApi createAboutApi() {
        return new AboutRpcApi(context);
    }

    // The home module's own requests.

    /** The address of the location that params names (eReverseGeo). */
    public void request(RequestParams params, boolean showLoading, HttpCallback2<EReverseGeoModel> callback) {
        // Adds the common params to the caller's own RequestParams, so the object passed in is
        // changed. Path and method stay as the caller set them.
        params.addCommonParams();
        RpcCallbackAdapter<EReverseGeoModel> adapter = adapter(callback);
        if (showLoading) {
            adapter.enableLoading();
        }
        createService(HomeRequestRpc.class, params.getServiceParams(), adapter).reverseGeo(params.getParams(), adapter);
    }

    public void requestStartView(HttpCallback2<EStartViewModel> callback) {
        // Same startViewKey as BaseHttpRepository's start view, but here the reply passes through
        // the generation check.
        RequestParams params = get(WebUrls.startViewKey);
        RpcCallbackAdapter<EStartViewModel> adapter = adapter(callback);
        createService(HomeRequestRpc.class, params.getServiceParams(), adapter).startView(params.getParams(), adapter);
    }

    /**
     * The operations of the positions whose marks bannerKeys lists, comma-separated. The callers
     * send it signed in only, so forceToLogin asks nothing more here.
     */
    public void findBanners(String bannerKeys, HttpCallback2<EMultiOperationsModel> callback, boolean forceToLogin, boolean showLoading) {
        RequestParams params = get(WebUrls.homeOperationKey);
        // All marks go in one mark parameter, e.g. two marks as "a,b", not one parameter each.
        params.addParam("mark", bannerKeys);
        RpcCallbackAdapter<EMultiOperationsModel> adapter = adapter(callback);
        if (showLoading) {
            adapter.enableLoading();
        }
        createService(HomeRequestRpc.class, params.getServiceParams(), adapter).operations(params.getParams(), adapter);
    }

    public void getLegalNotice(HttpCallback2<LegalNotice> callback) {
        RequestParams params = get(WebUrls.legalNoticeKey);
        RpcCallbackAdapter<LegalNotice> adapter = adapter(callback);
        createService(HomeRequestRpc.class, params.getServiceParams(), adapter).legalNotice(params.getParams(), adapter);
    }

    /** Tells the server that the user accepted the legal notice. */
    public void reportLawAccepted(HttpCallback2<BaseResult> callback) {
        // get() sets GET, so the method must be switched to POST after it. The path stays the
        // legal-notice key that getLegalNotice also reads.
        RequestParams params = get(WebUrls.legalNoticeKey);
        params.setMethod(RequestParams.METHOD_POST);
        // accepted is sent as the number 1 in the form body.
        params.addParam("accepted", 1);
        RpcCallbackAdapter<BaseResult> adapter = adapter(callback);
        createService(HomeRequestRpc.class, params.getServiceParams(), adapter).acceptLegalNotice(params.getParams(), adapter);
    }

    public void requestAppThemeStrategy(String themeOption, HttpCallback2<AppThemeStrategy> callback) {
        RequestParams params = get(WebUrls.appThemeStrategyKey);
        params.addParam("theme_option", themeOption);
        RpcCallbackAdapter<AppThemeStrategy> adapter = adapter(callback);
        createService(HomeRequestRpc.class, params.getServiceParams(), adapter).themeStrategy(params.getParams(), adapter);
    }

    public void fetchMenuRedDot(HttpCallback2<EMenuRedDotModel> callback) {
        RequestParams params = get(WebUrls.redPointKey);
        RpcCallbackAdapter<EMenuRedDotModel> adapter = adapter(callback);
        createService(HomeRequestRpc.class, params.getServiceParams(), adapter).menuRedDot(params.getParams(), adapter);
    }

    /** The rider's real-time position setting, sent when enqueued. */
    public PositionSettingCall requestPosSetting(int... types) {
        return new PositionSettingCall();
    }

    /**
     * An inner class, not static, so it uses this service's createService and adapter.
     */
    public class PositionSettingCall {
        public void enqueue(HttpCallback<PassRealTimePosSetting> callback) {
            RequestParams params = new RequestParams();
            // Unlike get(), this sets a full URL instead of a path, puts fixed lang and appid
            // values before the common params, and never sets the method.
            params.setUrl(WebUrls.passRealTimePosSettingUrl);
            params.put("lang", "zh-CN");
            params.put("appid", "10004");
            params.addCommonParams();
            RpcCallbackAdapter<PassRealTimePosSetting> adapter = adapter(callback);
            createService(HomeRequestRpc.class, params.getServiceParams(), adapter).positionSetting(params.getParams(), adapter);
        }
    }

    // Through the home and user services.

    public void requestHomeData(HttpCallback2<EHomeEntranceModel> callback) {
        homeApi.getHomeEntrance(callback);
    }

    public void requestPromotionList(String mark, HttpCallback2<EPromotionListModel> callback) {
        homeApi.getPromotionList(mark, callback);
    }

    /** The promotions of the position mark. */
    public void request(String mark, HttpCallback2<EPromotionListModel> callback) {
        // The request overloads are told apart by parameter types and order, since the callbacks'
        // type arguments are erased. (String, callback) is this one, (RequestParams, callback) and
        // (RequestParams, callback, boolean) get the withhold state, and (RequestParams, boolean,
        // callback) gets the reverse geocode.
        requestPromotionList(mark, callback);
    }

    /** The password-free payment contract's state. */
    public void request(RequestParams params, HttpCallback2<EWithholdSignInfoModel> callback) {
        // Passes showLoadingView as false.
        userApi.getWithholdSignInfo(params, callback, false);
    }

    public void request(RequestParams params, HttpCallback2<EWithholdSignInfoModel> callback, boolean showLoadingView) {
        userApi.getWithholdSignInfo(params, callback, showLoadingView);
    }

    /**
     * Does exactly what the three-argument request overload does.
     */
    public void requestSignInfo(RequestParams params, HttpCallback2<EWithholdSignInfoModel> callback, boolean showLoadingView) {
        userApi.getWithholdSignInfo(params, callback, showLoadingView);
    }

    public void requestSign(RequestParams params, HttpCallback2<EWithholdSignModel> callback, boolean showLoadingView) {
        userApi.signWithhold(params, callback, showLoadingView);
    }

    public void postWithhold(RequestParams params, HttpCallback2<EWithholdCancelModel> callback, boolean showLoadingView) {
        userApi.cancelWithhold(params, callback, showLoadingView);
    }

    public void pollWithhold(RequestParams params, HttpCallback2<EWithholdPollingQueryModel> callback) {
        userApi.queryWithholdPolling(params, callback);
    }

    public void requestMultiCompanyList(RequestParams params, HttpCallback2<EMultiCompanyListModel> callback, boolean showLoadingView, String msg) {
        userApi.getMultiCompanyList(params, callback, showLoadingView, msg);
    }

    public void submitMultiCompany(String companyId, int sourceType, HttpCallback2<BaseResult> callback, boolean showLoadingView, String msg) {
        userApi.submitCompanySelection(companyId, sourceType, callback, showLoadingView, msg);
    }

    public void requestUserProfile(HttpCallback2<EUserProfileModel> callback, boolean isCacheEnable, boolean showLoadingView) {
        userApi.fetchUserProfile(callback, isCacheEnable, showLoadingView);
    }

    /** The user's profile. */
    public void send(HttpCallback2<EUserProfileModel> callback, boolean showLoadingView) {
        // Always asks for the profile with isCacheEnable false.
        requestUserProfile(callback, false, showLoadingView);
    }

    /**
     * Shared by the GET requests: it sets the path, GET and the common params. Callers add their
     * own params after it, and reportLawAccepted switches the method.
     */
    private RequestParams get(String operation) {
        RequestParams params = new RequestParams();
        params.setPath(operation);
        params.setMethod(RequestParams.METHOD_GET);
        params.addCommonParams();
        return params;
    }

    /** The callback's adapter; its reply is dropped if the requests were cancelled since. */
    private <T> RpcCallbackAdapter<T> adapter(HttpCallback<T> callback) {
        // Read once when the adapter is made, not when the reply comes.
        final int sentIn = generation;
        return new RpcCallbackAdapter<T>(callback) {
            @Override
            public void onSuccess(T result) {
                // A reply is passed on only if no cancel() has happened since the adapter was
                // made. A dropped reply calls neither success nor failure, so the caller hears
                // nothing.
                if (sentIn == generation) {
                    super.onSuccess(result);
                }
            }

            @Override
            public void onFailure(java.io.IOException e) {
                // Failures are filtered the same way, so a cancelled request never reports an
                // error either.
                if (sentIn == generation) {
                    super.onFailure(e);
                }
            }
        };
    }
}
