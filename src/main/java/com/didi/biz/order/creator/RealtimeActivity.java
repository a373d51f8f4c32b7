/*
 * Runs the screen for booking an immediate ride: a map whose centre is the pickup point, an
 * address-input fragment with a form fragment stacked over it, and the order submission. The
 * pickup is held in fromAddress and can be set from the device location, an approval, a reassigned
 * order, a map drag or a fragment, then shown through the current BaseRealtimeFragment. While the
 * screen is visible a RefreshHandler polls nearby drivers and the pickup wait time. HTTP replies
 * and pushed driver locations both go through nearDriverPushListener to draw car markers and the
 * wait mark. The fragments report addresses, car type, rule id and the finished form through
 * RealtimeCallback, and submitOrder turns server error codes into retries, pay-style changes or
 * confirm pages.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.didi.approval.model.ApprovalPower;
import com.didi.approval.request.ApprovalRequester;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.location.map.MapLocationHelper;
import com.didi.biz.map.controller.MapController;
import com.didi.biz.map.helper.MapMarkerManager;
import com.didi.biz.map.controller.WaitTimeMarkController;
import com.didi.biz.neardriver.CarTypeMapper;
import com.didi.biz.neardriver.NearDriverRules;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.CallType;
import com.didi.biz.order.CarType;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.biz.order.creator.bean.ERuleListModel;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.biz.order.error.OrderErrorHandler;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.DriverLocPushListener;
import com.didi.biz.renwoxing.PayStyleChecker;
import com.didi.biz.renwoxing.RenWoXingHelper;
import com.didi.biz.state.ProcessActivity;
import com.didi.biz.state.ProcessFragment;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.biz.web.activity.BudgetWebActivity;
import com.didi.biz.web.activity.PricePolicyWebActivity;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.AppStateHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.network.MapLocationListener;
import com.didi.es.comm.network.NetworkStateDispatcher;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.location.LocationDispatcher;
import com.didi.es.location.LocationHelper;
import com.didi.es.location.LocationListener;
import com.didi.es.location.LocationView;
import com.didi.es.main.MainActivity;
import com.didi.es.main.data.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.EMakeOrderModel;
import com.didi.es.model.ENearDriverModel;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.model.EReverseGeoModel;
import com.didi.es.model.PayRemind;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.pay.model.Settlement;
import com.didi.es.psngr.R;
import com.didi.es.request.NearDriverRequester;
import com.didi.es.service.ConfigService;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didichuxing.es.comp.map.MapUtils;
import com.didichuxing.es.comp.map.MapView;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.tencent.map.geolocation.TencentLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class RealtimeActivity extends ProcessActivity implements RealtimeCallback {

    /**
     * Runs two polls that repeat themselves, one for nearby drivers and one for pickup ETA. Each
     * poll reads the current carTypeInfo, fromAddress and toAddress on every tick, so a change to
     * any of them is used by the next request without restarting the chain. The Handler takes the
     * looper of the thread that creates the activity.
     */
    private class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // With no car type chosen yet, the polls use the fast product with the express-all
            // type so markers and ETA still appear before the user picks a car.
            int productId;
            int carTypeRelfId;
            if (carTypeInfo != null) {
                productId = carTypeInfo.getProductId();
                carTypeRelfId = carTypeInfo.getCarTypeRelfId();
            } else {
                productId = Product.ProductFast.getValue();
                carTypeRelfId = CarType.ExpressAllRelfType.getValue();
            }
            switch (msg.what) {
                case MSG_GET_NEARDRIVERS:
                    // Removing before re-posting keeps one pending message of each kind, so a
                    // message sent by refreshCarType while one is queued does not start a second
                    // chain. The next tick is queued before the request goes out, so a failed
                    // request does not stop the cycle; only cancelRefreshMessages does.
                    removeMessages(MSG_GET_NEARDRIVERS);
                    sendEmptyMessageDelayed(MSG_GET_NEARDRIVERS, NearDriverRules.nearDriverRefreshMs);
                    // With no pickup the request is skipped, but the already queued tick keeps the
                    // chain alive until a pickup appears.
                    if (fromAddress != null) {
                        NearDriverRules.requestNearDrivers(productId, fromAddress.getLat(),
                                fromAddress.getLng(), carTypeRelfId,
                                toAddress == null ? OrderStat.HomePage : OrderStat.SendOrder);
                    }
                    break;
                case MSG_GET_ETA:
                    removeMessages(MSG_GET_ETA);
                    sendEmptyMessageDelayed(MSG_GET_ETA, NearDriverRules.etaRefreshMs);
                    // The ETA reply goes to nearDriverListener, which hands it to the same push
                    // listener that draws pushed driver locations.
                    if (fromAddress != null && geoRequester != null) {
                        new NearDriverRequester().pollOrder(productId, carTypeRelfId, fromAddress.getLat(),
                                fromAddress.getLng(), toAddress == null ? OrderStat.HomePage : OrderStat.SendOrder, nearDriverListener);
                    }
                    break;
            }
        }
    }

    private static final String TAG = "RealtimeActivity";

    /**
     * Sent as failed_retry with each order. It starts at 0, becomes 1 after a success or a network
     * failure, and goes back to 0 after a server error reply.
     */
    protected int failedRetry;
    /**
     * Map centre of the last drag that triggered a reverse geocode; isMovedSignificantly measures
     * new drags against it.
     */
    private LatLng lastGeoLatLng;
    /**
     * Device position used last to resolve the pickup; locationListener ignores fixes within a
     * distance of 1 of it.
     */
    private LatLng lastLatLng = null;
    private String orderId;
    /**
     * Server-adjusted time of the last order build, passed to the waiting page and the budget
     * page.
     */
    private long requestTime;
    /**
     * Sends reverse-geocode requests; it is also required to be non-null before the ETA poll runs.
     */
    private ConfigService geoRequester;
    private Address fromAddress;
    private Address toAddress;
    /**
     * Address last resolved for the device location. Picking a pickup with the same display name
     * counts as "not changed", and onLocate reuses it without a new request.
     */
    private Address locationAddress;
    private FragmentFormInput.OrderRequest formData;
    /**
     * Set by onPayResult for types -1 and 1 and cleared by every onOrderRequest and after a
     * successful order; buildOrderParams uses it to turn pay style "0" into the mixed settlement
     * type.
     */
    private boolean mixPayEnabled = false; //混合支付默认不勾选
    private MapView mapView;
    private MapMarkerManager mapMarkerManager;
    private MapController mapManager;
    private WaitTimeMarkController waitArriveTimeController;
    /**
     * True until the first driver markers are drawn after start or after the locate button; it is
     * passed to showNearDrivers and then cleared.
     */
    private boolean shouldQueryNearDriver = true;
    private CarTypeInfo carTypeInfo;
    private static final int MSG_GET_NEARDRIVERS = 1;
    private static final int MSG_GET_ETA = 2;

    /**
     * Sent as order_mark. It becomes "1" after an automatic switch to personal pay or after
     * onPayResult types -1 and 0; nothing in this class sets it back to "0".
     */
    private String orderMark = "0";

    /**
     * True once the user has moved the pickup away from the device location by dragging or by
     * choosing another address. While true, location updates and device-location geocode replies
     * leave fromAddress alone.
     */
    private boolean addressChanged = false;
    //定位图标
    LocationView locationView;
    private RefreshHandler refreshHandler = new RefreshHandler();
    /**
     * The mode values pick the fragment call in dispatchFragmentAction and the analytics event in
     * trackClickEvent. Mode two is only used for dispatch, so trackClickEvent ignores it.
     */
    private final int modeTwo = 2;
    /**
     * Set in onStop when the app has left the foreground. The next onResume then calls
     * setFragmentFlag(false) once and clears it.
     */
    private boolean needsRefreshOnResume = false;
    // 规则列表
    private ArrayList<Rule> ruleList;
    /**
     * Rule sent with the order as rule_id. initRuleList, an approval, a reassigned order, the
     * rule-list reply or a fragment through setRuleId can set it, and the last one to run wins.
     */
    private String ruleId;
    private SceneId sceneId;
    ApprovalRequester approvalManager = new ApprovalRequester();
    private final int modeOne = 1;
    /**
     * Class name of the last fragment opened, or after a back press the tag of the fragment now on
     * top. onFragmentChanged uses it to decide whether to report a page change.
     */
    private String currentFragmentTag = "";
    private final int modeThree = 3;
    private final int modeFour = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initRuleList loads sceneId before initTitleBar reads it, and
        // initViews creates the map controllers and geoRequester before initData2 uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realtime_activity);
        initRuleList();
        initTitleBar();
        initViews();
        initData2();
    }

    /**
     * Builds the map, marker manager and wait-time mark controller that every later map and
     * driver-display step depends on.
     */
    private void initViews() {
        // 初始化地图并设置
        mapView = (MapView) findViewById(R.id.mapView);
        mapMarkerManager = new MapMarkerManager(mapView);
        mapManager = new MapController(mapView, mapMarkerManager);
        View mapWaitArriveTimeMark = findViewById(R.id.mapWaitArriveTimeMark);
        waitArriveTimeController = new WaitTimeMarkController(mapWaitArriveTimeMark);
        geoRequester = new ConfigService();
    }

    /**
     * Opens the address-input fragment first, so that later delayed steps can find it as the
     * current fragment. It then sets up push and map listeners and picks the starting pickup, and
     * finally registers the network, location and car-type listeners.
     */
    private void initData2() {
        openFragment(FragmentAddressInput.class.getName(), getIntent(), FragmentAddressInput.class);
        registerNearDriverPush();
        bindMapListeners();
        LatLng latLng = getCurrentLatLng();
        // The || short-circuits, so an approval is only applied when there is no reassigned order.
        // The default locate path runs only when neither applies and a last device location
        // exists.
        if (!handleReassignment() && !applyApprovalPower() && latLng != null) {
            startLocating();
            lastLatLng = latLng;
            mapManager.moveToLocation(latLng, true);
            fromAddress = AppConfigHolder.getCurrentAddress();
            // A cached current address is reused with fresh coordinates unless LocationHelper asks
            // for a reset, in which case the address is resolved again from the coordinates.
            if (fromAddress != null && !isResetLocation()) {
                fromAddress.setLat(latLng.latitude);
                fromAddress.setLng(latLng.longitude);
                locationAddress = AppConfigHolder.getCurrentAddress();
                //定位成功以后刷新界面为当前界面
                DebugLog.log(TAG, "DataInit", "initData() fromAddress!=null && isResetLocationAddrinfo()=false,fromAddress mLat=" + fromAddress.getLat() + " ,mLng=" + fromAddress.getLng() + ",mDisplayName=" + fromAddress.getDisplayname());
                // The 500 ms delay lets the fragment opened above become current before the
                // default car type is chosen and the address is pushed to it.
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != fromAddress) {
                            //设置默认车型
                            carTypeInfo = CarTypeManager.getDefaultCarType(fromAddress.getCityId());
                        }
                        refreshAddressDisplay();
                    }
                }, 500);
            } else {
                DebugLog.log(TAG, "DataInit", "initData() fromAddress==null || isResetLocationAddrinfo()==true");
                resolveCurrentAddress(latLng.latitude, latLng.longitude);
            }
        }
        // 注册到网络变化分发器
        NetworkStateDispatcher.register(mapEventListener);
        // 注册地理位置变更监听
        LocationDispatcher.register(locationListener);
        // Registered under the class name; finish unregisters with the same key, so only one
        // listener per activity class is kept.
        CarTypeManager.register(getClass().getName(), carTypeListener);
        // 重置人人行的状态
        RenWoXingHelper.getInstance().reset();
        // 重置混合支付标记
        PayStyleChecker.getInstance().reset();
    }

    /**
     * Returns true only when the approval's useCarPosition is 3. For any other approval it still
     * takes the approval's ruleId but returns false, so initData2 goes on with the normal locate
     * path.
     */
    private boolean applyApprovalPower() {
        boolean ret = false;
        ApprovalPower realtimePower = getIntent().getParcelableExtra("approvalPower");
        if (realtimePower == null) {
            return ret;
        }
        ruleId = realtimePower.ruleId;
        if (realtimePower.useCarPosition == 3) {
            fromAddress = realtimePower.getFromAddr();
            toAddress = realtimePower.getToAddr();
            LatLng latLng = getCurrentLatLng();
            // Without a start point in the approval, the pickup comes from the cached current
            // address or a reverse geocode, as in initData2. With one, only the device location is
            // tracked and the map is moved to it.
            if (fromAddress == null) {
                fromAddress = AppConfigHolder.getCurrentAddress();
                if (fromAddress != null && !isResetLocation()) {
                    fromAddress.setLat(latLng.latitude);
                    fromAddress.setLng(latLng.longitude);
                    locationAddress = AppConfigHolder.getCurrentAddress();
                    //定位成功以后刷新界面为当前界面
                    ThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != fromAddress) {
                                //设置默认车型
                                carTypeInfo = CarTypeManager.getDefaultCarType(fromAddress.getCityId());
                            }
                            refreshAddressDisplay();
                        }
                    }, 500);
                } else {
                    resolveCurrentAddress(latLng.latitude, latLng.longitude);
                }
            } else if (latLng != null) {
                startLocating();
                lastLatLng = latLng;
                mapManager.moveToLocation(latLng, true);
            }
            // Delayed 500 ms so the address fragment is current. The delayed step sets the default
            // car type, passes pickup and destination to that fragment, centres the map on the
            // pickup, and starts the driver and ETA polls through refreshCarType.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProcessFragment current = getCurrentFragment();
                    if (!(current == null || !(current instanceof FragmentAddressInput))) {
                        if (null != fromAddress) {
                            //设置默认车型
                            carTypeInfo = CarTypeManager.getDefaultCarType(fromAddress.getCityId());
                        }
                        ((FragmentAddressInput) current).onFromAddressChanged(fromAddress);
                    }

                    MapUtils.moveCamera(mapView, fromAddress.getLat(), fromAddress.getLng());

                    if (toAddress != null) {
                        ProcessFragment current1 = getCurrentFragment();
                        if (!(current1 == null || !(current1 instanceof FragmentAddressInput))) {
                            ((FragmentAddressInput) current1).updateToAddress(toAddress);
                        }
                    }
                    // 刷新车型
                    if (fromAddress != null) {
                        refreshCarType(null);
                    }
                }
            }, 500);
            ret = true;
        }
        return ret;
    }

    /**
     * Returns null when LocationHelper has no last fix, so callers must check before using the
     * result.
     */
    private LatLng getCurrentLatLng() {
        TencentLocation last = LocationHelper.getInstance().getLastLocation();
        LatLng eLatLng = null;
        if (last != null) {
            eLatLng = new LatLng(last.getLatitude(), last.getLongitude());
        }
        return eLatLng;
    }

    /**
     * Returns true only when the "order" extra carries both a start and an end address. In that
     * case the pickup and destination come from the order and the form fragment is opened straight
     * away.
     */
    private boolean handleReassignment() {
        boolean isReassignment = false;
        EOrderInfoModel reOrder = getIntent().getParcelableExtra("order");
        if(null != reOrder){
            ruleId = reOrder.getRuleId();
            Address fAddr = reOrder.parseFromAddr();
            Address tAddr = reOrder.parseToAddr();
            if(fAddr != null && tAddr != null){
                toAddress = tAddr;
                fromAddress = fAddr;
                LatLng latLng = getCurrentLatLng();
                if (latLng != null) {
                    startLocating();
                    lastLatLng = latLng;
                    mapManager.moveToLocation(latLng, true);
                }
                // The camera is moved to the order's start after the device-location move above,
                // so the map ends on the pickup rather than on the device.
                MapUtils.moveCamera(mapView, fromAddress.getLat(), fromAddress.getLng());
                openFragment(FragmentFormInput.class.getName(), getIntent(), FragmentFormInput.class);
                DebugLog.log(TAG, "isReassignmentOrder", "Reassignment is finished...");
                isReassignment = true;
            } else {
                DebugLog.log(TAG, "isReassignmentOrder", "fAddr or tAddr is null...");
                // A reassigned order missing either address is removed from the intent, so later
                // reads of the intent no longer see it.
                getIntent().removeExtra("order");
            }
        } else {
            DebugLog.log(TAG, "isReassignmentOrder", "Reassignment order is null...");
        }
        return isReassignment;
    }

    /**
     * Kept in a field so bindMapListeners can skip a second registration and finish can remove the
     * same instance.
     */
    Map.MapGestureListener mapGestureListener = null;
    private void bindMapListeners() {
        // 不要重复加载
        if (mapGestureListener != null) {
            return;
        }
        mapGestureListener = new Map.MapGestureListener() {
            // longPressed is set on any touch down and dragged on the first scroll. Together they
            // let onMapStable tell a finger drag apart from a camera move made by code; only a
            // drag leads to a new pickup.
            private boolean longPressed = false;
            private boolean dragged = false;

            @Override
            public boolean onDoubleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDown(float v, float v1) {
                // Marks that a finger gesture started; the fragment's onPageShown runs later
                // through ThreadUtil.
                longPressed = true;
                MapLocationHelper.onMapTouched();
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchFragmentAction(modeOne);
                    }
                });
                return false;
            }

            @Override
            public boolean onUp(float v, float v1) {
                MapLocationHelper.onMapTouched();
                return false;
            }

            @Override
            public boolean onFling(float v, float v1) {
                return false;
            }

            // The wait mark is shown again on every stop. If no touch preceded the stop, dragged
            // is simply cleared. After a touch, both flags are reset, and only when a drag also
            // happened is the camera target geocoded. Example: down, scroll, then stop at a new
            // centre leads to a geocode; a tap and stop with no scroll leads to none.
            @Override
            public void onMapStable() {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        waitArriveTimeController.showMark();
                    }
                });
                if (!longPressed) {
                    dragged = false;
                } else {
                    longPressed = false;
                    if (dragged) {
                        dragged = false;
                        if (mapView == null || mapView.getMap() == null || mapView.getMap().getCameraPosition() == null) {
                            return;
                        }

                        final LatLng latLng = mapView.getMap().getCameraPosition().target;
                        if (latLng == null) {
                            return;
                        }

                        // Reverse geocoding only happens when the centre moved more than 1 from
                        // the last geocoded centre, so tiny drags do not send requests.
                        if (isMovedSignificantly(latLng)) {
                            ThreadUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The steps run in this order: addressChanged stops location
                                    // updates from overwriting the pickup; the fragment clears its
                                    // shown start; fromAddress is nulled until the geocode reply
                                    // for the new centre arrives.
                                    addressChanged = true;
                                    dispatchFragmentAction(modeThree);
                                    fromAddress = null;
                                    updateAddressFromCoords(latLng.latitude, latLng.longitude);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public boolean onScroll(float v, float v1) {
                // The wait mark is hidden once per drag, the first time dragged flips to true;
                // later scrolls in the same drag only call onMapIdle.
                MapLocationHelper.onMapDragged();
                if (!dragged) {
                    dragged = true;
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            waitArriveTimeController.hideMark();
                        }
                    });
                }
                onMapIdle();
                return false;
            }

            @Override
            public boolean onLongPress(float v, float v1) {
                return false;
            }

            // A tap tracks the map-click event by destination state and asks the fragment to hide
            // its page.
            @Override
            public boolean onSingleTap(float v, float v1) {
                MapLocationHelper.onMapTouched();
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (toAddress == null) {
                            Analytics.track("zeusapp_x_call_map1_ck");
                        } else {
                            Analytics.track("zeusapp_x_call_map2_ck");
                        }
                        dispatchFragmentAction(modeTwo);
                    }
                });
                trackClickEvent(modeOne);
                return false;
            }
        };
        mapView.getMap().addMapGestureListener(mapGestureListener);
    }

    /**
     * Does nothing when the current fragment is missing or not a BaseRealtimeFragment. Otherwise
     * mode 1 shows the page, 2 hides it, 3 clears the start address and 4 resets it; any other
     * value is ignored.
     */
    private void dispatchFragmentAction(int mode) {
        ProcessFragment fragment = getCurrentFragment();
        if (fragment == null || !(fragment instanceof BaseRealtimeFragment)) {
            return;
        }
        switch (mode) {
            case modeOne:
                ((BaseRealtimeFragment) fragment).onPageShown();
                break;
            case modeTwo:
                ((BaseRealtimeFragment) fragment).onPageHidden();
                break;
            case modeThree:
                ((BaseRealtimeFragment) fragment).clearFromAddress();
                break;
            case modeFour:
                ((BaseRealtimeFragment) fragment).resetFromAddress();
                break;
        }
    }

    /**
     * The first call always returns true. lastGeoLatLng only moves when true is returned, so small
     * moves add up against the last geocoded point until they pass 1.
     */
    private boolean isMovedSignificantly(LatLng newLatLng) {
        if (lastGeoLatLng == null || (lastGeoLatLng != null && MapUtils.distance(lastGeoLatLng, newLatLng) > 1)) {
            lastGeoLatLng = newLatLng;
            return true;
        }
        return false;
    }

    /**
     * Writes car type (form fragment only), scene and rules into the given intent's extras before
     * stacking the fragment. The callers pass the activity's own intent, so these extras stay on
     * it. It then hands the current ruleId to a form fragment that is on top.
     */
    @Override
    public void openFragment(String target, Intent data, Class<? extends Fragment> clz) {
        if (clz.getName().equals(FragmentFormInput.class.getName()) &&
                carTypeInfo != null) {
            data.putExtra("cartype", carTypeInfo.getCarTypeId());
        }
        if (null != sceneId) {
            data.putExtra("sceneTypeId", sceneId);
        }
        if (null != ruleList && ruleList.size() > 0) {
            data.putExtra("rule_list", ruleList);
        }
        currentFragmentTag = target;
        super.openFragmentStacked(target, data.getExtras(), clz, true);
        requestReverseGeo();
    }

    /**
     * Only passes a non-empty ruleId to a FragmentFormInput that is currently on top; any other
     * fragment is left alone.
     */
    public void requestReverseGeo() {
        if (!StringUtils.isEmpty(ruleId)) {
            ProcessFragment current = getCurrentFragment();
            if (current instanceof FragmentFormInput) {
                FragmentFormInput input = (FragmentFormInput) current;
                input.setRuleId(ruleId);
            }
        }
    }

    private void initTitleBar() {
        // A sceneName extra always wins as the title; without it the title comes from sceneId or
        // the default realtime title.
        String sceneName = getIntent().getStringExtra("sceneName");
        TitleBar tBar = (TitleBar) findViewById(R.id.titleBar);

        if (!StringUtils.isEmpty(sceneName)) {
            tBar.setTitle(sceneName);
        } else {
            if (sceneId != null && SceneId.NO_DATA.equals(sceneId) && SceneId.BUSINESS.equals(sceneId)) {
                tBar.setTitle(sceneId.getSceneName());
            } else {
                tBar.setTitle(R.string.realtime_title);
            }
        }
        tBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClickEvent(modeThree);
                onBackPressed();
            }
        });
        // The right title button opens the price policy page for the pickup city, or with an empty
        // city when no pickup or city id is known.
        tBar.setRightText(getString(R.string.flee_order), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track("zeusapp_x_call_vrules_ck");
                if (fromAddress != null && !StringUtils.isEmpty(fromAddress.getCityId())) {
                    PricePolicyWebActivity.startMe(RealtimeActivity.this, ServiceType.Realtime, "", fromAddress.getCityId());
                } else {
                    PricePolicyWebActivity.startMe(RealtimeActivity.this, ServiceType.Realtime, "", "");
                }
            }
        });

    }

    /**
     * With rules in the intent, ruleId is the first rule's id for business and travel scenes, or
     * when there is exactly one rule. Example: three rules in another scene leave ruleId null
     * until a fragment calls setRuleId. With no rules in the intent, the list is requested from
     * the server for the scene.
     */
    private void initRuleList() {
        ruleList = getIntent().getParcelableArrayListExtra("rule_list");
        loadSceneId();
        if (null != ruleList && ruleList.size() > 0) {
            if (null != ruleList && ruleList.size() >= 1) {
                if (SceneId.BUSINESS.equals(sceneId) || SceneId.TRAVEL.equals(sceneId)) {
                    ruleId = ruleList.get(0).getRuleId();
                } else if (ruleList.size() == 1) {
                    ruleId = ruleList.get(0).getRuleId();
                }
            }

        } else {
            requestRuleList(ruleListListener, false);
        }
    }

    protected ResponseListener<ERuleListModel> ruleListListener = new ResponseListener<ERuleListModel>() {
        // The rule list is read in onSuccess through handleRuleList, and a missing or empty list
        // there shows the rule-removed dialog; onError shows the server's error message in a
        // dialog.
        @Override
        public void onSuccess(ERuleListModel resp) {
            super.onSuccess(resp);
            handleRuleList(resp);
        }

        @Override
        public void onError(ERuleListModel resp) {
            handleRuleListError(resp);

        }

        @Override
        public void onFailure(ERuleListModel resp) {
            super.onFailure(resp);
            handleRuleNetworkError(resp);
        }

        public void handleRuleList(ERuleListModel resp) {
            if (null != resp) {
                ruleList = resp.getData();
                // The same choice of first rule as initRuleList. After choosing, the rule is
                // handed to an open form fragment; an empty or missing list shows a dialog whose
                // first button returns to the main screen.
                if (null != ruleList && ruleList.size() >= 1) {
                    if (SceneId.BUSINESS.equals(sceneId) || SceneId.TRAVEL.equals(sceneId)) {
                        ruleId = ruleList.get(0).getRuleId();
                    } else if (ruleList.size() == 1) {
                        ruleId = ruleList.get(0).getRuleId();
                    }
                    requestReverseGeo();
                } else {
                    showErrorDialog(RealtimeActivity.this, getString(R.string.rule_removed_title), getString(R.string.rule_removed_conten));
                }
            } else {
                showErrorDialog(RealtimeActivity.this, getString(R.string.rule_removed_title), getString(R.string.rule_removed_conten));
            }
        }

        public void handleRuleListError(ERuleListModel resp) {
            showErrorDialog(RealtimeActivity.this, resp.getErrmsg(), null);
        }

        public void handleRuleNetworkError(ERuleListModel resp) {
            showErrorDialog(RealtimeActivity.this, getString(R.string.net_work_error_content), null);
        }
    };

    /**
     * Needs sceneId, so loadSceneId must run first; the approval requester is recreated if it has
     * been cleared.
     */
    private void requestRuleList(ResponseListener<ERuleListModel> listener, boolean isEnter) {
        RequestParams params = new RequestParams();
        params.put("scene_id", sceneId.getScenId());
        if (null == approvalManager) {
            approvalManager = new ApprovalRequester();
        }
        approvalManager.request(params, listener, isEnter);
    }

    private SceneId loadSceneId() {
        // With no sceneTypeId extra, the NO_DATA scene id is used as the default.
        sceneId = SceneId.from(getIntent().getIntExtra("sceneTypeId", SceneId.NO_DATA.getScenId()));
        return sceneId;
    }

    /**
     * Wraps the approval's rule in a one-item rule list, so initRuleList takes its id as ruleId
     * because the list has exactly one entry.
     */
    public static void startWithApproval(Activity activity, ApprovalPower power, int sceneId, String sceneName) {
        if (activity == null
                || power == null) {
            return;
        }
        Intent intent = new Intent(activity, RealtimeActivity.class);
        intent.putExtra("approvalPower", power);
        intent.putExtra("sceneTypeId", sceneId);
        intent.putExtra("sceneName", sceneName);
        Rule rule = new Rule();
        rule.setRuleId(power.ruleId);
        rule.setRuleName(power.title);
        ArrayList<Rule> ruleList = new ArrayList<Rule>();
        ruleList.add(rule);
        intent.putParcelableArrayListExtra("rule_list", ruleList);
        activity.startActivity(intent);
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RealtimeActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithScene(Activity activity, int sceneId, String sceneName) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RealtimeActivity.class);
        intent.putExtra("sceneTypeId", sceneId);
        intent.putExtra("sceneName", sceneName);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen with a caller-supplied rule list, which initRuleList uses instead of asking
     * the server.
     */
    public static void startWithRules(Activity activity, int sceneId, String sceneName, ArrayList<Rule> ruleList) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RealtimeActivity.class);
        intent.putExtra("sceneTypeId", sceneId);
        intent.putExtra("sceneName", sceneName);
        intent.putParcelableArrayListExtra("rule_list", ruleList);
        activity.startActivity(intent);
    }

    @Override
    public void onFragmentChanged(int transaction, String tag) {
        // The location view is looked up and handed to MapLocationHelper on the first fragment
        // change, after the layout and the first fragment exist.
        if (locationView == null) {
            locationView = (LocationView) findViewById(R.id.mapLocationView);
            MapLocationHelper.setLocationView(locationView);
            MapLocationHelper.setChangeListener(locationViewListener);
        }
        // A page change is reported except when the address-input fragment is announced while
        // currentFragmentTag still names the form fragment.
        if (!tag.equals(FragmentAddressInput.class.getSimpleName()) || TextUtils.isEmpty(currentFragmentTag) || !currentFragmentTag.equals(FragmentFormInput.class.getName())) {
            MapLocationHelper.onPageChanged(transaction);
        }
    }

    /**
     * Locates anew: a locate that is already running is stopped first.
     */
    private void startLocating() {
        if (LocationHelper.getInstance().isLocating()) {
            LocationHelper.getInstance().stopLocating();
        }
        LocationHelper.getInstance().startLocation();
    }

    /**
     * Reacts to device location changes only while no destination is set, so a filled form is not
     * disturbed by GPS movement.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location) {
            // Each update restarts location tracking through startLocating, which stops a running
            // locate first.
            startLocating();
            if (toAddress == null) {
                LatLng latLng = getCurrentLatLng();
                boolean flag = false;
                // If the user has fixed the location or changed the pickup, the map move uses the
                // other mode and the fragment's start is not cleared. The address is still
                // resolved, but the reply will not replace fromAddress.
                if (MapLocationHelper.isLocationFixed() || addressChanged) {
                    flag = true;
                }
                mapManager.moveToLocation(latLng, !flag);
                // Fixes closer than 1 to the last handled one are dropped after the map move, with
                // no geocode.
                if (lastLatLng != null) {
                    float distance = MapUtils.distance(lastLatLng, latLng);
                    if (distance < 1) {
                        return;
                    }
                }

                lastLatLng = latLng;
                if (!flag) {
                    dispatchFragmentAction(modeThree);
                }
                resolveCurrentAddress(latLng.latitude, latLng.longitude);
            }
        }
    };

    /**
     * Coordinates with a zero latitude or longitude are not sent.
     */
    private void resolveCurrentAddress(double lat, double lng) {
        if (!isValidLatLng(lat, lng)) {
            return;
        }
        geoRequester.sendRequest(buildReverseGeoParams(lat, lng),
                new ResponseListener<EReverseGeoModel>() {
                    @Override
                    public void onSuccess(EReverseGeoModel response) {
                        handleReverseGeoResult(response);
                    }

                    @Override
                    public void onError(EReverseGeoModel response) {
                        handleReverseGeo(response);
                    }

                    // Takes the first returned address. It always records it as the app-wide
                    // current address and the device-location address. It only replaces the pickup
                    // when there is no destination and the user has not moved it, and then uses
                    // LocationHelper's current coordinates rather than the requested ones.
                    public void handleReverseGeo(EReverseGeoModel response) {
                        if (isFinished || response == null ||
                                (response.getAddrList() == null || response.getAddrList().isEmpty())) {
                            return;
                        }

                        Address address = response.getAddrList().get(0);
                        if (address == null) {
                            return;
                        }
                        // Stores the requested coordinates as LocationHelper's last position
                        // before the address is stored.
                        LocationHelper.getInstance().setLastLatLng(
                                new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat, lng));
                        AppConfigHolder.setCurrentAddress(address);
                        locationAddress = address;
                        if (toAddress != null || addressChanged) {
                            return;
                        }
                        fromAddress = address;
                        fromAddress.setLat(LocationHelper.getInstance().getLatitude());
                        fromAddress.setLng(LocationHelper.getInstance().getLongitude());
                        waitArriveTimeController.reset();
                        refreshAddressDisplay();
                    }

                    public void handleReverseGeoResult(EReverseGeoModel response) {
                    }
                }
        );
    }

    /**
     * Resolves a map centre into the pickup. It resets the wait mark first so no old ETA shows
     * during the request.
     */
    public void updateAddressFromCoords(double lat, double lng) {
        if (!isValidLatLng(lat, lng)) {
            return;
        }
        waitArriveTimeController.reset();
        geoRequester.sendRequest(buildReverseGeoParams(lat, lng),
                new ResponseListener<EReverseGeoModel>() {
                    @Override
                    public void onError(EReverseGeoModel response) {
                        handleReverseGeo(response);
                    }

                    @Override
                    public void onSuccess(EReverseGeoModel response) {
                        handleReverseGeoResult(response);
                    }

                    @Override
                    public void onFailure(EReverseGeoModel response) {
                        handleReverseGeoFailure(response);
                    }

                    // Uses the first returned address but overwrites its coordinates with the
                    // requested centre, so the pickup stays exactly where the map stopped.
                    public void handleReverseGeo(EReverseGeoModel response) {
                        if (!isFinished && response != null && response.getAddrList() != null && !response.getAddrList().isEmpty()) {
                            Address address = response.getAddrList().get(0);
                            if (address != null) {
                                fromAddress = address;
                                fromAddress.setLat(lat);
                                fromAddress.setLng(lng);
                                refreshAddressDisplay();
                            }
                        }
                    }

                    public void handleReverseGeoResult(EReverseGeoModel response) {
                    }

                    // On a network failure, unless the activity is finished, the fragment resets
                    // its start address and the wait mark shows the default empty text.
                    public void handleReverseGeoFailure(EReverseGeoModel response) {
                        super.onFailure(response);
                        if(!isFinished){
                            dispatchFragmentAction(modeFour);
                            waitArriveTimeController.showWaitTime(waitTimeOrDefault(""));
                        }
                    }
                }
        );
    }

    /**
     * Treats a zero in either coordinate as "no fix". Example: (0, 116.4) is rejected, and so is
     * (39.9, 0).
     */
    private boolean isValidLatLng(double lat, double lng) {
        return lat != 0 && lng != 0;
    }

    /**
     * With no pickup, a nameless address at the device coordinates is created and the camera zooms
     * to 15 there. Otherwise the pickup name is pushed to the fragment.
     */
    private void refreshAddressDisplay() {
        if (fromAddress == null) {
            double lat = LocationHelper.getInstance().getLatitude();
            double lng = LocationHelper.getInstance().getLongitude();
            fromAddress = new Address();
            fromAddress.setLat(lat);
            fromAddress.setLng(lng);
            MapUtils.moveCamera(mapView, lat, lng, 15f);

        } else {
            showFromAddressName();
        }
    }

    @Override
    public void onToggleChanged(boolean isOpen) {

    }

    @Override
    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    private void onMapIdle() {
    }

    /**
     * A null request is ignored. Each new form resets the mixed-pay choice and replaces both
     * addresses with the form's before submitting.
     */
    @Override
    public void onOrderRequest(FragmentFormInput.OrderRequest request) {
        if (null != request) {
            mixPayEnabled = false;
            formData = request;
            fromAddress = formData.pickupAddress;
            toAddress = formData.destAddress;

            // 发交易
            submitOrder();
        }
    }

    /**
     * A null address is ignored. Comparing display names with the device-location address decides
     * addressChanged: the same name means the pickup again follows location updates.
     */
    @Override
    public void onFromAddressChanged(Address fromAddress) {
        if (fromAddress != null) {
            this.fromAddress = fromAddress;
            MapUtils.moveCamera(mapView, this.fromAddress.getLat(), this.fromAddress.getLng(), false);
            waitArriveTimeController.reset();
            if (null != locationAddress && locationAddress.getDisplayname().equals(this.fromAddress.getDisplayname())) {
                MapLocationHelper.onAddressUnchanged();
                addressChanged = false;
            } else {
                addressChanged = true;
                MapLocationHelper.onAddressChanged();
            }
        }
    }

    @Override
    public void onToAddressChanged(Address toAddress) {
        this.toAddress = toAddress;
    }

    /**
     * Old markers are cleared so icons of the previous car type vanish. refreshCarType then
     * restarts both polls with the new type.
     */
    @Override
    public void onCarTypeSelected(CarTypeInfo carTypeInfo) {
        this.carTypeInfo = carTypeInfo;
        if (mapMarkerManager != null) {
            mapMarkerManager.clear();
        }
        // 刷新司机数据
        refreshCarType(null);
        if (fromAddress != null) {
            ProcessFragment current = super.getCurrentFragment();
            if (current != null && current instanceof FragmentFormInput) {
                Logger.info("mapscanningtest.....onCarTypeSelectChanged........");
            }
        }
    }

    /**
     * Must run after onOrderRequest has set formData with both addresses, since the params and the
     * success handler read them.
     */
    private void submitOrder() {
        int defaultCarId = formData.defaultCarTypeId; // 为默认车型
        Logger.debug("DefaultCarId=" + carTypeInfo);
        // 起点是否与当前定位地址一致
        String flag = "";
        // The flag is "1" when the pickup's display name equals the app's current address and
        // empty otherwise; it goes to the waiting page and the budget page.
        if (isSameAsCurrentLocation()) {
            flag = "1";
        }
        final String flagFinal = flag;
        final RequestParams params = buildOrderParams(fromAddress, toAddress, defaultCarId);
        OrderRequestHelper requestHelper = new OrderRequestHelper();
        // onSuccess runs handleMakeOrderSuccess, which takes the order id and opens the waiting
        // page, and onError runs handleMakeOrderError, which switches on the server error code.
        requestHelper.submitRequest(params, new ResponseListener<EMakeOrderModel>() {
            @Override
            public void onSuccess(EMakeOrderModel response) {
                handleMakeOrderSuccess(response);
            }

            @Override
            public void onError(EMakeOrderModel response) {
                handleMakeOrderError(response);
            }

            @Override
            public void onFailure(EMakeOrderModel response) {
                handleMakeOrderNetworkError(response);
            }

            // The order id goes to the waiting page. The car type falls back to express when none
            // is chosen.
            public void handleMakeOrderSuccess(EMakeOrderModel response) {
                Logger.debug("makeOrder  EMakeOrderModel= " + response);
                orderId = response.getOrderId();
                failedRetry = 1;
                // 显示正在等待响应界面
                WaitForCarResponseActivity.start(RealtimeActivity.this, orderId, formData.passenger.getPhone(),
                        formData.passenger.getNickname(), String.valueOf(requestTime),
                        fromAddress, toAddress, "", ServiceType.Realtime.mId,
                        carTypeInfo == null ? CarType.ExpressType.getValue() : carTypeInfo.getCarTypeId(),
                        0, flagFinal);
                mixPayEnabled = false;
            }

            public void handleMakeOrderError(EMakeOrderModel response) {
                // Every server error resets failed_retry to 0 for the next attempt before the code
                // is examined.
                failedRetry = 0;
                switch (response.getErrcode()) {
                    // For these codes, an order mark of "1" means the server allows personal pay.
                    // The form fragment, formData and orderMark are switched to it and the pay
                    // reminder opens unchecked; without the mark only an error dialog shows.
                    case 1669:
                    case 1685:
                    case 1686:
                    case 1691:
                    case 1692:
                    case 1693:
                        // 自动转成个人支付
                        if (null != response.getOrderMark() &&
                                response.getOrderMark().equals("1")) {
                            orderMark = "1";
                            ProcessFragment current = getCurrentFragment();
                            if (!(current == null || !(current instanceof FragmentFormInput))) {
                                ((FragmentFormInput) current).setPayStyle("" + Settlement.PERSIONAL_PAY.value());
                            }
                            formData.payStyle = "" + Settlement.PERSIONAL_PAY.value();
                            showPayRemind(response.getPayRemind(), false);
                        } else {
                            DialogHelper.show(ResourceUtils.getString(R.string.make_order_err_title), response.getErrmsg(), null,
                                    ResourceUtils.getString(R.string.dialog_btn_i_know), false, null);
                        }
                        break;
                    case 1697:
                        // Opens the budget page with a copy of the sent params, so the page gets
                        // every order field.
                        startBudgetPage(response.getBudgetUrl(), new HashMap<>(params.toMap()), flagFinal);
                        break;
                    case 1703:
                        ToastHelper.showInfo(response.getErrmsg());
                        // Updates the call type from the passenger's user func and asks the form
                        // fragment to require a note.
                        ConfigUtils.setCallType(CallType.from(
                                ConfigUtils.getUserFunc(formData.passenger.getPhone()))
                                .mID);
                        ProcessFragment current = getCurrentFragment();
                        if (!(current == null || !(current instanceof FragmentFormInput))) {
                            ((FragmentFormInput) current).requireNote();
                        }
                        break;
                    case 1704:
                        // Opens the pay reminder with its option already checked.
                        showPayRemind(response.getPayRemind(), true);
                        break;
                    case 10015:
                        // Sets the current fragment's toggle flag on.
                        setFragmentFlag(true);
                        break;
                    default:
                        // Any other code is handled by the shared order error handler.
                        OrderErrorHandler.handle(RealtimeActivity.this, response);
                        break;
                }
            }

            public void handleMakeOrderNetworkError(EMakeOrderModel response) {
                // A network failure sets failed_retry to 1 for the next attempt.
                super.onFailure(response);
                failedRetry = 1;
            }
        });
    }

    /**
     * Opens the confirm page for a result from the current fragment with request code 7020,
     * passing 1 when the option should start checked and 0 otherwise.
     */
    private void showPayRemind(PayRemind remind, boolean isChecked) {
        MakeOrderPreConfirm.startForFragmentResult(super.getCurrentFragment(),
                remind, isChecked ? 1 : 0, 7020);
    }

    /**
     * Type -1 turns mixed pay on and switches to personal pay with order mark "1"; type 0 switches
     * to personal pay with mark "1"; type 1 only turns mixed pay on. Any other type changes
     * nothing. The order is submitted again in every case.
     */
    @Override
    public void onPayResult(int type) {
        if (type == -1) {
            mixPayEnabled = true;
            if (formData != null) {
                formData.payStyle = "" + Settlement.PERSIONAL_PAY.value();
            }
            orderMark = "1";
        } else if (type == 0) {
            orderMark = "1";
            if (formData != null) {
                formData.payStyle = "" + Settlement.PERSIONAL_PAY.value();
            }
        } else if (1 == type) {
            mixPayEnabled = true;
        }
        submitOrder();
    }

    /**
     * Reads formData and both addresses without null checks, so it needs a submitted form with a
     * pickup and destination. The city id comes from the pickup and to_city_id from the
     * destination.
     */
    private RequestParams buildOrderParams(Address fromAddress, Address toAddress, int defaultCarId) {
        RequestParams params = new RequestParams();
        params.setApi("eMakeOrder");
        params.setType(2);

        // 构造请求参数
        params.put("failed_retry", failedRetry);
        params.put("poi_from_name", fromAddress.getDisplayname());
        params.put("poi_to_name", toAddress.getDisplayname());
        params.put("poi_from_addr", fromAddress.getAddress());
        params.put("poi_to_addr", toAddress.getAddress());
        params.put("lat_from", fromAddress.getLat());
        params.put("lng_from", fromAddress.getLng());
        params.put("lat_to", toAddress.getLat());
        params.put("lng_to", toAddress.getLng());

        params.put("car_selection", formData.priceType);
        params.put("city_id", fromAddress.getCityId());
        params.put("to_city_id", toAddress.getCityId()); //有可能是跨城
        params.put("user_phone", formData.passenger.getPhone());

        params.put("note_name", formData.noteName);
        params.put("note_desc", formData.noteDesc);
        params.put("order_mark", orderMark);

        // 支付类型
        String payStyle = formData.payStyle;
        // Mixed pay is sent only when the form's pay style is "0" and mixed pay was enabled; any
        // other style is sent as is.
        if(payStyle.equals("0") && mixPayEnabled) {
            params.put("settlement_type", "" + Settlement.MIX_PAY.value());
        } else {
            params.put("settlement_type", payStyle);
        }

        // 修改备注名， “我”字段
        String name = formData.passenger.getNickname();
        // When the passenger phone equals the logged-in phone, the nickname is replaced by the
        // localized "myself" text.
        if (formData.passenger.getPhone().equals(
                ConfigManager.getInstance().getPhone())) {
            name = ResourceUtils.getString(R.string.myself_text);
        }
        params.put("user_nickname", name);
        params.put("user_func", ConfigUtils.getUserFunc(formData.passenger.getPhone()));
        params.put("service_type", ServiceType.Realtime.value()); // 即时用车

        params.put("addr_from_source", fromAddress.getSource());
        params.put("addr_to_source", toAddress.getSource());
        //单个车型预估价格
        params.put("pre_calc_price", formData.prePrice);
        params.put("default_car_selection", defaultCarId);
        params.put("realtime", 0);

        params.put("dynamic_price_md5", formData.priceMd5);
        // Set here, at build time, so that the waiting page and budget page get the time of the
        // order that was actually sent.
        requestTime = System.currentTimeMillis() - ConfigUtils.getTimeOffset();
        // 添加人人行参数
        if (!StringUtils.isEmpty(ruleId)) {
            // rule_select is only sent together with a non-empty rule id.
            params.put("rule_id", ruleId);
            params.put("rule_select", "1");
        }
        // 混合支付增加试算字段信息
        if (PayStyleChecker.getInstance().isSupported(formData.payStyle) && formData.carPrice != null) {
            // When the pay style supports estimation and a car price exists, this overwrites the
            // pre_calc_price set above with the car price's estimate.
            params.put("estimate_sign", formData.carPrice.estimateSign);
            params.put("pre_calc_price", formData.carPrice.prePrice);
        }

        return params;
    }

    /**
     * Reverse-geocode request for one point, with fixed product_line and toponly flags.
     */
    private RequestParams buildReverseGeoParams(double lat, double lng) {
        RequestParams params = new RequestParams();
        params.setApi("eReverseGeo");
        params.put("product_line", 1);
        params.put("toponly", 1);
        params.put("lng", lng);
        params.put("lat", lat);
        return params;
    }

    /**
     * Compares display names only, so two addresses with the same name but different coordinates
     * count as the same.
     */
    private boolean isSameAsCurrentLocation() {
        boolean isSame = false;
        Address currentAddress = AppConfigHolder.getCurrentAddress();
        if (currentAddress != null && fromAddress != null) {
            isSame = currentAddress.getDisplayname().equals(fromAddress.getDisplayname());
        }
        return isSame;
    }

    private boolean isResetLocation() {
        return LocationHelper.getInstance().isResetAddress();
    }

    /**
     * An empty or null wait time becomes the localized empty-wait message.
     */
    private String waitTimeOrDefault(String waitTime) {
        return TextUtils.isEmpty(waitTime)
                ? ResourceUtils.getString(R.string.wait_arriv_time_empty_msg) : waitTime;
    }

    /**
     * A non-null info replaces the car type. Without one, a default for the pickup is chosen. When
     * a car type exists, both polls restart right away; otherwise no poll starts.
     */
    @Override
    public void refreshCarType(CarTypeInfo info) {
        if (info != null) {
            carTypeInfo = info;
        }
        if (carTypeInfo == null) {
            carTypeInfo = CarType.getDefaultCarTypeInfo(fromAddress);
        }

        if (carTypeInfo != null) {
            refreshHandler.removeMessages(MSG_GET_NEARDRIVERS);
            refreshHandler.removeMessages(MSG_GET_ETA);
            refreshHandler.sendEmptyMessage(MSG_GET_NEARDRIVERS);
            refreshHandler.sendEmptyMessage(MSG_GET_ETA);
        }
    }

    private void registerNearDriverPush() {
        // Registered under the class name and removed by that name in onPause, then added back in
        // onRestart.
        PushDispatcher.register(getClass().getName(), nearDriverPushListener);
    }

    private void unregisterNearDriverPush() {
        PushDispatcher.unregister(getClass().getName(), DriverLocPushListener.class);
    }

    /**
     * Stops both poll chains; queued ticks are dropped so no further requests are made.
     */
    private void cancelRefreshMessages() {
        refreshHandler.removeMessages(MSG_GET_NEARDRIVERS);
        refreshHandler.removeMessages(MSG_GET_ETA);
    }

    private ResponseListener<ENearDriverModel> nearDriverListener = new ResponseListener<ENearDriverModel>() {
        // onError and onFailure both end in handleNearDriverFailure and only show the fallback
        // wait text. Only onSuccess passes the returned request to nearDriverPushListener, so an
        // HTTP result is drawn by the same code as a pushed driver location.
        @Override
        public void onSuccess(ENearDriverModel resp) {
            handleNearDriverSuccess(resp);
        }

        @Override
        public void onError(ENearDriverModel resp) {
            handleNearDriverError(resp);
        }

        @Override
        public void onFailure(ENearDriverModel resp) {
            handleNearDriverFailure(resp);
        }

        // Skipped after onDestroy has cleared the push listener, so late replies do not update a
        // dead screen.
        public void handleNearDriverSuccess(ENearDriverModel resp) {
            if (nearDriverPushListener != null) {
                GulfstreamPassengerDriverLocReq req = resp.getReq();
                nearDriverPushListener.onDriverLocation(req, "http onSuccess");
            }
        }

        public void handleNearDriverFailure(ENearDriverModel resp) {
            waitArriveTimeController.showWaitTime(waitTimeOrDefault(""));
        }

        public void handleNearDriverError(ENearDriverModel resp) {
            handleNearDriverFailure(resp);
        }
    };

    /**
     * An ETA below 1 shows the server's eta_str or the empty message instead of a number. Example:
     * eta 0 shows the text, eta 4 shows "4". A missing eta also falls back to the text.
     */
    private DriverLocPushListener nearDriverPushListener = new DriverLocPushListener() {
        @Override
        public void onDriverLocation(GulfstreamPassengerDriverLocReq req, Object... params) {
            if (null != req) {
                if (null != req.eta) {
                    String etaString = String.valueOf(req.eta);
                    if (!TextUtils.isEmpty(etaString)) {
                        if (Integer.parseInt(etaString) < 1) {
                            DebugLog.log(TAG, "nearDriverPushListener", "eta<1,eta=" + etaString);
                            waitArriveTimeController.showWaitTime(waitTimeOrDefault(req.eta_str));
                        } else {
                            waitArriveTimeController.updateWaitTime(etaString);
                        }
                    }
                } else {
                    DebugLog.log(TAG, "nearDriverPushListener", "gulfstreamPassengerDriverLocReq.eta==null ");
                    waitArriveTimeController.showWaitTime(waitTimeOrDefault(req.eta_str));
                }
            }

            // 如果拿到固定点, 则需要显示
            if (fromAddress != null &&
                    NearDriverRules.isInRange(req, fromAddress.getLat(), fromAddress.getLng())) {
                // Markers are drawn only when a pickup exists and the reply is in range of it. The
                // query flag is passed once and then turned off until the locate button sets it
                // again.
                mapMarkerManager.showNearDrivers(req,
                        shouldQueryNearDriver,
                        fromAddress.getLat(),
                        fromAddress.getLng(),
                        carTypeInfo == null ? "" : carTypeInfo.getMapIconUrl(),
                        CarTypeMapper.mapCarType(carTypeInfo == null ? CarType.ExpressType.getValue()
                                : carTypeInfo.getCarTypeId()));
                shouldQueryNearDriver = false;
            }
        }
    };

    /**
     * Forwards non-null car-type changes from CarTypeManager to onCarTypeSelected.
     */
    private CarTypeManager.CarTypeChangeListener carTypeListener = new CarTypeManager.CarTypeChangeListener() {
        @Override
        public void onCarTypeChanged(CarTypeInfo carType) {
            if (carType != null) {
                onCarTypeSelected(carType);
            }
        }
    };

    private LocationView.ChangeListener locationViewListener = new LocationView.ChangeListener() {
        @Override
        public void onLocate() {
            // 点击定位查询是否刷新为当前界面
            trackClickEvent(modeFour);
            // Returning to the device location clears addressChanged so later location updates
            // drive the pickup again, and it re-enables the first-draw flag.
            addressChanged = false;
            LatLng latLng = getCurrentLatLng();
            mapManager.moveToLocation(latLng, true);
            shouldQueryNearDriver = true;
            double latitude = LocationHelper.getInstance().getLatitude();
            double longitude = LocationHelper.getInstance().getLongitude();
            // fromAddress becomes the same object as locationAddress, so setting the coordinates
            // updates both. Without a cached address the location is resolved again.
            if (locationAddress != null) {
                fromAddress = locationAddress;
                fromAddress.setLat(latitude);
                fromAddress.setLng(longitude);
                refreshAddressDisplay();
                waitArriveTimeController.reset();
            } else {
                resolveCurrentAddress(latitude, longitude);
            }
        }
    };

    private MapLocationListener mapEventListener = new MapLocationListener() {
        @Override
        protected void onLocationFound(String address) {
            // 网络来了且没有起点时, 按地图中心反查地址
            if (fromAddress == null
                    && mapView != null
                    && mapView.getMap() != null
                    && mapView.getMap().getCameraPosition() != null) {
                // Uses the map centre, not the device location, so the pickup matches what the
                // user sees.
                LatLng latLng = mapView.getMap().getCameraPosition().target;
                if (latLng == null) {
                    return;
                }
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchFragmentAction(modeThree);
                    }
                });
                updateAddressFromCoords(latLng.latitude, latLng.longitude);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // After 300 ms the last stored driver location is replayed if the pickup has non-zero
        // coordinates and is not far from it by 500, so markers appear before the polls answer.
        mapView.resume();
        // 延迟查询司机位置
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fromAddress == null) {
                    return;
                }

                if (fromAddress.getLng() == 0 || fromAddress.getLat() == 0) {
                    return;
                }

                GulfstreamPassengerDriverLocReq req = NearDriverRules.getLastDriverLoc();
                if (req == null) {
                    return;
                }
                if (!NearDriverRules.isFarFrom(fromAddress.getLat(), fromAddress.getLng(), 500D)) {
                    if (nearDriverPushListener != null) {
                        if (null == carTypeInfo) {
                            carTypeInfo = CarType.getDefaultCarTypeInfo(fromAddress);
                        }
                        nearDriverPushListener.onDriverLocation(req, "onResume");
                    }
                }
            }
        }, 300);
        // Runs only after an onStop that happened while the app was in the background.
        if (needsRefreshOnResume) {
            setFragmentFlag(false);
            needsRefreshOnResume = false;
        }
    }

    @Override
    public void finish() {
        MapLocationHelper.stop();
        MapLocationHelper.release();
        NetworkStateDispatcher.unregister(mapEventListener);
        CarTypeManager.unregister(getClass().getName());
        if (mapView != null) {
            mapView.getMap().removeMapGestureListener(mapGestureListener);
        }
        mapMarkerManager.clear();
        mapMarkerManager.destroy();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // After the fragment pop, the new top fragment's tag is recorded and its onResume is
        // called directly. The destination is cleared and the pickup name is shown again.
        super.onBackPressed();
        Fragment currentFragment = super.getCurrentFragment();
        if (currentFragment != null) {
            currentFragmentTag = currentFragment.getTag();
            currentFragment.onResume();
            toAddress = null;
            if (fromAddress != null) {
            }
            showFromAddressName();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the push listener makes the null checks in the HTTP handler and the resume
        // replay skip any later work.
        nearDriverPushListener = null;
        if (mapView != null) {
            mapView.destroy();
        }
        LocationDispatcher.unregister(locationListener);
        MapLocationHelper.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling and push while hidden; onRestart registers push again and restarts the
        // polls.
        cancelRefreshMessages();
        unregisterNearDriverPush();
        if (mapView != null) {
            mapView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        registerNearDriverPush();
        // Restarts the polls with the current car type, or a default for the pickup.
        refreshCarType(null);
    }

    @Override
    protected void onStart() {
        if (mapView != null) {
            mapView.start();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mapView != null) {
            mapView.stop();
        }
        super.onStop();
        // Read after super.onStop, so the flag reflects whether the whole app left the foreground.
        needsRefreshOnResume = !AppStateHelper.getInstance().isForeground;
    }

    /**
     * The dialog cannot be cancelled. The first button opens the main screen; the second only runs
     * the default click handling.
     */
    public static void showErrorDialog(final Activity activity, String title, String content) {
        CommonDialog m = new CommonDialog(activity);
        m.setCancelable(false);
        m.setContent(R.drawable.dialog_icon_exclam, title, content,
                null, activity.getString(R.string.flight_transfer_pick_not_support_btn));
        m.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onFirstButtonClick() {
                super.onFirstButtonClick();
                MainActivity.start(activity, false);
            }

            @Override
            public void onSecondButtonClick() {
                super.onSecondButtonClick();
            }
        });
        m.show();
    }

    /**
     * Passes the flag to the current fragment's onToggleChanged; other fragment types are ignored.
     */
    private void setFragmentFlag(boolean flag) {
        ProcessFragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof BaseRealtimeFragment) {
            ((BaseRealtimeFragment) fragment).onToggleChanged(flag);
        }
    }

    /**
     * Skips addresses without a display name, so a nameless pickup built from coordinates is not
     * shown.
     */
    private void showFromAddressName() {
        if (fromAddress != null && !TextUtils.isEmpty(fromAddress.getDisplayname())) {
            ProcessFragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof BaseRealtimeFragment) {
                ((BaseRealtimeFragment) fragment).onFromAddressUpdated(fromAddress);
            }
        }
    }

    /**
     * Reads formData, so it only works after an order has been submitted.
     */
    public void startBudgetPage(String url, HashMap<String, Object> map, String flg) {
        BudgetWebActivity.startMe(this, url, map,
                String.valueOf(requestTime), fromAddress, toAddress,
                ServiceType.Realtime.mId, formData.payStyle, orderMark, flg, formData.priceModel);
    }

    /**
     * Chooses the event by whether a destination is set. Mode three tracks the same event either
     * way, and any other mode tracks nothing.
     */
    private void trackClickEvent(int modeFlag) {
        if (toAddress == null) {
            switch (modeFlag) {
                case modeOne:
                    Analytics.track("zeusapp_x_call_map1_ck");
                    break;
                case modeThree:
                    Analytics.track("zeusapp_x_call_back6_ck");
                    break;
                case modeFour:
                    Analytics.track("zeusapp_x_call_return1_ck");
                    break;
            }
        } else {
            switch (modeFlag) {
                case modeOne:
                    Analytics.track("zeusapp_x_call_map2_ck");
                    break;
                case modeThree:
                    Analytics.track("zeusapp_x_call_back6_ck");
                    break;
                case modeFour:
                    Analytics.track("zeusapp_x_call_return2_ck");
                    break;
            }
        }
    }
}
