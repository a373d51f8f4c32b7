package com.didi.es.biz.rpchttp.service;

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
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;

/**
 * The car module's request service of the older pages. Its accessors hand out the service itself;
 * the numbers some callers pass are not read.
 */
public interface ApiService {

    ApiService getApi(int... types);

    ApiService operationService();

    ApiService ruleService();

    ApiService couponApi();

    ApiService userApi(int... types);

    ApiService buildProfileRequest(int... types);

    ApiService getScheduleApi();

    ApiService getTravelApi();

    ApiService withTags(int... types);

    ApiService getContactApi();

    ApiService getMsgApi();

    /** The address of the location that params names (eReverseGeo). */
    void request(RequestParams params, boolean showLoading, HttpCallback<EReverseGeoModel> callback);

    /** The password-free payment contract's state (eWithholdSignInfo). */
    void request(RequestParams params, HttpCallback<EWithholdSignInfoModel> callback, boolean showLoading);

    /** Cancels the password-free payment contract (eWithholdCancel). */
    void execute(RequestParams params, HttpCallback<EWithholdCancelModel> callback);

    /** Signs the password-free payment contract (eWithholdSign). */
    void send(RequestParams params, HttpCallback<EWithholdSignModel> callback);

    /** Polls the contract's signing (eWithholdPollingQuery). */
    void query(RequestParams params, HttpCallback<EWithholdPollingQueryModel> callback);

    /** The user's profile. */
    void execute(HttpCallback<EUserProfileModel> callback, boolean showLoading);

    void getUserProfile(HttpCallback<EUserProfileModel> callback);

    void getOperations(String bannerKey, HttpCallback<EOperationsModel> callback);

    void getRuleList(RequestParams params, HttpCallback<ERuleListModel> callback);

    void makeCoupons(RequestParams params, HttpCallback<EMakeCouponsModel> callback);

    void getScheduleDetail(RequestParams params, HttpCallback<EScheduleDataModel> callback, boolean showLoading);

    void fetchFellowTraveler(HttpCallback<FellowTravelerModel> callback);

    void fetchUserInfo(HttpCallback<XUserInfo> callback);

    /** The user's passengers of the type params names (eListUserContact, unless params names its own path). */
    void getList(RequestParams params, HttpCallback<EListUserContactModel> callback, boolean showLoading);

    /** Deletes the passenger whose id params names (eDelUserContact). */
    void operate(RequestParams params, HttpCallback<EContactOpModel> callback, boolean showLoading);

    /** Withdraws the business trip application that params names by its id (eCancelTravel). */
    void execute(RequestParams params, HttpCallback<BaseResult> callback, boolean showLoading);

    /** Closes the message cards whose ids params names (msg_ids) as read; no one waits for the reply. */
    void closeMsg(RequestParams params);
}
