/*
 * Sends ride-order requests to the server, each as one RPC call. Most public methods either build
 * a fresh RequestParams or take the caller's, set an operation name and sometimes a numeric type,
 * and call build(). They then wrap the caller's HttpCallback2 in an RpcCallbackAdapter, create an
 * OrderEndpoints proxy through createService with the built path and that adapter, and fire the
 * matching endpoint method with the built params. Every shown method calls build() after its last
 * put, setOperation or setType and before reading getPath() and getParams(). No state is kept
 * between calls: each call gets its own params, adapter and proxy.
 */
package com.didi.es.biz.car.rpc;

import android.content.Context;

import com.didi.es.biz.car.api.order.CarMakeRequest;
import com.didi.es.biz.config.AppConfig;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.car.model.EBanSubmitModel;
import com.didi.es.car.model.ECarpoolStatusModel;
import com.didi.es.car.model.ECheckIsMakeOrderModel;
import com.didi.es.car.model.ECommentTagsModel;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.car.model.EDrivingTrajectoryModel;
import com.didi.es.car.model.EHasBannedModel;
import com.didi.es.car.model.EMakeCouponsModel;
import com.didi.es.car.model.EMakePayModel;
import com.didi.es.car.model.EOrderListModel;
import com.didi.es.car.model.EOrderRecoverModel;
import com.didi.es.car.model.EPreCancelOrder;
import com.didi.es.car.model.ESubmitVoiceGrantModel;
import com.didi.es.car.model.EUpdateDestinationEstimate;
import com.didi.es.car.model.EUpdateDestinationSubmit;
import com.didi.es.car.model.TimedInfo;
import com.didi.es.car.model.order.EOrderTabModel;
import com.didi.es.car.model.prepayment.PrePayOrderActiveResult;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.biz.triphistory.contract.TripHistoryListener;
import com.didi.es.comp.compARCardGuid.SceneCardModel;
import com.didi.es.comp.compPayConfirm.model.EPayChannelWalletModel;
import com.didi.es.comp.compfavor.model.FavorModel;
import com.didi.es.comp.maproute.model.TrackCoordinateModel;
import com.didi.es.comp.order.suspicioustips.mode.SuspiciousTipsInfo;
import com.didi.es.orderAgent.model.CheckOrderPoisData;
import com.didi.es.orderAgent.model.EAnyCarMakeOrder;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.HomeDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didi.es.rpc.base.ByteArraySerializer;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESErrnoResult;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.order.response.ECancelTrip;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 打车单
 */
public class OrderRpcService extends RpcServiceBase implements CarMakeRequest {
    /**
     * The context is handed to RpcServiceBase, which createService below relies on.
     */
    public OrderRpcService(Context context) {
        super(context);
    }

    /**
     * Sends the note group id, note text and order id under eAddOrUpdateNote, and gets a plain
     * BaseResult back through the shared getGenericResult endpoint. The loading message comes from
     * a string resource and is set on the adapter before startRequest and before the endpoint is
     * created, so it is configured before the request goes out. The other methods that show a
     * resource message and call startRequest keep the same order.
     */
    @Override
    public void addOrUpdateNote(String orderId, int groupId, String desc, final HttpCallback2<BaseResult> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setOperation("eAddOrUpdateNote");

        requestParams.put("note_group_id", groupId);
        requestParams.put("note_desc", desc);
        requestParams.put("order_id", orderId);

        // build() comes after all three puts and the operation, because getPath() and getParams()
        // are read from this object only after it.
        requestParams.build();

        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.submit_use_car_note_loading), false);
        rpcCallback.startRequest();

        // createService returns a fresh OrderEndpoints proxy bound to this request's path and
        // adapter. The proxy is a local and is used for exactly this one call, so nothing from an
        // earlier request is reused.
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.getGenericResult(requestParams.getParams(), rpcCallback);
    }

    /**
     * Completes params the caller has already filled. The operation is set to eOrderRecover here,
     * after the caller's own setup, so this name is the one that build() sees. This call shows no
     * loading indicator and makes no startRequest call, unlike the submitting methods further
     * down.
     */
    @Override
    public void recoverOrder(RequestParams requestParams,
                             HttpCallback2<EOrderRecoverModel> callback) {
        requestParams.setOperation("eOrderRecover");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EOrderRecoverModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.recoverOrderRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Same shape as recoverOrder, but its endpoint is a POST with FormSerializer and a
     * BodyParameter map. The built params therefore travel as a form body and not as query
     * parameters. As in recoverOrder, it shows no loading and makes no startRequest call.
     */
    @Override
    public void checkIsMakeOrder(RequestParams requestParams,
                                 HttpCallback2<ECheckIsMakeOrderModel> callback) {
        requestParams.setOperation("eCheckIsMakeOrder");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<ECheckIsMakeOrderModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.checkIsMakeOrderRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Looks up one order by its id. The loading indicator is opt-in through showLoading and has a
     * null message when shown. startRequest is never called on this path, whichever flag is
     * passed.
     */
    @Override
    public void getOrderStatus(String orderId, final HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        RequestParams requestParams = new RequestParams();
        requestParams.setOperation("eOrderStatus");
        requestParams.put("order_id", orderId);
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<>(callback);
        if (showLoading) {
            rpcCallback.showLoading(null, false);
        }
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.orderStatusRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Unlike its neighbours, this method never calls setOperation, so the operation stays whatever
     * the caller put into requestParams before passing it in. The cancel loading text appears only
     * when showLoading is true, while startRequest runs in both cases.
     */
    @Override
    public void cancelOrderInfo(RequestParams requestParams, final HttpCallback2<EOrderInfoModel> callback, boolean showLoading) {
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EOrderInfoModel>(callback);
        if (showLoading) {
            rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_cancel), false);
        }
        rpcCallback.startRequest();

        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.orderInfoRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Requests pre-cancel data under ePreCancel. Like getOrderStatus, it shows a null-message
     * loading indicator only when showLoading is set, and it never calls startRequest.
     */
    @Override
    public void preCancelOrder(RequestParams requestParams,
                               HttpCallback2<EPreCancelOrder> callback,
                               boolean showLoading) {
        requestParams.setOperation("ePreCancel");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EPreCancelOrder>(callback);
        if (showLoading) {
            rpcCallback.showLoading(null, false);
        }
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.preCancelOrderRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Builds its own params from the order id and the cancel type, which goes out under the key
     * type. The two flags act separately: showLoading decides the cancel loading text and sync
     * decides startRequest. For example, showLoading true with sync false shows the loading text
     * but never calls startRequest, and the reverse calls startRequest with no loading.
     */
    @Override
    public void cancelTrip(String orderId, int cancelType, boolean showLoading,
                           boolean sync, final HttpCallback2<ECancelTrip> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setOperation("eCancelTrip");
        requestParams.put("order_id", orderId);
        requestParams.put("type", cancelType);
        requestParams.build();

        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<>(callback);
        if (showLoading) {
            rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_cancel), false);
        }

        if (sync) {
            rpcCallback.startRequest();
        }

        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.cancelTripRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * The loading message comes from the caller, not from a resource. It is used only when
     * showLoading is true, so a null loadingMsg is passed on to showLoading only in that case.
     * startRequest runs in every case, before the endpoint is created.
     */
    @Override
    public void makePay(RequestParams requestParams,
                        HttpCallback2<EMakePayModel> callback,
                        boolean showLoading, String loadingMsg) {
        requestParams.setOperation("eMakePay");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EMakePayModel>(callback);
        if (showLoading) {
            rpcCallback.showLoading(loadingMsg, false);
        }
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.makePayRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * The ePayDetailQuery operation decides the path, while the endpoint method and its
     * EMakePayModel result type are the ones makePay also uses. This call shows no loading
     * indicator but still calls startRequest.
     */
    @Override
    public void queryPayDetail(RequestParams requestParams,
                               HttpCallback2<EMakePayModel> callback) {
        requestParams.setOperation("ePayDetailQuery");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EMakePayModel>(callback);
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.makePayRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Maps the arguments onto wire keys that differ from the parameter names: score goes out as
     * star_level, subjectTypeStr as type, otherContent as other and tagStrs as describe. It passes
     * true as the second showLoading argument with a resource message; hasBanned is the only other
     * call passing true.
     */
    @Override
    public void submitComment(String orderId,
                              String tagStrs,
                              int score,
                              String subjectTypeStr,
                              String otherContent,
                              final HttpCallback2<ECommentedModel> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setOperation("eComment");

        requestParams.put("order_id", orderId);
        requestParams.put("star_level", score);
        requestParams.put("type", subjectTypeStr);
        requestParams.put("other", otherContent);
        requestParams.put("describe", tagStrs);
        requestParams.build();

        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<ECommentedModel>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.submitting_comment), true);
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.submitCommentRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Reuses the fields of TimedInfo to carry its values: text goes out as order_id, timestamp as
     * meeting_time, status as use_car_type and count as require_level. A null timedInfo throws on
     * the first field read, before any request is built. It shows no loading and makes no
     * startRequest call.
     */
    public void getPermissionReason(TimedInfo timedInfo, HttpCallback2<EOrderInfoModel> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setOperation("ePermissionReason");
        requestParams.put("order_id", timedInfo.text);
        requestParams.put("meeting_time", timedInfo.timestamp);
        requestParams.put("use_car_type", timedInfo.status);
        requestParams.put("require_level", timedInfo.count);
        requestParams.build();

        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EOrderInfoModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.permissionReasonRequest(requestParams.getParams(), rpcCallback);

    }

    /**
     * Adapts the order-list result to a TripHistoryListener. The anonymous HttpCallback2 sends
     * each callback stage to one small private handler, and each handler calls exactly one
     * listener method. A successful result passes model.getOrderList() to showTrips, and an error
     * passes the message to showError. The complete and refresh stages call refresh() and
     * onFinish() in that order of mapping.
     */
    @Override
    public void getOrderList(RequestParams requestParams, final TripHistoryListener listener) {
        fetchOrderList(requestParams, new HttpCallback2<EOrderListModel>() {
            @Override
            public void onSuccess(EOrderListModel model) {
                handleTrips(model);
            }

            @Override
            public void onComplete(EOrderListModel model) {
                handleRefresh(model);
            }

            @Override
            public void onError(EOrderListModel model) {
                handleError(model);
            }

            @Override
            public void onRefresh(EOrderListModel model) {
                handleFinish(model);
            }

            private void handleTrips(EOrderListModel model) {
                listener.showTrips(model.getOrderList());
            }

            // A null model becomes an empty message, so the listener is not handed a null from a
            // dereference here. A non-null model passes getErrmsg() as it is.
            private void handleError(EOrderListModel model) {
                listener.showError(null == model ? "" : model.getErrmsg());
            }

            private void handleFinish(EOrderListModel model) {
                listener.onFinish();
            }

            private void handleRefresh(EOrderListModel model) {
                listener.refresh();
            }
        });
    }

    /**
     * Sets no operation of its own, so the path comes from the caller's params as they are built
     * here. getOrderList is the only caller shown, and it passes its listener-bridging callback
     * in.
     */
    private void fetchOrderList(RequestParams requestParams, HttpCallback2<EOrderListModel> callback) {
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EOrderListModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.orderListRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Places the order as a form POST whose response is read by HomeDeserializer, with the
     * operation eMakeOrder and type 2 set before build. The adapter is subclassed so that network
     * and business errors are also tracked as events, and any other failure first records the
     * requested car selection. The anonymous class captures the final requestParams so it can read
     * the car selections back later, when a failure arrives.
     */
    @Override
    public void makeOrder(final RequestParams requestParams, HttpCallback2<EMakeOrderModel> callback) {
        requestParams.setOperation("eMakeOrder");
        requestParams.setType(2);
        requestParams.build();
        // Each override still calls the matching super method, so the caller's callback gets every
        // outcome; the added steps only track events or save preferences.
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EMakeOrderModel>(callback) {
            @Override
            public void onNetError(EMakeOrderModel result) {
                super.onNetError(result);

                reportNetError(result);
            }

            @Override
            public void onFailure(EMakeOrderModel result) {
                saveCarSelection(result);
                super.onFailure(result);
            }

            // Reads both selections back from the request params and turns them into strings with
            // + "". If get returns null, that gives the text null, parseInt throws, and the catch
            // swallows it, so nothing is saved or tracked. Example: default_car_selection 1 and
            // car_selection 3 save 3 with a second argument of 0, then track a map holding 1 and
            // 3.
            void saveCarSelection(EMakeOrderModel model) {
                try {

                    String defaultCarSelection = requestParams.get("default_car_selection") + "";
                    String carSelection = requestParams.get("car_selection") + "";

                    int useProductID = Integer.parseInt(defaultCarSelection);
                    int designateUseProductID = Integer.parseInt(carSelection);
                    // Only the chosen selection is stored in AppConfig; the default selection is
                    // used only in the tracking map below.
                    AppConfig.ConfigManager.saveCarSelection(designateUseProductID, 0);

                    Map params = new HashMap();

                    params.put("default_car_selection", useProductID);
                    params.put("car_selection", designateUseProductID);

                    EventTracker.track("zeusapp_default_and_use_car_type", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Tracks the event only when the device reports an available network, so a failure
            // while offline sends no event. The current network type goes into the event, and
            // errcode falls back to -1 when the result model is null.
            private void reportNetError(EMakeOrderModel model) {
                if (AppInfoUtil.isNetworkAvailable(ActivityTracker.getInstance().getApplication())) {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("network_type", AppInfoUtil.getNetworkType(ActivityTracker.getInstance().getApplication()));
                    params.put("errcode", model != null ? model.getErrcode() : -1);
                    EventTracker.track("es_send_order_failed_bt", params);
                }
            }

            @Override
            public void onBizError(EMakeOrderModel result) {
                super.onBizError(result);

                reportBizError(result);

            }

            // Uses the same network check and the same event name as reportNetError, and also adds
            // the phone value stored in CarPreferences. Business and network failures therefore
            // share one event name, and the phone key is present only for business errors. A null
            // model again gives an errcode of -1.
            private void reportBizError(EMakeOrderModel model) {
                if (AppInfoUtil.isNetworkAvailable(ActivityTracker.getInstance().getApplication())) {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("phone", CarPreferences.getInstance3().getPhone());
                    params.put("network_type", AppInfoUtil.getNetworkType(ActivityTracker.getInstance().getApplication()));
                    params.put("errcode", model != null ? model.getErrcode() : -1);
                    EventTracker.track("es_send_order_failed_bt", params);
                }
            }
        };
        // startRequest runs before the trace log and before the proxy is created, as in the other
        // submitting calls.
        rpcCallback.startRequest();
        if (null != requestParams) {
            // Writes the request URL to the trace log under the NET and POST tags before the call
            // goes out.
            TraceLogger.log("OrderService.eMakeOrder", "NET",
                    "POST", "request url=eMakeOrder" + requestParams.getUrl());
        }
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.makeOrderRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Forces the operation eActivePrepayOrder and type 2 onto the caller's params, then sends them
     * as a form body through a POST endpoint. It shows no loading indicator and makes no
     * startRequest call.
     */
    @Override
    public void activatePrepayOrder(RequestParams requestParams, HttpCallback2<PrePayOrderActiveResult> callback) {
        requestParams.setOperation("eActivePrepayOrder");
        requestParams.setType(2);
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<PrePayOrderActiveResult>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.activatePrepayOrderRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Builds its params from scratch: the order id plus the original and target pay types, sent as
     * original_type and target_type. They go as form-body fields of a POST. setType and
     * setOperation follow the puts, and build() still comes last. Loading text and startRequest
     * are both used.
     */
    @Override
    public void changePayType(String orderId, int originalPayType, int targetPayType,
                              HttpCallback2<BaseResult> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.put("original_type", originalPayType);
        requestParams.put("target_type", targetPayType);
        requestParams.setType(2);
        requestParams.setOperation("eOrderPayTypeChange");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<BaseResult>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.payTypeChangeRequest(requestParams.getParams(), rpcCallback);


    }

    /**
     * The operation holds a slash-separated sub-path, so one operation string names a nested
     * endpoint. The same form appears below for the eComment, eSensitiveOrder and eBanRelationship
     * calls.
     */
    @Override
    public void getPayChannelList(RequestParams requestParams,
                                  HttpCallback2<EPayChannelWalletModel> callback) {
        requestParams.setOperation("ePayChannel/getChannelList");
        requestParams.build();

        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EPayChannelWalletModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.payChannelListRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * The only method here that sets a path constant directly with setPath instead of naming an
     * operation. The order id is the sole parameter, and it runs with no loading and no
     * startRequest.
     */
    @Override
    public void getTrackCoordinates(String orderId, HttpCallback2<TrackCoordinateModel> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setPath(ApiConstants.TRACK_COORDINATES);
        requestParams.put("order_id", orderId);
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<TrackCoordinateModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.trackCoordinatesRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Sends the caller's params with type 1 under eUpdateGsOrderInfo. It shows the common loading
     * text and calls startRequest first.
     */
    @Override
    public void updateGsOrderInfo(RequestParams requestParams, HttpCallback2<BaseResult> callback) {
        requestParams.setType(1);
        requestParams.setOperation("eUpdateGsOrderInfo");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<BaseResult>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.updateGsOrderInfoRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Sends the order id, the receipt value and the button message and type as query parameters of
     * a GET. It shows the common loading text and calls startRequest before the endpoint is
     * created.
     */
    @Override
    public void notifySafeReceipt(String orderId, String receipt, String btnMsg,
                                  String btnType, HttpCallback2<BaseResult> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("btn_msg", btnMsg);
        requestParams.put("btn_type", btnType);
        requestParams.put("order_id", orderId);
        requestParams.put("receipt", receipt);
        requestParams.setType(1);
        requestParams.setOperation("eSafeNotifyReceipt");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<BaseResult>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.safeNotifyReceiptRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Runs with no loading indicator and no startRequest, unlike getCommentTags, which shows
     * loading for the same single order-id input.
     */
    @Override
    public void hasCommented(String orderId, HttpCallback2<ECommentedModel> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.setType(1);
        requestParams.setOperation("eComment/hasCommented");
        requestParams.build();

        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<ECommentedModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.hasCommentedRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Fetches comment tags for one order. It shows the common loading text and calls startRequest,
     * and the result is read into ECommentTagsModel.
     */
    @Override
    public void getCommentTags(String orderId, HttpCallback2<ECommentTagsModel> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.setType(1);
        requestParams.setOperation("eComment/getTags");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<ECommentTagsModel>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.commentTagsRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Reads data under eSensitiveOrder/getInfo into SuspiciousTipsInfo for one order. It shows no
     * loading indicator and makes no startRequest call.
     */
    @Override
    public void getSuspiciousTips(String orderId, HttpCallback2<SuspiciousTipsInfo> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.setType(1);
        requestParams.setOperation("eSensitiveOrder/getInfo");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<SuspiciousTipsInfo>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.suspiciousTipsRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Posts the remark as a form body under eSensitiveOrder/submitRemark with type 2. It shows the
     * common dialog loading text but, unlike most loading calls here, never calls startRequest.
     */
    @Override
    public void submitRemark(String orderId, String comment, HttpCallback2<BaseResult> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setOperation("eSensitiveOrder/submitRemark");
        requestParams.setType(2);
        requestParams.put("order_id", orderId);
        requestParams.put("remark", comment);
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<BaseResult>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.dialog_loading_common_text),
                false);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.submitRemarkRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Builds the any-car order from the estimate fields: querynum goes out as
     * multi_require_product and originalId as order_id. es_wait_reply_version is first filled from
     * CarPreferences and then put again when the argument passes the check below. For example, -1
     * keeps the stored value, while 0 replaces it even though it is zero. The built params are
     * then handed to makeAnyCarOrderRequest.
     */
    @Override
    public void makeAnyCarOrder(String originalId, int seatNum, String querynum, String estimateId, String estimatetraceId, String multi_require_secret, int esWaitReplyVersion, HttpCallback2<EAnyCarMakeOrder> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", originalId);
        requestParams.put("carpool_seat_num", seatNum);
        requestParams.put("multi_require_product", querynum);
        requestParams.put("estimate_id", estimateId);
        requestParams.put("estimate_trace_id", estimatetraceId);
        requestParams.put("multi_require_secret", multi_require_secret);
        requestParams.put("es_wait_reply_version", CarPreferences.getInstance3().getWaitReplyVersion());

        // a non-negative explicit version replaces the stored one
        if (esWaitReplyVersion >= 0) {
            requestParams.put("es_wait_reply_version", esWaitReplyVersion);
        }

        makeAnyCarOrderRequest(requestParams, callback);
    }

    /**
     * Accepts null params by starting from an empty RequestParams, so a caller may pass only a
     * callback. The operation and type are then set, and new_data_type 0 is put after any entries
     * the caller added. The request is a GET whose result goes through GsonDeserializer instead of
     * the ModelDeserializer used by most other calls, and no startRequest is made.
     */
    @Override
    public void makeAnyCarOrderRequest(RequestParams requestParams, final HttpCallback2<EAnyCarMakeOrder> callback) {
        if (null == requestParams) {
            requestParams = new RequestParams();
        }

        requestParams.setOperation("eAnycarMakeOrder");
        requestParams.setType(1);

        requestParams.put("new_data_type", 0);
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EAnyCarMakeOrder>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.dialog_loading_common_text),
                false);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.makeAnyCarOrderRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Passes -1 as esWaitReplyVersion, which fails the non-negative check in makeAnyCarOrder, so
     * the version stored in CarPreferences is the one sent.
     */
    @Override
    public void makeAnyCarOrderDefault(String originalId, int seatNum, String querynum, String estimateId, String estimatetraceId, String multi_require_secret, HttpCallback2<EAnyCarMakeOrder> callback) {
        makeAnyCarOrder(originalId, seatNum, querynum, estimateId, estimatetraceId, multi_require_secret, -1, callback);
    }

    /**
     * Estimate counterpart to makeAnyCarOrder: the order id, seat count and product string go out
     * under the same keys, but new_data_type is 1 instead of 0. Loading is optional through
     * showLoading, no startRequest is made, and the result also goes through GsonDeserializer.
     */
    @Override
    public void getAnyCarEstimatedPrice(String originalId, int seatNum,
                                        String querynum, boolean showLoading,
                                        final HttpCallback2<EAnyCarEstimatedPrice> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setOperation("eAnycarEstimatedPrice");
        requestParams.setType(1);

        requestParams.put("order_id", originalId);
        requestParams.put("carpool_seat_num", seatNum);
        requestParams.put("multi_require_product", querynum);
        requestParams.put("new_data_type", 1);
        requestParams.build();

        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EAnyCarEstimatedPrice>(callback);
        if (showLoading) {
            rpcCallback.showLoading(ResourceUtil.getString(R.string.dialog_loading_common_text), false);
        }

        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.estimateAnyCarPrice(requestParams.getParams(), rpcCallback);
    }


    /**
     * Maps answerState, channel and type to the keys answer_state, submit_channel and media_type,
     * next to the order id. It shows the common loading text and calls startRequest.
     */
    @Override
    public void submitVoiceGrant(String orderId, int answerState, int channel, int type, HttpCallback2<ESubmitVoiceGrantModel> callBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.put("answer_state", answerState);
        requestParams.put("submit_channel", channel);
        requestParams.put("media_type", type);
        requestParams.setType(1);
        requestParams.setOperation("eSubmitVoiceGrant");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<ESubmitVoiceGrantModel>(callBack);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.submitVoiceGrantRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Sends a fixed maptype value of dmap next to the order id. The call shows no loading and
     * makes no startRequest call.
     */
    @Override
    public void getCarpoolStatus(String orderId, HttpCallback2<ECarpoolStatusModel> callBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.put("maptype", "dmap");
        requestParams.setType(1);
        requestParams.setOperation("eCarpoolStatus");
        requestParams.build();

        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<ECarpoolStatusModel>(callBack);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.carpoolStatusRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Sends the order id, ban channel and ban scene with new_data_type 1. The loading indicator
     * appears only when banChannel equals the string 5, and then with a null message and true as
     * the second argument.
     */
    @Override
    public void hasBanned(String orderId, String banChannel, String banScene,
                          HttpCallback2<EHasBannedModel> callBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.put("ban_channel", banChannel);
        requestParams.put("ban_scene", banScene);
        requestParams.put("new_data_type", 1);

        requestParams.setType(1);
        requestParams.setOperation("eBanRelationship/hasBanned");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EHasBannedModel>(callBack);
        // equals is called on the literal, so a null banChannel simply skips the loading indicator
        // and does not throw.
        if ("5".equals(banChannel)) rpcCallback.showLoading(null, true);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.hasBannedQuery(requestParams.getParams(), rpcCallback);
    }

    /**
     * Takes the same three inputs and sends new_data_type 1, as hasBanned does, but it always
     * shows the common loading text and calls startRequest. Both ban calls are GETs with query
     * parameters.
     */
    @Override
    public void submitBanRelation(String orderId, String banChannel,
                                  String banScene, HttpCallback2<EBanSubmitModel> callBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.put("ban_channel", banChannel);
        requestParams.put("ban_scene", banScene);
        requestParams.put("new_data_type", 1);


        requestParams.setType(1);
        requestParams.setOperation("eBanRelationship/submit");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EBanSubmitModel>(callBack);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.submitBanQuery(requestParams.getParams(), rpcCallback);
    }


    /**
     * Sends the new destination under lat_to and lng_to, and the device's current position from
     * LocationManager2 under lat and lng. That position is read at call time, not passed in.
     * map_type is fixed to soso, and to_city_id goes with the name, address and POI id.
     */
    @Override
    public void estimateDestinationUpdate(String orderId, double lat, double lng, String poiToName, String poiToAddr, String toPoiId, String toCityId, HttpCallback2<EUpdateDestinationEstimate> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order_id", orderId);
        requestParams.put("lng_to", lng);
        requestParams.put("lat_to", lat);
        requestParams.put("poi_to_name", poiToName);
        requestParams.put("poi_to_addr", poiToAddr);
        requestParams.put("to_poi_id", toPoiId);
        requestParams.put("to_city_id", toCityId);
        requestParams.put("map_type", "soso");
        requestParams.put("new_data_type", 1);

        // The current location is read here, while the request is being built, so it reflects the
        // moment of the estimate and not an earlier value.
        requestParams.put("lat", LocationManager2.getInstance().getLatitude());
        requestParams.put("lng", LocationManager2.getInstance().getLongitude());

        requestParams.setType(1);
        requestParams.setOperation("eUpdateDestinationEstimate");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EUpdateDestinationEstimate>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();

        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.estimateDestinationRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Follows estimateDestinationUpdate but adds settlement_type and sends queryNum under the key
     * price. It has no to_city_id argument, and it again reads the current location from
     * LocationManager2 when it is called.
     */
    @Override
    public void submitDestinationUpdate(String orderId, double lat,
                                        double lng, String poiToName,
                                        String poiToAddr, String toPoiId,
                                        int settlementType,
                                        String queryNum,
                                        HttpCallback2<EUpdateDestinationSubmit> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("settlement_type", settlementType);
        requestParams.put("price", queryNum);
        requestParams.put("order_id", orderId);
        requestParams.put("lng_to", lng);
        requestParams.put("lat_to", lat);
        requestParams.put("poi_to_name", poiToName);
        requestParams.put("poi_to_addr", poiToAddr);
        requestParams.put("to_poi_id", toPoiId);
        requestParams.put("map_type", "soso");
        requestParams.put("new_data_type", 1);

        requestParams.put("lat", LocationManager2.getInstance().getLatitude());
        requestParams.put("lng", LocationManager2.getInstance().getLongitude());

        requestParams.setType(1);
        requestParams.setOperation("eUpdateDestinationSubmit");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EUpdateDestinationSubmit>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();

        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.submitDestinationRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Sends the order id with traceId under the key pupdate_trace_id, and uses the key maptype
     * with the value soso. The two destination calls above use map_type instead. It shows the
     * common loading text and calls startRequest.
     */
    @Override
    public void destinationPrePayCallback(String orderId, String traceId,
                                          HttpCallback2<EUpdateDestinationSubmit> callback) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("order_id", orderId);
        requestParams.put("pupdate_trace_id", traceId);
        requestParams.put("maptype", "soso");
        requestParams.put("new_data_type", 1);

        requestParams.setType(1);
        requestParams.setOperation("eUpdateDestinationPrePayCallBack");
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EUpdateDestinationSubmit>(callback);
        rpcCallback.showLoading(ResourceUtil.getString(R.string.loading_txt),
                false);
        rpcCallback.startRequest();

        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.destinationPrePayRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Builds its request in a local named params instead of requestParams, with type 1 and the
     * order id. It shows no loading and makes no startRequest call.
     */
    @Override
    public void getFavorInfo(String orderId, HttpCallback2<FavorModel> callback) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.setOperation("eFavorInfo");
        params.setType(1);
        params.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<FavorModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, params.getPath(), rpcCallback);
        endpoints.favorInfoRequest(params.getParams(), rpcCallback);
    }

    /**
     * Completes the caller's params with eGetSceneCards and type 1 before build. It shows no
     * loading and makes no startRequest call.
     */
    @Override
    public void getSceneCards(RequestParams requestParams, HttpCallback2<SceneCardModel> callback) {
        requestParams.setOperation("eGetSceneCards");
        requestParams.setType(1);
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<SceneCardModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.sceneCardsRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Takes no input from the caller: the operation comes from ApiConstants.ORDER_TAB, and the
     * params carry only type 1 set here before build.
     */
    @Override
    public void getOrderTab(HttpCallback2<EOrderTabModel> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setType(1);
        requestParams.setOperation(ApiConstants.ORDER_TAB);
        requestParams.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<EOrderTabModel>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, requestParams.getPath(), rpcCallback);
        endpoints.orderTabRequest(requestParams.getParams(), rpcCallback);
    }

    /**
     * Passes a full absolute URL to setOperation instead of a short operation name, together with
     * type 1. It sends the caller's params as a GET whose result is wrapped in ESErrnoResult
     * around CheckOrderPoisData.
     */
    @Override
    public void checkOrderPois(RequestParams params, HttpCallback2<ESErrnoResult<CheckOrderPoisData>> callback) {
        params.setType(1);
        params.setOperation("https://poi.map.example/mapapi/checkorderpois");
        params.build();
        RpcCallbackAdapter rpcCallback = new RpcCallbackAdapter<ESErrnoResult<CheckOrderPoisData>>(callback);
        OrderEndpoints endpoints = createService(OrderEndpoints.class, params.getPath(), rpcCallback);
        endpoints.checkOrderPoisRequest(params.getParams(), rpcCallback);
    }

    /**
     * One proxy interface for every order call. The retry count of 3 and the value 30000 for each
     * of the read, write and connect timeouts are set on the interface, so they cover every method
     * below. Every method takes the whole params map under an empty parameter name, and its
     * callback parameter is marked with ThreadType.MAIN.
     */
    @Retry(3)
    @Timeout(readTimeout = 30000L, writeTimeout = 30000L, connectTimeout = 30000L)
    private interface OrderEndpoints extends RpcService2 {
        /**
         * Both ban endpoints are GETs that take the whole params map as query parameters and read
         * the result with ModelDeserializer.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object hasBannedQuery(@QueryParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EHasBannedModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object submitBanQuery(@QueryParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EBanSubmitModel> callback);

        /**
         * A POST with FormSerializer, so submitRemark's map goes out as a form body and not as a
         * query string.
         */
        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object submitRemarkRequest(@BodyParameter("") Map<String, Object> params,
                                   @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        /**
         * This estimate endpoint and makeAnyCarOrderRequest below are the only GET endpoints read
         * with GsonDeserializer.
         */
        @Get
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object estimateAnyCarPrice(@QueryParameter("") Map<String, Object> params,
                                   @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EAnyCarEstimatedPrice> callback);

        @Get
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object makeAnyCarOrderRequest(@QueryParameter("") Map<String, Object> params,
                                      @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EAnyCarMakeOrder> callback);

        /**
         * The estimate, submit and pre-pay destination endpoints share this GET shape. Only the
         * result type differs, and the submit and pre-pay endpoints even share
         * EUpdateDestinationSubmit.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object estimateDestinationRequest(@QueryParameter("") Map<String, Object> params,
                                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EUpdateDestinationEstimate> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object submitDestinationRequest(@QueryParameter("") Map<String, Object> params,
                                        @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EUpdateDestinationSubmit> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object destinationPrePayRequest(@QueryParameter("") Map<String, Object> params,
                                        @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EUpdateDestinationSubmit> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object favorInfoRequest(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<FavorModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object sceneCardsRequest(@QueryParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<SceneCardModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object orderTabRequest(@QueryParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderTabModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object checkOrderPoisRequest(@QueryParameter("") Map<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ESErrnoResult<CheckOrderPoisData>> callback);

        /**
         * Serves addOrUpdateNote, the only call shown that returns a bare BaseResult through a GET
         * named this generically.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object getGenericResult(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        /**
         * The only endpoint with its own content type: the byte array goes out raw as
         * application/octet-stream under the body key byte_key. It is serialized and deserialized
         * as bytes, not as JSON or a form.
         */
        @Post(contentType = "application/octet-stream")
        @Deserialization(ByteArrayDeserializer.class)
        @Serialization(ByteArraySerializer.class)
        Object uploadBytes(@BodyParameter("byte_key") byte[] bytes,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object recoverOrderRequest(@QueryParameter("") Map<String, Object> params,
                                   @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderRecoverModel> callback);

        /**
         * A POST with a form body, unlike recoverOrderRequest above, which sends its map as a
         * query string.
         */
        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object checkIsMakeOrderRequest(@BodyParameter("") Map<String, Object> params,
                                       @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECheckIsMakeOrderModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object orderStatusRequest(@QueryParameter("") Map<String, Object> params,
                                  @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderInfoModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object trackCoordinatesRequest(@QueryParameter("") Map<String, Object> params,
                                       @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<TrackCoordinateModel> callback);

        /**
         * Serves cancelOrderInfo, whose path comes entirely from the caller's params.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object orderInfoRequest(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderInfoModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object preCancelOrderRequest(@QueryParameter("") Map<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EPreCancelOrder> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object cancelTripRequest(@QueryParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECancelTrip> callback);

        /**
         * Shared by makePay and queryPayDetail; the path bound in createService is what tells the
         * two calls apart.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object makePayRequest(@QueryParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMakePayModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object submitCommentRequest(@QueryParameter("") Map<String, Object> params,
                                    @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECommentedModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object permissionReasonRequest(@QueryParameter("") Map<String, Object> params,
                                       @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderInfoModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object orderDetailRequest(@QueryParameter("") Map<String, Object> params,
                                  @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderInfoModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object orderListRequest(@QueryParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderListModel> callback);

        /**
         * A form POST read by HomeDeserializer; makeCouponsRequest below uses the same serializer
         * pair.
         */
        @Post
        @Deserialization(HomeDeserializer.class)
        @Serialization(FormSerializer.class)
        Object makeOrderRequest(@BodyParameter("") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMakeOrderModel> callback);

        @Post
        @Deserialization(HomeDeserializer.class)
        @Serialization(FormSerializer.class)
        Object makeCouponsRequest(@BodyParameter("") Map<String, Object> params,
                                  @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMakeCouponsModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object drivingTrajectoryRequest(@QueryParameter("") Map<String, Object> params,
                                        @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EDrivingTrajectoryModel> callback);

        /**
         * The pay-type change goes as a form POST, so its three fields travel in the body.
         */
        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object payTypeChangeRequest(@BodyParameter("") Map<String, Object> params,
                                    @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object payChannelListRequest(@QueryParameter("") Map<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EPayChannelWalletModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object updateGsOrderInfoRequest(@QueryParameter("") Map<String, Object> params,
                                        @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object safeNotifyReceiptRequest(@QueryParameter("") Map<String, Object> params,
                                        @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object hasCommentedRequest(@QueryParameter("") Map<String, Object> params,
                                   @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECommentedModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object commentTagsRequest(@QueryParameter("") Map<String, Object> params,
                                  @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECommentTagsModel> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object suspiciousTipsRequest(@QueryParameter("") Map<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<SuspiciousTipsInfo> callback);

        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object submitVoiceGrantRequest(@QueryParameter("") Map<String, Object> params,
                                       @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ESubmitVoiceGrantModel> callback);
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object carpoolStatusRequest(@QueryParameter("") Map<String, Object> params,
                                       @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECarpoolStatusModel> callback);
        /**
         * A form POST for activatePrepayOrder, whose result is read into PrePayOrderActiveResult.
         */
        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        Object activatePrepayOrderRequest(@BodyParameter("") Map<String, Object> params,
                                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<PrePayOrderActiveResult> callback);

    }
}
