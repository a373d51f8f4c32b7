/*
 * Shows a placed ride order while it waits for a driver to accept it, with a map and a summary of
 * the trip. Launch extras are read in onCreate and initOrderInfo into fields that the map, polling
 * and push code all share. For realtime orders, each onResume resolves the car type and then
 * starts two repeating polls on ResponseHandler, one for nearby drivers and one for the order.
 * Pushed driver locations and HTTP poll results both reach the same listener, which draws nearby
 * cars. Once the order's status calls for it, jumpToOrderStatus opens WaitForCarArriveActivity,
 * and the overridden finish releases everything the screen set up.
 */
package com.didi.biz.waitforresponse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.location.map.MapLocationHelper;
import com.didi.biz.map.helper.MapMarkerManager;
import com.didi.biz.map.helper.RouteMapHelper;
import com.didi.biz.map.marker.CarNotificationInfoMark;
import com.didi.biz.map.marker.PickupMarker;
import com.didi.biz.neardriver.CarTypeMapper;
import com.didi.biz.neardriver.NearDriverRules;
import com.didi.biz.order.CallType;
import com.didi.biz.order.CarType;
import com.didi.biz.order.OrderStatusHelper;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.biz.order.creator.CreatorMainActivity;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.DriverLocPushListener;
import com.didi.biz.ui.view.WaitForCarResponseTipsView;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.anim.AnimationUtils2;
import com.didi.es.biz.alarm.PollingManager;
import com.didi.es.comm.dialog.CommDialog;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ForegroundHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.location.LocationHelper;
import com.didi.es.location.LocationView;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.manager.OrderStatusManager;
import com.didi.es.map.base.MapActivity;
import com.didi.es.model.Address;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.ECarTypeListModel;
import com.didi.es.model.ENearDriverModel;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.request.NearDriverRequester;
import com.didi.es.sound.SoundManager;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.ThreadUtil;
import com.didichuxing.es.comp.map.MapUtils;
import com.didichuxing.es.comp.map.MapView;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.psngr.esbase.protobuf.Product;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Implements WaitForCarView, so the presenter built in onCreate has a set of view callbacks to
 * drive: cancel, recall, tips, countdown and the status jump.
 */
public class WaitForCarResponseActivity extends MapActivity implements WaitForCarView {

    TitleBar titleBar;
    /**
     * Created lazily in setMapEventListener and removed from the map again in finish, so that the
     * map does not keep a reference to this screen.
     */
    Map.MapGestureListener mapEventListener;
    private WaitForCarPresenter presenter;
    private String passengerName;
    private String passengerPhone;
    private int serviceType;
    private String orderId;
    private Address fromAddress;
    private Address toAddress;
    /**
     * Starts as the private product and is replaced by loadCarType with the product of the
     * resolved car type.
     */
    private int productId = Product.ProductPrivate.getValue();
    /**
     * carTypeId comes from the intent, and carTypeRelfId is later looked up from it. The lookup
     * keeps this default when no matching car type is found.
     */
    private int carTypeId, carTypeRelfId = CarType.ExpressAllRelfType.getValue();
    private String cityId;
    private CallType callType;
    /**
     * orderStatus is 0 while waiting and 1 while the recall dialog is up. Any other value is a
     * status stored by jumpToOrderStatus, which onRestart replays. recallCount is only ever reset
     * to 0 here.
     */
    private int orderStatus = 0, recallCount;
    private CommDialog loadingDialog, tipsDialog;
    private CommonDialog confirmDialog;
    private NearDriverRequester orderPoller;
    private RouteMapHelper routeMapHelper;
    private WaitForCarResponseTipsView tipsView;
    private boolean isZoom = false;
    private CarNotificationInfoMark carNotifyMark;
    private MapMarkerManager nearDriverMapHelper;
    /**
     * Vertical space covered by the tips view and title bar. It is computed once by
     * updateMapPadding and stays 0 until those views have a height.
     */
    private int mapPadding;
    private ResponseHandler responseHandler;
    /**
     * From the "modeltime" extra, which defaults to 0. The value 0 enables both polls and realtime
     * mode. The value 1 is what puts airport orders into pre-booking mode.
     */
    private int modelTime;
    private String mapIconUrl;
    /**
     * Non-empty means the map centers on the pickup address rather than on the device location, as
     * refreshNearDrivers shows.
     */
    private String positionEqualFlag;
    private PickupMarker pickupMarker;

    /**
     * Packs the order fields into extras and opens this screen. The "time" extra carries
     * serviceTypeTitle, and "modeltime" carries isReserve. There is no "timedown" extra, so
     * initMap shows no countdown.
     */
    public static void start(Activity context, String orderId, String passengerPhone, String passengerName,
                             String serviceTypeTitle, Address fromAddress, Address toAddress,
                             String rentTime, int serviceType, int carTypeId, int isReserve) {
        // A null caller makes this a silent no-op, because an Intent cannot be built without a
        // context.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WaitForCarResponseActivity.class);
        intent.putExtra("oid", orderId);
        intent.putExtra("phone", passengerPhone);
        intent.putExtra("name", passengerName);
        intent.putExtra("time", serviceTypeTitle);
        intent.putExtra("from", fromAddress);
        intent.putExtra("to", toAddress);
        intent.putExtra("type", serviceType);
        intent.putExtra("rentTime", rentTime);
        intent.putExtra("carType", carTypeId);
        intent.putExtra("modeltime", isReserve);
        context.startActivity(intent);
    }

    /**
     * Same as the first overload, plus the "posiIsequal" flag that picks the map center in
     * refreshNearDrivers.
     */
    public static void start(Activity context, String orderId, String passengerPhone, String passengerName,
                             String serviceTypeTitle, Address fromAddress, Address toAddress,
                             String rentTime, int serviceType, int carTypeId, int isReserve, String positionEqualFlag) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WaitForCarResponseActivity.class);
        intent.putExtra("oid", orderId);
        intent.putExtra("phone", passengerPhone);
        intent.putExtra("name", passengerName);
        intent.putExtra("time", serviceTypeTitle);
        intent.putExtra("from", fromAddress);
        intent.putExtra("to", toAddress);
        intent.putExtra("type", serviceType);
        intent.putExtra("rentTime", rentTime);
        intent.putExtra("carType", carTypeId);
        intent.putExtra("modeltime", isReserve);
        intent.putExtra("posiIsequal", positionEqualFlag);
        context.startActivity(intent);
    }

    /**
     * This overload also passes "timedown", the time the wait began, which initMap turns into the
     * elapsed seconds shown on the map countdown. Its parameter order differs from the others,
     * with rentTime after serviceType.
     */
    public static void start(Activity context, String orderId, String passengerPhone, String passengerName,
                             String serviceTypeTitle, Address fromAddress, Address toAddress, long timedown,
                             int serviceType, String rentTime, int carTypeId, int isReserve) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WaitForCarResponseActivity.class);
        intent.putExtra("oid", orderId);
        intent.putExtra("phone", passengerPhone);
        intent.putExtra("name", passengerName);
        intent.putExtra("time", serviceTypeTitle);
        intent.putExtra("from", fromAddress);
        intent.putExtra("to", toAddress);
        intent.putExtra("type", serviceType);
        intent.putExtra("timedown", timedown);
        intent.putExtra("rentTime", rentTime);
        intent.putExtra("carType", carTypeId);
        intent.putExtra("modeltime", isReserve);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is set. If the "status" extra already calls for the next screen,
        // the jump happens and the rest of setup is skipped.
        if (checkOrderStatus()) {
            return;
        }
        setContentView(R.layout.activity_carwaitforresponse);
        this.orderStatus = 0;
        Intent intent = getIntent();
        orderId = intent.getStringExtra("oid");
        // Without an order id, nothing later can poll, cancel or recall, so the screen closes
        // after a toast.
        if (TextUtils.isEmpty(orderId)) {
            ToastHelper.show(R.string.arg_err_msg);
            finish();
            return;
        }
        passengerName = intent.getStringExtra("name");
        passengerPhone = intent.getStringExtra("phone");
        serviceType = intent.getIntExtra("type", -1);
        // Defaults to 600 when the extra is missing.
        carTypeId = intent.getIntExtra("carType", 600);
        Address fromAddress = intent.getParcelableExtra("from");
        if (fromAddress != null) {
            cityId = fromAddress.getCityId();
        }
        modelTime = intent.getIntExtra("modeltime", 0);
        Logger.debug("ResponseCarType=" + carTypeId + "," + carTypeRelfId);
        positionEqualFlag = intent.getStringExtra("posiIsequal");

        // These helpers must exist before initViews and initOrderInfo run, because the push and
        // poll callbacks read them.
        orderPoller = new NearDriverRequester();
        responseHandler = new ResponseHandler();
        presenter = new WaitForCarPresenter(this, orderId, serviceType);
        PollingManager.getInstance().start();
        initViews();
        initTitleBar();
        // mapView is assigned inside initViews, so the marker manager can only be built after it.
        nearDriverMapHelper = new MapMarkerManager(mapView);
        nearDriverMapHelper.clear();
        initOrderInfo();
        // initOrderInfo finishes the screen when addresses are missing. This check stops map setup
        // from running on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        initMap();
        registerPushListener();
        Logger.debug("test push onCreate...");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("test push onNewIntent...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Realtime orders resolve their car type on every resume, and loadCarType then restarts
        // both polls right away.
        if (isRealtimeMode()) {
            loadCarType();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground without finishing plays a sound. Ordinary closes through finish
        // stay silent.
        if (!isFinishing()) {
            SoundManager.getInstance().play(R.raw.call_for_home);
        }
    }

    /**
     * Fills carTypeRelfId, productId and mapIconUrl for carTypeId, using the cached CarTypeManager
     * entry if there is one and a city-wide load if not. Both paths end in scheduleRefresh(0), so
     * polling starts only after the car type fields are set.
     */
    private void loadCarType() {
        CarTypeInfo carType = CarTypeManager.getCarTypeInfo(cityId, carTypeId);
        if (carType != null) {
            carTypeRelfId = carType.getCarTypeRelfId();
            productId = carType.getProductId();
            mapIconUrl = carType.getMapIconUrl();

            scheduleRefresh(0);
        } else {
            CarTypeManager.loadCarTypes(cityId, new ResponseListener<ECarTypeListModel>() {
                @Override
                public void onSuccess(ECarTypeListModel carTypeListModel) {
                    // The load is asynchronous, and a screen that closed meanwhile must not
                    // restart polling.
                    if (isFinishing()) {
                        return;
                    }
                    // Only the first entry whose id equals carTypeId is used. If none matches, the
                    // fields keep their current values and polling still starts.
                    for (CarTypeInfo ci : carTypeListModel.getCarList()) {
                        if (ci.getCarTypeId() != carTypeId) {
                            continue;
                        }
                        carTypeRelfId = ci.getCarTypeRelfId();
                        productId = ci.getProductId();
                        mapIconUrl = ci.getMapIconUrl();
                        break;
                    }
                    scheduleRefresh(0);
                }
            });
        }
    }

    /**
     * Returns true when OrderStatusHelper says the status passed in the "status" extra (default 0)
     * needs the next screen. jumpToOrderStatus has then already been asked to move on.
     */
    private boolean checkOrderStatus() {
        String oid = getIntent().getStringExtra("oid");
        int state = getIntent().getIntExtra("status", 0);
        boolean shouldJump = OrderStatusHelper.shouldJump(state);
        if (shouldJump) {
            jumpToOrderStatus(oid, state);
        }
        return shouldJump;
    }

    /**
     * Fills fromAddress, toAddress and callType, then fills the tips view with the text for each
     * service type. Non-rental orders with no destination, or a missing origin or tips view, close
     * the screen.
     */
    private void initOrderInfo() {
        Intent intent = getIntent();
        fromAddress = intent.getParcelableExtra("from");
        toAddress = intent.getParcelableExtra("to");
        serviceType = intent.getIntExtra("type", -1);
        String orderTime = intent.getStringExtra("time");
        String passengerPhone = intent.getStringExtra("phone");
        String passengerName = intent.getStringExtra("name");
        String rentTipsTime = intent.getStringExtra("rentTime");
        // The "time" extra may separate its parts with '|'. These are shown as spaces, so
        // "Today|10:30" becomes "Today 10:30".
        orderTime = orderTime.replace("|", " ");
        // The order counts as for self only when its phone equals the logged-in user's phone. That
        // decides whether refreshNearDrivers draws a center point.
        callType = passengerPhone.equals(ConfigManager.getInstance().getUserPhone()) ? CallType.ForSelf : CallType.ForOthers;
        boolean forSelf = passengerPhone.equals(ConfigManager.getInstance().getUserPhone());
        ServiceType sType = ServiceType.from(serviceType);

        if (fromAddress != null && tipsView != null) {
            String otherInfo;
            // Only rentals may lack a destination, because every other case below reads toAddress.
            if (sType != ServiceType.RentCar) {
                if (toAddress == null) {
                    finish();
                    return;
                } else {
                    otherInfo = "toAddress=" + toAddress.getDisplayname();
                }
            } else {
                // A missing rent time is logged and shown as an empty string rather than "null".
                otherInfo = "rtime=" + (rentTipsTime == null ? "" : rentTipsTime);
            }
            DebugLog.log("WaitForCarResponseActivity", "initOrderInfo", "sType=" + sType + ",name=" + passengerName
                    + ",time=" + orderTime + ",fromAddress=" + fromAddress.getDisplayname() + "," + otherInfo + "," +
                    "modelTime=" + modelTime);
            switch (sType) {
                case Realtime:
                    tipsView.updateRealtimeTips(passengerName, orderTime, fromAddress.getDisplayname(), toAddress
                            .getDisplayname(), forSelf);
                    break;
                case Booking:
                    tipsView.updateTimedTips(passengerName, orderTime, fromAddress.getDisplayname(), toAddress
                            .getDisplayname(), forSelf, modelTime);
                    break;
                case PickupAtAirport:
                    tipsView.showAirportTips(passengerName, orderTime, fromAddress.getDisplayname(), toAddress
                            .getDisplayname(), forSelf, modelTime);
                    break;
                case SendToAirport:
                    tipsView.showBookingTips(passengerName, orderTime, fromAddress.getDisplayname(), toAddress.getDisplayname()
                            , forSelf, modelTime);
                    break;
                // Rentals show the rent duration in place of a destination, formatted from
                // wait_response_rent_car_time.
                case RentCar:
                    String rTiisks = getString(R.string.wait_response_rent_car_time, rentTipsTime == null ? "" : rentTipsTime);
                    if (fromAddress != null) {
                        tipsView.showRentTips(passengerName, orderTime, fromAddress.getDisplayname(), rTiisks, forSelf, modelTime);
                    }
                    break;
            }

        } else {
            finish();
        }
    }

    private void registerPushListener() {
        // Driver location pushes matter only while realtime polling runs. Booking orders never
        // register, and the unregister in finish handles both cases.
        if (isRealtimeMode()) {
            PushDispatcher.register(getClass().getName(), driverLocPushListener);
        }
    }

    private void unregisterPushListener() {
        PushDispatcher.unregister(getClass().getName(), DriverLocPushListener.class);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.response_titlebar);
        titleBar.setTitle(R.string.title_wait_to_strive);
        // ClickUtils.isFastClick filters rapid repeat taps, so one tap opens one cancel dialog.
        titleBar.setRightText(ResourceUtils.getString(R.string.order_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastClick()) {
                    Analytics.trackEvent("zeusapp_x_warep_cancel_ck");
                    showCancelDialog();
                }
            }
        });
    }

    private void initViews() {
        tipsView = (WaitForCarResponseTipsView) findViewById(R.id.pasngrTipsView);
        // Read here as well because initViews runs before initOrderInfo, and the tips view needs
        // the service type before its text is set.
        serviceType = getIntent().getIntExtra("type", -1);
        tipsView.setServiceType(ServiceType.from(serviceType));

        mapView = (MapView) findViewById(R.id.response_mapview);
        carNotifyMark = (CarNotificationInfoMark) findViewById(R.id.mapCarNotifyMark);

        initMapListener();
    }

    /**
     * Draws the self-call center point, schedules the first route or center view, adds start
     * markers and sets up the countdown and the location button. It needs fromAddress from
     * initOrderInfo.
     */
    private void initMap() {
        routeMapHelper = new RouteMapHelper(mapView);
        refreshNearDrivers();

        // A zero latitude or longitude counts as no origin, so no camera move is scheduled.
        if (fromAddress != null && fromAddress.getLat() != 0 && fromAddress.getLng() != 0) {
            // showRouteOrCenter reads view heights through updateMapPadding and runs 200 ms later
            // instead of inline.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRouteOrCenter();
                }
            }, 200);
        }

        // Pre-booking shows the notification card instead of a start marker. showRouteOrCenter
        // later adds start and end markers for that mode.
        if (isPreBookingMode()) {
            carNotifyMark.setVisibility(View.VISIBLE);
        } else {
            if (fromAddress != null) {
                nearDriverMapHelper.showStartMarker(fromAddress.getLat(), fromAddress.getLng());
            }
        }

        // Local time corrected by the server offset, in milliseconds.
        long serverTime = System.currentTimeMillis() - ConfigManager.getInstance().getServerTimeOffset();
        // When "timedown" is absent, the default is serverTime itself, so the elapsed time below
        // comes out 0 and no countdown is set.
        long Passenger_current_time = getIntent().getLongExtra("timedown", serverTime);
        // Elapsed whole seconds since "timedown". For example, a value 95,000 ms before serverTime
        // gives 95, which is passed as updateCountdown(0, 95).
        int intervalTime = (int) (serverTime - Passenger_current_time) / 1000;

        if (Passenger_current_time != 0 && intervalTime != 0) {
            updateCountdown(0, intervalTime);
        }
        initLocation();
    }

    private void initMapListener() {
        setMapEventListener();
    }

    private void setMapEventListener() {
        // The null check keeps one listener per screen. A second call would otherwise add a second
        // listener that finish never removes.
        if (mapEventListener == null) {
            mapEventListener = new Map.MapGestureListener() {

                @Override
                public boolean onDown(float x, float y) {
                    MapLocationHelper.onMapTouched();
                    // The slide is posted to the main thread, and the gesture callback returns
                    // false so the map still handles the touch.
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            slideTipsView(1);
                        }
                    });
                    return false;
                }

                @Override
                public void onMapStable() {
                }

                @Override
                public boolean onFling(float velocityX, float velocityY) {
                    // A fling is reported as a drag, logged, and slides the tips view using the
                    // other direction.
                    MapLocationHelper.onMapDragged();
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            Analytics.trackEvent("zeusapp_x_warep_maps_drag");
                            slideTipsView(2);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onScroll(float distanceX, float distanceY) {
                    MapLocationHelper.onMapDragged();
                    return false;
                }

                @Override
                public boolean onUp(float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public boolean onSingleTap(float distanceX, float distanceY) {
                    MapLocationHelper.onMapTouched();
                    return false;
                }

                @Override
                public boolean onDoubleTap(float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public boolean onLongPress(float distanceX, float distanceY) {
                    return false;
                }

            };

            mapView.getMap().addMapGestureListener(mapEventListener);
        }
    }

    /**
     * Direction 1 comes from a touch-down and direction 2 from a fling. Both move by one and a
     * half view heights over 300 ms, with the offset in swapped argument positions. For a 400 px
     * tall view the offset is -(200 + 400) = -600.
     */
    private void slideTipsView(int directionType) {
        int height = tipsView.getHeight() / 2;
        switch (directionType) {
            case 1:
                AnimationUtils2.translate(tipsView, 0, 0, 0, -(height + tipsView.getHeight()), 300, null);
                break;
            case 2:
                AnimationUtils2.translate(tipsView, 0, 0, -(height + tipsView.getHeight()), 0, 300, null);
                break;
        }
    }

    private void addPickupMarker() {
        // Added at most once: later calls from showRouteOrCenter reuse the existing marker, which
        // finish removes.
        if (pickupMarker == null && fromAddress != null) {
            pickupMarker = new PickupMarker(mapView.getMap());
            pickupMarker.setPosition(new LatLng(fromAddress.getLat(), fromAddress.getLng()));
        }
    }

    /**
     * Pre-booking orders show the wait time on the notification card, and all others show it on
     * the start marker of the near-driver layer.
     */
    private void updateCountdown(int minute, int second) {
        if (isPreBookingMode()) {
            carNotifyMark.updateWaitTime(minute, second);
        } else {
            nearDriverMapHelper.updateWaitTime(minute, second);
        }
    }

    /**
     * Puts the locate button under MapLocationHelper and routes its taps to locationCallback.
     * MapLocationHelper.release in finish undoes this.
     */
    private void initLocation() {
        MapLocationHelper.setLocationView((LocationView) findViewById(R.id.response_located_icon));
        MapLocationHelper.setChangeListener(locationCallback);
        MapLocationHelper.setSideMargin(10);
    }

    private void stopLocation() {
        MapLocationHelper.stop();
    }

    /**
     * Locate taps in pre-booking mode fit both trip ends into view, and in other modes re-center
     * on pickup. The pre-booking branch reads toAddress, which initOrderInfo requires for every
     * non-rental order.
     */
    private LocationView.ChangeListener locationCallback = new LocationView.ChangeListener() {

        @Override
        public void onLocate() {
            Analytics.trackEvent("zeusapp_x_warep_return3_ck");
            if (isPreBookingMode()) {
                ArrayList<LatLng> points = new ArrayList<>();
                points.add(new LatLng(fromAddress.getLat(), fromAddress.getLng()));
                points.add(new LatLng(toAddress.getLat(), toAddress.getLng()));
                MapUtils.zoomToFit(mapView, points, 100, 100, mapPadding, 100);
            } else {
                showRouteOrCenter();
            }
        }

    };

    /**
     * The dialog references are dropped here, while dismissal happens in hideLoading and hideTips.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (tipsDialog != null) {
            tipsDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 显示加载数据等待框
     */
    public void showLoadingDialog() {
        // isFinished is checked first, so no dialog is built once the screen has closed.
        if (!isFinished) {
            DialogHelper.Builder builder = new DialogHelper.Builder(this);
            builder.setMessage(getString(R.string.loading_cancel));
            // The loading dialog cannot be dismissed by the user. It closes only through
            // hideLoading, which finish calls.
            builder.setCancelable(false).setCanceledOnTouchOutside(false);
            loadingDialog = builder.build();
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {

        // Dismisses whatever dialog showLoadingDialog last created. Each call there replaces the
        // reference.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showOrderInfo(EOrderInfoModel eOrderInfoModel) {

    }

    /**
     * On confirm, shows the loading dialog and asks the presenter to cancel. The cancel result
     * reaches this screen through the view callbacks, such as cancelAndExit.
     */
    public void showCancelDialog() {
        if (!isFinished) {
            DialogHelper.showConfirmDialog(R.string.order_cancel_dg_title, R.string.order_cancel, R.string
                    .continue_usecar, false, new CommonDialog.ClickListener() {
                @Override
                public void onFirstClick() {
                    showLoadingDialog();
                    Logger.debug("OrderCancelOid=" + orderId);
                    presenter.cancelOrder(orderId);

                }
            });
        }
    }

    /**
     * A status stored while the app was in the background is replayed when the user returns. 0
     * means waiting and 1 means the recall dialog.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("test push onRestart...");
        if (orderStatus != 0 && orderStatus != 1) {
            jumpToOrderStatus(orderId, orderStatus);
        }
    }

    /**
     * Stores the status first, so that onRestart can retry the jump if the app is in the
     * background now.
     */
    @Override
    public void jumpToOrderStatus(String orderId, int status) {
        this.orderStatus = status;
        Logger.debug("jump app orderId=" + orderId + ",status=" + status);
        // Nothing is opened from the background, and the stored orderStatus keeps the jump for
        // onRestart.
        if (ForegroundHelper.getInstance().isAppForeground()) {
            Logger.debug("jump app isAppOnForegRunning orderId=" + orderId + ",status=" + status);
            boolean actopname = isFinishing();
            Logger.debug("Actopname=" + actopname);
            // A finishing screen does not launch the arrive screen twice. Other order pages are
            // still closed, and the status is still updated.
            if (!actopname) {
                WaitForCarArriveActivity.start(this, orderId, status, 101);
                if (nearDriverMapHelper != null) {
                    nearDriverMapHelper.destroy();
                }
                finish();
            }
            finishOtherPages();
            OrderStatusManager.getInstance().updateStatus(ConfigManager.getInstance().getUserPhone(), orderId, "1");
        }
    }

    /**
     * Closes the order-creation screens found in ActivityStack, so going back from the arrive
     * screen does not return to a placed order's form.
     */
    private void finishOtherPages() {
        BaseActivity activity = ActivityStack.getInstance().findActivity(CreatorMainActivity.class.getName());
        if (activity != null) {
            activity.finish();
        }

        activity = ActivityStack.getInstance().findActivity(RealtimeActivity.class.getName());
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showTips(String content) {
        if (!isFinished) {
            DialogHelper.Builder builder = new DialogHelper.Builder(this);
            builder.setMessage(content).setCancelable(false);
            tipsDialog = builder.build();
            tipsDialog.show();
        }
    }

    @Override
    public void hideTips() {
        // isShowing is checked so that a tips dialog already closed is not dismissed again.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    /**
     * Stops location updates before finish, which also releases the location helper.
     */
    @Override
    public void cancelAndExit() {
        stopLocation();
        finish();
    }

    /**
     * All teardown sits in this override, so every exit path gets it: cancel, the status jump, a
     * bad intent or a missing address.
     */
    @Override
    public void finish() {
        Logger.debug("Actopname=doFinish");
        MapLocationHelper.release();
        if (carNotifyMark != null) {
            carNotifyMark.stopTimer();
        }
        // Removes both pending poll messages. The handler chains only continue by re-posting, so
        // this ends them.
        cancelScheduled();
        unregisterPushListener();
        if (orderPoller != null) {
            orderPoller.stopPolling();
            // Set to null so that a status poll message still in flight skips pollOrder.
            orderPoller = null;
        }
        if (mapView != null && mapView.getMap() != null && mapEventListener != null) {
            mapView.getMap().removeMapGestureListener(mapEventListener);
        }

        if (pickupMarker != null) {
            pickupMarker.remove();
        }

        if (nearDriverMapHelper != null) {
            nearDriverMapHelper.clear();
            nearDriverMapHelper.destroy();
        }
        // Balances the PollingManager start in onCreate.
        PollingManager.getInstance().stop();
        EventBus.getDefault().unregister(presenter);
        if (presenter != null) {
            presenter.destroy();
        }
        hideLoading();
        super.finish();
    }

    /**
     * Back presses are ignored, so this screen can be left only through cancel or the status jump.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Offers to recall or cancel an order still waiting. orderStatus 1 keeps onRestart from
     * jumping while the dialog is open.
     */
    @Override
    public void showRecallDialog() {
        if (!isFinished) {
            this.orderStatus = 1;
            DialogHelper.showConfirmDialog(R.string.dialog_recall_title_content, R.string
                    .dialog_recall_submit_content, R.string.order_cancel, false, new CommonDialog.ClickListener() {

                // The second button cancels through the same loading dialog and presenter path as
                // the title bar cancel.
                @Override
                public void onSecondClick() {
                    if (!ClickUtils.isFastClick()) {
                        showLoadingDialog();
                        presenter.cancelOrder(orderId);
                    }
                }

                // The first button stops the current recall, asks the presenter to recall the
                // order again, and resets the state to waiting.
                @Override
                public void onFirstClick() {
                    if (!ClickUtils.isFastClick()) {
                        presenter.stopRecalling();
                        presenter.recallOrder(orderId);
                        recallCount = 0;
                        orderStatus = 0;
                    }
                }
            });

        }
    }

    @Override
    public void resetCountdown() {
        updateCountdown(0, 0);
    }

    @Override
    public void showToast(String content) {
        ToastHelper.showMessage(content);
    }


    /**
     * Moves the camera to the pickup point with a vertical offset of about half the padding, then
     * zooms to level 15. With a 1920 px screen and a padding of 600, the offset is (1920 - 600) /
     * 2 - 960 = -300.
     */
    private void centerMapOnOrigin() {
        if (fromAddress != null) {
            MapUtils.moveTo(mapView, fromAddress.getLat(), fromAddress.getLng(),
                    (DensityUtils.getScreenHeight() - mapPadding) / 2 - DensityUtils.getScreenHeight() / 2);
        }
        MapUtils.zoomTo(mapView, 15.0F);
    }

    /**
     * updateMapPadding runs first, because both branches size their view from mapPadding.
     */
    private void showRouteOrCenter() {
        updateMapPadding();
        LatLng originPoint = new LatLng(fromAddress.getLat(), fromAddress.getLng());
        // Pre-booking shows both trip ends with the route between them. Other modes center on
        // pickup and add the pickup marker.
        if (isPreBookingMode()) {
            nearDriverMapHelper.showStartMarker(originPoint.latitude, originPoint.longitude);
            LatLng toPoint = new LatLng(toAddress.getLat(), toAddress.getLng());
            nearDriverMapHelper.showEndMarker(toPoint);
            drawRoute(originPoint, toPoint);
        } else {
            centerMapOnOrigin();

            addPickupMarker();
        }
    }

    /**
     * Draws the center point only for orders placed for oneself. It uses the pickup address when
     * positionEqualFlag is set, and the device location otherwise.
     */
    private void refreshNearDrivers() {
        if (isCallForSelf()) {
            if (!TextUtils.isEmpty(positionEqualFlag)) {
                nearDriverMapHelper.showCenterPoint(fromAddress.getLat(), fromAddress.getLng(), true);
            } else {
                nearDriverMapHelper.showCenterPoint(LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance
                                ().getLongitude(),
                        true);
            }

        }
    }

    /**
     * The same margins as the pre-booking branch of locationCallback, with mapPadding as the
     * bottom-side margin.
     */
    private void drawRoute(LatLng start, LatLng end) {
        routeMapHelper.drawRoute(start.latitude, start.longitude, end.latitude, end.longitude,
                100, 100, mapPadding, 100);
    }

    /**
     * Computed only while still 0, so the first call that sees laid-out views fixes the value. For
     * example, a 400 px tips view and a 100 px title bar give 400 + 2 * 100 = 600.
     */
    private void updateMapPadding() {
        if (mapPadding == 0) {
            mapPadding = tipsView.getHeight() + titleBar.getHeight() * 2;
            // Negative sums are clamped so that the map helpers never get a negative margin.
            if (mapPadding < 0) {
                mapPadding = 0;
            }
        }
    }

    private boolean isCallForSelf() {
        return callType.equals(CallType.ForSelf);
    }

    /**
     * The && binds tighter than ||, so Booking always counts, while the two airport types count
     * only when modelTime is 1.
     */
    private boolean isPreBookingMode() {
        return serviceType == ServiceType.Booking.mId
                || (serviceType == ServiceType.PickupAtAirport.mId
                || serviceType == ServiceType.SendToAirport.mId)
                && modelTime == 1;
    }

    /**
     * True for realtime orders, and for any order with modelTime 0. This mode gates the car type
     * load on resume and the push registration.
     */
    private boolean isRealtimeMode() {
        return serviceType == ServiceType.Realtime.mId || modelTime == 0;
    }

    /**
     * Clears pending poll messages before posting, so repeated calls never leave two chains of the
     * same poll. A delay of 0 or less posts both at once.
     */
    private void scheduleRefresh(long delay) {
        if (responseHandler != null) {
            responseHandler.removeMessages(msgPollDriver);
            responseHandler.removeMessages(msgPollOrderStatus);
            if (delay > 0) {
                responseHandler.sendEmptyMessageDelayed(msgPollDriver, delay);
                responseHandler.sendEmptyMessageDelayed(msgPollOrderStatus, delay);
            } else {
                responseHandler.sendEmptyMessage(msgPollDriver);
                responseHandler.sendEmptyMessage(msgPollOrderStatus);
            }
        }
    }

    private void cancelScheduled() {
        if (responseHandler != null) {
            responseHandler.removeMessages(msgPollDriver);
            responseHandler.removeMessages(msgPollOrderStatus);
        }
    }

    // Message ids of the two repeating polls run by ResponseHandler
    private final int msgPollOrderStatus = 2, msgPollDriver = 1;

    /**
     * Each poll message removes its own copy, re-posts itself after its interval and then fires
     * one request. A poll runs until cancelScheduled removes it or modelTime is not 0.
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgPollDriver:
                    removeMessages(msgPollDriver);
                    // When modelTime is not 0, no repost happens, so the chain ends after this
                    // message.
                    if (modelTime == 0) {
                        // The next message is posted before the query, so the poll keeps its
                        // interval even when the address is missing.
                        sendEmptyMessageDelayed(msgPollDriver, NearDriverRules.nearDriverInterval);
                        if (fromAddress != null) {
                            NearDriverRules.queryNearDrivers(productId, fromAddress.getLat(), fromAddress.getLng(),
                                    carTypeRelfId, OrderStat.SendOrder);
                        }
                    }
                    break;
                case msgPollOrderStatus:
                    removeMessages(msgPollOrderStatus);
                    if (modelTime == 0) {
                        sendEmptyMessageDelayed(msgPollOrderStatus, NearDriverRules.orderPollInterval);
                        // orderPoller is null after finish, so a message already queued makes no
                        // request.
                        if (fromAddress != null && orderPoller != null) {
                            orderPoller.pollOrder(productId, carTypeRelfId, fromAddress.getLat(), fromAddress
                                    .getLng(), OrderStat.SendOrder, nearDriverCallback);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Handles both pushes and HTTP results. Cars are drawn only when NearDriverRules judges the
     * reported location near pickup, and the icon comes from mapIconUrl as resolved by
     * loadCarType.
     */
    private DriverLocPushListener driverLocPushListener = new DriverLocPushListener() {
        @Override
        public void onPush(GulfstreamPassengerDriverLocReq glfMsg, Object... obj) {
            // The first extra argument labels where the update came from, such as "http" from
            // nearDriverCallback. With no extras it is null.
            Object from = obj == null || obj.length == 0 ? null : obj[0];
            Logger.debug("Push sm ,from=" + from + " gulfstreamPassengerDriverLocReq=" + glfMsg + ",isZoom=" + isZoom);
            if (NearDriverRules.isNearDriver(glfMsg, fromAddress.getLat(), fromAddress.getLng())) {
                Log.i("messagez", " 应等 nearDriverPushListener=" + mapIconUrl);

                nearDriverMapHelper.showNearDrivers(glfMsg, isZoom, fromAddress.getLat(), fromAddress
                                .getLng(), mapIconUrl, CarTypeMapper.mapCarType(carTypeId)
                );

                // isZoom applies to the first drawing only and is cleared after every shown
                // update.
                isZoom = false;
            }
        }
    };

    /**
     * Receives the order poll response and sends its driver location data through
     * driverLocPushListener. Polled and pushed updates therefore draw cars the same way.
     */
    private ResponseListener<ENearDriverModel> nearDriverCallback = new ResponseListener<ENearDriverModel>() {
        @Override
        public void onSuccess(ENearDriverModel vo) {
            handleNearDriver(vo);
        }

        public void handleNearDriver(ENearDriverModel vo) {
            // Responses without a request payload are ignored, so the listener never receives a
            // null message from this path.
            if (vo != null && vo.getReq() != null) {
                driverLocPushListener.onPush(vo.getReq(), "http");
            }
        }
    };

}
