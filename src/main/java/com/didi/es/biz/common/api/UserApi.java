/*
 * Declares the user requests as void methods. Every one but logout delivers its reply to an
 * HttpCallback2 typed with that request's model, and some also take a showLoadingView flag or a
 * message.
 */
package com.didi.es.biz.common.api;

import com.didi.es.biz.common.home.changecompany.comp.model.EMultiCompanyListModel;
import com.didi.es.biz.common.home.userinfo.ERealNameAuthState;
import com.didi.es.biz.common.login.model.ThirdPartyAuth;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.es.biz.common.model.user.ECheckUser;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.biz.common.pay.model.EWithholdCancelModel;
import com.didi.es.biz.common.pay.model.EWithholdPollingQueryModel;
import com.didi.es.biz.common.pay.model.EWithholdSignModel;
import com.didi.es.biz.common.pay.model.EWithholdSignSettingModel;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;

/**
 * The user's requests: profile, sign-out, company switching, real-name and third-party
 * authorisation, and the password-free payment (withhold) contract.
 */
public interface UserApi {

    /**
     * getUserProfile and fetchUserProfile differ in signature only by the showLoadingView flag;
     * HomeFindBannerRequest calls fetchUserProfile.
     */
    void getUserProfile(HttpCallback2<EUserProfileModel> callback, boolean isCacheEnable);

    void fetchUserProfile(HttpCallback2<EUserProfileModel> callback, boolean isCacheEnable, boolean showLoadingView);

    /**
     * logout takes no callback, so its outcome cannot be learned through this interface.
     */
    void logout();

    void checkUser(RequestParams requestParams, HttpCallback2<ECheckUser> callback, boolean showLoadingView);

    void getWithholdSignInfo(RequestParams requestParams, HttpCallback2<EWithholdSignInfoModel> callback, boolean showLoadingView);

    /**
     * Both company methods take a loading flag and a msg string after the callback.
     */
    void submitCompanySelection(String companyId, int selectSource, HttpCallback2<BaseResult> callback, boolean showLoadingView, String msg);

    void getMultiCompanyList(RequestParams requestParams, HttpCallback2<EMultiCompanyListModel> callback, boolean showLoadingView, String msg);

    void getRealNameAuthState(RequestParams requestParams, HttpCallback2<ERealNameAuthState> callback);

    /**
     * For the withhold contract, cancel, sign and the sign info take a loading flag, while the
     * sign setting and polling queries do not.
     */
    void cancelWithhold(RequestParams requestParams, HttpCallback2<EWithholdCancelModel> callback, boolean showLoadingView);

    void signWithhold(RequestParams requestParams, HttpCallback2<EWithholdSignModel> callback, boolean showLoadingView);

    void getWithholdSignSetting(RequestParams requestParams, HttpCallback2<EWithholdSignSettingModel> callback);

    void queryWithholdPolling(RequestParams requestParams, HttpCallback2<EWithholdPollingQueryModel> callback);

    void updateAppUserInfo(RequestParams requestParams, HttpCallback2<BaseResult> callback);

    /**
     * Like updateAppUserInfo above, this takes a prepared RequestParams and no loading flag.
     */
    void getThirdPartyAuth(RequestParams requestParams, HttpCallback2<ThirdPartyAuth> callback);
}
