/*
 * Declares the order requests as void methods that take their inputs as single values or as a
 * prepared RequestParams. Each reply arrives only through a callback: an HttpCallback2 typed with
 * that request's model, except getOrderList, which reports to a TripHistoryListener.
 */
package com.didi.es.biz.car.api.order;

import com.didi.es.biz.triphistory.contract.TripHistoryListener;
import com.didi.es.car.model.EBanSubmitModel;
import com.didi.es.car.model.ECarpoolStatusModel;
import com.didi.es.car.model.ECheckIsMakeOrderModel;
import com.didi.es.car.model.ECommentTagsModel;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.car.model.EHasBannedModel;
import com.didi.es.car.model.EMakePayModel;
import com.didi.es.car.model.EOrderRecoverModel;
import com.didi.es.car.model.EPreCancelOrder;
import com.didi.es.car.model.ESubmitVoiceGrantModel;
import com.didi.es.car.model.EUpdateDestinationEstimate;
import com.didi.es.car.model.EUpdateDestinationSubmit;
import com.didi.es.car.model.order.EOrderTabModel;
import com.didi.es.car.model.prepayment.PrePayOrderActiveResult;
import com.didi.es.comp.compARCardGuid.SceneCardModel;
import com.didi.es.comp.compPayConfirm.model.EPayChannelWalletModel;
import com.didi.es.comp.compfavor.model.FavorModel;
import com.didi.es.comp.maproute.model.TrackCoordinateModel;
import com.didi.es.comp.order.suspicioustips.mode.SuspiciousTipsInfo;
import com.didi.es.orderAgent.model.CheckOrderPoisData;
import com.didi.es.orderAgent.model.EAnyCarMakeOrder;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESErrnoResult;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.order.response.ECancelTrip;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * The order requests of a car order: making, paying, cancelling, commenting, destination changes
 * and the order's state; {@link com.didi.es.biz.car.rpc.OrderRpcService} sends them.
 */
public interface CarMakeRequest {

    /**
     * The reply is a plain BaseResult, with no model of its own.
     */
    void addOrUpdateNote(String orderId, int groupId, String desc, HttpCallback2<BaseResult> callback);

    void recoverOrder(RequestParams requestParams, HttpCallback2<EOrderRecoverModel> callback);

    void checkIsMakeOrder(RequestParams requestParams, HttpCallback2<ECheckIsMakeOrderModel> callback);

    /**
     * getOrderStatus and cancelOrderInfo both reply with an EOrderInfoModel, so one handler can
     * serve either. This one is keyed by orderId alone, the other by a prepared RequestParams.
     */
    void getOrderStatus(String orderId, HttpCallback2<EOrderInfoModel> callback, boolean showLoading);

    void cancelOrderInfo(RequestParams requestParams, HttpCallback2<EOrderInfoModel> callback, boolean showLoading);

    void preCancelOrder(RequestParams requestParams, HttpCallback2<EPreCancelOrder> callback, boolean showLoading);

    /**
     * Unlike most methods here, the callback comes last and the two booleans precede it,
     * showLoading first and then sync. Swapping them still compiles, since both are boolean.
     */
    void cancelTrip(String orderId, int cancelType, boolean showLoading, boolean sync, HttpCallback2<ECancelTrip> callback);

    /**
     * makePay and queryPayDetail share the EMakePayModel reply, but only makePay takes a
     * showLoading flag and a loadingMsg.
     */
    void makePay(RequestParams requestParams, HttpCallback2<EMakePayModel> callback, boolean showLoading, String loadingMsg);

    void queryPayDetail(RequestParams requestParams, HttpCallback2<EMakePayModel> callback);

    /**
     * submitComment and hasCommented share the ECommentedModel reply. Here the tags and subject
     * types go as strings and the score as an int.
     */
    void submitComment(String orderId, String tagStrs, int score, String subjectTypeStr, String otherContent, HttpCallback2<ECommentedModel> callback);

    void getOrderList(RequestParams requestParams, TripHistoryListener listener);

    void makeOrder(RequestParams requestParams, HttpCallback2<EMakeOrderModel> callback);

    void activatePrepayOrder(RequestParams requestParams, HttpCallback2<PrePayOrderActiveResult> callback);

    /**
     * Both pay types are plain ints, original before target, so the compiler cannot catch them
     * swapped.
     */
    void changePayType(String orderId, int originalPayType, int targetPayType, HttpCallback2<BaseResult> callback);

    void getPayChannelList(RequestParams requestParams, HttpCallback2<EPayChannelWalletModel> callback);

    void getTrackCoordinates(String orderId, HttpCallback2<TrackCoordinateModel> callback);

    void updateGsOrderInfo(RequestParams requestParams, HttpCallback2<BaseResult> callback);

    void notifySafeReceipt(String orderId, String receipt, String btnMsg, String btnType, HttpCallback2<BaseResult> callback);

    void hasCommented(String orderId, HttpCallback2<ECommentedModel> callback);

    void getCommentTags(String orderId, HttpCallback2<ECommentTagsModel> callback);

    void getSuspiciousTips(String orderId, HttpCallback2<SuspiciousTipsInfo> callback);

    void submitRemark(String orderId, String comment, HttpCallback2<BaseResult> callback);

    /**
     * makeAnyCarOrder and makeAnyCarOrderDefault take the same leading arguments, and only this
     * one adds esWaitReplyVersion. makeAnyCarOrderRequest takes its inputs as one RequestParams
     * instead.
     */
    void makeAnyCarOrder(String originalId, int seatNum, String querynum, String estimateId, String estimatetraceId, String multi_require_secret, int esWaitReplyVersion, HttpCallback2<EAnyCarMakeOrder> callback);

    void makeAnyCarOrderRequest(RequestParams requestParams, HttpCallback2<EAnyCarMakeOrder> callback);

    void makeAnyCarOrderDefault(String originalId, int seatNum, String querynum, String estimateId, String estimatetraceId, String multi_require_secret, HttpCallback2<EAnyCarMakeOrder> callback);

    void getAnyCarEstimatedPrice(String originalId, int seatNum, String querynum, boolean showLoading, HttpCallback2<EAnyCarEstimatedPrice> callback);

    void submitVoiceGrant(String orderId, int answerState, int channel, int type, HttpCallback2<ESubmitVoiceGrantModel> callBack);

    void getCarpoolStatus(String orderId, HttpCallback2<ECarpoolStatusModel> callBack);

    /**
     * hasBanned and submitBanRelation take the same orderId, banChannel and banScene and differ
     * only in their reply model.
     */
    void hasBanned(String orderId, String banChannel, String banScene, HttpCallback2<EHasBannedModel> callBack);

    void submitBanRelation(String orderId, String banChannel, String banScene, HttpCallback2<EBanSubmitModel> callBack);

    /**
     * estimateDestinationUpdate and submitDestinationUpdate share orderId, the point as lat and
     * lng doubles, and the poi name, address and id. The estimate also takes toCityId, while the
     * submit takes settlementType and queryNum instead.
     */
    void estimateDestinationUpdate(String orderId, double lat, double lng, String poiToName, String poiToAddr, String toPoiId, String toCityId, HttpCallback2<EUpdateDestinationEstimate> callback);

    void submitDestinationUpdate(String orderId, double lat, double lng, String poiToName, String poiToAddr, String toPoiId, int settlementType, String queryNum, HttpCallback2<EUpdateDestinationSubmit> callback);

    /**
     * Replies with the same EUpdateDestinationSubmit model as submitDestinationUpdate and is keyed
     * by orderId and traceId.
     */
    void destinationPrePayCallback(String orderId, String traceId, HttpCallback2<EUpdateDestinationSubmit> callback);

    void getFavorInfo(String orderId, HttpCallback2<FavorModel> callback);

    void getSceneCards(RequestParams requestParams, HttpCallback2<SceneCardModel> callback);

    /**
     * The only method here with no input besides its callback.
     */
    void getOrderTab(HttpCallback2<EOrderTabModel> callback);

    /**
     * Here the reply model comes wrapped as ESErrnoResult<CheckOrderPoisData> rather than bare.
     */
    void checkOrderPois(RequestParams params, HttpCallback2<ESErrnoResult<CheckOrderPoisData>> callback);
}
