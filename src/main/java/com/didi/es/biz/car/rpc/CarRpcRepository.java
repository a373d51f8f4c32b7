/*
 * Implements the car repository contract on top of the RPC HTTP layer. Every public method ends
 * the same way: it builds a CarRpcApi proxy with createService for the request URL, then calls one
 * endpoint with a parameter map and a callback. Each method wraps the caller's HttpCallback2 in an
 * anonymous RpcCallbackAdapter whose deliverResult and onSuccess overrides both lead into one
 * typed handleModel, and may switch on a loading indicator first. Some methods take ready
 * RequestParams; others fill their own from CarPreferences, LocationHelper, FormStore and fixed
 * values. The two near-driver requests also turn the response JSON into a driver-location message
 * through parseDriverLocReq. All methods except the two recommend-contacter ones call prepare()
 * after filling params and before reading getUrl and getParams.
 */
package com.didi.es.biz.car.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.biz.car.data.repository.CarRepository;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.api.BaseHttpRepository;
import com.didi.es.biz.common.home.approval.model.InstitutionListModel;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.biz.common.traceupload.model.PassRealTimePosSetting;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.car.model.AppHomeModel;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.car.model.EDeleteOrderModel;
import com.didi.es.car.model.ELoginGuideModel;
import com.didi.es.car.model.ENearDriverModel;
import com.didi.es.car.model.EPreCalcModel;
import com.didi.es.car.model.RecommendOrderContacterModel;
import com.didi.es.car.model.luxury.LuxuryCarTypeModel;
import com.didi.es.car.model.luxury.LuxuryDriverModel;
import com.didi.es.car.model.luxury.LuxuryPreferenceModel;
import com.didi.es.car.model.price.CarPriceRequestResult;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.FormStore;
import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.fw.ui.dialog.util.EsDialogModule;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.HomeDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.BaseResultDeserializer;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.protobuf.AnycarEtpEtdInfo;
import com.didi.es.psngr.esbase.protobuf.Coordinate;
import com.didi.es.psngr.esbase.protobuf.CoordinateType;
import com.didi.es.psngr.esbase.protobuf.DriverLocationInfo;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.psngr.esbase.protobuf.PQueueInfo;
import com.garvidor.didi.protobuf.Role;
import com.didi.es.psngr.esbase.protobuf.TEta;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口仓库类; 使用RPC方式
 */
public class CarRpcRepository extends BaseHttpRepository implements CarRepository {

    /**
     * Hands the context to BaseHttpRepository; this class adds no fields, so every request's state
     * lives in its own RequestParams and adapter.
     */
    public CarRpcRepository(Context context) {
        super(context);
    }

    /**
     * Deletes an order by posting the caller's parameters as a form body to the URL in params. The
     * response is decoded by BaseResultDeserializer and delivered on the main thread, as the
     * CarRpcApi annotations request.
     */
    @Override
    public void deleteOrder(RequestParams params, boolean loading, final HttpCallback2<EDeleteOrderModel> httpCallback) {
        params.prepare();

        // deliverResult receives the generic RpcBaseResult and casts it to EDeleteOrderModel,
        // while onSuccess already gets the typed model. Both paths meet in handleModel. A result
        // of any other type makes the cast throw ClassCastException before anything reaches
        // httpCallback.
        RpcCallbackAdapter<EDeleteOrderModel> appHomeAdapter = new RpcCallbackAdapter<EDeleteOrderModel>(httpCallback) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((EDeleteOrderModel)model);
            }

            @Override
            public void onSuccess(EDeleteOrderModel model) {
                handleModel(model);
            }

            private void handleModel(EDeleteOrderModel model) {
                // The super qualifier matters. A plain deliverResult(model) would dispatch back to
                // the override above, then to handleModel again, and loop without end. super runs
                // RpcCallbackAdapter's own delivery once.
                super.deliverResult(model);
            }
        };

        // The same adapter is handed to createService and to the endpoint call, so one object is
        // tied to both the proxy and the response for this request.
        CarRpcApi carRpcApi = createService(CarRpcApi.class, params.getUrl(), appHomeAdapter);
        carRpcApi.fetchDeleteOrder(params.getParams(), appHomeAdapter);
    }

    @Override
    public void queryDialog(RequestParams params, boolean loading, final HttpCallback2<EsDialogModule> httpCallback) {
        // The token is read at call time. When it is empty the method returns before prepare() and
        // before any service is created, so no request is sent and httpCallback is never called in
        // that case.
        String token = CarPreferences.getInstance().getToken();
        if (StringUtils2.isEmpty(token)) return;

        params.prepare();

        RpcCallbackAdapter<EsDialogModule> appHomeAdapter = new RpcCallbackAdapter<EsDialogModule>(httpCallback) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((EsDialogModule)model);
            }

            @Override
            public void onSuccess(EsDialogModule model) {
                handleModel(model);
            }

            private void handleModel(EsDialogModule model) {
                super.deliverResult(model);
            }
        };

        // Dialog data is fetched as a GET with query parameters and decoded by ModelDeserializer,
        // following the same adapter pattern as deleteOrder.
        CarRpcApi carRpcApi = createService(CarRpcApi.class, params.getUrl(), appHomeAdapter);
        carRpcApi.fetchDialog(params.getParams(), appHomeAdapter);
    }

    /**
     * Fetches the car type list. Whether loading appears depends on onlyRequest: false calls
     * enableLoading on the adapter before the request starts, true sends the request without any
     * loading indicator.
     */
    @Override
    public void queryCarTypes(RequestParams params, final HttpCallback2<ECarTypeListModel> callback, boolean hasLoading, boolean onlyRequest) {

        params.prepare();

        RpcCallbackAdapter<ECarTypeListModel> adapter = new RpcCallbackAdapter<ECarTypeListModel>(callback) {

            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((ECarTypeListModel)model);
            }

            @Override
            public void onSuccess(ECarTypeListModel model) {
                handleModel(model);
            }

            private void handleModel(ECarTypeListModel model) {
                super.deliverResult(model);
            }
        };

        // Loading is enabled on the adapter before createService and the endpoint call, so it is
        // set up before the request is issued.
        if (!onlyRequest) {
            adapter.enableLoading();//添加加载
        }
        createService(CarRpcApi.class, params.getUrl(), adapter).fetchCarTypes(params.getParams(), adapter);
    }

    /**
     * Pre-calculation request. When loading is true, showLoading is called with a null message and
     * true before the GET is sent; when it is false, the adapter is used without any loading call.
     */
    @Override
    public void queryPreCalc(RequestParams params, boolean loading, final HttpCallback2<EPreCalcModel> callback) {

        params.prepare();

        RpcCallbackAdapter<EPreCalcModel> adapter = new RpcCallbackAdapter<EPreCalcModel>(callback) {

            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((EPreCalcModel)model);
            }

            @Override
            public void onSuccess(EPreCalcModel model) {
                handleModel(model);
            }

            private void handleModel(EPreCalcModel model) {
                super.deliverResult(model);
            }
        };

        if (loading) {
            adapter.showLoading(null, true);
        }
        createService(CarRpcApi.class, params.getUrl(), adapter).fetchPreCalc(params.getParams(), adapter);
    }

    /**
     * Price query returning CarPriceRequestResult. It follows the same loading and adapter steps
     * as queryPreCalc and sends a GET decoded by ModelDeserializer.
     */
    @Override
    public void queryPrice(RequestParams params, boolean loading, final HttpCallback2<CarPriceRequestResult> callback) {

        params.prepare();

        RpcCallbackAdapter<CarPriceRequestResult> carPriceRequestResultRpcCallbackAdapter = new RpcCallbackAdapter<CarPriceRequestResult>(callback) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((CarPriceRequestResult)model);
            }

            @Override
            public void onSuccess(CarPriceRequestResult model) {
                handleModel(model);
            }

            private void handleModel(CarPriceRequestResult model) {
                super.deliverResult(model);
            }
        };

        if (loading) {
            carPriceRequestResultRpcCallbackAdapter.showLoading(null, true);
        }
        createService(CarRpcApi.class, params.getUrl(), carPriceRequestResultRpcCallbackAdapter)
                .fetchPrice(params.getParams(), carPriceRequestResultRpcCallbackAdapter);
    }

    /**
     * Estimate price query. It differs from queryPrice only in its result type,
     * ECarPriceRequestResult from the estimate response package, and in using the
     * fetchEstimatePrice endpoint.
     */
    @Override
    public void queryEstimatePrice(RequestParams params, boolean loading, final HttpCallback2<ECarPriceRequestResult> callback) {

        params.prepare();

        RpcCallbackAdapter<ECarPriceRequestResult> priceRequestResultRpcCallbackAdapter = new RpcCallbackAdapter<ECarPriceRequestResult>(callback) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((ECarPriceRequestResult)model);
            }

            @Override
            public void onSuccess(ECarPriceRequestResult model) {
                handleModel(model);
            }

            private void handleModel(ECarPriceRequestResult model) {
                super.deliverResult(model);
            }
        };

        if (loading) {
            priceRequestResultRpcCallbackAdapter.showLoading(null, true);
        }
        createService(CarRpcApi.class, params.getUrl(), priceRequestResultRpcCallbackAdapter)
                .fetchEstimatePrice(params.getParams(), priceRequestResultRpcCallbackAdapter);
    }

    /**
     * Update check. Here the loading flag is the last argument, and when it is true it uses
     * enableLoading rather than the showLoading call that the price queries use.
     */
    @Override
    public void checkAppUpdate(RequestParams params, final HttpCallback2<EAppUpdateModel> callback, boolean loading) {
        params.prepare();

        RpcCallbackAdapter<EAppUpdateModel> adapter = new RpcCallbackAdapter<EAppUpdateModel>(callback) {

            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((EAppUpdateModel)model);
            }

            @Override
            public void onSuccess(EAppUpdateModel model) {
                handleModel(model);
            }

            private void handleModel(EAppUpdateModel model) {
                super.deliverResult(model);
            }
        };

        if (loading) {
            adapter.enableLoading();
        }
        createService(CarRpcApi.class, params.getUrl(), adapter).fetchAppUpdate(params.getParams(), adapter);
    }

    /**
     * Builds its own RequestParams for one driver id and order status. It posts them as a form to
     * the by-id driver-location path on NEAR_DRIVER_HOST and attaches a parsed driver-location
     * message to the result. stat must be non-null because getValue is called on it directly.
     */
    @Override
    public void requestNearDriversByStat(final int productId, int type, long driverId, final HttpCallback2<ENearDriverModel> listener
            , final OrderStat stat, double lat, double lng) {

        RequestParams params = new RequestParams();
        params.setRequestType(2);
        params.put("diverIds", driverId);
        params.put("type", Integer.valueOf(type));

        // The role value comes from the Role enum, so it stays in step with the same constant used
        // by requestNearDrivers.
        params.put("role", Role.ESPassenger.getValue());

        // The radius of 5000 and the fixed platform, ostype, cid and maptype values below are the
        // same on every call. Only the driver id, type, product, status, timestamp, coordinates
        // and city change between requests.
        params.put("radius", Integer.valueOf(5000));
        params.put("product_id", productId); //产品线
        params.put("order_stat", stat.getValue());
        // A fresh timestamp from AppInfoUtil is taken on each call, so two otherwise identical
        // requests still differ in this field.
        params.put("timestamp", AppInfoUtil.getTimestamp());


        params.put("platform", 1);
        params.put("ostype", Integer.valueOf(2));
        params.put("lat", Double.valueOf(lat));
        params.put("lng", Double.valueOf(lng));
        params.put("cid", Integer.valueOf(1));
        params.put("maptype", "soso");

        // The city id comes from LocationHelper's current value, not from the lat and lng
        // arguments.
        params.put("city_id", LocationHelper.getCityId());


        // Host and path are set before prepare() and before createService reads getUrl, so the URL
        // used for the proxy already includes them.
        params.setHostAndPath(ApiConstants.NEAR_DRIVER_HOST, "/gulfstream/realtimeDriverStat/get_driver_loc_by_id_json");

        params.prepare();

        // Besides the usual deliverResult and onSuccess routing, this adapter overrides
        // handleResult, so the response text is parsed in handleDriverLoc when the adapter handles
        // a result.
        RpcCallbackAdapter<ENearDriverModel> adapter = new RpcCallbackAdapter<ENearDriverModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((ENearDriverModel)model);
            }

            @Override
            public void handleResult(RpcBaseResult model) {
                handleDriverLoc((ENearDriverModel)model);
            }

            @Override
            public void onSuccess(ENearDriverModel model) {
                handleModel(model);
            }

            private void handleModel(ENearDriverModel model) {

                super.deliverResult(model);
            }

            // Only a non-null model whose getJson text is non-empty gets parsed. On JSONException
            // the stack trace is printed, pdlReq stays null, setReq is skipped, and the model goes
            // on unchanged. In that branch super.deliverResult runs, then the log, then
            // super.handleResult. For a null model or empty JSON, only super.handleResult runs.
            private void handleDriverLoc(ENearDriverModel model) {
                GulfstreamPassengerDriverLocReq pdlReq = null;
                if (model != null && !StringUtils2.isEmpty(model.getJson())) {
                    try {
                        pdlReq = parseDriverLocReq(new JSONObject(model.getJson()));
                        model.setReq(pdlReq);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    super.deliverResult(model);

                    // Logs the parsed message at error level. When parsing failed, the string
                    // concatenation prints "null".
                    AppLogger.e("push sm http req=" + pdlReq);
                }

                super.handleResult(model);

            }
        };

        createService(CarRpcApi.class, params.getUrl(), adapter).fetchNearDrivers(params.getParams(), adapter);


    }

    /**
     * Area-based near-driver request. It builds RequestParams from the arguments, CarPreferences
     * and LocationHelper, then posts them to the driver-location JSON path on NEAR_DRIVER_HOST,
     * and its adapter also parses the response with parseDriverLocReq. stat must be non-null,
     * since getValue is called on it without a check.
     */
    @Override
    public void requestNearDrivers(final int productId, int type, int carLevel, double lat, double lng, double tlat,
                                   double tlng, OrderStat stat, boolean isCarPool, boolean isStartPages, String bubble_id,
                                   String pid, String version, String city_id, long routeId, String multiProduct,
                                   final HttpCallback2<ENearDriverModel> listener) {

        AppLogger.d("near drivers requestNearDrivers by http");

        RequestParams params = new RequestParams();

        // When CarPreferences reports support, the productId argument is replaced by the fixed
        // value 666; otherwise it is sent as given. For example, productId 260 with support on is
        // still sent as 666.
        if (CarPreferences.getInstance().isSupported()) {
            params.put("product_id", Integer.valueOf(666)); //产品线
        } else {
            params.put("product_id", productId); //产品线
        }
        params.put("type", Integer.valueOf(type));
        params.put("lat", Double.valueOf(lat));
        params.put("lng", Double.valueOf(lng));
        params.put("tlat", Double.valueOf(tlat));
        params.put("tlng", Double.valueOf(tlng));
        params.put("order_stat", stat.getValue());
        params.put("role", Role.ESPassenger.getValue());
        params.put("radius", Integer.valueOf(5000));
        params.put("timestamp", AppInfoUtil.getTimestamp());
        params.put("maptype", "soso");

        params.put("city_id", LocationHelper.getCityId());
        params.put("car_level", Integer.valueOf(carLevel));
        // is_carpool is sent as the string "1" or "0". order_model is added only for carpool, so
        // non-carpool requests leave that key out entirely.
        params.put("is_carpool", isCarPool ? "1" : "0");
        if (isCarPool) {
            params.put("order_model", Integer.valueOf(16)); //拼车
        }
        params.put("data_type", "android");
        params.put("src", "enterprisecar");
        // order_tab is 1 when isStartPages is true and 2 otherwise.
        params.put("order_tab", Integer.valueOf(isStartPages ? 1 : 2));

        params.put("bubble_id", bubble_id);
        params.put("pid", pid);
        params.put("appVersion", version);


        // A routeId of 0 leaves route_id out of the request; any other value, including a negative
        // one, is sent.
        if (routeId != 0) {
            params.put("route_id", routeId);
        }

        // multi_product and extra are added only when multiProduct is non-empty and the same
        // support flag that selects product id 666 is on. extra is a JSON string that repeats tlat
        // and tlng with fixed menu_id and estimate_style_type. JSONObject.put throws for a NaN or
        // infinite double; the exception is printed and extra is skipped, while multi_product, put
        // before the try, stays.
        if (!TextUtils.isEmpty(multiProduct) && CarPreferences.getInstance().isSupported()) {
            params.put("multi_product", multiProduct);
            JSONObject product = new JSONObject();
            try {
                product.put("tlat", tlat);
                product.put("tlng", tlng);
                product.put("menu_id", "dache_anycar");
                product.put("estimate_style_type", "0");
                params.put("extra", product.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The token is read from preferences at call time and sent even when empty. Unlike
        // queryDialog, this method has no early return on a missing token.
        params.put("token", CarPreferences.getInstance().getToken());


        // The path differs from requestNearDriversByStat, which uses the by-id variant; both go to
        // NEAR_DRIVER_HOST and use the same fetchNearDrivers endpoint.
        params.setHostAndPath(ApiConstants.NEAR_DRIVER_HOST, "/gulfstream/realtimeDriverStat/get_driver_loc_json");

        params.prepare();

        // Same routing as the by-stat adapter: deliverResult and onSuccess go to handleModel, and
        // handleResult goes to handleDriverLoc.
        RpcCallbackAdapter<ENearDriverModel> adapter = new RpcCallbackAdapter<ENearDriverModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((ENearDriverModel)model);
            }

            @Override
            public void handleResult(RpcBaseResult model) {
                handleDriverLoc((ENearDriverModel)model);
            }

            @Override
            public void onSuccess(ENearDriverModel model) {
                handleModel(model);
            }

            private void handleModel(ENearDriverModel model) {

                super.deliverResult(model);
            }

            // Parses the same way as in requestNearDriversByStat, but super.handleResult runs only
            // inside the non-null, non-empty branch, and super.deliverResult is never called from
            // here. A null model or empty JSON therefore passes nothing on through handleResult.
            private void handleDriverLoc(ENearDriverModel model) {
                GulfstreamPassengerDriverLocReq pdlReq = null;
                if (model != null && !StringUtils2.isEmpty(model.getJson())) {
                    try {
                        pdlReq = parseDriverLocReq(new JSONObject(model.getJson()));
                        model.setReq(pdlReq);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    super.handleResult(model);

                    AppLogger.e("push sm http req=" + pdlReq);
                }

            }
        };


        createService(CarRpcApi.class, params.getUrl(), adapter).fetchNearDrivers(params.getParams(), adapter);

    }

    /**
     * Turns the response JSON into a GulfstreamPassengerDriverLocReq through its Builder. A null
     * input returns null. A missing or non-object "data" still yields a message from an empty
     * builder. The opt calls supply defaults for missing keys: 0 for ints unless another default
     * is written, and "" for strings.
     */
    private GulfstreamPassengerDriverLocReq parseDriverLocReq(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        GulfstreamPassengerDriverLocReq.Builder pdlBuilder = new GulfstreamPassengerDriverLocReq.Builder();

        JSONObject dataObject = jsonObj.optJSONObject("data");
        if (dataObject != null) {

            int productId = dataObject.optInt("product_id"); //产品线

            int eta = dataObject.optInt("eta", 0);
            pdlBuilder.eta(eta);

            int etad = dataObject.optInt("eta_distance", 0);
            pdlBuilder.eta_distance(etad);

            String eta_str = dataObject.optString("eta_str", "");
            pdlBuilder.eta_str(eta_str);

            int redirect = dataObject.optInt("redirect", 0);
            pdlBuilder.redirect(redirect);

            // optInt is called here without an explicit default, so a missing loop_interval
            // becomes 0, just like eta with its written default.
            int loop_interval = dataObject.optInt("loop_interval");
            pdlBuilder.loop_interval(loop_interval);

            JSONObject pqObject = dataObject.optJSONObject("pq_info");
            if (pqObject != null) {
                // is_queue defaults to -1, so a missing flag is treated like any value other than
                // 1. Only is_queue equal to 1 builds PQueueInfo. For example,
                // {"is_queue":0,"len":5} leaves pq_info unset.
                int isQueue = pqObject.optInt("is_queue", -1);
                if (isQueue == 1) {
                    PQueueInfo.Builder pqBuilder = new PQueueInfo.Builder();
                    pqBuilder.eta(pqObject.optInt("eta"));
                    pqBuilder.len(pqObject.optInt("len"));
                    pqBuilder.text(pqObject.optString("text"));
                    pqBuilder.is_queue(isQueue);
                    pdlBuilder.pq_info(pqBuilder.build());
                }

            }

            // t_eta is built whenever the object exists, with no flag check. Missing inner fields
            // become 0 or "".
            JSONObject tEtaObject = dataObject.optJSONObject("t_eta");
            if (tEtaObject != null) {
                TEta.Builder tEtaBuilder = new TEta.Builder();
                tEtaBuilder.eta(tEtaObject.optInt("eta"));
                tEtaBuilder.eta_distance(tEtaObject.optInt("eta_distance"));
                tEtaBuilder.eta_str(tEtaObject.optString("eta_str"));
                tEtaBuilder.ext_info(tEtaObject.optString("ext_info"));
                pdlBuilder.t_eta(tEtaBuilder.build());
            }


            // Each array element becomes one AnycarEtpEtdInfo, in array order. The list is
            // assigned directly to the builder's anycar_info field rather than through a setter
            // call.
            JSONArray anycarInfoArr = dataObject.optJSONArray("any_car_info");
            if (anycarInfoArr != null) {
                List<AnycarEtpEtdInfo> anycar_info = new ArrayList<>();
                for (int i = 0; i < anycarInfoArr.length(); i++) {
                    JSONObject arrayObj = anycarInfoArr.optJSONObject(i);
                    AnycarEtpEtdInfo.Builder any_car_info = new AnycarEtpEtdInfo.Builder();
                    any_car_info.product_id(arrayObj.optInt("product_id"));
                    any_car_info.car_level(arrayObj.optInt("car_level"));
                    any_car_info.combo_type(arrayObj.optInt("combo_type"));
                    any_car_info.etp_str(arrayObj.optString("etp_str"));
                    any_car_info.level_type(arrayObj.optInt("level_type"));
                    any_car_info.etp(arrayObj.optInt("etp"));
                    any_car_info.etd(arrayObj.optInt("etd"));
                    any_car_info.dist(arrayObj.optInt("dist"));

                    anycar_info.add(any_car_info.build());
                }

                pdlBuilder.anycar_info = anycar_info;
            }

            // Both bubble strings are set on every parse that has data. When the keys are missing
            // they are set to "", because optString without a default returns an empty string.
            String endBubble = dataObject.optString("anycar_end_bubble");
            pdlBuilder.anycar_end_bubble = endBubble;

            String startBubble = dataObject.optString("anycar_start_bubble");
            pdlBuilder.anycar_start_bubble = startBubble;


            // loc is set on the builder only when the array exists and has at least one entry; a
            // missing or empty "loc" leaves the builder's own value. A driver entry without coords
            // still gets an empty coords list.
            JSONArray driverloc = dataObject.optJSONArray("loc");
            List<DriverLocationInfo> locDriverInfo = new ArrayList<>();
            if (driverloc != null) {
                int driverLength = driverloc.length();
                if (driverLength > 0) {
                    for (int i = 0; i < driverLength; i++) {
                        JSONObject driver = driverloc.optJSONObject(i);

                        DriverLocationInfo.Builder dlInfo = new DriverLocationInfo.Builder();

                        // The driver id is read as a long under the key exactly as written,
                        // defaulting to 0 when absent.
                        long driverId = driver.optLong("dirverId");
                        dlInfo.dirverId(driverId);

                        int type = driver.optInt("type");
                        dlInfo.type(type);

                        List<Coordinate> coords = new ArrayList<>();
                        JSONArray locArr = driver.optJSONArray("coords");
                        if (locArr != null && locArr.length() > 0) {
                            for (int j = 0; j < locArr.length(); j++) {
                                JSONObject locObj = locArr.optJSONObject(j);
                                Coordinate.Builder coord = new Coordinate.Builder();
                                // x and y default to 0 when missing, so a point without
                                // coordinates becomes (0, 0) rather than being skipped.
                                double x = locObj.optDouble("x", 0);
                                coord.x(x);
                                double y = locObj.optDouble("y", 0);
                                coord.y(y);

                                // Type codes map 1 to BD_09, 2 to GCJ_02 and 4 to WGS_84. Any
                                // other code, including the default 0 for a missing key, leaves
                                // the coordinate's type unset.
                                int coordType = locObj.optInt("type", 0);
                                switch (coordType) {
                                    case 1:
                                        coord.type(CoordinateType.BD_09);
                                        break;
                                    case 2:
                                        coord.type(CoordinateType.GCJ_02);
                                        break;
                                    case 4:
                                        coord.type(CoordinateType.WGS_84);
                                        break;
                                    default:
                                        break;
                                }
                                // timestamp and angle are read with optInt, so a fractional number
                                // in the JSON is truncated to an int.
                                int time = locObj.optInt("timestamp");
                                coord.timestamp(time);

                                int ange = locObj.optInt("angle");
                                coord.angle(ange);

                                coords.add(coord.build());
                            }
                        }

                        dlInfo.coords(coords);


                        int status = driver.optInt("status");
                        dlInfo.status(status);

                        locDriverInfo.add(dlInfo.build());
                    }

                    pdlBuilder.loc(locDriverInfo);

                }
            }

        }

        // build() is reached for every non-null input, so callers get a message even when none of
        // the expected keys were present.
        return pdlBuilder.build();
    }

    /**
     * Message query. The caller's params object is changed: its path is set to /app/v2/message
     * before prepare(), overriding any path the caller set.
     */
    @Override
    public void queryMessages(final RequestParams params, final HttpCallback2<EMessageModel> listener) {

        params.setPath("/app/v2/message");
        params.prepare();

        RpcCallbackAdapter<EMessageModel> adapter = new RpcCallbackAdapter<EMessageModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((EMessageModel)model);
            }

            @Override
            public void onSuccess(EMessageModel model) {
                handleModel(model);
            }

            private void handleModel(EMessageModel model) {

                super.deliverResult(model);
            }
        };

        createService(CarRpcApi.class, params.getUrl(), adapter).fetchMessages(params.getParams(), adapter);
    }

    /**
     * App home query, decoded with HomeDeserializer, the only endpoint that uses it. No loading
     * indicator is shown.
     */
    @Override
    public void queryAppHome(final RequestParams params, final HttpCallback2<AppHomeModel> appHomeListener) {

        params.prepare();

        RpcCallbackAdapter<AppHomeModel> appHomeAdapter = new RpcCallbackAdapter<AppHomeModel>(appHomeListener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((AppHomeModel)model);
            }

            @Override
            public void onSuccess(AppHomeModel model) {
                handleModel(model);
            }

            private void handleModel(AppHomeModel model) {
                super.deliverResult(model);
            }
        };

        createService(CarRpcApi.class, params.getUrl(), appHomeAdapter).fetchAppHome(params.getParams(), appHomeAdapter);
    }

    /**
     * A null params is replaced with a new RequestParams, so callers may pass null. apiName
     * eInstitutionList is set either way. Loading is always shown, with the shared loading text
     * and false as the second argument.
     */
    @Override
    public void queryInstitutionList(RequestParams params, final HttpCallback2<InstitutionListModel> listener) {

        if (params == null) {
            params = new RequestParams();
        }

        params.setApiName("eInstitutionList");
        params.prepare();

        RpcCallbackAdapter<InstitutionListModel> adapter = new RpcCallbackAdapter<InstitutionListModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((InstitutionListModel)model);
            }

            @Override
            public void onSuccess(InstitutionListModel model) {
                handleModel(model);
            }

            private void handleModel(InstitutionListModel model) {
                super.deliverResult(model);
            }
        };

        adapter.showLoading(ResourceUtil.getString(R.string.dialog_loading_common_text), false);
        createService(CarRpcApi.class, params.getUrl(), adapter).fetchInstitutionList(params.getParams(), adapter);
    }

    /**
     * Builds params containing only the login guide URL and sends them as a GET. Loading appears
     * only when the loading flag is true.
     */
    @Override
    public void queryLoginGuide(HttpCallback2<ELoginGuideModel> listener, boolean loading) {

        RequestParams params = new RequestParams();
        params.setUrl(ApiConstants.LOGIN_GUIDE_URL);
        params.prepare();


        RpcCallbackAdapter<ELoginGuideModel> adapter = new RpcCallbackAdapter<ELoginGuideModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                // Casting through Object lets this compile whatever the static relation between
                // RpcBaseResult and ELoginGuideModel is. A wrong runtime type still throws
                // ClassCastException.
                handleModel((ELoginGuideModel) (Object) model);
            }

            @Override
            public void onSuccess(ELoginGuideModel model) {
                handleModel(model);
            }

            // Unlike the other adapters, handleModel here calls super.handleResult rather than
            // super.deliverResult. Results arriving through deliverResult or onSuccess therefore
            // both go down the adapter's handleResult path.
            private void handleModel(ELoginGuideModel model) {
                super.handleResult(model);
            }
        };

        if (loading) {
            adapter.showLoading(null, false);
        }
        createService(CarRpcApi.class, params.getUrl(), adapter).fetchLoginGuide(params.getParams(), adapter);
    }

    /**
     * Luxury preference request with the fixed lang zh-CN. It is sent as a POST form and decoded
     * by BaseResultDeserializer, without a loading indicator.
     */
    @Override
    public void queryLuxuryPreference(HttpCallback2<LuxuryPreferenceModel> listener) {
        RequestParams params = new RequestParams();
        params.put("lang", "zh-CN");
        params.setUrl(ApiConstants.LUXURY_PREFERENCE_URL);

        params.prepare();


        RpcCallbackAdapter<LuxuryPreferenceModel> adapter = new RpcCallbackAdapter<LuxuryPreferenceModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((LuxuryPreferenceModel)model);
            }

            @Override
            public void onSuccess(LuxuryPreferenceModel model) {
                handleModel(model);
            }

            private void handleModel(LuxuryPreferenceModel model) {
                super.deliverResult(model);
            }
        };

        createService(CarRpcApi.class, params.getUrl(), adapter).fetchLuxuryPreference(params.getParams(), adapter);
    }

    /**
     * Trace-setting request with fixed lang and appid values, sent as a GET to
     * WebUrls.passRealTimePosSettingUrl.
     */
    @Override
    public void queryTraceSetting(HttpCallback2<PassRealTimePosSetting> listener) {

        RequestParams params = new RequestParams();
        params.put("lang", "zh-CN");
        params.put("appid", "10004");
        params.setUrl(WebUrls.passRealTimePosSettingUrl);

        params.prepare();

        RpcCallbackAdapter<PassRealTimePosSetting> adapter = new RpcCallbackAdapter<PassRealTimePosSetting>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((PassRealTimePosSetting)model);
            }

            @Override
            public void onSuccess(PassRealTimePosSetting model) {
                handleModel(model);
            }

            private void handleModel(PassRealTimePosSetting model) {
                super.deliverResult(model);
            }
        };

        createService(CarRpcApi.class, params.getUrl(), adapter).fetchTraceSetting(params.getParams(), adapter);
    }

    @Override
    public void queryLuxuryDriver(HttpCallback2<LuxuryDriverModel> listener) {
        RequestParams params = new RequestParams();
        params.put("lang", "zh-CN");

        // The city id starts empty and is taken from the pickup address in FormStore when one
        // exists. lat and lng are added only in that case.
        String city_id = "";
        Address fromAddress = FormStore.getInstance().getFromAddress();
        if (fromAddress != null) {
            city_id = fromAddress.getCityId();
            params.put("lat", fromAddress.getLat());
            params.put("lng", fromAddress.getLng());
        }
        // For example, an address with an empty city id still sends its lat and lng but takes the
        // city from LocationHelper. With no address, no coordinates are sent and the city always
        // comes from LocationHelper.
        params.put("city_id", StringUtils2.isEmpty(city_id) ? LocationHelper.getCityId() : city_id);

        params.setUrl(ApiConstants.LUXURY_DRIVER_URL);

        params.prepare();

        RpcCallbackAdapter<LuxuryDriverModel> adapter = new RpcCallbackAdapter<LuxuryDriverModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((LuxuryDriverModel)model);
            }

            @Override
            public void onSuccess(LuxuryDriverModel model) {
                handleModel(model);
            }

            private void handleModel(LuxuryDriverModel model) {
                super.deliverResult(model);
            }
        };

        createService(CarRpcApi.class, params.getUrl(), adapter).fetchLuxuryDriver(params.getParams(), adapter);
    }

    /**
     * Luxury car type query. It resolves the city the same way as queryLuxuryDriver but sends no
     * coordinates.
     */
    @Override
    public void queryLuxuryCarTypes(HttpCallback2<LuxuryCarTypeModel> listener) {
        RequestParams params = new RequestParams();
        Address fromAddress = FormStore.getInstance().getFromAddress();
        String city_id = fromAddress != null ? fromAddress.getCityId() : "";
        if (StringUtils2.isEmpty(city_id)) {
            city_id = LocationHelper.getCityId();
        }
        params.put("city_id", city_id);
        // data_entrype is looked up after the fallback, so the preference is keyed by the city id
        // that is actually sent.
        params.put("data_entrype", CarPreferences.getInstance().getDataEntryType(city_id));
        params.put("is_luxury", "1");
        params.put("cur_version", CarPreferences.getInstance().getCurVersion());
        params.setUrl(ApiConstants.LUXURY_CAR_TYPE_URL);

        params.prepare();

        RpcCallbackAdapter<LuxuryCarTypeModel> adapter = new RpcCallbackAdapter<LuxuryCarTypeModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((LuxuryCarTypeModel)model);
            }

            @Override
            public void onSuccess(LuxuryCarTypeModel model) {
                handleModel(model);
            }

            private void handleModel(LuxuryCarTypeModel model) {
                super.deliverResult(model);
            }
        };

        createService(CarRpcApi.class, params.getUrl(), adapter).fetchLuxuryCarTypes(params.getParams(), adapter);
    }

    /**
     * Uses the caller's params exactly as given, without calling prepare(). It always shows
     * loading, then sends a GET decoded by ModelDeserializer.
     */
    @Override
    public void queryRecommendContacter(RequestParams params, final HttpCallback2<RecommendOrderContacterModel> listener) {

        RpcCallbackAdapter<RecommendOrderContacterModel> adapter = new RpcCallbackAdapter<RecommendOrderContacterModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((RecommendOrderContacterModel)model);
            }

            @Override
            public void onSuccess(RecommendOrderContacterModel model) {
                handleModel(model);
            }

            private void handleModel(RecommendOrderContacterModel model) {
                super.deliverResult(model);
            }
        };

        adapter.showLoading(null, false);

        createService(CarRpcApi.class, params.getUrl(), adapter).fetchRecommendContacter(params.getParams(), adapter);
    }

    /**
     * Same adapter and loading as queryRecommendContacter, also without prepare(). It posts the
     * params as a form body decoded by BaseResultDeserializer instead of sending a GET.
     */
    @Override
    public void queryRecommendContacterList(final RequestParams params, final HttpCallback2<RecommendOrderContacterModel> listener) {

        RpcCallbackAdapter<RecommendOrderContacterModel> adapter = new RpcCallbackAdapter<RecommendOrderContacterModel>(listener) {
            @Override
            public void deliverResult(RpcBaseResult model) {
                handleModel((RecommendOrderContacterModel)model);
            }

            @Override
            public void onSuccess(RecommendOrderContacterModel model) {
                handleModel(model);
            }

            private void handleModel(RecommendOrderContacterModel model) {
                super.deliverResult(model);
            }
        };

        adapter.showLoading(null, false);

        createService(CarRpcApi.class, params.getUrl(), adapter).postRecommendContacter(params.getParams(), adapter);
    }


    @Timeout(readTimeout = 30 * 1000, writeTimeout = 30 * 1000, connectTimeout = 30 * 1000)
    @Retry(3)
    private interface CarRpcApi extends RpcService2 {
        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchDialog(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EsDialogModule> callback);

        /**
         * fetchCarTypes is the only GET here decoded with BaseResultDeserializer; the other GETs
         * use ModelDeserializer, or HomeDeserializer for app home.
         */
        @Serialization(GsonSerializer.class)
        @Deserialization(BaseResultDeserializer.class)
        @Get()
        void fetchCarTypes(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECarTypeListModel> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchPreCalc(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EPreCalcModel> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchPrice(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<CarPriceRequestResult> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchEstimatePrice(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECarPriceRequestResult> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchAppUpdate(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EAppUpdateModel> callback);

        /**
         * Shared by both near-driver methods. The model text returned by getJson is what their
         * handleDriverLoc methods parse.
         */
        @Serialization(FormSerializer.class)
        @Deserialization(BaseResultDeserializer.class)
        @Post()
        void fetchNearDrivers(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ENearDriverModel> callback);

        /**
         * Every POST endpoint in this interface pairs FormSerializer with BaseResultDeserializer.
         */
        @Serialization(FormSerializer.class)
        @Deserialization(BaseResultDeserializer.class)
        @Post()
        void fetchDeleteOrder(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EDeleteOrderModel> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(HomeDeserializer.class)
        @Get()
        void fetchAppHome(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<AppHomeModel> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchInstitutionList(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<InstitutionListModel> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchLoginGuide(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ELoginGuideModel> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchMessages(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMessageModel> callback);

        @Serialization(FormSerializer.class)
        @Deserialization(BaseResultDeserializer.class)
        @Post()
        void fetchLuxuryPreference(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<LuxuryPreferenceModel> callback);

        @Serialization(FormSerializer.class)
        @Deserialization(BaseResultDeserializer.class)
        @Post()
        void fetchLuxuryDriver(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<LuxuryDriverModel> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchLuxuryCarTypes(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<LuxuryCarTypeModel> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchTraceSetting(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<PassRealTimePosSetting> callback);

        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        @Get()
        void fetchRecommendContacter(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<RecommendOrderContacterModel> callback);

        @Serialization(FormSerializer.class)
        @Deserialization(BaseResultDeserializer.class)
        @Post()
        void postRecommendContacter(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<RecommendOrderContacterModel> callback);

    }
}
