/*
 * Gathers the pages' requests behind one object. Most methods put an operation name (or, for
 * promotions, a URL) into RequestParams and pass them to a RequestApi, which sends them and reads
 * the reply into the model the callback's class declares. Others forward to methods inherited from
 * OrderRpcService, to a CarRpcRepository, or to PageRpc proxies whose model is fixed by their
 * signatures. getInstance keeps one shared instance, and every accessor returns this, so chained
 * lookups end on the same object. Call holds an operation until execute or enqueue sends it.
 */
package com.didi.es.biz.service.api;

import com.didi.es.biz.car.rpc.CarRpcRepository;
import com.didi.es.biz.car.rpc.OrderRpcService;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.model.eConfig.EConfigModel;
import com.didi.es.biz.rpchttp.service.RequestApi;
import com.didi.es.biz.triphistory.contract.TripHistoryListener;
import com.didi.es.car.model.EBanSubmitModel;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.car.model.ECommentTagsModel;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.car.model.EHasBannedModel;
import com.didi.es.car.model.ENearDriverModel;
import com.didi.es.car.model.EOrderRecoverModel;
import com.didi.es.car.model.EUpdateDestinationEstimate;
import com.didi.es.car.model.EUpdateDestinationSubmit;
import com.didi.es.car.model.luxury.LuxuryDriverModel;
import com.didi.es.car.model.luxury.LuxuryPreferenceModel;
import com.didi.es.car.model.prepayment.PrePayOrderActiveResult;
import com.didi.es.comp.compARCardGuid.SceneCardModel;
import com.didi.es.comp.compPayConfirm.model.EPayChannelWalletModel;
import com.didi.es.comp.compfavor.model.FavorModel;
import com.didi.es.comp.maproute.model.TrackCoordinateModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.orderAgent.model.EAnyCarMakeOrder;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.travel.common.BaseRequestBean;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.estimate.response.estimate.HailingEstimateModel;
import com.didi.es.travel.core.order.response.ECancelTrip;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * The pages' request service: the order requests of {@link OrderRpcService} under the names the
 * pages call them by, the car requests of {@link CarRpcRepository}, and the pages' other requests,
 * each to its operation, its reply read into the callback's model. The accessors hand out the
 * service itself; the numbers some callers pass are not read.
 */
public class BannerService extends OrderRpcService implements OrderApi {

    /**
     * Filled on the first getInstance call. The constructor is public, so other instances can
     * still be made, and those are not stored here.
     */
    private static BannerService instance;

    /**
     * Used only by paramsOf(BaseRequestBean) to turn a bean into a JSON tree.
     */
    private static final Gson GSON = new Gson();

    /**
     * call, the request and send overloads, Call and the promotion methods all send through this
     * one RequestApi.
     */
    private final RequestApi requestApi = new RequestApi();

    /**
     * Built in the constructor from the inherited context. The car-type, near-driver and luxury
     * requests go through it.
     */
    private final CarRpcRepository carRepository;

    /** The requests whose callers' callbacks name no model. */
    private interface PageRpc extends RpcService2 {
        /**
         * The body is form-encoded, and the reply's model is HailingEstimateModel, as this
         * signature fixes it.
         */
        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object estimate(@BodyParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<HailingEstimateModel> callback);

        /**
         * Unlike the other two, this body is serialized with Gson instead of as a form.
         */
        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object npsFeedback(@BodyParameter("") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object npsQuestionnaire(@BodyParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<NpsQuestionnaireModel> callback);
    }

    /** A request made now and sent when the caller asks. */
    public final class Call {
        /**
         * Each send puts this into a fresh RequestParams, so a Call can be sent again, and no
         * params besides the operation go with it.
         */
        private final String operation;
        /** What hears the reply when the caller passes no callback. */
        private final HttpCallback<?> reply;

        /**
         * Used by requestIdentification and logoutRequest, which take the default listener.
         */
        Call(String operation) {
            // The default listener is an anonymous HttpCallback2 of BaseResult that overrides
            // nothing.
            this(operation, new HttpCallback2<BaseResult>() {
            });
        }

        Call(String operation, HttpCallback<?> reply) {
            this.operation = operation;
            this.reply = reply;
        }

        public void execute() {
            // Sends with no caller callback, so the reply goes to this Call's own reply listener.
            execute(null);
        }

        /** A null callback sends the request without telling anyone of its reply. */
        public <T> void execute(HttpCallback<T> callback) {
            // Never shows the loading indicator.
            enqueue(callback, false);
        }

        public <T> void enqueue(HttpCallback<T> callback, boolean showLoading) {
            RequestParams params = new RequestParams();
            params.setOperation(operation);
            // A null callback falls back to reply, and any other callback replaces it. For
            // example, pendingCountRequest's config is saved only when the Call is sent without a
            // callback.
            if (callback == null) {
                requestApi.request(params, showLoading, reply);
            } else {
                requestApi.request(params, showLoading, callback);
            }
        }
    }

    public BannerService() {
        // The superclass gets the application context from ActivityTracker. carRepository is built
        // only after super returns, from the context the class inherits.
        super(ActivityTracker.getInstance().getApplication());
        carRepository = new CarRpcRepository(context);
    }

    /**
     * synchronized, so two first calls on different threads cannot both see null and create two
     * instances; later calls return the same object.
     */
    public static synchronized BannerService getInstance() {
        if (instance == null) {
            instance = new BannerService();
        }
        return instance;
    }

    public static BannerService getWaitService() {
        // Returns the same object as getInstance.
        return getInstance();
    }

    // The accessors: each is this service.

    @Override
    public BannerService getService(int... types) {
        return this;
    }

    public BannerService getApi(int... types) {
        return this;
    }

    public BannerService createApi(int... types) {
        return this;
    }

    @Override
    public BannerService getOrderService() {
        return this;
    }

    @Override
    public BannerService getOrderRequest() {
        return this;
    }

    public BannerService getOrderRequester() {
        return this;
    }

    @Override
    public BannerService getRequester() {
        return this;
    }

    public BannerService getRequest() {
        return this;
    }

    public BannerService getCommApi() {
        return this;
    }

    public BannerService getOrderApi() {
        return this;
    }

    public BannerService getTravelApi(int... types) {
        return this;
    }

    public BannerService getPrePaymentApi(int... types) {
        return this;
    }

    @Override
    public BannerService getReimbursementService() {
        return this;
    }

    @Override
    public BannerService getWaitSendCouponApi(int... types) {
        return this;
    }

    @Override
    public BannerService getCancelApi() {
        return this;
    }

    @Override
    public BannerService getDestinationApi() {
        return this;
    }

    @Override
    public BannerService getGeoApi() {
        return this;
    }

    @Override
    public BannerService getDeleteApi() {
        return this;
    }

    public BannerService getOrderListApi() {
        return this;
    }

    @Override
    public BannerService getOrderListLoader() {
        return this;
    }

    @Override
    public BannerService getNearDriverService() {
        return this;
    }

    public BannerService commentApi() {
        return this;
    }

    public BannerService npsApi() {
        return this;
    }

    @Override
    public BannerService locationUpload() {
        return this;
    }

    @Override
    public BannerService withOptions() {
        return this;
    }

    public BannerService withTypes() {
        return this;
    }

    public BannerService withCodes(int... codes) {
        return this;
    }

    public BannerService getBanners(int... types) {
        return this;
    }

    @Override
    public BannerService create() {
        return this;
    }

    public BannerService newClient() {
        return this;
    }

    public BannerService createRequest() {
        return this;
    }

    public BannerService withFlags() {
        return this;
    }

    public BannerService anyCarOrderApi() {
        return this;
    }

    @Override
    public BannerService getRequestService() {
        return this;
    }

    @Override
    public BannerService tailorService() {
        return this;
    }

    public Call requestIdentification() {
        // Builds a Call only. Nothing is sent until execute or enqueue, and each call returns a
        // new Call.
        return new Call("eIbmIdentification");
    }

    public Call getIbmIdentification(int... types) {
        return requestIdentification();
    }

    public Call logoutRequest(int... types) {
        // The operation name is WebUrls.logoutKey.
        return new Call(WebUrls.logoutKey);
    }

    /** The server's config, saved as it arrives (its version is what a negative stored version lacks). */
    public Call pendingCountRequest(int... types) {
        // This listener is the Call's reply, so the model is saved only by execute(),
        // execute(null) or enqueue(null, ...).
        return new Call("eGetConfig", new HttpCallback2<EConfigModel>() {
            @Override
            public void onSuccess(EConfigModel model) {
                model.save();
            }
        });
    }

    // Requests whose params name their operation (or address): the reply is read into the
    // callback's model.

    public <T> void request(RequestParams params, HttpCallback<T> callback) {
        // Leaves the operation or URL to the caller's params, and shows no loading.
        requestApi.request(params, callback);
    }

    public <T> void request(RequestParams params, boolean showLoading, HttpCallback<T> callback) {
        requestApi.request(params, showLoading, callback);
    }

    public <T> void request(RequestParams params, HttpCallback<T> callback, boolean showLoading) {
        // Same as the overload above, with the last two arguments swapped.
        requestApi.request(params, showLoading, callback);
    }

    public <T> void sendRequest(RequestParams params, boolean showLoading, HttpCallback<T> callback) {
        requestApi.request(params, showLoading, callback);
    }

    public <T> void send(RequestParams params, HttpCallback<T> callback) {
        requestApi.request(params, callback);
    }

    /** The car types that params asks for; onlyRequest: without the loading. */
    public void send(RequestParams params, HttpCallback2<ECarTypeListModel> callback, boolean hasLoading, boolean onlyRequest) {
        // Handed whole to the car repository, both flags included.
        carRepository.queryCarTypes(params, callback, hasLoading, onlyRequest);
    }

    public <T> void submitFeedback(RequestParams params, HttpCallback<T> callback) {
        requestApi.request(params, callback);
    }

    public <T> void fetchCoupon(RequestParams params, boolean showLoading, HttpCallback<T> callback) {
        requestApi.request(params, showLoading, callback);
    }

    public <T> void reportReach(RequestParams params, boolean showLoading, HttpCallback<T> callback) {
        requestApi.request(params, showLoading, callback);
    }

    public <T> void queryNpsComments(RequestParams params, HttpCallback<T> callback) {
        requestApi.request(params, callback);
    }

    public <T> void queryNpsQuestionnaire(RequestParams params, HttpCallback<T> callback) {
        requestApi.request(params, callback);
    }

    public void requestNpsQuestionnaire(RequestParams params, HttpCallback<NpsQuestionnaireModel> callback) {
        // Goes through a PageRpc proxy, not RequestApi, so the model is NpsQuestionnaireModel from
        // the signature rather than read from the callback's class. prepare() runs before the URL
        // is read.
        RpcCallbackAdapter<NpsQuestionnaireModel> adapter = new RpcCallbackAdapter<>(callback);
        params.prepare();
        createService(PageRpc.class, params.getUrl(), adapter).npsQuestionnaire(params.getParams(), adapter);
    }

    public void submitNpsFeedback(RequestParams params, HttpCallback<BaseResult> callback) {
        RpcCallbackAdapter<BaseResult> adapter = new RpcCallbackAdapter<>(callback);
        params.prepare();
        // Same path as requestNpsQuestionnaire, but PageRpc sends this body as JSON.
        createService(PageRpc.class, params.getUrl(), adapter).npsFeedback(params.getParams(), adapter);
    }

    // The pages' requests to their own operations.

    /** The address of the location that params names. */
    public <T> void reverseGeo(RequestParams params, boolean showLoading, HttpCallback<T> callback) {
        // call writes the operation into the caller's params, so the same params object still
        // carries eReverseGeo afterwards.
        call("eReverseGeo", params, showLoading, callback);
    }

    /** The estimate of the confirm page's form. */
    public void requestEstimate(RequestParams params, boolean showLoading, HttpCallback2<HailingEstimateModel> callback) {
        // The operation is set before prepare(), and the URL is read only after it, the same order
        // RequestApi.request keeps.
        params.setOperation("eEstimate");
        params.prepare();
        RpcCallbackAdapter<HailingEstimateModel> adapter = new RpcCallbackAdapter<>(callback);
        // Loading is enabled on the adapter before the proxy is made, as in RequestApi.request.
        if (showLoading) {
            adapter.enableLoading();
        }
        // The adapter is both passed to createService and used as the reply callback of estimate.
        createService(PageRpc.class, params.getUrl(), adapter).estimate(params.getParams(), adapter);
    }

    public <T> void fetchWaitReply(RequestParams params, HttpCallback<T> callback) {
        // The wrappers from here to updateOrderRemark differ only in operation name and loading.
        // The waiting-page ones never show loading, exchangeOrder always does, and the rest take
        // the caller's flag.
        call("eWaitReply", params, false, callback);
    }

    public <T> void fetchWaitInfo(RequestParams params, HttpCallback<T> callback) {
        call("eWaitInfo", params, false, callback);
    }

    /** What cancelling the order now would cost (the order's params). */
    public <T> void fetchPreCancelInfo(RequestParams params, HttpCallback<T> callback) {
        // Defaults to no loading. Both overloads end in the ePreCancel call.
        fetchPreCancelInfo(params, callback, false);
    }

    public <T> void fetchPreCancelInfo(RequestParams params, HttpCallback<T> callback, boolean showLoading) {
        call("ePreCancel", params, showLoading, callback);
    }

    public <T> void requestGuide(RequestParams params, HttpCallback<T> callback) {
        call("eWaitGuide", params, false, callback);
    }

    public <T> void requestCarDispatch(RequestParams params, HttpCallback<T> callback) {
        call("eCarDispatch", params, false, callback);
    }

    public <T> void exchangeOrder(RequestParams params, HttpCallback<T> callback) {
        call("eExchangeOrder", params, true, callback);
    }

    public <T> void getTravelList(RequestParams params, HttpCallback<T> callback, boolean showLoading) {
        call("eTravelList", params, showLoading, callback);
    }

    public <T> void getXSceneTravelList(RequestParams params, HttpCallback<T> callback, boolean showLoading) {
        call("eXSceneTravelList", params, showLoading, callback);
    }

    public <T> void getReimbursementDetail(RequestParams params, HttpCallback<T> callback, boolean showLoading) {
        call("eReimbursementDetail", params, showLoading, callback);
    }

    public <T> void updateOrderRemark(RequestParams params, HttpCallback<T> callback, boolean showLoading) {
        call("eUpdateOrderRemark", params, showLoading, callback);
    }

    /** The banner of the order's page at the scene that sceneKey names. */
    public <T> void requestBanner(String orderId, String sceneKey, boolean showLoading, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("scene_key", sceneKey);
        call("eBanner", params, showLoading, callback);
    }

    /** The promotions of the position mark, on the order's page (orderId may be ""). */
    public <T> void requestPromotionList(HttpCallback<T> callback, String mark, String orderId, int systemType) {
        requestPromotion(callback, mark, orderId, systemType, 0);
    }

    public <T> void getPromotionList(HttpCallback<T> callback, String mark, String orderId, int systemType) {
        requestPromotion(callback, mark, orderId, systemType, 0);
    }

    public <T> void requestPromotion(HttpCallback<T> callback, String mark, String orderId, int systemType, int sceneType) {
        RequestParams params = new RequestParams();
        // Addressed by URL instead of an operation, and sent without loading.
        params.setUrl(WebUrls.promotionListV3Url);
        params.put("mark", mark);
        params.put("order_id", orderId);
        params.put("systemType", systemType);
        params.put("scene_type", sceneType);
        // Not sent through call, so no operation is set alongside the URL.
        requestApi.request(params, callback);
    }

    /** What the passenger chose on the high-risk scene's dialog (its button, of type type). */
    public <T> void postAction(String orderId, String json, String label, String type, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        // json goes up as one string under scene_data and is not parsed here.
        params.put("scene_data", json);
        params.put("button_label", label);
        params.put("button_type", type);
        call("eHighRiskAction", params, false, callback);
    }

    /** The locations the trip recorded, as json. */
    public <T> void request(HttpCallback<T> callback, String locationsJson) {
        RequestParams params = new RequestParams();
        // The whole json string is one param value under locations, sent without loading.
        params.put("locations", locationsJson);
        call("eUploadGpsInfo", params, false, callback);
    }

    /** The order's state, with the passenger's location. */
    public void queryOrderInfo(String orderId, double lat, double lng, HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        // lat and lng are put as double values.
        params.put("lat", lat);
        params.put("lng", lng);
        call("eOrderStatus", params, showLoading, callback);
    }

    public void requestOrderInfo(String orderId, double lat, double lng, HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        // requestOrderInfo, fetchOrderStatus and queryOrderStatus all forward their arguments
        // unchanged to queryOrderInfo.
        queryOrderInfo(orderId, lat, lng, callback, showLoading);
    }

    public void fetchOrderStatus(String orderId, double lat, double lng, HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        queryOrderInfo(orderId, lat, lng, callback, showLoading);
    }

    public void queryOrderStatus(String orderId, double lat, double lng, HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        queryOrderInfo(orderId, lat, lng, callback, showLoading);
    }

    /** The service options the passenger can choose for the trip (the estimate's params). */
    public <T> void loadTailorService(RequestParams params, HttpCallback<T> callback) {
        // Loading stays off when loading the options and is on when saving them.
        call("eTailorService", params, false, callback);
    }

    public <T> void saveTailorService(RequestParams params, HttpCallback<T> callback) {
        call("eSaveTailorService", params, true, callback);
    }

    /** The special-price notice of the estimate's special-priced cars (estimate_ids, car_names). */
    public <T> void loadSpecialPrice(RequestParams params, HttpCallback<T> callback) {
        // Always shows loading.
        call("eSpecialPrice", params, true, callback);
    }

    /** The passenger's grant (feedback_type, grant_type, option_state, order_id). */
    public <T> void submitGrant(Map<String, String> fields, HttpCallback<T> callback) {
        // paramsOf copies every entry of fields into new params, so setting the operation leaves
        // the caller's map unchanged. submitEvaluation and reportAnswer work the same way.
        call("eSubmitGrant", paramsOf(fields), false, callback);
    }

    /** The passenger's three-level rating of the ended order (order_id, option_state, tags, content). */
    public <T> void submitEvaluation(Map<String, String> fields, HttpCallback<T> callback) {
        call("eSubmitEvaluation", paramsOf(fields), false, callback);
    }

    /** The passenger's answer to the trip's evaluation question. */
    public <T> void reportAnswer(Map<String, String> fields, HttpCallback<T> callback) {
        call("eReportAnswer", paramsOf(fields), false, callback);
    }

    /** Adds the car types that params names to the waiting order (eAnycarMakeOrder). */
    public <T> void makeAnyCarOrder(RequestParams params, HttpCallback<T> callback) {
        // Changes the caller's params in place: type 1 and new_data_type 0 are set before call
        // adds the operation. Loading is always shown.
        params.setType(1);
        params.put("new_data_type", 0);
        call("eAnycarMakeOrder", params, true, callback);
    }

    public void sendAnyCarOrder(String orderId, int seatNum, String queryNum, String estimateId, String estimateTraceId, String multiRequireSecret, int waitReplyVersion, HttpCallback2<EAnyCarMakeOrder> callback) {
        // With eight arguments, this reaches the inherited makeAnyCarOrder, not the RequestParams
        // overload above. addAnyCarOrder does the same.
        makeAnyCarOrder(orderId, seatNum, queryNum, estimateId, estimateTraceId, multiRequireSecret, waitReplyVersion, callback);
    }

    public void addAnyCarOrder(String orderId, int seatNum, String queryNum, String estimateId, String estimateTraceId, String multiRequireSecret, int waitReplyVersion, HttpCallback2<EAnyCarMakeOrder> callback) {
        makeAnyCarOrder(orderId, seatNum, queryNum, estimateId, estimateTraceId, multiRequireSecret, waitReplyVersion, callback);
    }

    /** The order that bean describes (the order form's fields). */
    public void makeOrder(BaseRequestBean bean, boolean showLoading, HttpCallback2<EMakeOrderModel> callback) {
        // The bean is flattened by paramsOf and sent through the inherited two-argument makeOrder,
        // which takes no loading flag. requestMakeOrder below does the same.
        makeOrder(paramsOf(bean), callback);
    }

    public void requestMakeOrder(BaseRequestBean bean, boolean showLoading, HttpCallback2<EMakeOrderModel> callback) {
        makeOrder(paramsOf(bean), callback);
    }

    // The order requests under the pages' names.

    public void post(RequestParams params, HttpCallback2<EOrderRecoverModel> callback) {
        // Forwards to the inherited recoverOrder, whose reply model is EOrderRecoverModel.
        recoverOrder(params, callback);
    }

    public void cancelOrder(String orderId, int cancelType, boolean showLoading, boolean sync, HttpCallback2<ECancelTrip> callback) {
        // Overloads cancelOrder with the inherited cancelTrip; the argument list picks which runs.
        cancelTrip(orderId, cancelType, showLoading, sync, callback);
    }

    /** Cancels the order before it is answered; the reply is the order. */
    public void cancelOrder(String orderId, HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        RequestParams params = new RequestParams();
        // The operation is set here, and then the inherited cancelOrderInfo receives these params.
        params.setOperation("eCancelOrder");
        params.put("order_id", orderId);
        cancelOrderInfo(params, callback, showLoading);
    }

    public void getOrderDetail(String orderId, HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        // Both detail names forward to the inherited getOrderStatus.
        getOrderStatus(orderId, callback, showLoading);
    }

    public void fetchOrderDetail(String orderId, HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        getOrderStatus(orderId, callback, showLoading);
    }

    public void submitBan(String orderId, String banChannel, String banScene, HttpCallback2<EBanSubmitModel> callback) {
        // The methods from here to loadOrderList pass their arguments unchanged, in order, to
        // inherited order requests under other names.
        submitBanRelation(orderId, banChannel, banScene, callback);
    }

    public void queryBanStatus(String orderId, String banChannel, String banScene, HttpCallback2<EHasBannedModel> callback) {
        hasBanned(orderId, banChannel, banScene, callback);
    }

    public void queryCommentTags(String orderId, HttpCallback2<ECommentTagsModel> callback) {
        getCommentTags(orderId, callback);
    }

    public void queryCommentStatus(String orderId, HttpCallback2<ECommentedModel> callback) {
        hasCommented(orderId, callback);
    }

    public void getSceneCard(RequestParams params, HttpCallback2<SceneCardModel> callback) {
        getSceneCards(params, callback);
    }

    public void estimateUpdateDestination(String orderId, double lat, double lng, String name, String address, String poiId, String cityId, HttpCallback2<EUpdateDestinationEstimate> callback) {
        // cityId goes with the estimate, while the submit below carries settlementType and
        // queryNum instead.
        estimateDestinationUpdate(orderId, lat, lng, name, address, poiId, cityId, callback);
    }

    public void submitUpdateDestination(String orderId, double lat, double lng, String name, String address, String poiId, int settlementType, String queryNum, HttpCallback2<EUpdateDestinationSubmit> callback) {
        submitDestinationUpdate(orderId, lat, lng, name, address, poiId, settlementType, queryNum, callback);
    }

    public void prePayCallback(String orderId, String traceId, HttpCallback2<EUpdateDestinationSubmit> callback) {
        // Its reply model is EUpdateDestinationSubmit, the same as the destination submit's.
        destinationPrePayCallback(orderId, traceId, callback);
    }

    public void queryPayChannels(RequestParams params, HttpCallback2<EPayChannelWalletModel> callback) {
        getPayChannelList(params, callback);
    }

    public void getTrackCoordinate(String orderId, HttpCallback2<TrackCoordinateModel> callback) {
        getTrackCoordinates(orderId, callback);
    }

    public void getFavorCard(String orderId, HttpCallback2<FavorModel> callback) {
        getFavorInfo(orderId, callback);
    }

    public void requestEstimate(String orderId, int seatNum, String queryNum, boolean showLoading, HttpCallback2<EAnyCarEstimatedPrice> callback) {
        // Chosen by argument list over requestEstimate(RequestParams, ...) above, which goes
        // through PageRpc instead.
        getAnyCarEstimatedPrice(orderId, seatNum, queryNum, showLoading, callback);
    }

    public void requestMakeOrder(String orderId, int seatNum, String queryNum, String estimateId, String estimateTraceId, String multiRequireSecret, HttpCallback2<EAnyCarMakeOrder> callback) {
        // Takes no waitReplyVersion, so it goes to makeAnyCarOrderDefault rather than
        // makeAnyCarOrder.
        makeAnyCarOrderDefault(orderId, seatNum, queryNum, estimateId, estimateTraceId, multiRequireSecret, callback);
    }

    public void activeOrder(RequestParams params, HttpCallback2<PrePayOrderActiveResult> callback) {
        activatePrepayOrder(params, callback);
    }

    public void execute(RequestParams params, TripHistoryListener listener) {
        // The reply goes to a TripHistoryListener, not an HttpCallback. loadOrderList does the
        // same.
        getOrderList(params, listener);
    }

    public void loadOrderList(RequestParams params, TripHistoryListener listener) {
        getOrderList(params, listener);
    }

    // The car requests.

    public void getNearDrivers(int productId, int type, int carLevel, double lat, double lng, double tlat, double tlng, OrderStat stat, boolean isCarPool, boolean isStartPages, String bubbleId, String pid, String version, String cityId, long routeId, String multiProduct, HttpCallback2<ENearDriverModel> callback) {
        // All sixteen values and the callback go to the repository in the same order.
        carRepository.requestNearDrivers(productId, type, carLevel, lat, lng, tlat, tlng, stat, isCarPool, isStartPages, bubbleId, pid, version, cityId, routeId, multiProduct, callback);
    }

    public void requestLuxuryPreference(HttpCallback2<LuxuryPreferenceModel> callback) {
        // The luxury requests take no params, only the callback.
        carRepository.queryLuxuryPreference(callback);
    }

    public void requestLuxuryDriver(HttpCallback2<LuxuryDriverModel> callback) {
        carRepository.queryLuxuryDriver(callback);
    }

    protected CarRpcRepository getCarRepository() {
        // Lets subclasses reach the repository built in the constructor.
        return carRepository;
    }

    private <T> void call(String operation, RequestParams params, boolean showLoading, HttpCallback<T> callback) {
        // Writes the operation into the caller's params, replacing any set before, then sends
        // through requestApi.
        params.setOperation(operation);
        requestApi.request(params, showLoading, callback);
    }

    private static RequestParams paramsOf(Map<String, String> fields) {
        RequestParams params = new RequestParams();
        // Values stay strings, and an empty map gives params with nothing put.
        params.putAll(fields);
        return params;
    }

    /** The bean's fields as the request's params. */
    private static RequestParams paramsOf(BaseRequestBean bean) {
        RequestParams params = new RequestParams();
        // The top-level fields of the bean's JSON tree become params, and Gson's default settings
        // leave null fields out.
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(bean).getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            // A string primitive goes in without quotes via getAsString, so abc stays abc, and a
            // number 3 becomes "3". An object or array goes in as its JSON text, such as {"a":1}.
            params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return params;
    }
}
