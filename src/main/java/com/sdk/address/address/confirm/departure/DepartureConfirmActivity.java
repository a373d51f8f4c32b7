/*
 * Runs the map screen on which a passenger confirms a departure point, and a slide-in list on
 * which they pick another address or city instead. onCreate reads the PoiSelectParam extra and
 * finishes without it, then builds the header, the bottom bar and the list fragment. Once the map
 * is ready it creates a DeparturePresenter, which moves the pin and reports back through this
 * activity's listener callbacks. Each reported address refreshes the bubble, the walking route,
 * the station card, the recommendation card, the bottom card and the reset countdown. Confirming
 * puts an AddressResult in the activity result, can also send a local broadcast, and finishes.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.util.PolygonUtil;
import com.didi.map.element.card.CardDataProvider;
import com.didi.map.element.card.CardInfo2;
import com.didi.map.element.card.CardViewManager;
import com.didi.map.element.card.entity.CardCallback;
import com.didi.map.element.card.entity.CardLifecycle;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.ParkLineModel;
import com.didi.map.element.report.StationCardActions;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble60;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.sdk.address.AddressSearchView;
import com.sdk.address.AddressViewCache;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.model.PinLocation;
import com.sdk.address.address.model.old.DepartureInfo;
import com.sdk.address.address.model.old.DepartureInfoConverter;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.ActionTracker;
import com.sdk.address.util.AddressConverter;
import com.sdk.address.util.Constent;
import com.sdk.address.util.CoordinateTypeUtils;
import com.sdk.address.util.DensityUtil;
import com.sdk.address.util.DepartureTrackUtil;
import com.sdk.address.util.MapEntranceUtil;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.poibase.PoiIdUtils;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the departure-address listener so the presenter can call onStartDragging,
 * onDepartureLoading, onDepartureAddressChanged, onFetchAddressFailed and onDepartureCityChanged
 * on this screen. Those callbacks stop arriving once switchDisplayMode clears the listener, until
 * resetToPinMode registers it again.
 */
public class DepartureConfirmActivity extends BaseActivity implements DepartureController.OnDepartureAddressChangedListener {
    private static final String TAG = DepartureConfirmActivity.class.getSimpleName();
    /**
     * Static, so every instance shares one padding object. It is passed to the presenter's start
     * and to station fence display, so changing it affects both.
     */
    private static Padding2 mapPadding = new Padding2(50, 200, 50, 600);

    private FrameLayout containerLayout;
    private DepartureConfirmHeaderView headerView;
    private MapView mapView;
    protected PoiSelectParam selectParam = null;
    private DepartureConfirmCityAndAddressItem startSearchItem;
    /**
     * Starts in map mode. switchDisplayMode sets one of the list modes, resetToPinMode sets map
     * mode again, and the start-address click handler reads it to decide whether to re-show the
     * station card.
     */
    private int displayMode = Constent.DISPLAY_MODE_MAP;
    /**
     * Set by markLocationLoading while the presenter resolves an address. It is cleared when an
     * address is shown, or when the list opens, which also stops the search item's loading state.
     */
    private boolean departureLoading = false;
    private Map map;
    /**
     * Holds the address the presenter reported last, or the placeholder built in
     * onFetchAddressFailed or seeded in onCreate. Confirm, the fence checks, the reset tip, the
     * station-card check and the result extras all read it.
     */
    private DepartureAddress departureAddress = null;
    private DeparturePresenter departurePin;
    private FrameLayout addressListContainer = null;
    private DepartureConfirmBottomButtonLayout bottomButtonLayout;
    private DepartureConfirmFragment confirmFragment = null;
    private MapElementDrawScene parkingLineDrawer;
    private Scene scene;
    /**
     * Copied from selectParam in onCreate. Together with isPickAirport it gates both
     * updateStationCard and isStationCardShown.
     */
    private boolean useStationCard = true;
    private boolean isPickAirport = false;
    protected String searchSessionId = "";
    private WalkRouteHelper pickupTracker;
    private MyLocation myLocation;
    /**
     * Becomes false after a location error and true again on the next location update. While it is
     * false, updatePickupTrack only clears the route.
     */
    private boolean locationAvailable = true;
    /**
     * Makes the first map surface change the only one that places the initial pin through
     * updateStartPoint.
     */
    private boolean mapReadyHandled = false;
    /**
     * True only while the list's slide-out animation runs. The container is still VISIBLE during
     * that time, and onBackPressed reads this flag so a back press then leaves the page rather
     * than starting another hide.
     */
    private boolean fragmentAnimating = false;
    private boolean isDestroyed;

    /**
     * Shows the chosen poi in the start search item and moves the pin to the poi's coordinates, in
     * the poi's coordinate type. The device's last fix is passed along only when it is effective,
     * otherwise null. It uses departurePin without a null check, so callers must only reach it
     * after the map is ready.
     */
    public void centerMapOnPoi(RpcPoi rpcPoi) {
        startSearchItem.setAddress(rpcPoi, 3);
        RpcPoiBaseInfo b = rpcPoi.base_info;
        LatLng latLng = new LatLng(b.lat, b.lng);
        LatLng m = null;
        DIDILocation effectiveLoc = DIDILocationManager.getInstance(this).getLastLocation();
        if (effectiveLoc != null && effectiveLoc.isEffective()) {
            m = new LatLng(effectiveLoc.getLatitude(), effectiveLoc.getLongitude());
        }
        departurePin.setDepartureLocation(m, latLng, true, MapEntranceUtil.getZoomLevel(), true, true, b.coordinate_type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh session id for each page open. onCardClosed writes it back into
        // selectParam.textSearchSessionID.
        searchSessionId = PoiIdUtils.generateSessionId(null);
        ActionTracker.trackPageShow(101);
        setContentView(R.layout.activity_departure_confirm);
        setToolbarVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            // The caller must pass the parameters under the "ExtraAddressParam" key. The return
            // after finish() stops the rest of setup, because nearly every later step dereferences
            // selectParam.
            selectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        if (selectParam == null) {
            finish();
            return;
        }
        // Overrides whatever common-address control type the caller set, so this page always asks
        // for the common address view.
        selectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
        DepartureTrackUtil.trackPageShow(selectParam);
        // The cache key is this instance's hashCode. onDestroy releases the cache with the same
        // key.
        AddressViewCache.getInstance().setKey(hashCode());
        mapView = findViewById(R.id.map_view);
        mapView.setMapVendor(MapVendor.DIDI);
        // Forwards the saved state to the map view. The vendor is set on the line before this
        // call.
        mapView.onCreate(savedInstanceState);
        // Runs after selectParam is known, because the header binds it and the fragment clones it.
        initViews();
        isDestroyed = false;

        useStationCard = selectParam.isUseStationCardInConfirmPage;
        // In pick-airport mode the header cannot be edited or clicked, and station cards are
        // suppressed by updateStationCard and isStationCardShown.
        isPickAirport = "pick_airport".equals(selectParam.callerId);

        if (selectParam != null && selectParam.startPoiAddressPair != null) {
            if (selectParam.startPoiAddressPair.rpcPoi != null) {
                RpcPoi poi = selectParam.startPoiAddressPair.rpcPoi;
                // A start poi tagged "android_default" is the same kind of placeholder
                // onFetchAddressFailed builds. It is adopted as departureAddress so that confirm
                // has a fallback before the presenter reports anything.
                if (poi.isBaseInforNotEmpty() && poi.base_info != null
                    && "android_default".equals(poi.base_info.srctag)) { // 反查地址
                    departureAddress = new DepartureAddress(selectParam.startPoiAddressPair.rpcPoi, false, poi.base_info.displayname);
                }
            }
        }

        if (isPickAirport) {
            headerView.setAddressCityEditViewEnableEditAndClick(false);
            headerView.setPickAirportHeader(selectParam.flightNo);
        }

        // Everything that needs the Map object starts here. Until this callback runs,
        // departurePin, myLocation and pickupTracker are null, which is why the other methods
        // null-check them.
        mapView.getMapAsync(new OnMapReadyListener() {
            @Override
            public void onMapReady(Map map) {
                // Without a map the screen has nothing to show, so it closes.
                if (map == null) {
                    finish();
                    return;
                }
                DepartureConfirmActivity.this.map = map;
                DepartureConfirmActivity.this.map.getUiSettings2().setZoomControlsEnabled(false);
                DepartureConfirmActivity.this.map.getUiSettings2().setScaleControlsEnabled(false);
                // When the map logo is displayed, this moves the logo and the scale control to the
                // bottom-left with the logoLeft margin. scheduleMapPaddingUpdate later raises them
                // above the bottom bar.
                if (isDisplayMapLogo){
                    DepartureConfirmActivity.this.map.getUiSettings2().setLogoGravity(4);
                    DepartureConfirmActivity.this.map.getUiSettings2().setLogoLeftMargin(logoLeft);
                    DepartureConfirmActivity.this.map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, logoLeft, 0, 0, 0);
                }
                // The presenter must exist before the surface listener fires, because
                // updateStartPoint calls departurePin directly.
                initDeparturePin2();
                DepartureConfirmActivity.this.map.setSurfaceChangeListener(new Map.SurfaceChangeListener2() {
                    @Override
                    public void onSurfaceChanged() {
                        // Only the first surface change triggers initial pin placement. Later
                        // changes, for example after a resize, leave the pin where it is.
                        if (!mapReadyHandled) {
                            mapReadyHandled = true;
                            updateStartPoint();
                        }

                    }
                });
                // mapView is set to null in onDestroy. This check skips location and route setup
                // when the map arrives after the page has been torn down.
                if(mapView != null){
                    myLocation = new MyLocation(DepartureConfirmActivity.this, DepartureConfirmActivity.this.map, mLocationListener);
                    myLocation.start();
                    pickupTracker = new WalkRouteHelper(mapView, "pickup_confirm_page");
                }
            }
        });

        scene = new Scene("map", "departure_confirm_page");
        SceneManager.enterServiceScene(scene);
        // The park-line scene is drawn on mapView.getMap() as it is when onCreate runs.
        // parkingCallBack feeds it enter and leave2 calls.
        parkingLineDrawer = new MapElementDrawScene(mapView.getMap(), "departure_confirm_page");
        AppStateMonitor.getInstance().init(getApplicationContext());
        // The listener is removed in onDestroy, so the monitor keeps no reference to this activity
        // afterwards.
        AppStateMonitor.getInstance().addListener(appStateListener);
    }

    private void initViews() {
        containerLayout = findViewById(R.id.fl_container);
        headerView = (DepartureConfirmHeaderView) findViewById(R.id.departure_header_view);
        headerView.bindParam(selectParam);
        headerView.setPoiSelectHeaderViewListener(headerListener);
        headerView.setOnStartOnlyHeaderViewListener(new DepartureConfirmHeaderView.OnStartOnlyHeaderViewListener() {
            @Override
            public void onStartAddressClick() {
                // When fences must absorb, a station applies and the map is showing, tapping the
                // start address re-shows the station card instead of opening a list. Otherwise the
                // address list opens if the search item has a city, and the city list opens if it
                // has none.
                if (FenceController.isFenceMustAbsorb() && isStationCardShown()
                        && displayMode == Constent.DISPLAY_MODE_MAP) {
                    if (StationCardManager.getInstance() != null) {
                        StationCardManager.getInstance().showAnimated();
                    }
                } else {
                    if (headerView.getStartPoiSearchItem() == null
                            || headerView.getStartPoiSearchItem().getCurrentRpcCity() == null) {
                        switchDisplayMode(false);
                    } else {
                        switchDisplayMode(true);
                    }
                }
            }
        });
        findViewById(R.id.departure_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置倒计时
                if (resetContentController != null) {
                    resetContentController.cancel();
                }
                if (departurePin != null) {
                    // Undoes the saveLocationShareData call made in initDeparturePin2 before
                    // leaving the page. The cancel button, the fragment's onCancel and
                    // onBackPressed do the same.
                    departurePin.restoreLocationShareData();
                }
                DepartureTrackUtil.trackBackClick(true, selectParam);
                // This finish is the overridden one, so the page leaves with the right-out
                // transition.
                finish();
            }
        });

        startSearchItem = headerView.getStartPoiSearchItem();
        initFragment();

        bottomButtonLayout = (DepartureConfirmBottomButtonLayout) findViewById(R.id.departure_confirm_layout);
        headerView.findViewById(R.id.departure_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置倒计时
                if (resetContentController != null) {
                    resetContentController.cancel();
                }
                if (departurePin != null) {
                    departurePin.restoreLocationShareData();
                }
                DepartureTrackUtil.trackCancelClick(selectParam);
                // Calls super.finish directly to skip this class's right-out transition, and uses
                // the alpha fade-out on the next line instead.
                DepartureConfirmActivity.super.finish();
                DepartureConfirmActivity.this.overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
            }
        });
        findViewById(R.id.confirm_departure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the address on the bottom card and falls back to departureAddress's poi.
                // The result can still be null, and returnResult sends it as is.
                RpcPoi rpcPoi = bottomButtonLayout.getConfirmAddress();
                if (rpcPoi == null && null != departureAddress) {
                    rpcPoi = departureAddress.getAddress();
                }
                // returnResult calls finish(), but finish only marks the activity as finishing, so
                // the tracking below still runs.
                returnResult(1, rpcPoi);
                if (selectParam.isEndPoiAddressPairNotEmpty()) {
                    DepartureTrackUtil.trackConfirmClick(selectParam, rpcPoi,
                            (selectParam.endPoiAddressPair != null ? selectParam.endPoiAddressPair.rpcPoi
                                    : null), departureAddress == null ? "" : departureAddress.getOperation(),
                            departureAddress == null ? "" : departureAddress.getAbsorb());
                } else {
                    DepartureTrackUtil.trackConfirmClick(selectParam, rpcPoi,
                            null, departureAddress == null ? "" : departureAddress.getOperation(),
                            departureAddress == null ? "" : departureAddress.getAbsorb());
                }
            }
        });
        findViewById(R.id.map_reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartureTrackUtil.trackResetClick(selectParam);
                if (mapView != null) {
                    if (mapView.getMap() != null && departurePin != null) {
                        // buildPinLocation(true) gives the spot the reset button returns to. When
                        // there is no such spot, the pin is not moved, but the countdown is still
                        // cancelled.
                        PinLocation pinLocation = departurePin.buildPinLocation(true);
                        if (pinLocation != null && pinLocation.latLng != null) {
                            // The old route and bubble are cleared before the move, and the
                            // operation is tagged "back_to_loc", so the next address report
                            // belongs to the reset.
                            clearPickupTrack();
                            departurePin.removeBubble();
                            departurePin.setPinOperation("back_to_loc");
                            LatLng pinCur = null;
                            DIDILocation effectiveLoc = DIDILocationManager.getInstance(DepartureConfirmActivity.this).getLastLocation();
                            if (effectiveLoc != null && effectiveLoc.isEffective()) {
                                pinCur = new LatLng(effectiveLoc.getLatitude(), effectiveLoc.getLongitude());
                            }
                            departurePin.setDepartureLocation(pinCur, pinLocation.latLng, false, MapEntranceUtil.getZoomLevel(), true, true, pinLocation.coordinateType);
                        }
                    }
                    // 重置倒计时
                    if (resetContentController != null) {
                        resetContentController.cancel();
                    }
                }
            }
        });

        // Must run inside initViews. The click handlers above cancel resetContentController, which
        // exists only after initResetTip has run.
        initResetTip();
    }

    private void initFragment() {
        addressListContainer = (FrameLayout) findViewById(R.id.departure_address_list_view);
        confirmFragment = new DepartureConfirmFragment();
        confirmFragment.setOnPoiClickListener(addressPoiListener);
        confirmFragment.setOnMapEntranceClickListener(addressListListener);
        confirmFragment.setFragmentListener(fragmentListener);

        Bundle bundle = new Bundle();
        // The fragment gets a clone, so the "pickupconfirm" entrance id is set on the fragment's
        // copy and not on this activity's selectParam.
        PoiSelectParam poiSelectParam = selectParam.clone();
        poiSelectParam.entrancePageId = "pickupconfirm";
        bundle.putSerializable("mPoiSelectParam", poiSelectParam);
        confirmFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even if state has already been saved. In
        // that case the transaction can be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.departure_address_list_view,
                confirmFragment, "DepartureConfirmFragment").commitAllowingStateLoss();
    }

    /**
     * Only two header callbacks act. clearSearch opens the city list, dismiss opens the address
     * list, and both hide the bottom bar first.
     */
    private final AddressSearchView headerListener = new AddressSearchView() {
        @Override
        public void setInputEnabled(boolean enabled, EditText input) {

        }

        @Override
        public void clearSearch() {
            bottomButtonLayout.setVisibility(View.GONE);
            switchDisplayMode(false);
        }

        @Override
        public void showTitle(int type, String title) {

        }

        @Override
        public void showPoiResult(int type, PoiSelectParam selectParam, String cityName) {

        }

        @Override
        public void dismiss() {
            bottomButtonLayout.setVisibility(View.GONE);
            switchDisplayMode(true);
        }
    };

    /**
     * Returns from the list to the map. The pin moves only when the city chosen in the list
     * differs from the pin's current city, or when the pin has no known city.
     */
    private final DepartureBottomAddressListViewContainer.OnMapEntranceClickListener addressListListener = new DepartureBottomAddressListViewContainer.OnMapEntranceClickListener() {
        @Override
        public void onMapEntranceClick() {
            resetToPinMode();
            DensityUtil.log(TAG, "--initDeparturePin()---onMapEntranceClick()-");
            RpcCity chooseCity = startSearchItem.getCurrentRpcCity();
            RpcPoi rpcPoi = startSearchItem.getRpcPoi();
            RpcCity pinCity = (departureAddress != null && departureAddress.getAddress() != null)
                    ? DensityUtil.getCity(departureAddress.getAddress().base_info) : null;
            // Example: the pin's address is in city A and the user picked city B in the list, so
            // the pin jumps to the chosen poi, or to B's centre when no poi is set. If the user
            // picked A again, the pin stays where it was.
            if (chooseCity != null && (pinCity == null || !DensityUtil.isSameCity(chooseCity, pinCity))) {
                departurePin.setPinOperation("change_city");
                LatLng newSubLatLng = null;
                if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                    newSubLatLng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                } else {
                    newSubLatLng = new LatLng(chooseCity.lat, chooseCity.lng);
                }

                LatLng effectiveLocLatLng = null;
                DIDILocation effectiveLoc = DIDILocationManager.getInstance(DepartureConfirmActivity.this).getLastLocation();
                if (effectiveLoc != null && effectiveLoc.isEffective()) {
                    effectiveLocLatLng = new LatLng(effectiveLoc.getLatitude(), effectiveLoc.getLongitude());

                }

                departurePin.setDepartureLocation(
                        effectiveLocLatLng, newSubLatLng, true, MapEntranceUtil.getZoomLevel(), true, true,
                        chooseCity.coordinate_type);
            }

        }
    };
    private final DepartureBottomAddressListViewContainer.OnPoiClickListener addressPoiListener = new DepartureBottomAddressListViewContainer.OnPoiClickListener() {

        @Override
        public void onPoiClick(RpcPoi poi, boolean isRec) {
            // Before the map is ready departurePin is null, and the click has no effect at all.
            // Otherwise the chosen poi is stored on the presenter and tagged "rec_poi" or
            // "sug_poi" before the map recentres.
            if (departurePin != null) {
                departurePin.setPinOperation(isRec ? "rec_poi" : "sug_poi");
                departurePin.setSugRecPoi(poi); // 把选中的地址存起来
                resetToPinMode();
                centerMapOnPoi(poi);
            }
        }
    };

    /**
     * onBack returns to the map. onCancel leaves with the fade-out transition. onFragmentReady may
     * open the city list straight away through scheduleReturnToList.
     */
    private final DepartureConfirmFragment.FragmentListener fragmentListener = new DepartureConfirmFragment.FragmentListener() {
        @Override
        public void onBack() {
            resetToPinMode();
        }

        @Override
        public void onCancel() {
            if (departurePin != null) {
                departurePin.restoreLocationShareData();
            }
            DepartureConfirmActivity.super.finish();
            DepartureConfirmActivity.this.overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
        }

        @Override
        public void onFragmentReady() {
            scheduleReturnToList(selectParam);
        }
    };

    private void showAddressFragment(int type) {
        // Does nothing until the fragment has been added. Once it has, the fragment receives the
        // search item's current city and poi pair before it becomes visible.
        if (confirmFragment != null && confirmFragment.isAdded()) {
            confirmFragment.setCityAndPoiPair(startSearchItem.getCurrentRpcCity(), startSearchItem.getPoiSelectPointPairValue());
            confirmFragment.setDisplayMode(type);

            Animation anim = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
            addressListContainer.setVisibility(View.VISIBLE);
            addressListContainer.startAnimation(anim);

            if (confirmFragment != null && type == Constent.DISPLAY_MODE_ADDRESS_LIST) {
                // For the address list, the keyboard opens only when the search text is empty. If
                // the user already typed something, the keyboard is hidden so the results stay in
                // view.
                if (TextUtils.isEmpty(headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                    confirmFragment.showSoftInput();
                } else {
                    confirmFragment.hideSoftInput();
                }
            }
        }
    }

    /**
     * The container is set to GONE only when the slide-out ends. Until then fragmentAnimating is
     * true, which changes how onBackPressed behaves.
     */
    private void hideAddressFragment() {
        Animation anim = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fragmentAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fragmentAnimating = false;
                addressListContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                fragmentAnimating = false;
                addressListContainer.setVisibility(View.GONE);
            }
        });
        addressListContainer.startAnimation(anim);
        if (confirmFragment != null) {
            confirmFragment.hideSoftInput();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while the list is fully shown returns to the map. Otherwise the location
        // share data is restored and the default back handling runs.
        if (addressListContainer.getVisibility() == View.VISIBLE && !fragmentAnimating) {
            resetToPinMode();
        } else {
            if (departurePin != null) {
                departurePin.restoreLocationShareData();
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds the request for the parking-line overlay. A null poi yields null, and no line is
     * drawn. User fields are filled only when the caller supplied getUserInfoCallback. mapType is
     * the vendor's string, or stays unset when the map is not available.
     */
    private ParkLineParam buildParkLineParam(RpcPoi rpcPoi, MapView mapView) {
        if (rpcPoi == null) {
            return null;
        }
        ParkLineParam personalParkLineParam = new ParkLineParam();

        if (null != selectParam) {
            personalParkLineParam.productid = selectParam.productid;
            personalParkLineParam.accKey = selectParam.accKey;
        }
        if (null != selectParam && null != selectParam.getUserInfoCallback) {
            personalParkLineParam.phoneNum = selectParam.getUserInfoCallback.getPhoneNumber();
            personalParkLineParam.passengerId = selectParam.getUserInfoCallback.getUid();
            personalParkLineParam.userId = selectParam.getUserInfoCallback.getUid();
            personalParkLineParam.token = selectParam.getUserInfoCallback.getToken();
        }
        personalParkLineParam.requesterType = DepartureUtil.getRequesterType(this);
        personalParkLineParam.address = rpcPoi.base_info;
        if (null != mapView && null != mapView.getMap()) {
            String mapTypeStr = mapView.getMap().getMapVendor() != null ? mapView.getMap().getMapVendor().toString() : "";
            personalParkLineParam.mapType = mapTypeStr;
        }
        if (rpcPoi.isBaseInforNotEmpty()) {
            personalParkLineParam.coordinateType = rpcPoi.base_info.coordinate_type;
        }
        personalParkLineParam.callerId = selectParam.callerId;

        return personalParkLineParam;
    }

    /**
     * The presenter calls this to draw the parking line for a poi, or to remove it. The draw path
     * is skipped when buildParkLineParam returns null.
     */
    private DepartureController60.DepartureParkingCallBack parkingCallBack = new DepartureController60.DepartureParkingCallBack() {
        @Override
        public void onGetParkingLine(RpcPoi rpcPoi) {
            ParkLineParam parklineParam = buildParkLineParam(rpcPoi, mapView);
            if (parklineParam != null) {
                ParkLineModel parkLineModel = new ParkLineModel();
                parkLineModel.context = DepartureConfirmActivity.this;
                parkLineModel.parkLineParam = parklineParam;
                parkingLineDrawer.enter(parkLineModel);
            }
        }

        @Override
        public void onRemoveParkingLine() {
            if (parkingLineDrawer != null) {
                parkingLineDrawer.leave2();
            }
        }
    };

    /**
     * A shown card is tracked with its top title when it is a DepartureRecCardView, and with an
     * empty title otherwise. A hidden card disables the recommendation-card state in
     * DepartureLocationStore, except while the activity is finishing.
     */
    private final CardCallback recCardListener = new CardCallback() {
        @Override
        public void onCardShow(View cardView) {
            String from = "";
            if (null != cardView && cardView instanceof DepartureRecCardView) {
                DepartureRecCardView recCardView = (DepartureRecCardView) cardView;
                from = recCardView.getTopTitle();
            }
            StationCardActions.trackRecCardShow(from, 1, new CardInfo2());
        }

        @Override
        public void onCardHide() {
            if (isFinishing()) {
                return;
            }
            DepartureLocationStore.getInstance().disableDepartureRecCardShowState();
        }
    };

    /**
     * Creates the presenter for the ready map and starts it with this page's parameters and the
     * shared padding. It then registers this activity as listener and sets the parking callback.
     * saveLocationShareData is paired with the restore calls on the exit paths.
     */
    private void initDeparturePin2() {

        departurePin = new DeparturePresenter(this, map);
        DensityUtil.log(TAG, "--initDeparturePin()" +
                "--new DeparturePin(getActivity(), mMapView.getMap());---(mDeparturePin != null)" + (departurePin != null));
        departurePin.start(true, selectParam, mapPadding);
        departurePin.setAddressChangedListener(this);
        departurePin.setParkingCallback(parkingCallBack);

        departurePin.saveLocationShareData();
    }


    private void updateStartPoint() {

        // Without a start poi that has a poi_id, the bottom bar shows the loading state with the
        // no-location-permission text, and the pin is not moved.
        if (selectParam.startPoiAddressPair == null
                || !selectParam.startPoiAddressPair.isRpcPoiNotempty()
                || TextUtil.isEmpty(selectParam.startPoiAddressPair.rpcPoi.base_info.poi_id)) {
            bottomButtonLayout.showLoading();
            bottomButtonLayout.setOnlyShowPoiDisplayText(getResources().getString(R.string.poi_one_address_no_location_permission));

        } else {
            RpcPoiBaseInfo bean = selectParam.startPoiAddressPair.rpcPoi.base_info;
            // With a start poi, its name is shown right away. The pin then moves there with the
            // "default" operation, using the last effective fix as the current location or null.
            bottomButtonLayout.displayNameView.setText(bean.displayname);
            LatLng latLng = new LatLng(bean.lat, bean.lng);
            departurePin.setPinOperation("default");

            LatLng centerLatlng = null;
            DIDILocation effectiveLoc = DIDILocationManager.getInstance(DepartureConfirmActivity.this).getLastLocation();
            if (effectiveLoc != null && effectiveLoc.isEffective()) {
                centerLatlng = new LatLng(effectiveLoc.getLatitude(), effectiveLoc.getLongitude());
            }

            departurePin.setDepartureLocation(centerLatlng, latLng, true,
                    MapEntranceUtil.getZoomLevel(), true, true, bean.coordinate_type);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle step is forwarded to the map view. After onDestroy has set mapView to
        // null, these calls are skipped.
        if (mapView != null) {
            mapView.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.resume();
        }
        if (pickupTracker != null) {
            pickupTracker.startLocating();
        }
        // The presenter's location handling is switched by registerLocation here and by
        // resumeLocation in onPause.
        if (null != departurePin) {
            departurePin.registerLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.pause();
        }
        if (pickupTracker != null) {
            pickupTracker.stopLocating();
        }
        if (null != departurePin) {
            departurePin.resumeLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mapView != null){
            mapView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so any updatePickupTrack that runs during teardown only clears the route.
        isDestroyed = true;
        super.onDestroy();
        SceneManager.exitServiceScene(scene);
        DepartureTrackUtil.trackPageExit(selectParam, getStartPoi(), getEndPoi());
        if (mapView != null) {
            mapView.destroy();
            // Nulling the field makes late callbacks skip their map work: the map-ready guard and
            // the lifecycle forwards all check mapView.
            mapView = null;
        }
        DeparturePresenter presenter = departurePin;
        if (presenter != null) {
            presenter.destroy();
        }
        if (pickupTracker != null) {
            pickupTracker.destroy();
        }
        if (myLocation != null) {
            myLocation.stop();
            myLocation.destroy();
        }
        if (StationCardManager.getInstance() != null) {
            StationCardManager.getInstance().destroy();
        }
        // Releases the view cache with the same hashCode key set in onCreate.
        AddressViewCache.getInstance().release(hashCode());

        if (DepartureCard.getInstance() != null) {
            DepartureCard.getInstance().release();
        }

        AppStateMonitor.getInstance().removeListener(appStateListener);
        if(resetContentController != null){
            resetContentController.cancel();
        }

    }

    /**
     * Returns to the map. It re-shows the station card when the address has one, and registers
     * this activity again as the presenter's listener, which switchDisplayMode cleared. It then
     * hides the keyboard, slides the list out and shows the bottom bar.
     */
    public void resetToPinMode() {
        if (isStationCardShown()) {
            StationCardManager.getInstance().showAnimated();
        }
        if (departurePin != null) {
            departurePin.setAddressChangedListener(this);
        }
        displayMode = Constent.DISPLAY_MODE_MAP;
        headerView.setMapDisplayMode(true);
        DensityUtil.hideKeyboard(DepartureConfirmActivity.this, startSearchItem);
        hideAddressFragment();
        bottomButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Enters list mode. It hides the station card, cancels the countdown, ends any loading state,
     * clears the presenter listener and hides the bottom bar. showList true opens the address
     * list, false opens the city list.
     */
    private void switchDisplayMode(boolean showList) {

        if (StationCardManager.getInstance() != null && StationCardManager.getInstance().isShowing()) {
            StationCardManager.getInstance().hide();
        }

        // 重置倒计时，并且不显示重置的文案和按钮
        if (resetContentController != null) {
            resetContentController.cancel();
        }

        // 统一处理loading状态
        headerView.setMapDisplayMode(false);
        if (departureLoading) {
            startSearchItem.stopLoading();
        }
        if (departurePin != null) {
            departurePin.setAddressChangedListener(null);
        }
        departureLoading = false;
        // 切换效果
        bottomButtonLayout.setVisibility(View.GONE);
        if (showList) {
            displayMode = Constent.DISPLAY_MODE_ADDRESS_LIST;
            showAddressFragment(Constent.DISPLAY_MODE_ADDRESS_LIST);
        } else {
            displayMode = Constent.DISPLAY_MODE_CITY_LIST;
            showAddressFragment(Constent.DISPLAY_MODE_CITY_LIST);
        }
    }

    /**
     * Station card events. Selecting a fence draws it on the map, selecting a function area sets
     * that area's fence, and closing the card opens the address list.
     */
    private final StationCardManager.StationCardListener fenceListener = new StationCardManager.StationCardListener() {

        @Override
        public void onFenceSelected(int stationType, StationFencePoi fence) {
            departurePin.showStationFence(fence, mapPadding, MapEntranceUtil.getZoomLevel());
        }

        @Override
        public void onCardVisibilityChanged(boolean visible) {

        }

        @Override
        public void onCardHidden() {
        }

        @Override
        public void onCardClosed() {
            bottomButtonLayout.setVisibility(View.GONE);
            switchDisplayMode(true);
            // Sets the search session id back to this page's id and sets addressType to 1 before
            // the fragment runs its search.
            selectParam.textSearchSessionID = searchSessionId;   // 重置sessionId
            selectParam.addressType = 1;
            // 更新查询到的目的地点
            if (selectParam.searchTargetAddress == null) {
                selectParam.searchTargetAddress = headerView.getCurrentFocusCityAddressItem().getSearchTargetAddress();
            }
            // The search runs only if the fragment is added and the bottom card has an address. It
            // uses the start field's current text as the keyword, or "" when the field is empty.
            if (confirmFragment != null && confirmFragment.isAdded()
                    && bottomButtonLayout.getConfirmAddress() != null && bottomButtonLayout.getConfirmAddress().base_info != null) {
                String inputKey = "";
                if (headerView.getStartPoiSearchItem() != null && headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable() != null) {
                    if (!TextUtils.isEmpty(headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                        inputKey = headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText().toString();
                    }
                }
                confirmFragment.search(1, selectParam, inputKey);
            }
        }

        @Override
        public void onFunctionAreaSelected(StationV2FunctionAreaList fList,
                                           StationV2FunctionArea currentArea) {
            if (departurePin != null) {
                departurePin.setStationFunctionAreaFence(fList, currentArea, null, -1.0F);
            }
        }

    };

    @Override
    public void onStartDragging() {
        // The pin is moving, so the bottom bar shows loading. The bubble, the walking route and
        // the reset countdown that belong to the old spot are removed.
        bottomButtonLayout.showLoading();
        departurePin.removeBubble();
        clearPickupTrack();
        if (resetContentController != null) {
            resetContentController.cancel();
        }
    }

    private void markLocationLoading() {
        bottomButtonLayout.showLoading();
        departureLoading = true;
    }

    @Override
    public void onDepartureLoading(LatLng latLng, String data) {
        DensityUtil.log(TAG, "-onDepartureLoading");
        // Same clean-up as onStartDragging, but it also sets departureLoading so that
        // switchDisplayMode can stop the search item's loading state.
        markLocationLoading();
        departurePin.removeBubble();
        clearPickupTrack();
    }

    /**
     * A null address leaves the bottom card as it is, but the logo padding is still scheduled. For
     * the intercity carpool caller, the confirm button is enabled only when checkIntercityFence
     * passes; every other caller gets it enabled.
     */
    public void showDepartureAddress(DepartureAddress address) {
        if (null != address) {
            if (isPickAirport) {
                headerView.setPickAirportHeader(selectParam.flightNo);
            }
            bottomButtonLayout.setBottomCardAddress(address);
            boolean showConfirmButton = true;
            if (null != selectParam && "intercity_carpool".equalsIgnoreCase(selectParam.callerId)) { // 跨城拼车起点页面
                showConfirmButton = checkIntercityFence();
            }
            bottomButtonLayout.setConfirmButtonClickableAndEnable(showConfirmButton);
            departureLoading = false;
        }
        scheduleMapPaddingUpdate();
    }

    /**
     * Does nothing unless the map logo is displayed. The 100 ms delay lets the bottom bar lay out
     * before its height is read. For example, a bar with top 1500 and bottom 1900 lifts the logo
     * and the scale control by 400.
     */
    private void scheduleMapPaddingUpdate() {
        if (!isDisplayMapLogo){
            return;
        }
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (map != null && map.getUiSettings2() != null && bottomButtonLayout != null && !isDestroy(DepartureConfirmActivity.this)) {
                    int buttonHeight = bottomButtonLayout.getBottom() - bottomButtonLayout.getTop();
                    map.getUiSettings2().setLogoBottomMargin(buttonHeight);
                    map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, logoLeft, 0, 0, buttonHeight);
                }
            }
        }, 100);
    }

    /**
     * Returns true for a placeholder poi (srctag "android_default"), or when the poi lies inside
     * any of the address's additional fences. It returns false with no address, no base info or no
     * fences. Example: fences [F1, F2] with the poi inside only F2 gives false for F1, then true
     * for F2.
     */
    private boolean checkIntercityFence() {
        boolean onfence = false;
        if (null != departureAddress) {
            RpcPoi poi = departureAddress.getAddress();
            if (null != poi && poi.isBaseInforNotEmpty()) {
                RpcPoiBaseInfo baseInfo = poi.base_info;
                if (!"android_default".equals(baseInfo.srctag)) {
                    List<FenceInfo> fenceList = departureAddress.getAdditionalFences();
                    if (!CollectionUtil.isEmpty(fenceList)) {
                        LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                        for (FenceInfo fenceInfo : fenceList) {
                            onfence = isInFence(fenceInfo, latLng);
                            if (onfence) {
                                return true;
                            }
                        }
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same fence test as checkIntercityFence, except that a placeholder poi counts as outside
     * every fence. returnResult uses it to fill AddressResult.isInFence.
     */
    private boolean isInAdditionalFence() {
        if (null != departureAddress) {
            RpcPoi poi = departureAddress.getAddress();
            if (null != poi && poi.isBaseInforNotEmpty()) {
                RpcPoiBaseInfo baseInfo = poi.base_info;
                if (!"android_default".equals(baseInfo.srctag)) { // 反查结果类型poi，不算在区域内
                    List<FenceInfo> fenceList = departureAddress.getAdditionalFences();
                    if (!CollectionUtil.isEmpty(fenceList)) {
                        LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                        for (FenceInfo fenceInfo : fenceList) {
                            if (isInFence(fenceInfo, latLng)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Converts the fence's points to LatLng and asks PolygonUtil whether the point lies inside. It
     * returns false when the map is not ready, the fence or point is null, or the polygon is
     * empty.
     */
    private boolean isInFence(FenceInfo fenceInfo, LatLng point) {
        boolean isIn = false;
        if (map != null && fenceInfo != null && point != null) {
            if (CollectionUtil.isEmpty(fenceInfo.polygon)) {
                return false;
            }
            List<LatLng> fencePolygon = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
                fencePolygon.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            isIn = PolygonUtil.contains(map, fencePolygon, point);
        }
        return isIn;
    }

    private void initResetTip() {
        resetTipView = (DepartureLocationTipView)findViewById(R.id.map_reset_content_tip);
        // Closing the tip hides it, cancels the countdown and records the close.
        resetTipView.setDepartureLocationTipViewCloseListener(new DepartureLocationTipView.DepartureLocationTipViewCloseListener() {
            @Override
            public void onClose() {
                hideResetTip();
            }
        });
        resetContentController = new DepartureCountdown();
        // The countdown shows the tip with its text when it starts, and hides the tip on timeout
        // or cancel.
        resetContentController.setCallback(new DepartureCallback() {
            @Override
            public void onStart(String content) {
                resetTipView.setText(content);
                resetTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTimeout() {
                findViewById(R.id.map_reset_content_tip).setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                findViewById(R.id.map_reset_content_tip).setVisibility(View.GONE);
            }
        });
    }

    private DepartureCountdown resetContentController = null;
    private DepartureLocationTipView resetTipView = null;

    private void hideResetTip() {
        resetTipView.setVisibility(View.GONE);
        if (resetContentController != null) {
            resetContentController.cancel();
        }
        DepartureTrackUtil.trackResetTipClose();
    }

    /**
     * The reset text is JSON with a "text" field. For example {"text":"Tap to reset"} starts the
     * countdown with that string. When there is no address or no reset text, the countdown is
     * cancelled. Malformed JSON, or a missing "text" key, makes the JSONObject calls throw; the
     * exception is only logged and the countdown keeps its state.
     */
    private void updateResetContent() {
        if (departureAddress == null || TextUtils.isEmpty(departureAddress.getResetButtonText())) {
            if (resetContentController != null) {
                resetContentController.cancel();
            }
            return;
        }
        try {
            JSONObject ob = new JSONObject(departureAddress.getResetButtonText());
            String contentStr = ob.getString("text");
            if (!TextUtils.isEmpty(contentStr) && resetContentController != null) {
                resetContentController.start(contentStr);
            }
        } catch (Exception e) {
            PoiLog.info(TAG, "updateResetContentView exception e: " + (e != null ? e.getMessage() : ""));
        }
    }

    /**
     * The presenter reports a resolved address. The order is: drop the old bubble, store the
     * address, redraw the bubble and the walking route, show or destroy the station card, refresh
     * the recommendation card, then update the bottom bar and the reset countdown. A null address
     * still reaches the last two steps.
     */
    @Override
    public void onDepartureAddressChanged(DepartureAddress departureAddress) {
        if (departurePin != null) {
            departurePin.removeBubble();
        }
        this.departureAddress = departureAddress;
        if (departureAddress != null) {
            RpcPoi poi = departureAddress.getAddress();
            showStartBubble(poi);
            updatePickupTrack(poi);
            if (departureAddress.getStationv2Info() != null) {
                updateStationCard(departureAddress);
            } else {
                if (StationCardManager.getInstance() != null) {
                    StationCardManager.getInstance().destroy();
                }
            }
            // The recommendation-card logic works on the converted DepartureInfo, not on
            // DepartureAddress.
            DepartureInfo old = DepartureInfoConverter.convert(this, departureAddress);
            updateRecCards(old, this);
        }
        showDepartureAddress(departureAddress);
        updateResetContent();
    }

    /**
     * When showRecCard is set, this binds the card data, attaches the card to the page container
     * and shows it. Otherwise a visible card is hidden through its lifecycle, and a card that is
     * not visible, or has no config, is removed.
     */
    private void updateRecCards(DepartureInfo old, Context context) {
        if (old.showRecCard) {
            DepartureCard.getInstance().setListener(mapCardListener);
            CardInfo2 cardInfo2 = new CardInfo2();
            cardInfo2.callback = new CardDataProvider() {
                @Override
                public String getExtraInfo() {
                    return null != selectParam && null != selectParam.getUserInfoCallback ? selectParam.getUserInfoCallback.getPhoneNumber() : "";
                }

                @Override
                public RpcPoi getDeparturePoi() {
                    // The departure poi comes from DepartureLocationStore when the card asks for
                    // it, not from this activity's departureAddress field.
                    DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                    return null != departureAddress ? departureAddress.getAddress() : null;
                }

            };
            CardViewManager.getInstance().getDepartureRecCardView(context).bindData(old.recCardInfo, cardInfo2);
            CardViewManager.getInstance().setCardCallback(recCardListener);
            DepartureCard.getInstance().attachTo(containerLayout);
            DepartureCard.getInstance().show();
        } else {
            MapFlowInputConfig inputConfig = CardViewManager.getInstance().getConfig("departure_rec_type");
            if (inputConfig != null) {
                CardLifecycle cardLife = inputConfig.getListener();
                if (cardLife != null && cardLife.isVisible()) {
                    cardLife.onHide();
                } else {
                    CardViewManager.getInstance().removeCard("departure_rec_type");
                }
            } else {
                CardViewManager.getInstance().removeCard("departure_rec_type");
            }
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng loc) {
        if (departurePin != null) {
            departurePin.removeBubble();
        }
        // Builds a placeholder poi at the failed location so the page still has an address to show
        // and confirm. It uses city_id -1, poi_id "rgeo_default" and srctag "android_default";
        // that srctag makes checkIntercityFence return true and isInAdditionalFence return false.
        String defaultTitle = getResources().getString(R.string.poi_one_address_select_destination_location_address);
        // 构造一个无法编辑地址的数据
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = defaultTitle;
        baseInfo.address = baseInfo.displayname;
        baseInfo.addressAll = baseInfo.displayname;
        baseInfo.city_id = -1;
        baseInfo.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);
        baseInfo.poi_id = "rgeo_default";
        baseInfo.srctag = "android_default";
        baseInfo.lat = loc.latitude;
        baseInfo.lng = loc.longitude;
        // The coordinate type follows the current map vendor, because the coordinates come from
        // the map.
        baseInfo.coordinate_type = CoordinateTypeUtils.getCoordinateType(mapView.getMapVendor());
        RpcPoi poi = new RpcPoi();
        poi.base_info = baseInfo;
        poi.extend_info = new RpcPoiExtendInfo();
        poi.extend_info.startBubbleInfo = new StartBubbleInfo();
        poi.extend_info.startBubbleInfo.bubbleTop = new ContentAndColor();
        poi.extend_info.startBubbleInfo.bubbleTop.content = defaultTitle;
        poi.extend_info.startBubbleInfo.bubbleTop.contentColor = "#FFFFFFFF";
        poi.extend_info.startBottonCardInfo = new StartBottomCardInfo();
        poi.extend_info.startBottonCardInfo.cardTop = new ContentAndColor();
        poi.extend_info.startBottonCardInfo.cardTop.content = getResources().
                getString(R.string.poi_one_address_select_bottom_card_top_text);

        showStartBubble(poi);
        departureAddress = new DepartureAddress(poi, false, defaultTitle);
        showDepartureAddress(departureAddress);
        updatePickupTrack(poi);

        // The placeholder has no station or recommendation data, so the station card is destroyed
        // and the recommendation card is released.
        if (StationCardManager.getInstance() != null) {
            StationCardManager.getInstance().destroy();
        }

        if (DepartureCard.getInstance() != null) {
            DepartureCard.getInstance().release();
        }
    }

    private void updatePickupTrack(RpcPoi poi) {
        // A destroyed page, a lost location or a null poi only clears the route. When there is no
        // effective fix or no tracker, the route is left unchanged.
        if (isDestroyed || !locationAvailable || poi == null) {
            clearPickupTrack();
            return;
        }
        DIDILocation lastLocation = DIDILocationManager.getInstance(this).getLastLocation();
        if (lastLocation != null && lastLocation.isEffective() && pickupTracker != null && poi.isBaseInforNotEmpty()) {
            LatLng currLoc = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            LatLng startLoc = new LatLng(poi.base_info.lat, poi.base_info.lng);
            // getDistance takes longitude before latitude. For example, a result of 320 draws the
            // walking route from the device to the start point. A result of 800 is at or above the
            // 500 limit, so the route is cleared.
            double distance = LatLngUtil.getDistance(currLoc.longitude, currLoc.latitude, startLoc.longitude, startLoc.latitude);
            if (distance < 500.0d) {
                pickupTracker.setRoute(currLoc, startLoc);
            } else {
                pickupTracker.clearRoute();
            }
        }
    }

    private void clearPickupTrack() {
        if (pickupTracker != null) {
            pickupTracker.clearRoute();
        }
    }

    @Override
    public void onDepartureCityChanged(DepartureAddress departureAddress) {
        // Returns early when no city can be derived from the address. Otherwise the only effect is
        // refreshing the pick-airport header.
        if (departureAddress == null || departureAddress.getAddress() == null) {
            return;
        }
        RpcCity city = DensityUtil.getCity(departureAddress.getAddress().base_info);
        if (city == null) {
            return;
        }
        if (isPickAirport) {
            headerView.setPickAirportHeader(selectParam.flightNo);
        }
    }

    private void showStartBubble(RpcPoi rpcPoi) {
        // A poi without startBubbleInfo gets no bubble. The old bubble was already removed by the
        // callers.
        if (rpcPoi == null || departurePin == null
                || rpcPoi.extend_info == null || rpcPoi.extend_info.startBubbleInfo == null) {
            return;
        }
        ContentAndColor topBubble = rpcPoi.extend_info.startBubbleInfo.bubbleTop;
        ContentAndColor bottomBubble = rpcPoi.extend_info.startBubbleInfo.bubbleBottom;
        String iconUrl = rpcPoi.extend_info.startBubbleInfo.bubbleIcon;
        //重新创建气泡
        departurePin.removeBubble();
        // The presenter creates the bubble of the requested class. The page id is set for
        // tracking, and each text or icon is set only when present.
        DepartureBubble60 bubble = (DepartureBubble60)departurePin.createBubble(DepartureBubble60.class);
        if (bubble != null) {
            //气泡埋点参数
            DepartureBubble.BubbleExtOmegaParam bubbleExtOmegaParam = new DepartureBubble.BubbleExtOmegaParam();
            bubbleExtOmegaParam.pageId = "pickupconfirm";
            bubble.setExtOmegaParam(bubbleExtOmegaParam);
            //设置气泡上层文案
            if (topBubble != null) {
                bubble.setText(topBubble.content).setTextColor(topBubble.contentColor);
            }
            //设置气泡下层显示文案
            if (bottomBubble != null) {
                bubble.setTipsText(bottomBubble.content).setTipsTextColor(bottomBubble.contentColor);
            }
            //设置气泡上左icon
            if (!TextUtils.isEmpty(iconUrl)) {
                bubble.setLeftIconUrl(iconUrl);
            }
            bubble.setShowRightArrow(false);
            bubble.show();
        }
    }

    private void scheduleReturnToList(final PoiSelectParam selectParam) {
        // The parameter hides the field: city_id comes from the argument, and the start pair comes
        // from this.selectParam. For example, city_id 0, or no start poi, opens the city list
        // after 50 ms. A city_id of 1 or more together with a start poi keeps the map.
        if (selectParam.city_id < 1 || this.selectParam.startPoiAddressPair == null
                || !this.selectParam.startPoiAddressPair.isRpcPoiNotempty()) {
            // 延迟切换到列表UI
            headerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayMode = Constent.DISPLAY_MODE_CITY_LIST;
                    headerView.setMapDisplayMode(false);
                    bottomButtonLayout.setVisibility(View.GONE);
                    showAddressFragment(displayMode);
                }
            }, 50);
        }
    }

    private void updateStationCard(DepartureAddress departureAddress) {
        if (departureAddress == null || departureAddress.getAddress() == null) {
            return;
        }

        // The station card is shown only when station data with a list exists, station cards are
        // enabled and the page is not in pick-airport mode. Even then it appears only when
        // getShowStationInfo() is 1 and the operation is not "click_poi"; otherwise the card is
        // prepared but stays hidden.
        if (departureAddress.getStationv2Info() != null && departureAddress.getStationv2Info().stationList != null && useStationCard && !isPickAirport) {
            // The getInstance overload that takes fenceListener is called before the no-argument
            // getInstance calls that follow.
            StationCardManager.getInstance(fenceListener);
            StationCardManager.getInstance().showStation(departureAddress.getStationv2Info(), selectParam,
                    departureAddress.getAddress().base_info, this);
            StationCardManager.getInstance().attachTo(containerLayout);
            if (departureAddress.getShowStationInfo() == 1
                    && !"click_poi".equals(departureAddress.getOperation())) {
                StationCardManager.getInstance().show();
            }
            return;
        }
        StationCardManager.getInstance().hide();
    }

    /**
     * Saves the poi in the fragment, then returns it through setResult with the fence flag and,
     * when present, the departure address and its reverse-geocoded poi. When the caller set
     * managerCallback, the same result also goes out as a local broadcast. The page then finishes
     * with the right-out transition.
     */
    public void returnResult(int addressType, RpcPoi rpcPoi) {
        PoiLog.info(TAG, "setResultBack type=" + addressType + " address=" + rpcPoi);
        if (confirmFragment != null && confirmFragment.isAdded()) {
            confirmFragment.saveSelectedAddress(selectParam, rpcPoi);
        }
        Intent i = new Intent();
        AddressResult result = new AddressResult();
        result.type = addressType;
        result.address = rpcPoi;
        result.isRec = false;
        result.isInFence = isInAdditionalFence();
        i.putExtra("ExtraAddressResult", result);
        if (departureAddress != null) {
            i.putExtra("ExtraUniverseAddress", departureAddress.getRegoPoi());
            i.putExtra("ExtraDepartureAddress", departureAddress);
        }
        setResult(RESULT_OK, i);

        if(selectParam != null && selectParam.managerCallback != null){
            Intent intent = new Intent();
            intent.setAction("sdk_address_departure_selected_action");
            intent.putExtra("code", RESULT_OK);
            intent.putExtra("type", addressType);
            intent.putExtra("addr", departureAddress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }


        finish();
    }

    // 得到起点
    private RpcPoi getStartPoi() {
        // Returns the start search item's poi, or null before the views exist. Page-exit tracking
        // uses it in onDestroy.
        if (null == startSearchItem) {
            return null;
        }

        return startSearchItem.getRpcPoi();
    }

    // 得到终点
    private RpcPoi getEndPoi() {
        // Returns null when there are no parameters or when the end pair holds no poi.
        if (null == selectParam) {
            return null;
        }
        if (null != selectParam.endPoiAddressPair && selectParam.endPoiAddressPair.isRpcPoiNotempty()) {
            return selectParam.endPoiAddressPair.rpcPoi;
        }
        return null;
    }

    /**
     * Left empty because onCreate sets the layout itself.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 updates the company address and 10 the home address. The returned poi
        // gets the matching localized name, is pushed to the fragment and is broadcast as type 2
        // or 1. A null conversion is passed on as null.
        if (data != null && RESULT_OK == resultCode) {
            AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (11 == requestCode) {
                RpcCommonPoi rpcCommonPoi = AddressConverter.toCommonPoi(result.address);
                if (rpcCommonPoi != null) {
                    rpcCommonPoi.name = getString(R.string.poi_one_address_company);
                }

                if (confirmFragment != null && confirmFragment.isAdded()) {
                    confirmFragment.updateCompanyAddress(rpcCommonPoi);
                }
                broadcastAddressUpdate(2, rpcCommonPoi);
            } else if (10 == requestCode) {
                RpcCommonPoi rpcCommonPoi = AddressConverter.toCommonPoi(result.address);
                if (rpcCommonPoi != null) {
                    rpcCommonPoi.name = getString(R.string.poi_one_address_home);
                }

                if (confirmFragment != null && confirmFragment.isAdded()) {
                    confirmFragment.updateHomeAddress(rpcCommonPoi);
                }
                broadcastAddressUpdate(1, rpcCommonPoi);

            }
        }
    }

    /**
     * Sends the update on a local broadcast under the "sdk_address_update_company_address" action
     * for home (type 1) and company (type 2) alike.
     */
    private void broadcastAddressUpdate(int type, RpcCommonPoi address) {
        Intent i = new Intent();
        i.setAction("sdk_address_update_company_address");
        i.putExtra("type", type);
        i.putExtra("address", address);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }


    /**
     * Every plain finish() on this page slides out to the right. The cancel paths call
     * super.finish() to use a fade-out instead.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    @Override
    protected void handleLocationChanged(DIDILocation location) {
        // Each fix is forwarded to the base class and to the map's location marker.
        super.handleLocationChanged(location);
        if (myLocation != null) {
            myLocation.onLocationChanged(location);
        }

        // 只有当之前没有定位成功，并且传入了start point才会更新轨迹
        if (!locationAvailable && departureAddress != null) {
            locationAvailable = true;
            updatePickupTrack(departureAddress.getAddress());
        }
        locationAvailable = true;
    }

    @Override
    protected void handleLocationError(int i, LocErrorInfo errorInfo) {
        super.handleLocationError(i, errorInfo);
        // Marks location as lost, clears the route and destroys the location marker helper. Its
        // reference is kept, and onDestroy still stops and destroys it.
        locationAvailable = false;
        destroyLocation();
    }

    private void destroyLocation() {
        clearPickupTrack();
        if (myLocation != null) {
            myLocation.destroy();
        }
    }

    /**
     * Re-fits the map view only on a real background-to-foreground change. Repeated FOREGROUND
     * events are ignored because they match appState.
     */
    private final AppStateMonitor.AppStateListener appStateListener = new AppStateMonitor.AppStateListener() {
        @Override
        public void onAppStateChanged(AppStateMonitor.AppState eventType, String from) {
            if (eventType == AppStateMonitor.AppState.FOREGROUND && eventType != appState) {
                appState = AppStateMonitor.AppState.FOREGROUND;
                if (departurePin != null) {
                    departurePin.doBestView();
                }
            } else if (eventType == AppStateMonitor.AppState.BACKGROUND && eventType != appState) {
                appState = AppStateMonitor.AppState.BACKGROUND;
            }
        }
    };
    /**
     * Starts as FOREGROUND, so a FOREGROUND event that arrives before any BACKGROUND event does
     * not re-fit the map.
     */
    private AppStateMonitor.AppState appState = AppStateMonitor.AppState.FOREGROUND;

    /**
     * Dismissing the recommendation card opens the address list.
     */
    private DepartureCard.DepartureCardListener mapCardListener = new DepartureCard.DepartureCardListener() {
        @Override
        public void onDismiss() {
            switchDisplayMode(true);
        }
    };

    /**
     * Checks only the data conditions: station data with a list, station cards enabled and not
     * pick-airport mode. It does not ask the card manager whether the card is visible.
     */
    private boolean isStationCardShown() {
        return departureAddress != null && departureAddress.getStationv2Info() != null
                && departureAddress.getStationv2Info().stationList != null && useStationCard && !isPickAirport;
    }
}
