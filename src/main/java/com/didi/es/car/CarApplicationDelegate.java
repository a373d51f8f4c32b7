/*
 * Registers a car-module application delegate through the service-provider annotation and wires up
 * its start-up work. init runs its body only when InitStateManager allows it. It takes the
 * Application from ActivityTracker, registers scheme dispatch, loads public-welfare data, starts a
 * location listener and initializes CityHelper. The listener unregisters itself on its first fix
 * and, when the cached address is stale or missing, asks the server to reverse-geocode the current
 * position. A successful reply stores the first address, re-posts the last location, refreshes car
 * types if a token is stored and reports the city to Swarm.
 */
package com.didi.es.car;

import android.app.Application;
import android.util.Log;

import com.didi.es.biz.city.CityHelper;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.delegate.ApplicationDelegate;
import com.didi.es.biz.common.delegate.InitStateManager;
import com.didi.es.biz.common.map.location.LocationCallbacks;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationListener;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.map.location.model.EReverseGeoModel;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.biz.roam.SchemeDispatcher;
import com.didi.es.data.PublicWelfare;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.es.comp.swarm.service.Swarm;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = ApplicationDelegate.class, alias = "car", priority = 2)
public class CarApplicationDelegate implements ApplicationDelegate {
    /**
     * Null until init passes its guard; refreshCurrentAddress hands it to AppInfoUtil.isAvailable.
     */
    Application application;
    /**
     * Turns true on the first fix, so the listener is unregistered only once.
     */
    private boolean hasLocated;
    /**
     * create() is called anew for each reverse-geocode request.
     */
    private final OrderApi reverseGeoApi = new BannerService();
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            // The first fix detaches the listener, yet the address check below still runs for that
            // same fix.
            if (!hasLocated) {
                hasLocated = true;
                LocationCallbacks.unregister(locationListener);
            }
            if (LocationHelper.isStale()||LocationHelper.getAddress()==null) {
                refreshCurrentAddress();
            }
        }
    };

    @Override
    public void init() {
        if (InitStateManager.getInstance().shouldInit()) {
            // Marked before the steps below, so the state is set even if one of them throws.
            InitStateManager.getInstance().setInitialized(true);
            Log.i("EsApplicationDelegate", "此处初始化了CarInitHelper");
            // Assigned before the listener is registered, because a fix leads to
            // refreshCurrentAddress, which reads this field.
            this.application = ActivityTracker.getInstance().getApplication();
            SchemeDispatcher.getInstance().register(application);
            //公益
            PublicWelfare.getInstance().load();
            LocationCallbacks.register(locationListener);
            CityHelper.init();
        }
    }

    private void refreshCurrentAddress() {
        // No request is made without an available application or a held location, and nothing here
        // retries it.
        if (AppInfoUtil.isAvailable(application) && LocationManager2.getInstance().hasLocation()) {
            RequestParams params = new RequestParams();
            params.setMethod("eReverseGeo");
            params.put("product_line", 1);
            params.put("toponly", 1);
            TraceLogger.log("ReqEReverseGeo", "Application.getCurAddress", "start request ReverseGeo...");
            // Only onSuccess is overridden, so a failed request leaves the stored address as it
            // was.
            reverseGeoApi.create().request(params, false, new HttpCallback2<EReverseGeoModel>() {
                @Override
                public void onSuccess(EReverseGeoModel reverseGeoModel) {
                    // A null reply, a null list or an empty list changes nothing.
                    if (!(reverseGeoModel == null || reverseGeoModel.getAddrList() == null || reverseGeoModel.getAddrList().isEmpty())) {
                        // Only the first address of the list is used.
                        Address address = reverseGeoModel.getAddrList().get(0);
                        LocationHelper.setAddress(address);
                        // Feeds the last location back through updateLocation once the new address
                        // is set.
                        LocationManager2.getInstance().updateLocation(LocationManager2.getInstance().getLastLocation());
                        // Car types are requested only while a non-empty token is stored.
                        if (!StringUtils2.isEmpty(AppPreferences.getInstance2().getToken())) {
                            notifyOrderCreator();
                        }
                        Swarm.onCityChanged(LocationHelper.getCurrentLocation(), "", address.getCityId());
                    }
                }
            });
        }
    }

    private void notifyOrderCreator() {
        CarTypesListManager.requestCarTypeList(LocationHelper.getCurrentLocation(), null, false);
    }
}
