/*
 * Keeps each Call it starts in one list so that cancel can stop them together. The list is guarded
 * by this object's lock and is emptied only by cancel, not when a call ends. Form requests go
 * through the private send and HttpClient. postRoute builds its own OkHttp call with a raw
 * protobuf body and moves its callbacks to the main thread itself.
 */
package com.didi.es.service;

import com.didi.biz.net.model.RequestParams;
import com.didi.biz.trip.fragment.TripFragmentListener;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EMakeOrderModel;
import com.didi.es.model.EMakePayModel;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.model.EOrderListModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.esbase.http.HttpConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The order requests: making an order ("eMakeOrder", or the operation the parameters name),
 * an order's detail ("eGetOrderInfo"), the order list ("eOrderList"), paying ("eMakePay"),
 * rating ("eComment") and the route request, whose protobuf bytes go to the route server as
 * they are. cancel drops the replies of the requests still on the way.
 */
public class OrderRequestHelper {
    /**
     * Calls started by send, getOrderInfo and postRoute, in start order; finished calls stay here
     * until cancel clears them.
     */
    private final List<Call> calls = new ArrayList<>();

    /**
     * Shares the lock with cancel, so adding a call never overlaps cancel's walk over the list.
     */
    private synchronized void track(Call call) {
        calls.add(call);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T extends BaseResult> void send(RequestParams params, String method, Class<T> type, ResponseListener listener) {
        // A URL the caller already set wins over the default operation, which is how createOrder
        // can send another operation.
        if (params.getUrl() == null) {
            params.setMethod(method);
        }
        // HttpClient.typeOf uses the type argument the listener's class was declared with when it
        // is a BaseResult subclass, otherwise the given default type.
        track(HttpClient.getInstance().send(params, HttpClient.typeOf(listener, type), listener));
    }

    /** Makes an order; the listener hears of the new order's id (or why it was refused). */
    @SuppressWarnings("rawtypes")
    public void createOrder(RequestParams params, ResponseListener listener) {
        // makeOrder, submitRequest and sendRequest all end here and behave exactly like
        // createOrder.
        send(params, "eMakeOrder", EMakeOrderModel.class, listener);
    }

    @SuppressWarnings("rawtypes")
    public void makeOrder(RequestParams params, ResponseListener listener) {
        createOrder(params, listener);
    }

    @SuppressWarnings("rawtypes")
    public void submitRequest(RequestParams params, ResponseListener listener) {
        createOrder(params, listener);
    }

    @SuppressWarnings("rawtypes")
    public void sendRequest(RequestParams params, ResponseListener listener) {
        createOrder(params, listener);
    }

    /**
     * The order's detail. showLoading shows the loading dialog with the message until the reply
     * comes; cancelable lets the user close it.
     */
    public void getOrderInfo(String oid, final ResponseListener<EOrderInfoModel> listener, boolean showLoading,
                             String message, boolean cancelable, boolean unused) {
        // With showLoading false no dialog opens, and message and cancelable are never read.
        if (showLoading) {
            DialogHelper.show(message, cancelable);
        }
        // Fresh parameters, so the operation is always eGetOrderInfo and only oid plus
        // HttpClient's own fields go out.
        RequestParams params = new RequestParams();
        params.setMethod("eGetOrderInfo");
        params.put("oid", oid);
        track(HttpClient.getInstance().send(params, EOrderInfoModel.class, new ResponseListener<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(EOrderInfoModel response) {
                if (listener != null) {
                    listener.onError(response);
                }
            }

            @Override
            public void onFailure(EOrderInfoModel response) {
                if (listener != null) {
                    listener.onFailure(response);
                }
            }

            @Override
            public void onComplete(EOrderInfoModel response) {
                // dismissLoading runs whether or not this call opened a dialog, so it also closes
                // a loading dialog shown elsewhere.
                DialogHelper.dismissLoading();
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        }));
    }

    public void getOrderInfo(String oid, ResponseListener<EOrderInfoModel> listener) {
        getOrderInfo(oid, listener, false, null, true, false);
    }

    /** A page of the user's orders; the list hears of the orders or of what went wrong. */
    public void fetchOrderList(RequestParams params, final TripFragmentListener listener) {
        // The reply parses as EOrderListModel whichever way typeOf decides, since both the
        // wrapper's declared type and the default are that class.
        send(params, "eOrderList", EOrderListModel.class, new ResponseListener<EOrderListModel>() {
            @Override
            public void onSuccess(EOrderListModel response) {
                List<EOrderInfoModel> orders = response.getOrderList();
                // A reply without a list gives the page an empty list, never null.
                listener.onOrdersLoaded(orders == null ? new ArrayList<EOrderInfoModel>() : orders);
            }

            @Override
            public void onError(EOrderListModel response) {
                // A reply the server marked as an error: its message, or null when there is no
                // reply object.
                listener.onOrderListFailed(response == null ? null : response.getErrmsg());
            }

            @Override
            public void onFailure(EOrderListModel response) {
                listener.onNetworkError();
            }

            @Override
            public void onComplete(EOrderListModel response) {
                // listener must not be null, since each of these callbacks reaches it unchecked.
                listener.onLoadFinished();
            }
        });
    }

    public void load(RequestParams params, TripFragmentListener listener) {
        fetchOrderList(params, listener);
    }

    /** Pays for an order; showLoading shows the message until the reply comes. */
    public void makePay(RequestParams params, final ResponseListener<EMakePayModel> listener, boolean showLoading, String message) {
        if (showLoading) {
            // Unlike the order-detail dialog, the pay dialog cannot be closed by the user.
            DialogHelper.show(message, false);
        }
        send(params, "eMakePay", EMakePayModel.class, new ResponseListener<EMakePayModel>() {
            @Override
            public void onSuccess(EMakePayModel response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(EMakePayModel response) {
                listener.onError(response);
            }

            @Override
            public void onFailure(EMakePayModel response) {
                listener.onFailure(response);
            }

            @Override
            public void onComplete(EMakePayModel response) {
                // Runs even without showLoading, closing whatever loading dialog is up.
                DialogHelper.dismissLoading();
                listener.onComplete(response);
            }
        });
    }

    /** Rates a finished order with stars and words. */
    public void submitComment(String orderId, String describe, int starLevel, ResponseListener<BaseResult> listener) {
        // Fresh parameters have no URL, so send always sets eComment.
        RequestParams params = new RequestParams();
        params.put("oid", orderId);
        params.put("describe", describe);
        params.put("star_level", starLevel);
        send(params, "eComment", BaseResult.class, listener);
    }

    /** Posts the protobuf route request; the reply's bytes come in BaseResult.getBytes. */
    public void postRoute(String url, byte[] data, final ResponseListener<BaseResult> listener) {
        // Only resolveUrl is applied, not HttpClient, so no token, phone, location or timestamp is
        // added and the body is the bytes as given.
        Request request = new Request.Builder().url(HttpConfig.resolveUrl(url))
                .post(RequestBody.create(MediaType.parse("application/x-protobuf"), data)).build();
        // A new OkHttpClient per route request, with OkHttp's default timeouts instead of
        // HttpClient's 30 seconds and none of its interceptors.
        Call call = new OkHttpClient().newCall(request);
        track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call stopped by cancel reports nothing to the listener, not even onComplete.
                if (call.isCanceled()) {
                    return;
                }
                post(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseResult result = new BaseResult();
                result.setBytes(response.body() == null ? null : response.body().bytes());
                // A non-2xx status counts as failure even though the body was read; a 2xx reply
                // with no body succeeds with null bytes.
                post(listener, response.isSuccessful() ? result : null);
            }
        });
    }

    private void post(final ResponseListener<BaseResult> listener, final BaseResult result) {
        // OkHttp calls back on its own thread; posting to the main looper makes the listener run
        // on the UI thread.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(null);
                }
                // onComplete always follows onSuccess or onFailure and receives the result, or
                // null on failure.
                listener.onComplete(result);
            }
        });
    }

    public synchronized void cancel() {
        // Cancels each tracked call, finished ones included; clearing the list lets later requests
        // start from an empty list.
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    public void cancelRequests() {
        cancel();
    }
}
