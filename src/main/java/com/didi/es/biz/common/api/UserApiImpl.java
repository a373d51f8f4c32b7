/*
 * Sends the user-account requests: profile, logout, user check, company list and selection,
 * real-name auth state, app user info, third-party auth, and the withholding sign, cancel,
 * settings and polling calls. Each method fills a RequestParams and ends with the common
 * parameters. It then wraps the callback in an RpcCallbackAdapter, optionally shows a loading view
 * or disables caching, and calls the matching UserRpc method through a createService proxy. A
 * non-null profile response also updates the menus, starts a gray-release config fetch and is
 * saved. Methods that take a RequestParams change the caller's object.
 */
package com.didi.es.biz.common.api;

import android.content.Context;

import com.didi.es.biz.common.home.changecompany.comp.model.EMultiCompanyListModel;
import com.didi.es.biz.common.home.userinfo.ERealNameAuthState;
import com.didi.es.biz.common.home.v2.GrayReleaseManager;
import com.didi.es.biz.common.home.v2.sidebar.MenuHelper;
import com.didi.es.biz.common.login.model.ThirdPartyAuth;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.es.biz.common.model.user.ECheckUser;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.biz.common.pay.model.EWithholdCancelModel;
import com.didi.es.biz.common.pay.model.EWithholdPollingQueryModel;
import com.didi.es.biz.common.pay.model.EWithholdSignModel;
import com.didi.es.biz.common.pay.model.EWithholdSignSettingModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.HomeDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.sdk.util.SUUIDHelper;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * 用户信息
 */

public class UserApiImpl extends RpcServiceBase implements UserApi {

    /**
     * Query key under which each profile request sends System.currentTimeMillis().
     */
    private static final String APP_TIME_KEY = "app_time";

    public UserApiImpl(Context context) {
        super(context);
    }

    /**
     * Same as fetchUserProfile with showLoadingView set to false.
     */
    @Override
    public void getUserProfile(HttpCallback2<EUserProfileModel> callback, boolean isCacheEnable) {
        fetchUserProfile(callback, isCacheEnable, false);
    }

    /**
     * isCacheEnable false calls disableCache on the adapter. showLoadingView true shows the common
     * loading message before the request is sent.
     */
    @Override
    public void fetchUserProfile(HttpCallback2<EUserProfileModel> callback, boolean isCacheEnable, boolean showLoadingView) {
        RequestParams requestParams = new RequestParams();
        requestParams.setPath("eUserProfile");
        // The device SUUID is sent under the key "ddfp".
        requestParams.addParam("ddfp", (Object) SUUIDHelper.getDiDiSUUID());
        requestParams.addParam("model", (Object) AppInfoUtil.getModel());
        requestParams.addParam(APP_TIME_KEY, Long.valueOf(System.currentTimeMillis()));
        // fetchUserProfile is the only method in this class that calls addExtraParams, and it does
        // so before the common parameters.
        requestParams.addExtraParams();
        requestParams.addCommonParams();

        RpcCallbackAdapter<EUserProfileModel> rpcCallback = new RpcCallbackAdapter<EUserProfileModel>(callback) {
            // Overrides onResponse, while every other adapter in this class overrides onResult and
            // onSuccess.
            @Override
            public void onResponse(RpcBaseResult result) {
                handleProfile((EUserProfileModel) result);
            }

            // A non-null profile is saved before the base onResponse runs, so the menus and stored
            // profile are already updated when the caller is notified. A null response skips
            // saving but is still passed on.
            public void handleProfile(EUserProfileModel response) {
                if (null != response) {
                    saveUserProfile(response);
                }
                super.onResponse(response);
            }
        };
        if (showLoadingView) {
            // The second showLoading argument is false here, as it is in most calls in this class.
            rpcCallback.showLoading(ResourceUtil.getString(R.string.common_loading_msg), false);
        }
        if (!isCacheEnable) {
            rpcCallback.disableCache();
        }
        // The service params are read after every parameter has been added.
        Map<String, Object> params = requestParams.getServiceParams();
        UserRpc userRpc = createService(UserRpc.class, params, rpcCallback);
        userRpc.userProfile(requestParams.getParams(), rpcCallback);
    }

    /**
     * The null check repeats the one in handleProfile, so this method returns early on null input.
     */
    private void saveUserProfile(EUserProfileModel response) {
        if (null == response) {
            return;
        }
        // Primary menu items come from getMenuItems, and secondary items come from
        // getAdminMenuItem.
        MenuHelper.setMenuItems(response.getMenuItems());
        MenuHelper.setSecondaryMenuItems(response.getAdminMenuItem());
        //灰度配置
        GrayReleaseManager.getInstance().fetchGrayReleaseConfig(ActivityTracker.getInstance().getApplication());
        // The profile is saved last, after the menus and the gray-release fetch.
        response.save();
    }

    /**
     * Sends eLogout with only the common parameters and caching disabled. The method takes no
     * callback, and the adapter is built with null, so nothing is handed back to the caller.
     */
    @Override
    public void logout() {
        RequestParams requestParams = new RequestParams();
        requestParams.setPath("eLogout");

        requestParams.addCommonParams();

        RpcCallbackAdapter<BaseResult> rpcCallback = new RpcCallbackAdapter<BaseResult>(null) {

            @Override
            public void onResult(RpcBaseResult result) {
                handleResult((BaseResult) result);
            }

            @Override
            public void onSuccess(BaseResult data) {
                handleResult(data);
            }

            public void handleResult(BaseResult result) {
                super.onResult(result);
            }
        };

        rpcCallback.disableCache();

        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.logout(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void checkUser(RequestParams requestParams, HttpCallback2<ECheckUser> callback, boolean showLoadingView) {
        // Writes the path and common parameters into the caller's RequestParams, so the caller's
        // object is changed.
        requestParams.setPath("eCheckUser");
        requestParams.addCommonParams();

        RpcCallbackAdapter<ECheckUser> rpcCallback = new RpcCallbackAdapter<ECheckUser>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleUser((ECheckUser) result);
            }

            @Override
            public void onSuccess(ECheckUser data) {
                handleUser(data);
            }

            public void handleUser(ECheckUser result) {
                super.onResult(result);
            }
        };

        if (showLoadingView) {
            rpcCallback.showLoading(ResourceUtil.getString(R.string.common_loading_msg), false);
        }
        // Caching is always disabled for the user check, whether or not a loading view is shown.
        rpcCallback.disableCache();
        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.checkUser(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void getWithholdSignInfo(RequestParams requestParams, HttpCallback2<EWithholdSignInfoModel> callback, boolean showLoadingView) {
        // Sets no path of its own. Any endpoint settings come from what the caller has already put
        // on requestParams.
        requestParams.addCommonParams();

        RpcCallbackAdapter<EWithholdSignInfoModel> rpcCallback = new RpcCallbackAdapter<EWithholdSignInfoModel>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleSignInfo((EWithholdSignInfoModel) result);
            }

            @Override
            public void onSuccess(EWithholdSignInfoModel data) {
                handleSignInfo(data);
            }

            public void handleSignInfo(EWithholdSignInfoModel result) {
                super.onResult(result);
            }
        };

        if (showLoadingView) {
            // Shows the loading view with a null message.
            rpcCallback.showLoading(null, false);
        }

        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.withholdSignInfo(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void submitCompanySelection(String companyId, int selectSource, HttpCallback2<BaseResult> callback, boolean showLoadingView, final String msg) {
        RequestParams requestParams = new RequestParams();
        requestParams.setPath("eMultiCompanyList/submit");
        requestParams.addParam("select_source", Integer.valueOf(selectSource));
        requestParams.addParam("selected_company_id", (Object) companyId);
        requestParams.addCommonParams();
        RpcCallbackAdapter<BaseResult> rpcCallback = new RpcCallbackAdapter<BaseResult>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleResult((BaseResult) result);
            }

            @Override
            public void onSuccess(BaseResult data) {
                handleResult(data);
            }

            public void handleResult(BaseResult result) {
                super.onResult(result);
            }
        };

        if (showLoadingView) {
            // The second argument is showLoadingView, which is always true inside this branch.
            rpcCallback.showLoading(msg, showLoadingView);
        }
        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.submitCompanySelection(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void getMultiCompanyList(RequestParams requestParams, HttpCallback2<EMultiCompanyListModel> callback, boolean showLoadingView, final String msg) {
        requestParams.setPath("eMultiCompanyList/getList");
        // new_data_type is always 1 and is added to the caller's RequestParams.
        requestParams.addParam("new_data_type", Integer.valueOf(1));
        requestParams.addCommonParams();
        RpcCallbackAdapter<EMultiCompanyListModel> rpcCallback = new RpcCallbackAdapter<EMultiCompanyListModel>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleCompanyList((EMultiCompanyListModel) result);
            }

            @Override
            public void onSuccess(EMultiCompanyListModel data) {
                handleCompanyList(data);
            }

            public void handleCompanyList(EMultiCompanyListModel result) {
                super.onResult(result);
            }
        };

        if (showLoadingView) {
            // Unlike the profile and check calls, the second showLoading argument here is true.
            rpcCallback.showLoading(msg, true);
        }

        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.multiCompanyList(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void getRealNameAuthState(RequestParams requestParams, HttpCallback2<ERealNameAuthState> callback) {
        requestParams.setPath("eIdentityAuthState");
        requestParams.addCommonParams();

        RpcCallbackAdapter<ERealNameAuthState> rpcCallback = new RpcCallbackAdapter<ERealNameAuthState>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleState((ERealNameAuthState) result);
            }

            @Override
            public void onSuccess(ERealNameAuthState data) {
                handleState(data);
            }

            public void handleState(ERealNameAuthState result) {
                super.onResult(result);
            }
        };

        rpcCallback.showLoading(null, false);
        rpcCallback.disableCache();

        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.realNameAuthState(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void cancelWithhold(RequestParams requestParams, HttpCallback2<EWithholdCancelModel> callback, boolean showLoadingView) {
        // Like the other withholding calls, sets no path and relies on the caller's RequestParams.
        requestParams.addCommonParams();

        RpcCallbackAdapter<EWithholdCancelModel> rpcCallback = new RpcCallbackAdapter<EWithholdCancelModel>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleModel((EWithholdCancelModel) result);
            }

            @Override
            public void onSuccess(EWithholdCancelModel data) {
                handleModel(data);
            }

            public void handleModel(EWithholdCancelModel result) {
                super.onResult(result);
            }
        };

        if (showLoadingView) {
            // The loading text is the freesecret_un_sign_tip string.
            rpcCallback.showLoading(ResourceUtil.getString(R.string.freesecret_un_sign_tip), false);
        }

        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.withholdCancel(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void signWithhold(RequestParams requestParams, HttpCallback2<EWithholdSignModel> callback, boolean showLoadingView) {
        requestParams.addCommonParams();

        RpcCallbackAdapter<EWithholdSignModel> rpcCallback = new RpcCallbackAdapter<EWithholdSignModel>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleModel((EWithholdSignModel) result);
            }

            @Override
            public void onSuccess(EWithholdSignModel data) {
                handleModel(data);
            }

            public void handleModel(EWithholdSignModel result) {
                super.onResult(result);
            }
        };

        if (showLoadingView) {
            // The loading text is the freesecret_sign_jumping string.
            rpcCallback.showLoading(ResourceUtil.getString(R.string.freesecret_sign_jumping), false);
        }

        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.withholdSign(requestParams.getParams(), rpcCallback);
    }


    @Override
    public void getWithholdSignSetting(RequestParams requestParams, HttpCallback2<EWithholdSignSettingModel> callback) {
        requestParams.addCommonParams();
        RpcCallbackAdapter<EWithholdSignSettingModel> rpcCallback = new RpcCallbackAdapter<EWithholdSignSettingModel>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleModel((EWithholdSignSettingModel) result);
            }

            @Override
            public void onSuccess(EWithholdSignSettingModel data) {
                handleModel(data);
            }

            public void handleModel(EWithholdSignSettingModel result) {
                super.onResult(result);
            }
        };

        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.withholdSignSetting(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void queryWithholdPolling(RequestParams requestParams, HttpCallback2<EWithholdPollingQueryModel> callback) {
        requestParams.addCommonParams();
        RpcCallbackAdapter<EWithholdPollingQueryModel> rpcCallback = new RpcCallbackAdapter<EWithholdPollingQueryModel>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleModel((EWithholdPollingQueryModel) result);
            }

            @Override
            public void onSuccess(EWithholdPollingQueryModel data) {
                handleModel(data);
            }

            public void handleModel(EWithholdPollingQueryModel result) {
                super.onResult(result);
            }
        };

        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.withholdPollingQuery(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void updateAppUserInfo(RequestParams requestParams, HttpCallback2<BaseResult> callback) {
        // Sets the eUpdateAppUserInfo path. The matching UserRpc method sends a GET and parses the
        // response with HomeDeserializer.
        requestParams.setPath("eUpdateAppUserInfo");
        requestParams.addCommonParams();
        RpcCallbackAdapter<BaseResult> rpcCallback = new RpcCallbackAdapter<BaseResult>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleResult((BaseResult) result);
            }

            @Override
            public void onSuccess(BaseResult data) {
                handleResult(data);
            }

            public void handleResult(BaseResult result) {
                super.onResult(result);
            }
        };
        // The local variable holds a UserRpc proxy, like the other methods.
        UserRpc orderRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        orderRpc.updateAppUserInfo(requestParams.getParams(), rpcCallback);
    }

    @Override
    public void getThirdPartyAuth(RequestParams requestParams, HttpCallback2<ThirdPartyAuth> callback) {
        requestParams.setPath("eThirdPartyAuth");
        requestParams.addCommonParams();

        RpcCallbackAdapter<ThirdPartyAuth> rpcCallback = new RpcCallbackAdapter<ThirdPartyAuth>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                handleAuth((ThirdPartyAuth) result);
            }

            @Override
            public void onSuccess(ThirdPartyAuth data) {
                handleAuth(data);
            }

            public void handleAuth(ThirdPartyAuth result) {
                super.onResult(result);
            }
        };

        rpcCallback.disableCache();
        UserRpc userRpc = createService(UserRpc.class, requestParams.getServiceParams(), rpcCallback);
        userRpc.thirdPartyAuth(requestParams.getParams(), rpcCallback);
    }

    /**
     * The Retry(3) and 30000 ms connect, read and write timeouts are declared on the interface, so
     * they apply to every method declared here.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    private interface UserRpc extends RpcService2 {

        /**
         * Parsed with HomeDeserializer. updateAppUserInfo is the only other method here that uses
         * it.
         */
        @Get
        @Deserialization(HomeDeserializer.class)
        @Serialization(GsonSerializer.class)
        void userProfile(@QueryParameter("")
                                 Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EUserProfileModel> rpcCallback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        void logout(@QueryParameter("")
                            Map<String, Object> params,
                    @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> rpcCallback);

        /**
         * Uses GsonDeserializer instead of ModelDeserializer, as realNameAuthState and
         * thirdPartyAuth also do.
         */
        @Get
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object checkUser(@QueryParameter("")
                                 Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECheckUser> rpcCallback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        void withholdSignInfo(@QueryParameter("")
                                      Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdSignInfoModel> rpcCallback);

        /**
         * A POST whose params map is bound as a BodyParameter with an empty name and serialized by
         * FormSerializer.
         */
        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object submitCompanySelection(@BodyParameter("")
                                              Map<String, Object> params,
                                      @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> rpcCallback);

        /**
         * A GET that still declares FormSerializer, while the other GET methods here declare
         * GsonSerializer.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object multiCompanyList(@QueryParameter("")
                                        Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMultiCompanyListModel> rpcCallback);

        @Get
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object realNameAuthState(@QueryParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ERealNameAuthState> rpcCallback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        void withholdCancel(@QueryParameter("") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdCancelModel> rpcCallback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        void withholdSign(@QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdSignModel> rpcCallback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        void withholdSignSetting(@QueryParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdSignSettingModel> rpcCallback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        void withholdPollingQuery(@QueryParameter("") Map<String, Object> params,
                                  @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EWithholdPollingQueryModel> rpcCallback);

        @Get
        @Deserialization(HomeDeserializer.class)
        @Serialization(GsonSerializer.class)
        void updateAppUserInfo(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> rpcCallback);

        /**
         * The second POST in this interface. Like submitCompanySelection, it sends the map as a
         * form body.
         */
        @Post
        @Deserialization(GsonDeserializer.class)
        @Serialization(FormSerializer.class)
        Object thirdPartyAuth(@BodyParameter("")
                                      Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ThirdPartyAuth> rpcCallback);

    }
}
