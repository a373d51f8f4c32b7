/*
 * Hosts the screen on which a passenger views and picks one of several candidate routes for an
 * order, either while waiting for pickup or during the trip. onCreate reads its inputs from the
 * intent, falling back to static fields on RouteChooserEntry, and picks an IStage (OnTripStage or
 * WaitPickStage) that decides most branches. Once the map is ready it builds the main page and
 * calls start(). Before the trip, routes come from a one-shot model request; on the trip, a
 * MultiRouteDataManager loop delivers responses that are compared by groupId and route id and
 * drawn through SyncTripPsgController. Model callbacks, stage changes, ETA broadcasts and price
 * results are turned into Message codes for MHandler on the main looper, which updates the page,
 * shows toasts or dialogs and finishes the activity. Teardown runs through release() once, from
 * onPause when finishing or else from onDestroy, guarded by isHasRelease.
 */
package com.didi.sdk.psgroutechooser.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.UiSettings;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.LatLng;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.RoutePolyline;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.RouteChooserEntry;
import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo;
import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo;
import com.didi.sdk.psgroutechooser.bean.route.MDriverLocation;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback;
import com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider;
import com.didi.sdk.psgroutechooser.callbacks.OrderRealTimeInfoGetter;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.callbacks.SelectRouteCallback;
import com.didi.sdk.psgroutechooser.listeners.MOnMapAllGestureListener;
import com.didi.sdk.psgroutechooser.model.IModel;
import com.didi.sdk.psgroutechooser.model.RouteChooserModel;
import com.didi.sdk.psgroutechooser.presenter.IPresenter;
import com.didi.sdk.psgroutechooser.synctrip.SyncTripPsgController;
import com.didi.sdk.psgroutechooser.synctrip.datalooper.MultiRouteDataManager;
import com.didi.sdk.psgroutechooser.ui.debug.RouteChooserDebugCfgActivity;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;
import com.didi.sdk.psgroutechooser.ui.state.IStage;
import com.didi.sdk.psgroutechooser.ui.state.OnTripStage;
import com.didi.sdk.psgroutechooser.ui.state.WaitPickStage;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.utils.RCOmegaUtil;
import com.didi.sdk.psgroutechooser.utils.RCRecordUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.didi.sdk.psgroutechooser.utils.UUIDUtil;
import com.didi.sdk.psgroutechooser.widget.MDialog;
import com.didi.sdk.psgroutechooser.widget.MTabItem;
import com.didi.sdk.psgroutechooser.widget.MToast;

import java.util.ArrayList;
import java.util.List;

public class RouteChooserActivity extends Activity implements IPresenter {

    /**
     * Message codes dispatched by MHandler.handleMessage; only their distinctness matters to the
     * switch there.
     */
    private static final int MSG_CODE_GET_ROUTES_REQUEST_START = 0x65;

    private static final int MSG_CODE_GET_ROUTES_REQUEST_SUCCESS = 0x66;

    private static final int MSG_CODE_GET_ROUTES_REQUEST_FAIL = 0x67;

    private static final int MSG_CODE_ORDER_STAGE_CHANGED = 0x12D;

    private static final int MSG_CODE_SELECT_ROUTE_REQUEST_START = 0xC9;

    private static final int MSG_CODE_SELECT_ROUTE_REQUEST_SUCCESS = 0xCA;

    private static final int MSG_CODE_SELECT_ROUTE_REQUEST_FAIL = 0xCB;

    private static final int MSG_CODE_ETA_EDA_REFRESH = 0x191;

    private static final int MSG_CODE_GET_ESTIMATED_PRICE_SUCCESS = 0x1F5;
    /**
     * Set to the application context in onCreate and read by the mock-location debug check inside
     * the on-trip search callback.
     */
    public static Context mContext;
    private MapView mMapView;

    /**
     * Stays null until onMapReady builds the page, so most paths check it for null before use.
     */
    private IView mRouteChooserMainPage;

    private IModel mRouteChooserModel;

    /**
     * Bound to the main looper, so handleMessage and the postDelayed finish runnables run on the
     * UI thread whatever thread sent the message.
     */
    private MHandler handler = new MHandler(Looper.getMainLooper());

    private ChooseRouteParams mChooseRouteParams;

    private ChooseRouteInfoCallback mChooseRouteInfoCallback;

    /**
     * Replaced when MSG_CODE_ORDER_STAGE_CHANGED reports a different stage number, and rebuilt by
     * MSG_CODE_ETA_EDA_REFRESH while the stage is 3.
     */
    private OrderStageInfo mCurrentOrderStageInfo;

    /**
     * Chosen once in onCreate from the order stage; its flags (isOnTrip, isCheckOrderStage,
     * isSaveRouteCache, isNeedEtaEdaData and others) select the branches taken across the
     * activity.
     */
    public static IStage mCurrentState;

    /**
     * Last accepted route response; on the trip its groupId is returned by getLastGroupId and
     * decides whether a new response is a full replacement or an update of the same group.
     */
    private PsgMultiRouteResponse mCurrentResponse;

    private MultiRouteDataManager mMultiRouteDataManager;

    private SyncTripPsgController mSyncTripPsgController;

    private IPushAbilityProvider mPushAbilityProvider;

    /**
     * True between onResume and onPause; gates toasts, the stage-driven delayed finish and
     * select-failure feedback so they only happen while the page is visible.
     */
    private volatile boolean isRouteChooserPageV;

    private MDialog mDialog;

    private MDialog mTipsDialog;

    /**
     * Time of the last refresh; a manual refresh within 5000 ms of it is refused.
     */
    private long lastRefreshTime = 0L;

    /**
     * Keeps the user-study tips to at most one showing per activity instance.
     */
    private boolean isShowTips = false;

    /**
     * Set at the end of onDestroy; delayed runnables, search callbacks and the select-success
     * handler check it before touching the UI or calling finish.
     */
    private volatile boolean isDestroyed = false;

    private MEtaEdaDataReceiver mEtaEdaDataReceiver;

    /**
     * Static, so the 10 s on-trip re-select throttle also applies to a new instance of this screen
     * in the same process.
     */
    private static long lastClickSelectBtnTime;

    /**
     * Set after an on-trip select succeeds; from then on every polling response is dropped so the
     * chosen route is not redrawn.
     */
    private volatile boolean isSelectedRouteOnTrip = false;

    /**
     * Per-gesture flags and totals maintained by the map gesture listener; the totals are reported
     * in onDestroy.
     */
    private boolean isTwoFingerMoveAgainst = false;

    private boolean isSingleFingerMove = false;

    private boolean isTwoFingerDown = false;

    private boolean isSingleFingerDragNumAdded = false;

    private int singleFingerDoubleTapNum;

    private int singleFingerDragNum;

    private int twoFingerMoveAgainstNum;

    /**
     * Index into the first route's points for the mock-location debug mode; it advances on every
     * location update.
     */
    private int pointNum = 0;

    /**
     * Ensures release() runs once, whether it is reached from onPause while finishing or from
     * onDestroy.
     */
    private boolean isHasRelease = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so that the static context is available as early as
        // possible in this lifecycle.
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);
        // Cleared for each new creation, since a true value would make the on-trip search callback
        // ignore every response.
        this.isSelectedRouteOnTrip = false;
        //记录下已经打开了routechooserActivity
        RouteChooserEntry.isOpenRouteChooserActivity = true;
        // The transparent status bar listener is optional; without one the status bar is left as
        // the layout sets it.
        TransparentStatusBarManager.OnStatusBarTransparentListener listener = TransparentStatusBarManager.getInstance()
                .getOnStatusBarTransparentListener();
        if (listener != null) {
            listener.OnStartusBarTransparent(this);
        }
        isDestroyed = false;
        setContentView(R.layout.activity_route_chooser);
        // Must run before initCurrentState, which reads mCurrentOrderStageInfo filled here.
        getParamsFromIntent();

        // The state must exist before the ETA receiver is registered and the refresh broadcast
        // sent, because both ask isNeedEtaEdaData.
        mCurrentState = initCurrentState();
        if (mCurrentState.isOnTrip()) {
            RCOmegaUtil.pax_multiroute_trip_page_enter();
        } else {
            RCOmegaUtil.pax_multiroute_page_enter();
        }

        registerEtaEdaReceiver();
        // Control code 1 is sent at creation; onPause sends 2, onResume sends 3 and release sends
        // 4, each only when the state needs ETA data.
        controlEtaEdaRefresh(1);
        mMapView = (MapView) findViewById(R.id.map_view);
        mMapView.setMapVendor(MapVendor.DIDI);
        // MapView receives its own lifecycle calls from this activity: onCreate here, then start,
        // resume, pause, stop and destroy in the matching callbacks.
        mMapView.onCreate(savedInstanceState);

        mRouteChooserModel = new RouteChooserModel();
        mRouteChooserModel.init(getApplicationContext());

        // Everything that needs the map (element processor, gesture listener, main page and start)
        // waits for this callback, which is why the page field can be null earlier.
        mMapView.getMapAsync(new OnMapReadyListener() {
            @Override
            public void onMapReady(Map map) {
                // The singleton element processor is tied to this map and released again in
                // release().
                MapElementsProcessor.getInstance().init(getApplicationContext(),
                        mMapView.getMap());
                addMapListenersForOmega(map);
                mapSettings(map);
                // The activity is passed both as the host Activity and as the IPresenter that the
                // page calls back for button clicks, together with the current stage.
                mRouteChooserMainPage = new RouteChooserMainPage(RouteChooserActivity.this, mMapView.getMap(),
                        findViewById(R.id.main_page),RouteChooserActivity.this,mCurrentState);
                mRouteChooserMainPage.setParamsInfo(mChooseRouteParams);
                start();
            }
        });
        RCTraceLog.i("-- RouteChooserActivity-onCreate(): isOnTrip = " + mCurrentState.isOnTrip() + " --");
    }

    /**
     * Called from onMapReady once the page exists; fills the page header, checks the order stage,
     * then loads routes either by one request (waiting for pickup) or by starting the on-trip
     * polling loop.
     */
    @Override
    public void start() {
        if (mRouteChooserMainPage != null) {
            // 车牌信息
            mRouteChooserMainPage.setCarCard(mChooseRouteParams.getLicensePlateNum());
            // 颜色品牌
            mRouteChooserMainPage.setCarColorAndBrand(mChooseRouteParams.getCarColorAndBrand());
            // 提示信息
            mRouteChooserMainPage.setTipContent(mChooseRouteParams.getTipContent());
            // 订单状态
            mRouteChooserMainPage.setOrderStateInfo(mCurrentOrderStageInfo.orderStageInfo());
        }
        // May schedule or perform finish for a closing stage, but route loading below still
        // starts.
        checkOrderStage(mCurrentOrderStageInfo.currentOrderStage);
        if (!mCurrentState.isOnTrip()) {
            RCTraceLog.i("-- RouteChooserActivity-start(): run requestRouteData() --");
            // Waiting for pickup: the first load may read the cache, leaves the auto-refresh flag
            // off and asks for the ETA/distance check.
            requestRouteData(true, false, true);
        } else {
            RCTraceLog.i("-- RouteChooserActivity-start(): run MultiRouteDataManager() --");
            // The manager calls back with search results and asks the second argument for the last
            // known groupId on each request.
            mMultiRouteDataManager = new MultiRouteDataManager(getApplicationContext(), mChooseRouteParams, new SearchMultiRouteCallback() {
                // In mock mode the driver position walks along the first route, one point per
                // update; pointNum still grows past the end, so after a route of 3 points calls 4
                // and later send no location. Otherwise the server location is forwarded when a
                // controller exists.
                private void updateLocation(MDriverLocation driverLocation) {
                    if (RouteChooserDebugCfgActivity.isMockLocation(mContext)) {
                        if (pointNum < mCurrentResponse.routes.get(0).routePoints.size()) {
                            LatLng latLng = mCurrentResponse.routes.get(0).routePoints.get(pointNum);
                            MDriverLocation driverLocation1 = new MDriverLocation();
                            driverLocation1.location = latLng;
                            driverLocation1.direction = 0;
                            RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-updateLocation-native mock location --");
                            mSyncTripPsgController.handleLocation(driverLocation1);
                        }
                        pointNum ++;
                    } else if (mSyncTripPsgController != null) {
                        RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-updateLocation-update real location --");
                        mSyncTripPsgController.handleLocation(driverLocation);
                    }
                }

                // Does nothing until the page exists; when it does, it redraws the route tabs,
                // hides loading and failure views and re-enables the select button.
                private void updateRouteInfo(List<MRoute> routes, PsgSelectedRouteInfo psgSelectedRouteInfo) {
                    if (mRouteChooserMainPage == null) {
                        return;
                    }
                    mRouteChooserMainPage.updateRoutesInfoView(routes, psgSelectedRouteInfo);
                    mRouteChooserMainPage.hideLoadingView();
                    mRouteChooserMainPage.hideFailedTipView();
                    mRouteChooserMainPage.setEnableSelectRouteBtn(true);
                    RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-updateRouteInfo --");
                }

                @Override
                public void onSearchStart() {
                    RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-onSearchStart --");
                    // Routed through the handler so the page clear and loading view happen on the
                    // UI thread.
                    sendUIMsg(MSG_CODE_GET_ROUTES_REQUEST_START, null);
                }

                @Override
                public void onSearchSuccess(final PsgMultiRouteResponse response) {
                    // After an on-trip selection or after destroy, polling results are dropped
                    // entirely, including tips and location updates.
                    if (isSelectedRouteOnTrip || isDestroyed) {
                        RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-onSearchSuccess-1 --");
                        return;
                    }
                    if (response != null && !TextUtils.isEmpty(response.tipsContent)) {
                        // runOnUiThread runs the toast at once on the UI thread or posts it there
                        // from another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MToast.showLongWarning(getApplicationContext(), response.tipsContent);
                            }
                        });
                    }
                    if (mCurrentResponse != null) {
                        RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-onSearchSuccess-2-mCurrentResponse.groupId=" + mCurrentResponse.groupId);
                    }
                    if (response != null) {
                        RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-onSearchSuccess-3-response.groupId=" + response.groupId);
                        // A first response, or one with a different groupId, replaces the whole
                        // route set; otherwise the response is treated as an update of the group
                        // already shown.
                        if (mCurrentResponse == null || response.groupId != mCurrentResponse.groupId) {
                            // The route-changed toast is shown only when an earlier response
                            // existed, so the first load stays silent; reason 0 yields an empty
                            // message and no toast.
                            if (mCurrentResponse != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String msg = getOnTripRouteChangedToastMsg(response.updateReason);
                                        if (!TextUtils.isEmpty(msg)) {
                                            MToast.showShortWarning(getApplicationContext(), msg);
                                        }
                                    }
                                });
                            }
                            // Assigned before the runnable is posted; the runnable reads the field
                            // when it runs, so it uses whatever response is current at that
                            // moment.
                            mCurrentResponse = response;
                            //清除地图上线路 & 添加新线路
                            if (mSyncTripPsgController != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The controller receives its own list copy rather than
                                        // the response's list.
                                        List<MRoute> routes = new ArrayList<>(mCurrentResponse.routes);
                                        mSyncTripPsgController.setOrderRouteResponse(routes);
                                        MDriverLocation driverLocation = mCurrentResponse.driverLocation;
                                        updateLocation(driverLocation);
                                        PsgSelectedRouteInfo psgSelectedRouteInfo = mCurrentResponse.selectedRouteInfo;
                                        updateRouteInfo(mCurrentResponse.routes, psgSelectedRouteInfo);
                                        // With a single route there is nothing to choose, so it is
                                        // highlighted on the map straight away.
                                        if (mCurrentResponse.routes.size() == 1) {
                                            mSyncTripPsgController.chooseMultiRoute(String.valueOf(mCurrentResponse.routes.get(0).routeId));
                                        }
                                    }
                                });
                            }
                        } else {
                            // Same group and the same route count counts as no change, so only the
                            // car position moves; for current [A,B,C] and response [A,B,C] only
                            // updateLocation runs.
                            if (mCurrentResponse.routes.size() == response.routes.size()) {
                                RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-onSearchSuccess-4 --");
                                updateLocation(response.driverLocation);
                            } else {
                                // An empty route list in the response leaves the current routes
                                // and the map untouched.
                                if (!response.routes.isEmpty()) {
                                    final List<MRoute> sameRoutes = new ArrayList<>();
                                    final ArrayList<String> deleteRouteIds = new ArrayList<>();
                                    // Keeps current routes whose id still appears in the response
                                    // and collects the ids of those that do not; current [A,B,C]
                                    // with response [A,C] gives sameRoutes [A,C] and
                                    // deleteRouteIds ["B"]. Ids present only in the response are
                                    // not added.
                                    for (MRoute mrouteCur : mCurrentResponse.routes) {
                                        // Null entries in the current list are neither kept nor
                                        // reported for deletion.
                                        if(mrouteCur==null){
                                            continue;
                                        }
                                        long curRouteId = mrouteCur.routeId;
                                        boolean isRemoved = true;
                                        boolean isAdd = true;
                                        for (MRoute mrouteSecond : response.routes) {
                                            if (mrouteSecond.routeId == curRouteId) {
                                                isRemoved = false;
                                                break;
                                            }
                                        }
                                        if (isRemoved) {
                                            isAdd = false;
                                            deleteRouteIds.add(String.valueOf(curRouteId));
                                        }
                                        if (isAdd) {
                                            sameRoutes.add(mrouteCur);
                                        }
                                    }
                                    // The pruned list replaces the routes of the stored response,
                                    // whose groupId and selectedRouteInfo stay as they were.
                                    mCurrentResponse.routes = sameRoutes;
                                    //更新路线列表信息
                                    //刷新地图上的线路绘线，删除地图上已经没有的路线
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mSyncTripPsgController != null) {
                                                // Only the removed polylines are cleared; the
                                                // remaining ones stay drawn as they are.
                                                mSyncTripPsgController.clearMultiRoute(deleteRouteIds);
                                                RCTraceLog.i("-- MultiRouteDataManager-SearchMultiRouteCallback-onSearchSuccess-333333-deleteRouteIds:" + String.valueOf(deleteRouteIds));
                                                MDriverLocation driverLocation = response.driverLocation;
                                                updateLocation(driverLocation);
                                            }
                                            List<MRoute> routes = mCurrentResponse.routes;
                                            PsgSelectedRouteInfo psgSelectedRouteInfo = mCurrentResponse.selectedRouteInfo;
                                            updateRouteInfo(routes, psgSelectedRouteInfo);
                                            // When pruning leaves exactly one route it is
                                            // highlighted, as on a full replacement.
                                            if (mCurrentResponse.routes.size() == 1) {
                                                mSyncTripPsgController.chooseMultiRoute(String.valueOf(mCurrentResponse.routes.get(0).routeId));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSearchFail(int errorCode) {
                    // Polling failures are only logged; the page keeps showing the last routes.
                    RCTraceLog.i("-RouteChooserActivity-multi-route-data-loop-err!!!-errorCode:"+errorCode);
                }
            }, new MultiRouteDataManager.RequestRealTimeInfoGetter() {
                @Override
                public long getLastGroupId() {
                    // 0 is returned until a response has been accepted.
                    long groupId = 0L;
                    if (mCurrentResponse != null) {
                        groupId = mCurrentResponse.groupId;
                        RCTraceLog.i("-- RequestRealTimeInfoGetter- mCurrentResponse.groupId = " + groupId);
                    } else {
                        groupId = 0L;
                        RCTraceLog.i("-- RequestRealTimeInfoGetter- mCurrentResponse.groupId = " + groupId);
                    }
                    return groupId;
                }
            });
            // The controller is created before startHttpLoopEngine at the end of this branch, so
            // responses handled after the loop starts find it in place.
            mSyncTripPsgController = new SyncTripPsgController(this.getApplicationContext(), mMapView.getMap());
            // Margins of 20, 20, 70 and 190 dp converted to pixels; modifyBestView later replaces
            // the last value with the page's bottom padding.
            mSyncTripPsgController.setNavigationLineMargin(CommonUtils.dip2px(getApplicationContext(), 20),
                    CommonUtils.dip2px(getApplicationContext(), 20), CommonUtils.dip2px(getApplicationContext(), 70),
                    CommonUtils.dip2px(getApplicationContext(), 190));
            // The packaged driver icon is used unless the caller supplied a car marker bitmap in
            // the params.
            BitmapDescriptor carMarkerBn = BitmapDescriptorFactory.fromResource(getApplicationContext(), R.drawable.route_chooser_fastcar_driver_default_icon);
            if (mChooseRouteParams != null && mChooseRouteParams.getCarMarkerBitmap() != null) {
                 carMarkerBn = BitmapDescriptorFactory.fromBitmap(mChooseRouteParams.getCarMarkerBitmap());
            }
            mSyncTripPsgController.setCarMarkerBitmap(carMarkerBn);
            mSyncTripPsgController.show();
            mSyncTripPsgController.setLineClickListener(new DidiMap.PolylineClickListener() {
                @Override
                public void onPolylineClick(RoutePolyline routePolyline, com.didi.map.outer.model.LatLng latLng) {
                    // The route id comes from the clicked polyline's options and is used both for
                    // the map highlight and for the matching tab.
                    final long routeId = routePolyline.getOptions().getRouteId();
                    RouteChooserActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RCTraceLog.i("-- onPolylineClick() ,routeId = " + routeId + " --");
                            mSyncTripPsgController.chooseMultiRoute(String.valueOf(routeId));
                            String selectRouteId = String.valueOf(routeId);
                            mRouteChooserMainPage.updateCurrentSelectedTabItem(selectRouteId);

                            // The tab read after updateCurrentSelectedTabItem supplies index,
                            // label, ETA and distance for the click log.
                            MTabItem currentTab = mRouteChooserMainPage.getCurrentHighLightItem();
                            if (currentTab != null) {
                                MRoute currentRoute = currentTab.getRoute();
                                RCOmegaUtil.pax_multiroute_trip_route_click(
                                        0,
                                        currentRoute.routeId,
                                        currentTab.getIndex(),
                                        currentRoute.routeLabel,
                                        currentRoute.sourceEta,
                                        currentRoute.sourceDistance);
                            }
                        }
                    });
                }
            });
            // The push provider is handed over before the loop starts.
            mMultiRouteDataManager.setPushAbilityProvider(mPushAbilityProvider);
            mMultiRouteDataManager.startHttpLoopEngine();
        }
    }

    /**
     * When the stage does not require checking, only stage 9 closes the screen after a toast.
     * Otherwise stage 4 closes it after a toast and a log event, and -1 tells the host to hide the
     * entrance and finishes at once; any other value changes nothing.
     */
    private void checkOrderStage(int orderStage) {
        if (!mCurrentState.isCheckOrderStage()) {
            if (orderStage == 9) {
                String msg = getString(R.string.route_chooser_not_allow_choose_route_tips_str_finished);
                finishAfterToast(msg);
            }
            return;
        }
        if (orderStage == 4) {
            String msg = getString(R.string.route_chooser_not_allow_choose_route_tips_str);
            finishAfterToast(msg);
            RCOmegaUtil.pax_multiroute_toast_tripbegin();
        } else if (orderStage == -1) {
            if (mChooseRouteInfoCallback != null) {
                mChooseRouteInfoCallback.onEntranceShowInfoChanged(new EntranceShowInfo(
                        false, "", 0L));
            }
            if (!isDestroyed) {
                finish();
            }
        }
    }

    /**
     * Disables the page first, then shows the toast and closes after 2500 ms, but only while the
     * page is visible; if it is hidden nothing closes here, and the stage check in onResume runs
     * this again on return.
     */
    private void finishAfterToast(String msg) {
        if (null != mRouteChooserMainPage) {
            mRouteChooserMainPage.setVisibilityOfRefreshBtn(View.INVISIBLE);
            mRouteChooserMainPage.setPageEnable(false);
            mRouteChooserMainPage.setEnableSelectRouteBtn(false);
            if (isRouteChooserPageV) {
                MToast.showLongWarning(this, msg);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed) {
                                finish();
                            }
                        }
                    }, 2500L);
                }
            }
        }
    }

    /**
     * Only compass, zoom controls, rotation, tilt and the my-location button are switched off
     * here; other gestures keep the map's defaults.
     */
    private void mapSettings(Map map) {
        if (map != null) {
            UiSettings settings = map.getUiSettings2();
            if (settings != null) {
                settings.setCompassEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setRotateGesturesEnabled(false);
                settings.setTiltGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
            }
        }
    }

    /**
     * Counts drags, double taps and two-finger pinches for the report in onDestroy; every handler
     * returns false so the map still handles each gesture.
     */
    private void addMapListenersForOmega(Map map) {
        if (map == null) {
            return;
        }

        map.addMapAllGestureListener(new MOnMapAllGestureListener() {
            @Override
            public boolean onSingleTap(float pointX, float pointY) {
                // A single tap after an up that counted a drag takes that drag back; down, move,
                // up then single tap leaves singleFingerDragNum unchanged overall.
                if (isSingleFingerDragNumAdded){
                    singleFingerDragNum --;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(float pointX, float pointY) {
                // Incremented per double-tap callback; onDestroy halves this total before
                // reporting it.
                singleFingerDoubleTapNum ++;
                return false;
            }

            @Override
            public boolean onDoubleTapUp(float pointX, float pointY) {
                if (isSingleFingerDragNumAdded){
                    // Subtracts 2 from the drag count when the preceding up had counted a drag.
                    singleFingerDragNum = singleFingerDragNum - 2;
                }
                return false;
            }

            @Override
            public boolean onDown(float pointX, float pointY) {
                // Each new touch clears the two-finger and drag-counted flags so the next up is
                // judged on its own.
                isTwoFingerDown = false;
                isSingleFingerDragNumAdded = false;
                return false;
            }

            @Override
            public boolean onMove(float pointX, float pointY) {
                isSingleFingerMove = true;
                return false;
            }

            @Override
            public boolean onUp(float pointX, float pointY) {
                // A drag counts only when a move was seen and no second finger touched down; for
                // down, move, up the count rises by 1 and isSingleFingerDragNumAdded records it.
                if (isSingleFingerMove && !isTwoFingerDown) {
                    isSingleFingerMove = false;
                    isTwoFingerDown = false;
                    singleFingerDragNum ++;
                    isSingleFingerDragNumAdded = true;
                }
                return false;
            }

            @Override
            public boolean onTwoFingerDown() {
                isTwoFingerDown = true;
                return false;
            }

            @Override
            public boolean onTwoFingerUp() {
                // Counts one two-finger release for each move-against that has been seen.
                if (isTwoFingerMoveAgainst) {
                    isTwoFingerMoveAgainst = false;
                    twoFingerMoveAgainstNum ++;
                }
                return false;
            }

            @Override
            public boolean onTwoFingerMoveAgainst(PointF firstStartPoint, PointF secondStartPoint, double firstFingerSlipAngle, double secondFingerSlipAngle) {
                isTwoFingerMoveAgainst = true;
                return false;
            }
        });
    }

    /**
     * Each of the four extras falls back to the matching static on RouteChooserEntry when absent
     * from the intent, so inputs may come from either source.
     */
    private void getParamsFromIntent() {
        Intent startIntent = getIntent();
        mChooseRouteParams = (ChooseRouteParams) startIntent.getSerializableExtra("key_name_choose_route_params");
        if (mChooseRouteParams == null) {
            mChooseRouteParams = RouteChooserEntry.mChooseRouteParams;
        }
        mChooseRouteInfoCallback = (ChooseRouteInfoCallback) startIntent
                .getSerializableExtra("key_name_choose_route_callback");
        if (mChooseRouteInfoCallback == null) {
            mChooseRouteInfoCallback = RouteChooserEntry.mInnerCallback;
        }
        mCurrentOrderStageInfo = (OrderStageInfo) startIntent
                .getSerializableExtra("key_name_choose_route_order_stage_info");
        if (mCurrentOrderStageInfo == null) {
            mCurrentOrderStageInfo = RouteChooserEntry.mCurrentOrderStageInfo;
        }
        mPushAbilityProvider = (IPushAbilityProvider) startIntent
                .getSerializableExtra("key_name_choose_route_push_provider");
        if (mPushAbilityProvider == null) {
            mPushAbilityProvider = RouteChooserEntry.mInnerPushProvider;
        }
        if (mChooseRouteParams != null) {
            RCTraceLog.i(mChooseRouteParams.toString());
        }
        if (mChooseRouteInfoCallback != null) {
            RCTraceLog.i("--RouteChooserActivity--getParamsFromIntent--setRealTimeInfoGetter was called--");
            // Installs a getter through which the host pushes stage changes, push payloads and
            // prices; release() removes it again.
            mChooseRouteInfoCallback.setRealTimeInfoGetter(new MOrderRealTimeInfoGetter());
        }
    }

    /**
     * Only ON_TRIP yields OnTripStage; every other stage value yields WaitPickStage. Expects
     * mCurrentOrderStageInfo to be non-null.
     */
    private IStage initCurrentState() {
        switch (mCurrentOrderStageInfo.stage) {
            case ON_TRIP :
                return new OnTripStage();
            default:
                return new WaitPickStage();
        }
    }

    /**
     * Logs "1" with whether the don't-show-again box is ticked, dismisses the dialog (which may
     * save that flag) and then proceeds as if select had been clicked.
     */
    private void handleDialogConfirmBtnClk() {
        String useDialog = "no";
        if (mDialog != null && mDialog.isCheckboxChecked()) {
            useDialog = "yes";
        }
        RCOmegaUtil.pax_multiroute_popup_trigger("1", useDialog);
        dismissDialog();
        handleSelectRouteBtnClick();
    }

    /**
     * Logs "0" with the checkbox state, dismisses and closes without selecting.
     */
    private void handleDialogCancelBtnClk() {
        String useDialog = "no";
        if (mDialog != null && mDialog.isCheckboxChecked()) {
            useDialog = "yes";
        }
        RCOmegaUtil.pax_multiroute_popup_trigger("0", useDialog);
        dismissDialog();
        finish();
    }

    /**
     * The don't-show-again flag is saved per passenger only when the box is ticked at dismissal.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            if (mDialog.isCheckboxChecked()) {
                RCRecordUtil.setNotShowDialogAgainFlag(this, mChooseRouteParams.getPassengerId());
            }
        }
    }

    /**
     * Back handling while waiting for pickup. With the switch off, with exactly one route, or with
     * no page, the screen closes. Otherwise the confirm dialog appears only if no don't-show flag
     * is set, select was not clicked for this order, the user clicked a tab and the dialog was not
     * already shown for this order; else the screen closes.
     */
    private void checkAndShowDialog() {
        if (RCApolloUtil.isShowDialog()) {
            if (mCurrentResponse != null && mCurrentResponse.routes != null && mCurrentResponse.routes.size() == 1) {
                finish();
                return;
            }
            if (mRouteChooserMainPage == null) {
                finish();
                return;
            }
            MTabItem mTabItem = mRouteChooserMainPage.getCurrentHighLightItem();
            String content = "";
            if (mTabItem != null) {
                // With no highlighted tab the dialog content stays empty.
                content += "确认告知司机按 \"" + mTabItem.getRoute().routeLabel + "\" 行驶吗？";
            }
            boolean isSetDialogNotAgain = RCRecordUtil.getNotShowDialogAgainFlag(this, mChooseRouteParams.getPassengerId());
            boolean isClickedSelectBtn = RCRecordUtil.isClickSelectRouteBtnInCurrentOrder(this, mChooseRouteParams.getOrderId());
            boolean isTabClicked = mRouteChooserMainPage.isUserClickTab();
            if (!isSetDialogNotAgain && !isClickedSelectBtn && isTabClicked
                    && !RCRecordUtil.isCurrentOrderHasShownDialog(this, mChooseRouteParams.getOrderId())) {
                mDialog = new MDialog.Builder(this).cancelTouchOut(false)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .width(CommonUtils.dip2px(this, 270))
                        .style(R.style.RCDialog)
                        .addViewOnclick(R.id.tv_dialog_cancel_btn, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                handleDialogCancelBtnClk();
                            }
                        })
                        .addViewOnclick(R.id.tv_dialog_confirm_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleDialogConfirmBtnClk();
                            }
                        })
                        .content(content)
                        .build();
                mDialog.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Same branching as handleBackBtnClick: on the trip it logs and closes, otherwise it may show
     * the confirm dialog first.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentState != null) {
            if (mCurrentState.isOnTrip()) {
                RCOmegaUtil.pax_multiroute_trip_back_click();
                finish();
            } else {
                RCOmegaUtil.pax_multiroute_back_click();
                checkAndShowDialog();
            }
        } else {
            finish();
        }
        RCTraceLog.i("--RouteChooserActivity--onBackPressed() was called--");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.start();
        }
        RCTraceLog.i("--RouteChooserActivity--onStart() was called--");
    }

    /**
     * Marking the page visible before the stage check lets finishAfterToast show its toast and
     * schedule the close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RCTraceLog.i("--RouteChooserActivity--onResume() was called--");
        isRouteChooserPageV = true;
        if (mCurrentOrderStageInfo != null) {
            checkOrderStage(mCurrentOrderStageInfo.currentOrderStage);
        }
        // Control code 3 is sent on each resume.
        controlEtaEdaRefresh(3);
        if (mCurrentState != null) {
            if (mCurrentState.isOnTrip()) {
                RCOmegaUtil.pax_multiroute_trip_becomeactive();
            } else {
                RCOmegaUtil.pax_multiroute_becomeactive();
            }
        }
        // Unpauses the polling loop and wakes it so fresh data arrives without waiting for the
        // next interval.
        if (mMultiRouteDataManager != null) {
            mMultiRouteDataManager.setPauseHttpLoop(false);
            mMultiRouteDataManager.wakeUpHttpLoop();
        }
        if (mSyncTripPsgController != null) {
            mSyncTripPsgController.onResume();
        }
        if (mRouteChooserMainPage != null) {
            // Refits the map to the routes on every return to the screen.
            mRouteChooserMainPage.modifyMapBestView(true);
        }
        if (mMapView != null) {
            mMapView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RCTraceLog.i("--RouteChooserActivity--onPause() was called--isFinishing()--" + isFinishing());
        isRouteChooserPageV = false;
        controlEtaEdaRefresh(2);
        if (mCurrentState != null) {
            if (mCurrentState.isOnTrip()) {
                RCOmegaUtil.pax_multiroute_trip_enterbackground();
            } else {
                RCOmegaUtil.pax_multiroute_enterbackground();
            }
        }
        if (mMultiRouteDataManager != null) {
            // The loop is only paused here; it is stopped in release().
            mMultiRouteDataManager.setPauseHttpLoop(true);
        }
        if (mMapView != null) {
            mMapView.pause();
        }
        // When the activity is finishing, resources are released here instead of waiting for
        // onDestroy, and the flag stops onDestroy from releasing again.
        if (isFinishing()) {
            isHasRelease = true;
            release();
        }
    }

    /**
     * Only clearing the real-time info getter depends on a callback being set.
     */
    private void release() {
        // Clears the open marker on RouteChooserEntry so the entry side sees this screen as
        // closed.
        RouteChooserEntry.isOpenRouteChooserActivity = false;
        if (mChooseRouteInfoCallback != null) {
            mChooseRouteInfoCallback.setRealTimeInfoGetter(null);
        }
        if (mRouteChooserModel != null) {
            mRouteChooserModel.cancel();
        }
        // Control code 4 is sent before the receiver is unregistered.
        controlEtaEdaRefresh(4);
        unRegisterEtaEdaReceiver();
        MapElementsProcessor.getInstance().release();
        if (mSyncTripPsgController != null) {
            mSyncTripPsgController.destroy();
        }
        // The manager is stopped and cleared only if its loop reports running.
        if (mMultiRouteDataManager != null && mMultiRouteDataManager.isHttpLoopRunning()) {
            mMultiRouteDataManager.stopHttpLoopEngine();
            mMultiRouteDataManager = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        RCTraceLog.i("--RouteChooserActivity--onStop() was called--");
        if (mMapView != null) {
            mMapView.stop();
        }
    }

    /**
     * Releases if onPause did not, then reports each gesture total that is above zero with type 0
     * for pinches, 1 for drags and 2 for double taps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RCTraceLog.i("--RouteChooserActivity--onDestroy() was called--");
        if (!isHasRelease) {
            isHasRelease = true;
            release();
        }
        if (twoFingerMoveAgainstNum > 0) {
            RCOmegaUtil.pax_multiroute_page_zoom_drag(twoFingerMoveAgainstNum, 0);
        }
        if (singleFingerDragNum > 0) {
            RCOmegaUtil.pax_multiroute_page_zoom_drag(singleFingerDragNum, 1);
        }
        if (singleFingerDoubleTapNum > 0) {
            // Integer halving of the double-tap total, so 5 callbacks report 2.
            RCOmegaUtil.pax_multiroute_page_zoom_drag(singleFingerDoubleTapNum / 2, 2);
        }
        // Set after release and the reports, so delayed runnables that run later skip finish.
        isDestroyed = true;
        if (mMapView != null) {
            mMapView.destroy();
        }
    }

    /**
     * Called by the page's back button; same handling as the system back key.
     */
    @Override
    public void handleBackBtnClick() {
        if (mCurrentState != null) {
            if (mCurrentState.isOnTrip()) {
                RCOmegaUtil.pax_multiroute_trip_back_click();
                finish();
            } else {
                RCOmegaUtil.pax_multiroute_back_click();
                checkAndShowDialog();
            }
        } else {
            finish();
        }
    }

    /**
     * Acts only on the trip, when the controller exists; it takes the bottom margin from the
     * page's current padding, then zooms to fit the markers tagged route_chooser_point_marker_tag.
     */
    @Override
    public void modifyBestView() {
        if (mSyncTripPsgController != null ) {
            int paddingOfBottom = mRouteChooserMainPage.getBottomPadding();
            mSyncTripPsgController.setNavigationLineMargin(CommonUtils.dip2px(getApplicationContext(), 20),
                    CommonUtils.dip2px(getApplicationContext(), 20), CommonUtils.dip2px(getApplicationContext(), 70),
                    paddingOfBottom);
            ArrayList<MapElement> elementList = mMapView.getMap().getElementsByTag("route_chooser_point_marker_tag");
            mSyncTripPsgController.zoomToNaviRoute(elementList);
        }
    }

    /**
     * Called by the page when a tab is chosen; the map highlight is done on the UI thread and is
     * skipped before the trip, when no controller exists.
     */
    @Override
    public void highLightRoute(final String routeId) {
        if (mSyncTripPsgController != null) {
            RCTraceLog.i("--RouteChooserActivity--highLightRoute was called-routeId=" + routeId + "--");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSyncTripPsgController.chooseMultiRoute(routeId);
                }
            });
        }
    }

    @Override
    public void handleEstimatedPriceClick(long routeId) {
        // Clicks on a route's price are passed to the host callback with the route id.
        if (mChooseRouteInfoCallback != null) {
            mChooseRouteInfoCallback.onEstimatedPriceInfoClicked(routeId);
        }
    }

    /**
     * Dismisses the tips dialog and closes the screen only when asked and a tips dialog exists.
     */
    private void handleDialogIKnowBtnClk(boolean isNeedClose) {
        if (mTipsDialog != null) {
            mTipsDialog.dismiss();
            if (isNeedClose) {
                finish();
            }
        }
    }

    /**
     * Returns false when the record says the success tips are not needed for this passenger;
     * otherwise shows the success dialog, whose button closes the screen, and returns true so the
     * caller skips its own toast and delayed close.
     */
    private boolean checkSelectRouteSuccessTips() {
        boolean needShowTips = true;
        if (RCRecordUtil.checkShowSelectedRouteTips(this, mChooseRouteParams.getPassengerId())) {
            needShowTips = false;
            return needShowTips;
        } else {
            mTipsDialog = new MDialog.TipsDialogBuilder(this).cancelTouchOut(false)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .width(CommonUtils.dip2px(this, 267))
                    .style(R.style.RCDialog)
                    .tipTitle("路线切换成功")
                    .tipContent("路线将同步给司机。建议和司机沟通，告知已切换路线")
                    .addViewOnclick(R.id.tv_dialog_confirm_btn, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            handleDialogIKnowBtnClk(true);
                        }
                    })
                    .build();
            mTipsDialog.show();
        }
        return needShowTips;
    }

    /**
     * On the trip a new select within 10000 ms of the last success shows a failure dialog and
     * stops; success at t blocks a click at t+9000 but not at t+10000. While waiting for pickup
     * the click is recorded per order, which checkAndShowDialog reads later.
     */
    @Override
    public void handleSelectRouteBtnClick() {
        if (mCurrentState.isOnTrip()) {
            if (System.currentTimeMillis() - lastClickSelectBtnTime < 10000L) {
                mTipsDialog = new MDialog.TipsDialogBuilder(this).cancelTouchOut(false)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .width(CommonUtils.dip2px(this, 267))
                        .style(R.style.RCDialog)
                        .tipTitle("路线切换失败")
                        .tipContent("路线频繁切换，为保证司机驾驶安全，请您稍后再试")
                        .addViewOnclick(R.id.tv_dialog_confirm_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleDialogIKnowBtnClk(false);
                            }
                        })
                        .build();
                mTipsDialog.show();
                return;
            }
        } else {
            RCRecordUtil.setClickSelectRouteBtnFlag(this, mChooseRouteParams.getOrderId());
        }
        if (mRouteChooserMainPage != null) {
            mRouteChooserMainPage.hideUserStudyTips();
            // Acts on the highlighted tab; without a tab or route nothing further happens.
            MTabItem tabItem = mRouteChooserMainPage.getCurrentHighLightItem();
            if (tabItem != null && tabItem.getRoute() != null) {
                final MRoute route = tabItem.getRoute();
                final String traceId = UUIDUtil.getUUID();
                RCTraceLog.i("-- RouteChooserActivity-handleSelectRouteBtnClick()- traceId = " + traceId);
                // A request is sent while waiting for pickup, or on the trip when a tab other than
                // index 0 is chosen.
                if (!mCurrentState.isOnTrip() || tabItem.getIndex() != 0) {
                    mRouteChooserModel.selectRoute(mChooseRouteParams, mCurrentState.isOnTrip(), traceId, route, new SelectRouteCallback() {
                        @Override
                        public void onStart() {
                            sendUIMsg(MSG_CODE_SELECT_ROUTE_REQUEST_START, null);
                        }

                        @Override
                        public void onSelectSuccess(MRoute route, String traceId) {
                            sendUIMsg(MSG_CODE_SELECT_ROUTE_REQUEST_SUCCESS, route);
                            if (mCurrentState != null && mCurrentState.isOnTrip()) {
                                RCOmegaUtil.pax_multiroute_trip_confirm_result(traceId, 0);
                            }
                            if (mRouteChooserModel != null && mChooseRouteParams != null) {
                                // Whether the chosen route is cached depends on the stage.
                                if (mCurrentState.isSaveRouteCache()) {
                                    mRouteChooserModel.saveSelectedRouteCache(mChooseRouteParams.getOrderId(), mCurrentResponse, route.routeId, route.routeLabel);
                                }
                            }
                            if (mCurrentState.isOnTrip()) {
                                // The throttle timestamp is set only after an on-trip success, so
                                // failed attempts do not start the 10 s wait.
                                lastClickSelectBtnTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onSelectFail(int errorCode, String traceId) {
                            if (mCurrentState != null && mCurrentState.isOnTrip()) {
                                RCOmegaUtil.pax_multiroute_trip_confirm_result(traceId, 3);
                            }
                            sendUIMsg(MSG_CODE_SELECT_ROUTE_REQUEST_FAIL, errorCode);
                        }
                    });

                    // The click is logged after the request is issued, with the trace id on the
                    // trip so request and result can be matched.
                    if (mCurrentState != null) {
                        if (mCurrentState.isOnTrip()) {
                            RCOmegaUtil.pax_multiroute_trip_confirm_click(route.routeId, tabItem.getIndex(), route.routeLabel, traceId);
                        } else {
                            RCOmegaUtil.pax_multiroute_confirm_click(route.routeId, tabItem.getIndex(), route.routeLabel);
                        }
                    }
                } else {
                    // the first route is already in use on trip: show loading briefly, then report success
                    sendUIMsg(MSG_CODE_SELECT_ROUTE_REQUEST_START, null);
                    if (handler != null) {
                        // After 500 ms a success is reported with no route, so the success handler
                        // shows feedback and closes but does not notify the host of a route
                        // change.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastClickSelectBtnTime = System.currentTimeMillis();
                                sendUIMsg(MSG_CODE_SELECT_ROUTE_REQUEST_SUCCESS, null);
                            }
                        }, 500L);
                    }
                    RCOmegaUtil.pax_multiroute_trip_confirm_click(route.routeId, tabItem.getIndex(), route.routeLabel, traceId);
                }
            }
        }
    }

    /**
     * Re-fits the map to the best view on demand.
     */
    @Override
    public void handleResetBtnClick() {
        if (mRouteChooserMainPage != null) {
            mRouteChooserMainPage.modifyMapBestView(true);
        }
    }

    /**
     * Source 0 is the refresh button and is throttled: with the last refresh at 0 ms, a click at
     * 4000 ms only toasts, one at 6000 ms reloads. Source 1 reloads at once; any other code does
     * nothing. Both reloads skip the cache.
     */
    @Override
    public void handleRefreshBtnClick(int sourceCode) {
        if (sourceCode == 0) {
            long curTime = System.currentTimeMillis();
            long dismissInterval = curTime - lastRefreshTime;
            if (dismissInterval > 5000L) {
                RCOmegaUtil.pax_multiroute_refresh_click(1);
                lastRefreshTime = System.currentTimeMillis();
                requestRouteData(false, true, true);
            }else {
                String string = getString(R.string.route_chooser_multi_route_no_change_tips_str);
                MToast.showShortWarning(getApplicationContext(),string);
                RCOmegaUtil.pax_multiroute_refresh_click(0);
                return;
            }
        } else if (sourceCode == 1) {
            lastRefreshTime = System.currentTimeMillis();
            requestRouteData(false, true, true);
        }
    }

    /**
     * Does nothing before the model exists; the second flag to the model is always false here, and
     * every callback becomes a handler message.
     */
    private void requestRouteData(boolean readCache, boolean autoRefreshOpenBtn, boolean needCheckEda) {
        if (mRouteChooserModel == null) {
            return;
        }
        mRouteChooserModel.getPsgMultiRoute(readCache, false, mChooseRouteParams, autoRefreshOpenBtn, needCheckEda, new SearchMultiRouteCallback() {
            @Override
            public void onSearchStart() {
                sendUIMsg(MSG_CODE_GET_ROUTES_REQUEST_START, null);
            }

            @Override
            public void onSearchSuccess(PsgMultiRouteResponse response) {
                sendUIMsg(MSG_CODE_GET_ROUTES_REQUEST_SUCCESS, response);
            }

            @Override
            public void onSearchFail(int errorCode) {
                sendUIMsg(MSG_CODE_GET_ROUTES_REQUEST_FAIL, errorCode);
            }
        });
    }

    /**
     * A null info leaves msg.obj unset, which the success handlers read as no payload.
     */
    private void sendUIMsg(int msgWhat, Object info) {
        Message msg = Message.obtain();
        msg.what = msgWhat;
        if (info != null) {
            msg.obj = info;
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Passing an int error code selects this overload without boxing, and the code travels in
     * arg1.
     */
    private void sendUIMsg(int msgWhat, int errCode) {
        Message msg = Message.obtain();
        msg.what = msgWhat;
        msg.arg1 = errCode;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Reason 0 yields an empty string, so no toast is shown; 2, 3 and 4 share one message, and any
     * value not listed uses the common on-trip message.
     */
    private String getOnTripRouteChangedToastMsg(int updateReason) {
        String toastMsg = "";
        switch (updateReason) {
            case 0:
                toastMsg = "";
                break;
            case 1:
                toastMsg = getString(R.string.route_chooser_select_route_fail_tips_modify_dest_OnTrip);
                break;
            case 2:
            case 3:
            case 4:
                toastMsg = getString(R.string.route_chooser_select_route_fail_tips_driver_has_change_route_OnTrip);
                break;
            case 5:
                toastMsg = getString(R.string.route_chooser_select_route_fail_tips_yaw_OnTrip);
                break;
            default :
                toastMsg = getString(R.string.route_chooser_select_route_fail_tips_common_OnTrip);
        }
        RCTraceLog.i("--getOnTripRouteChangedToastMsg()-updateReason = " + updateReason + " | toastMsg = " + toastMsg);
        return toastMsg;
    }

    /**
     * Starts from the common message; -3 and 30041 each select their own text and every other code
     * keeps the common one.
     */
    private String getOnTripSelectRouteErrorMsg(int errorCode) {
        String msg = getString(R.string.route_chooser_select_route_fail_tips_str_common);
        switch (errorCode) {
            case -3:
                msg = getString(R.string.route_chooser_select_route_fail_tips_net_connected_error);
                break;
            case 30041:
                msg = getString(R.string.route_chooser_select_route_fail_tips_order_finished_str_onTrip);
            default:break;
        }
        RCTraceLog.i("--getOnTripSelectRouteErrorMsg()-errorCode = " + errorCode + " | toastMsg = " + msg);
        return msg;
    }

    /**
     * Starts from the common message; only -3 and -4 replace it.
     */
    private String getWaitPickSelectRouteErrorMsg(int errorCode) {
        String msg = getString(R.string.route_chooser_select_route_fail_tips_str_common);
        switch (errorCode) {
            case -3:
                msg = getString(R.string.route_chooser_select_route_fail_tips_net_connected_error);
                break;
            case -4:
                msg = getString(R.string.route_chooser_select_route_fail_tips_net_time_out_error);
                break;
            default:break;
        }
        RCTraceLog.i("--getWaitPickSelectRouteErrorMsg()-errorCode = " + errorCode + " | toastMsg = " + msg);
        return msg;
    }

    /**
     * Runs on the main looper and turns each message code into page updates, toasts, dialogs, host
     * callbacks or a finish.
     */
    private class MHandler extends Handler {

        MHandler(Looper looper) {
            super(looper);
        }

        /**
         * Sends the host a list holding only the route ids, skipping null routes; nothing is sent
         * for a null or empty list. Prices come back through onEstimatedPriceReceived.
         */
        private void startGetEstimatedPrice(List<MRoute> routeList) {
            ArrayList<OutRouteInfo> outRouteInfos = new ArrayList<>();
            if (routeList != null && !routeList.isEmpty()) {
                for (MRoute route : routeList) {
                    if (route != null) {
                        OutRouteInfo routeInfo = new OutRouteInfo();
                        routeInfo.routeId = route.routeId;
                        outRouteInfos.add(routeInfo);
                    }
                }
                if (mChooseRouteInfoCallback != null) {
                    mChooseRouteInfoCallback.onGetRoutesEstimatedPrice(outRouteInfos);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // Loading clears the page and disables refresh and select until a result arrives.
                case MSG_CODE_GET_ROUTES_REQUEST_START :
                    RCTraceLog.i("--RouteChooserActivity--handleMessage-[ MSG_CODE_GET_ROUTES_REQUEST_START ]--");
                    if (mRouteChooserMainPage != null) {
                        mRouteChooserMainPage.clearPage();
                        mRouteChooserMainPage.showLoadingView();
                        mRouteChooserMainPage.setVisibilityOfRefreshBtn(View.INVISIBLE);
                        mRouteChooserMainPage.setEnableSelectRouteBtn(false);
                    }
                    break;
                case MSG_CODE_GET_ROUTES_REQUEST_SUCCESS :
                    RCTraceLog.i("--RouteChooserActivity--handleMessage-[ MSG_CODE_GET_ROUTES_REQUEST_SUCCESS ]--");
                    final PsgMultiRouteResponse routesResponse = (PsgMultiRouteResponse) msg.obj;
                    if (routesResponse != null && !TextUtils.isEmpty(routesResponse.tipsContent)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MToast.showLongWarning(getApplicationContext(), routesResponse.tipsContent);
                            }
                        });
                    }
                    // The accepted response becomes current before the page is updated, so later
                    // back handling and select success read it.
                    mCurrentResponse = routesResponse;
                    PsgSelectedRouteInfo selectedRoute = mCurrentResponse.selectedRouteInfo;
                    if (mRouteChooserMainPage != null) {
                        // Prices are requested only when the params ask for them.
                        if (mChooseRouteParams != null && mChooseRouteParams.isShowEstimatedPriceInfo()) {
                            startGetEstimatedPrice(routesResponse.routes);
                        }
                        mRouteChooserMainPage.hideLoadingView();
                        mRouteChooserMainPage.hideFailedTipView();
                        mRouteChooserMainPage.updateRoutesInfoView(mCurrentResponse.routes, selectedRoute);
                        mRouteChooserMainPage.setVisibilityOfRefreshBtn(View.VISIBLE);
                        mRouteChooserMainPage.setEnableSelectRouteBtn(true);
                        // Tips need the per-instance flag unset, the per-passenger record to allow
                        // them and more than one route; each showing is counted in the record.
                        if (!isShowTips && RCRecordUtil.checkShowTipsOrNot(getApplicationContext(), mChooseRouteParams.getPassengerId())
                                && routesResponse.routeNum > 1L) {
                            isShowTips = true;
                            mRouteChooserMainPage.showUserStudyTips();
                            RCRecordUtil.addTipsShowTimes(getApplicationContext(), mChooseRouteParams.getPassengerId());
                        }
                    }
                    // The selection from the server is cached only when the response does not ask
                    // for a refresh and carries a selected route.
                    if (!routesResponse.isNeedRefresh && selectedRoute != null && mRouteChooserModel != null) {
                        mRouteChooserModel.saveSelectedRouteCache(mChooseRouteParams.getOrderId(), routesResponse, selectedRoute.selectedRouteId, selectedRoute.selectedRouteLabel);
                    }
                    break;
                case MSG_CODE_GET_ROUTES_REQUEST_FAIL:
                    // The failure view replaces loading; 30033 gets an extra log line and no other
                    // handling.
                    int errorCode = msg.arg1;
                    RCTraceLog.i("--RouteChooserActivity--handleMessage-[ MSG_CODE_GET_ROUTES_REQUEST_FAIL ]--");
                    if (mRouteChooserMainPage != null) {
                        mRouteChooserMainPage.hideLoadingView();
                        mRouteChooserMainPage.showFailedTipView();
                        mRouteChooserMainPage.hideUserStudyTips();
                    }
                    if (errorCode == 30033) {
                        RCTraceLog.i("****** RouteChooserActivity-handleMessage[MSG_CODE_GET_ROUTES_REQUEST_FAIL]--ERROR_CODE_30033(30033) ******");
                    }
                    break;
                // Applied only when the stage number differs from the current one; a repeat of the
                // same stage is ignored. The new stage can close the screen through
                // checkOrderStage.
                case MSG_CODE_ORDER_STAGE_CHANGED :
                    OrderStageInfo orderStageInfo = (OrderStageInfo) msg.obj;
                    if (orderStageInfo != null
                            && mCurrentOrderStageInfo != null
                            && mCurrentOrderStageInfo.currentOrderStage != orderStageInfo.currentOrderStage) {
                        mCurrentOrderStageInfo = orderStageInfo;
                        if (mRouteChooserMainPage != null) {
                            mRouteChooserMainPage.setOrderStateInfo(mCurrentOrderStageInfo.orderStageInfo());
                        }
                        checkOrderStage(mCurrentOrderStageInfo.currentOrderStage);
                    }
                    break;
                case MSG_CODE_SELECT_ROUTE_REQUEST_START :
                    RCTraceLog.i("--RouteChooserActivity--handleMessage-[ MSG_CODE_SELECT_ROUTE_REQUEST_START ]--");
                    // Full-screen loading covers the page while the select request runs.
                    mRouteChooserMainPage.showScreenLoading();
                    break;
                case MSG_CODE_SELECT_ROUTE_REQUEST_SUCCESS :
                    // Ignored once destroyed, so no toast, host call or close happens after
                    // teardown.
                    if (isDestroyed) {
                        return;
                    }
                    if (mRouteChooserMainPage != null) {
                        mRouteChooserMainPage.setEnableSelectRouteBtn(false);
                    }
                    boolean needShowTips = false;
                    // On the trip the selected flag stops later polling updates, and the success
                    // dialog may replace the toast and the auto-close.
                    if (mCurrentState.isOnTrip()) {
                        isSelectedRouteOnTrip = true;
                        needShowTips = checkSelectRouteSuccessTips();
                    }
                    if (!needShowTips&& isRouteChooserPageV) {
                        // The success text depends on whether the stage draws its own line.
                        String msgString = mCurrentState.isNeedSelfAddLine() ?
                            getString(R.string.route_chooser_select_route_success_tips_str) :
                            getString(R.string.route_chooser_select_route_success_tips_str_onTrip);
                        MToast.showLongComplete(getApplicationContext(), msgString);
                    }
                    MRoute route = (MRoute) msg.obj;
                    // The host is told only when a route came with the message and the stage asks
                    // for it; routeNum falls back to 0 without a current response.
                    if (mChooseRouteInfoCallback != null && route != null) {
                        RCTraceLog.i("--RouteChooserActivity--handleMessage-[ MSG_CODE_SELECT_ROUTE_REQUEST_SUCCESS ]:routeId=" + route.routeId + ", routeLabel=" + route.routeLabel);
                        if (mCurrentState.isNeedNotifyEntranceChanged()) {
                            long routeNum = mCurrentResponse != null ? mCurrentResponse.routeNum : 0L;
                            mChooseRouteInfoCallback.onEntranceShowInfoChanged(
                                    new EntranceShowInfo(true, route.routeLabel, routeNum));
                            mChooseRouteInfoCallback.onRouteChosen(new ChooseRouteInfo(String.valueOf(route.routeId), route.routeLabel));
                        }
                    }
                    mRouteChooserMainPage.hideScreenLoading();
                    // Closes 2500 ms later unless the success dialog is showing, whose button
                    // closes instead.
                    if (handler != null && !needShowTips) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed) {
                                    finish();
                                }
                            }
                        }, 2500L);
                    }
                    break;
                case MSG_CODE_SELECT_ROUTE_REQUEST_FAIL :
                    RCTraceLog.i("****** RouteChooserActivity-handleMessage[MSG_CODE_SELECT_ROUTE_REQUEST_FAIL] ******");
                    int errCode = msg.arg1;
                    // Loading is hidden even when the page is not visible, but toasts and dialogs
                    // need the page alive and visible.
                    mRouteChooserMainPage.hideScreenLoading();
                    if (errCode == 30033) {
                        RCTraceLog.i("****** RouteChooserActivity-handleMessage[MSG_CODE_SELECT_ROUTE_REQUEST_FAIL]--ERROR_CODE_30033(30033) ******");
                    }
                    if(isDestroyed || !isRouteChooserPageV){
                        return;
                    }
                    String selectFailContent = "";
                    if (mCurrentState.isOnTrip()) {
                        // On the trip 30042 gets a dialog that leaves the screen open, with no
                        // toast; other codes use the on-trip message map.
                        if (msg.arg1 == 30042) {
                            mTipsDialog = new MDialog.TipsDialogBuilder(RouteChooserActivity.this).cancelTouchOut(false)
                                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .width(CommonUtils.dip2px(RouteChooserActivity.this, 267))
                                    .style(R.style.RCDialog)
                                    .tipTitle("路线无法切换")
                                    .tipContent("车辆已接近路口，为保障司乘安全，您无法切换该路线")
                                    .addViewOnclick(R.id.tv_dialog_confirm_btn, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            handleDialogIKnowBtnClk(false);
                                        }
                                    })
                                    .build();
                            mTipsDialog.show();
                        } else {
                            selectFailContent = getOnTripSelectRouteErrorMsg(msg.arg1);
                        }
                    } else {
                        selectFailContent = getWaitPickSelectRouteErrorMsg(msg.arg1);
                    }
                    if (!TextUtils.isEmpty(selectFailContent)) {
                        MToast.showLongWarning(getApplicationContext(), selectFailContent);
                    }
                    break;
                case MSG_CODE_ETA_EDA_REFRESH :
                    int eta = msg.arg1;
                    int distance = msg.arg2;
                    // ETA and distance update the header only while the stage is 3; otherwise the
                    // broadcast is ignored.
                    if (mCurrentOrderStageInfo.currentOrderStage == 3) {
                        mCurrentOrderStageInfo = OrderStageInfo.getOrderStageInfo(
                                3, eta, distance);
                        if (mRouteChooserMainPage != null) {
                            mRouteChooserMainPage.setOrderStateInfo(mCurrentOrderStageInfo.orderStageInfo());
                        }
                    }
                    break;
                case MSG_CODE_GET_ESTIMATED_PRICE_SUCCESS :
                    // Unchecked cast; the only sender passes the List<EstimatedPriceInfo> from
                    // onEstimatedPriceReceived.
                    List<EstimatedPriceInfo> priceInfosList = (List<EstimatedPriceInfo>) msg.obj;
                    if (mRouteChooserMainPage != null) {
                        mRouteChooserMainPage.updateTabSubInfo(priceInfosList);
                    }
                    break;
                default:break;
            }
        }
    }

    /**
     * Both extras default to -1, and a broadcast missing either one, or carrying -1, is dropped;
     * valid values reach the handler as arg1 and arg2.
     */
    private class MEtaEdaDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("intent_sync_trip_publish_eta_eda_data".equals(action)) {
                    int eta = intent.getIntExtra("sync_trip_publish_eta_name", -1);
                    int distance = intent.getIntExtra("sync_trip_publish_distance_name", -1);
                    if (eta != -1 && distance != -1) {
                        Message msg = Message.obtain();
                        msg.what = MSG_CODE_ETA_EDA_REFRESH;
                        msg.arg1 = eta;
                        msg.arg2 = distance;
                        handler.sendMessage(msg);
                        RCTraceLog.i("--RouteChooserActivity--MEtaEdaDataReceiver-onReceive() eta=" + eta + " | distance=" + distance);
                    }
                }
            }
        }
    }

    /**
     * Registers only when the stage needs ETA data, which is also the only place the receiver is
     * created, so unRegisterEtaEdaReceiver skips stages that never registered.
     */
    private void registerEtaEdaReceiver() {
        if (mCurrentState.isNeedEtaEdaData()) {
            if (mEtaEdaDataReceiver == null) {
                mEtaEdaDataReceiver = new MEtaEdaDataReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent_sync_trip_publish_eta_eda_data");
            registerReceiver(mEtaEdaDataReceiver, intentFilter);
            RCTraceLog.i("--RouteChooserActivity--registerEtaEdaReceiver() was called success --");
        } else {
            RCTraceLog.i("--RouteChooserActivity--registerEtaEdaReceiver() was called, but isNeedEtaEdaData() is false --");
        }
    }

    private void unRegisterEtaEdaReceiver() {
        if (mEtaEdaDataReceiver != null) {
            unregisterReceiver(mEtaEdaDataReceiver);
            RCTraceLog.i("--RouteChooserActivity--unRegisterEtaEdaReceiver() was called --");
        }
    }

    /**
     * Broadcasts the control code only for stages that need ETA data; codes 1, 2, 3 and 4 are sent
     * on create, pause, resume and release.
     */
    private void controlEtaEdaRefresh(int controlCode) {
        if (mCurrentState.isNeedEtaEdaData()) {
            Intent intent = new Intent();
            intent.setAction("intent_sync_trip_control_refresh_eta_eda");
            intent.putExtra("sync_trip_refresh_control_code_name", controlCode);
            sendBroadcast(intent);
            RCTraceLog.i("--RouteChooserActivity--controlEtaEdaRefresh-controlCode = " + controlCode);
        }
    }

    /**
     * Given to the host callback in getParamsFromIntent; stage changes and prices reach the UI
     * through the handler, while push payloads go straight to the data manager.
     */
    private class MOrderRealTimeInfoGetter implements OrderRealTimeInfoGetter {
        @Override
        public void onOrderStageChanged(OrderStageInfo stage) {
            Message msg = Message.obtain();
            msg.what = MSG_CODE_ORDER_STAGE_CHANGED;
            msg.obj = stage;
            handler.sendMessage(msg);
            RCTraceLog.i("--RouteChooserActivity --MOrderRealTimeInfoGetter-onOrderStageChanged() orderStage = " + (stage != null ? stage.currentOrderStage : "") );
        }

        @Override
        public void onPushMsgReceived(byte[] content) {
            // Push payloads are forwarded only while the polling manager exists, which is on the
            // trip and before release.
            if (mMultiRouteDataManager != null) {
                mMultiRouteDataManager.onPushMsgReceived(content);
            }
        }

        @Override
        public void onEstimatedPriceReceived(List<EstimatedPriceInfo> priceInfosList) {
            // Null or empty price lists are only logged, and after destroy a valid list is logged
            // but not delivered.
            if (priceInfosList != null && !priceInfosList.isEmpty()) {
                if (!isDestroyed) {
                    sendUIMsg(MSG_CODE_GET_ESTIMATED_PRICE_SUCCESS, priceInfosList);
                }
                RCTraceLog.i("onEstimatedPriceReceived - success - priceInfosList:" + priceInfosList.toString());
            } else {
                RCTraceLog.i("onEstimatedPriceReceived - error - priceInfosList is empty");
            }
        }
    }
}
