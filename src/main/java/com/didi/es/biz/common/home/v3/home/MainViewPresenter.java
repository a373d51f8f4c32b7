/*
 * Presents the home screen and keeps its location, login, push and start data in step. The
 * constructor registers a login listener and a location listener, then fetches start-view data.
 * Location fixes trigger a reverse geocode at most once every 30 seconds, and only while the
 * stored address is missing or expired. A successful geocode stores the first address, stops the
 * location listener and sends the city to SwarmHelper. onStart hands push, IM, Swarm and entrance
 * setup to ThreadUtil2, and detachView clears the view and unregisters all three listeners, which
 * is why the callbacks check mainView for null.
 */
package com.didi.es.biz.common.home.v3.home;

import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.LegalNoticeApi;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.dispatch.TravelEntranceView;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.MainPresenter;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.MainView2;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.comm.login.LoginListener;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.biz.common.map.location.LocationCallbacks;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationListener;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.EReverseGeoModel;
import com.didi.es.biz.common.startpage.model.EStartViewModel;
import com.didi.es.fw.appupdate.task.UpdateTask;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.es.comp.swarm.helper.SwarmHelper;

public class MainViewPresenter implements MainPresenter {
    private final LegalNoticeApi requestManager = new HomeFindBannerRequest();
    private MainView2 mainView;

    /**
     * Flipped on the first location callback, so onFirstLocation is reported only once for each
     * presenter.
     */
    private boolean locationReady;
    private boolean initialized;
    private UpdateTask updateChecker;

    private String cachedCity;

    private String cachedCode;
    TravelEntranceView homeDataProvider = null;

    /**
     * Start time in milliseconds of the last reverse geocode request. The initial 0 lets the first
     * fix pass the 30-second gate.
     */
    private long lastLocationRequestTime = 0;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (!locationReady) {
                locationReady = true;
                LocationManager2.getInstance().onFirstLocation();
            }

            // Throttle example: after a request at 100000 ms, a fix at 120000 ms gives 20000,
            // which is below 30000, so it is skipped. A fix at 131000 ms passes the gate.
            if (System.currentTimeMillis() - lastLocationRequestTime >= 30 * 1000) {
                if ((LocationHelper.isAddressExpired()) || (LocationHelper.getAddress() == null)) {
                    requestReverseGeo();
                }
            }
        }
    };


    //region 初始化以及事件处理

    private final LoginListener pushLoginListener = new LoginListener() {
        @Override
        public void onLogin() {
            TraceLogger.log("MainViewPresenter", "LoginListener.onLogin",
                    "connPush");
            PushConnectionManager.connect();
        }

        @Override
        public void onLogout() {
        }
    };

    /**
     * Registered in the constructor and removed in detachView.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            // The view is checked before refreshing; start data, IM and Swarm are updated
            // regardless.
            if (mainView != null) {
                mainView.refreshHome();
            }
            loadStartData();

            ImHelper.init(ActivityTracker.getInstance().getApplication());
            SwarmHelper.setUserInfo(AppPreferences.getInstance2().getPhone(), "",
                    AppPreferences.getInstance2().getToken());
        }

        @Override
        public void onLogout() {
            if (mainView == null) {
                return;
            }
            mainView.dismissOperationDialog();
        }
    };


    public MainViewPresenter(MainView2 view) {
        mainView = view;
        TravelEntranceView entrance = OrderDataManager.getInstance().getListener();
        this.homeDataProvider = entrance;
        if (entrance != null) {
            entrance.resetState();
        }
        // Removing before adding keeps this listener from being registered twice.
        LoginManager.removeListener(loginListener);
        LoginManager.addListener(loginListener);
        LocationCallbacks.addListener(locationListener);
        // Start data is fetched once here, and loginListener fetches it again after every login.
        loadStartData();

    }


    @Override
    public void requestReverseGeo() {

        // These early returns leave lastLocationRequestTime unchanged, so the next location fix
        // tries again.
        if (!AppInfoUtil.isNetworkAvailable(ActivityTracker.getInstance().getApplication())) {
            return;
        }
        if (!(LocationManager2.getInstance().hasLocation())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setApiName("eReverseGeo");
        params.put("product_line", 1);
        params.put("toponly", 1);
        // The timestamp is set before sending, so the 30-second window counts from the request. A
        // request that never succeeds still holds off the next one for 30 seconds.
        lastLocationRequestTime = System.currentTimeMillis();
        TraceLogger.log("ReqEReverseGeo", "MainViewPresenter.requestEReverseGeo",
                "start request ReverseGeo...");
        requestManager.getService().request(params, false, new HttpCallback2<EReverseGeoModel>() {
            @Override
            public void onSuccess(EReverseGeoModel rgc) {
                // Only a non-empty address list is used, and its first entry becomes the current
                // address.
                if ((rgc != null) && (rgc.getAddrList() != null && !rgc.getAddrList().isEmpty())) {
                    LocationHelper.setAddress(rgc.getAddrList().get(0));

                    // Once an address is stored, location fixes no longer trigger geocoding.
                    // onStart still calls requestReverseGeo directly.
                    LocationCallbacks.removeListener(locationListener);
                    SwarmHelper.updateCity(com.didi.es.biz.common.map.location.LocationHelper.getCurrentCity(), null, com.didi.es.biz.common.map.location.LocationHelper.getCurrentCity());
                }
            }
        });
    }

    @Override
    public void loadStartData() {
        requestManager.getService().requestStartView(new HttpCallback2<EStartViewModel>() {
            @Override
            public void onSuccess(EStartViewModel model) {
                // A missing company name skips the whole update, including the gov title, the
                // background and the home refresh.
                if (model == null || StringUtils2.isEmpty(model.getCompanyName())) {
                    return;
                }
                // All three values are stored under the phone number currently held in
                // AppPreferences.
                AppPreferences.getInstance2()
                        .saveCompanyName(AppPreferences.getInstance2()
                                .getPhone(), model.getCompanyName());

                AppPreferences.getInstance2()
                        .saveGovTitle(AppPreferences.getInstance2().getPhone(),
                                model.getGovTitle());

                AppPreferences.getInstance2()
                        .saveGovBackground(AppPreferences.getInstance2().getPhone(),
                                model.getGovBackground());

                if (mainView == null) {
                    return;
                }
                mainView.refreshHome();
            }
        });
    }

    @Override
    public void onStart() {
        ThreadUtil2.execute(new Runnable() {
            @Override
            public void run() {
                // Swarm user info is set only when a token is stored.
                if (!StringUtils2.isEmpty(AppPreferences.getInstance2().getToken())) {
                    SwarmHelper.setUserInfo(AppPreferences.getInstance2().getPhone(), "",
                            AppPreferences.getInstance2().getToken());
                }
                requestReverseGeo();
                PushConnectionManager.init();

                // Remove-then-add keeps repeated onStart calls from stacking duplicate push
                // listeners.
                LoginManager.removeListener(pushLoginListener);
                LoginManager.addListener(pushLoginListener);
                // homeDataProvider may be null when OrderDataManager had no listener at
                // construction.
                if (homeDataProvider != null) {
                    homeDataProvider.refreshEntrance();
                }
                ImHelper.init(ActivityTracker.getInstance().getApplication());
            }
        });
    }

    @Override
    public void detachView() {
        // Nulling the view makes the null checks in the login and start-data callbacks skip UI
        // work after detach.
        mainView = null;
        LoginManager.removeListener(loginListener);
        LoginManager.removeListener(pushLoginListener);
        LocationCallbacks.removeListener(locationListener);
    }


    //endregion
}
