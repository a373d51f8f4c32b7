/*
 * Declares the car requests as void methods whose replies arrive only through an HttpCallback2
 * typed with that request's model. Many take a prepared RequestParams, some with a loading flag.
 * Five take no request input at all, and the two near-driver methods take theirs as single values.
 */
package com.didi.es.biz.car.data.repository;

import com.didi.es.biz.common.home.approval.model.InstitutionListModel;
import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.biz.common.traceupload.model.PassRealTimePosSetting;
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
import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.fw.ui.dialog.util.EsDialogModule;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;

/**
 * The car requests of the home and order pages: car types, prices and estimates, nearby drivers,
 * app home, messages, update checks, dialogs and the luxury car options; {@link com.didi.es.biz.car.rpc.CarRpcRepository}
 * sends them.
 */
public interface CarRepository {

    void deleteOrder(RequestParams params, boolean loading, HttpCallback2<EDeleteOrderModel> httpCallback);

    void queryDialog(RequestParams params, boolean loading, HttpCallback2<EsDialogModule> httpCallback);

    /**
     * Here the callback sits between params and the two flags, while most neighbours put loading
     * before the callback. hasLoading and onlyRequest are both boolean, so their order is not
     * checked by the compiler.
     */
    void queryCarTypes(RequestParams params, HttpCallback2<ECarTypeListModel> callback, boolean hasLoading, boolean onlyRequest);

    void queryPreCalc(RequestParams params, boolean loading, HttpCallback2<EPreCalcModel> callback);

    /**
     * queryPrice and queryEstimatePrice reply with different models, CarPriceRequestResult and
     * ECarPriceRequestResult.
     */
    void queryPrice(RequestParams params, boolean loading, HttpCallback2<CarPriceRequestResult> callback);

    void queryEstimatePrice(RequestParams params, boolean loading, HttpCallback2<ECarPriceRequestResult> callback);

    /**
     * checkAppUpdate also puts its loading flag after the callback.
     */
    void checkAppUpdate(RequestParams params, HttpCallback2<EAppUpdateModel> callback, boolean loading);

    /**
     * Takes a driverId and a single lat/lng point, while requestNearDrivers below takes both
     * lat/lng and tlat/tlng pairs and many more filters.
     */
    void requestNearDriversByStat(int productId, int type, long driverId, HttpCallback2<ENearDriverModel> listener, OrderStat stat, double lat, double lng);

    /**
     * Seventeen positional arguments, with runs of the same type: four doubles, then two booleans,
     * then four strings. Swapping neighbours compiles without error, so keep the order when
     * calling or changing it.
     */
    void requestNearDrivers(int productId, int type, int carLevel, double lat, double lng, double tlat, double tlng, OrderStat stat, boolean isCarPool, boolean isStartPages, String bubble_id, String pid, String version, String city_id, long routeId, String multiProduct, HttpCallback2<ENearDriverModel> listener);

    void queryMessages(RequestParams params, HttpCallback2<EMessageModel> listener);

    void queryAppHome(RequestParams params, HttpCallback2<AppHomeModel> appHomeListener);

    void queryInstitutionList(RequestParams params, HttpCallback2<InstitutionListModel> listener);

    void queryLoginGuide(HttpCallback2<ELoginGuideModel> listener, boolean loading);

    void queryLuxuryPreference(HttpCallback2<LuxuryPreferenceModel> listener);

    void queryTraceSetting(HttpCallback2<PassRealTimePosSetting> listener);

    void queryLuxuryDriver(HttpCallback2<LuxuryDriverModel> listener);

    void queryLuxuryCarTypes(HttpCallback2<LuxuryCarTypeModel> listener);

    /**
     * Both contact requests reply with RecommendOrderContacterModel.
     */
    void queryRecommendContacter(RequestParams params, HttpCallback2<RecommendOrderContacterModel> listener);

    void queryRecommendContacterList(RequestParams params, HttpCallback2<RecommendOrderContacterModel> listener);
}
