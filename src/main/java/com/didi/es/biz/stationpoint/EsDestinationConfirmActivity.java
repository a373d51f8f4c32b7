/*
 * Lets the user confirm a drop-off point on a map and returns the chosen RpcPoi to the caller.
 * onCreate reads a required PoiSelectParam and an optional DestinationPointInfo from the intent,
 * derives operationType from the map-choose type, builds the title bar, map view and hidden bottom
 * card, and then requests the map. onMapReady sets up the map UI, creates the DestinationPin,
 * starts location updates, and feeds any recommended drop-off straight into
 * onCommonAddressChanged. The first onMapStable then centers the camera through moveToInitialPoi.
 * Pin results arrive through the OnCommonAddressChangeListener methods, which fill the bottom card
 * and record addressResult; the card's confirm callbacks finish with that poi, and selectedPoi and
 * bottomCardHeight tie card movement to map padding.
 */
package com.didi.es.biz.stationpoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.stationpoint.widget.EsDestinationBottomLayout;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.R;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubble;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.CoordinateTypeUtils;
import com.sdk.address.util.DensityUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiIdUtils;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.util.ArrayList;

/**
 * Implements OnMapReadyListener to receive the map requested by mapView.getMapAsync. It implements
 * OnCommonAddressChangeListener so the DestinationPin registered in initDestinationPin2 can report
 * loading, address results and failures back to this activity.
 */
public class EsDestinationConfirmActivity extends BaseActivity implements OnMapReadyListener, OnCommonAddressChangeListener {

    private static final String TAG = "EsDestinationConfirmActivity";

    /**
     * This is a raw pixel amount, not converted from dp, that buildMapPadding adds to every side
     * of the map padding.
     */
    private static final int DEFAULT_PADDING=20;

    /**
     * This parameter is required, and onCreate finishes at once without it. The pin gets this same
     * instance, while the bottom layout gets selectParam.clone().
     */
    private PoiSelectParam selectParam;

    private DestinationPin destinationPin;

    private MapView mapView;

    public static final String REC_SUG_RESULT_KEY = "rec_sug_result";

    /**
     * Holds the latest address shown on the card. The confirm callbacks fall back to its address
     * when the card hands them a null poi.
     */
    private CommonAddressResult addressResult;

    private Map map;

    private EsDestinationBottomLayout bottomLayout;

    protected String sugKey = "";

    /**
     * The fixed mode value "n" is passed to the pin, to the bottom layout and to every
     * getAvailableHeight call.
     */
    private final String showMode="n";

    /**
     * Becomes true on the first onMapStable, so moveToInitialPoi runs at most once per activity.
     */
    private boolean mapStable = false;

    private LatLng targetLatLng = null;
    /**
     * moveToInitialPoi sets this from the poi it centers on, and resetToDestinationPin reuses it
     * so later camera moves use the same coordinate type. It stays "" if no source poi was found.
     */
    private String coordinateType = "";

    /**
     * The card height last measured by scheduleBottomPadding. It stays 0 until the first positive
     * measurement, and onSlide offsets the logo and scale margins from it.
     */
    private int bottomCardHeight = 0;

    private String mapChooseType;

    /**
     * Only moveToInitialPoi sets this, and only for the sug_poi and rec_poi operations. While it
     * is null, every updateBestView call driven by the card is skipped.
     */
    private RpcPoi selectedPoi = null;

    /**
     * This is true only for the two entry types "top_tab_map_choose_t" and
     * "sug_bottom_map_choose_t". initViews hands it to the bottom layout.
     */
    private boolean isDragEntrance = false;

    /**
     * This is the value resolveChooseSource returns for mapChooseType. It is reported with the
     * address and selects which poi moveToInitialPoi centers on.
     */
    private String operationType;

    private DestinationPointInfo endInfo;


    /**
     * Receives events from the bottom card. Close and expand both restore the pin, the two confirm
     * actions finish the activity, and the remaining callbacks reframe the map or move the logo
     * and scale as the card changes size.
     */
    private final EsDestinationBottomLayout.DestinationListener bottomListener = new EsDestinationBottomLayout.DestinationListener() {
        @Override
        public void onCloseClicked() {
            resetToDestinationPin();
        }

        @Override
        public void onExpandClicked() {
            resetToDestinationPin();
        }

        @Override
        public void onConfirm(RpcPoi poi) {
            // If both the card's poi and addressResult are null, finishWithPoi still returns
            // RESULT_OK with a null extra.
            if (poi == null && addressResult != null) {
                poi = addressResult.getAddress();
            }
            finishWithPoi(1, poi);
        }

        @Override
        public void onGuideConfirm(RpcPoi poi) {
            if (poi == null && addressResult != null) {
                poi = addressResult.getAddress();
            }
            finishWithPoi(1, poi);
        }

        @Override
        public void onItemSelected(RpcPoi poi) {
            if (destinationPin != null) {
                // Tells the pin about a poi tapped in the card list, using the operation
                // "click_card_list_poi".
                destinationPin.selectPoi(poi, "click_card_list_poi");

                int i = bottomLayout.getGuideBestViewCardHeight();
                // A zero height from the card skips the reframing.
                if (i != 0) {
                    if (selectedPoi != null) {
                        // Frames the map on selectedPoi's coordinates, not on the tapped poi. The
                        // bottom padding comes from the card height through buildMapPadding.
                        destinationPin.updateBestView(buildMapPadding(i),
                                new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng));
                    }
                }
            }
        }

        @Override
        public void onHeightChanged(int mOldState, int mNewState, int top) {
            if (destinationPin != null && selectedPoi != null) {
                // The card's new top value is used as the bottom height when the padding is built.
                destinationPin.updateBestView(buildMapPadding(top), new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng));
            }

        }

        @Override
        public void onStateChanged(int newState) {
            if (destinationPin != null && selectedPoi != null) {
                destinationPin.updateBestView(buildMapPadding(bottomLayout.getAvailableHeight(showMode)), new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng));
            }
        }

        @Override
        public void onSlide(float slideOffset) {
            // Keeps the logo and scale control just above the sliding card. For example,
            // bottomCardHeight 600 and slideOffset 150.7 give 600 - 150 = 450 pixels, because the
            // cast truncates the offset.
            int padding = bottomCardHeight - (int) slideOffset;
            map.getUiSettings2().setLogoBottomMargin(padding);
            map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, DensityUtil.dip2px(EsDestinationConfirmActivity.this, 10.0F), 0, 0, padding);
        }

    };


    /**
     * Created in onMapReady. onResume starts it and onPause stops it.
     */
    private MyLocation myLocation;

    /**
     * Forwards each location fix to myLocation once it exists. Errors and status updates are
     * ignored.
     */
    private final LocationListener locationListener = new LocationListener()  {
        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            if (myLocation != null) {
                myLocation.onLocationChanged(didiLocation);
            }
        }

        @Override
        public void onLocationError(int errorCode, LocErrorInfo errorInfo) {

        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {
        }
    };

    /**
     * Left empty because onCreate sets the layout itself with setContentView.
     */
    @Override
    public void loadContentView(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_confirm_es);
        // Hides the base toolbar, because the layout supplies its own EsTitleBar.
        setToolbarVisibility(View.GONE);
        final Intent intent = getIntent();
        if (intent != null) {
            selectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");

            endInfo = (DestinationPointInfo) intent.getSerializableExtra("endInfoAddress");
        }
        // Finishing here skips initViews and onMapReady, so mapView, destinationPin and myLocation
        // stay null. The null checks in the lifecycle methods rely on this.
        if (selectParam == null) {
            finish();
            return;
        }
        sugKey = PoiIdUtils.createId(null);

        // These settings are applied before selectParam reaches the pin and is cloned into the
        // bottom layout, so both see them.
        selectParam.requestPageNum = 2;
        selectParam.isShowCommonAddress = false;
        selectParam.isShowLocation=false;

        PoiLog.pageLog(TAG, "onCreate-initialAddressPoi==" + (selectParam.startPoiAddressPair == null));
        // This comes after the selectParam check, because resolveChooseSource reads
        // selectParam.endPoiAddressPair.
        mapChooseType = (String) intent.getSerializableExtra("map_choose_type_param");
        operationType = resolveChooseSource(mapChooseType);
        // Must run before initViews, which passes isDragEntrance to the bottom layout.
        updateDragEntranceType();
        initViews(savedInstanceState);
        // Requested last because onMapReady uses mapView, bottomLayout and selectParam, which are
        // all set by this point.
        mapView.getMapAsync(this);
    }

    private void updateDragEntranceType() {
        if(("top_tab_map_choose_t".equals(mapChooseType)) || "sug_bottom_map_choose_t".equals(mapChooseType)){
            isDragEntrance = true;
        }else{
            isDragEntrance = false;
        }
    }

    private void initViews(Bundle savedInstanceState) {
        EsTitleBar titleBar = (EsTitleBar) findViewById(R.id.destination_confirm_title_bar);
        titleBar.setTitle("选择下车点");
        // Going back finishes without calling setResult, so the caller receives Android's default
        // canceled result.
        titleBar.setBackDrawableListener(view -> onBackClicked(view));
        mapView = (MapView) findViewById(R.id.destination_confirm_map_view);
        // The map vendor is chosen before mapView.onCreate and before getMapAsync.
        mapView.setMapVendor(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);

        bottomLayout = (EsDestinationBottomLayout) findViewById(R.id.destination_bottom_confirm_layout);
        bottomLayout.setOnDestinationBottomLayoutListener(bottomListener);
        bottomLayout.setPoiSelectParam(selectParam.clone());
        bottomLayout.setShowMode(showMode);
        bottomLayout.setIsDragEntranceType(isDragEntrance);
        // Stays invisible until the first address result or fetch failure sets it to VISIBLE.
        bottomLayout.setVisibility(View.INVISIBLE);

    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Returns the screen to its pin state after the card is closed or expanded. It resets the pin,
     * enables dragging, resets the cards, and restores selectedPoi or, failing that, the incoming
     * end poi. It then hides the card and, when selectedPoi exists, flies the camera back to it.
     */
    private void resetToDestinationPin() {

        LatLng latLng = null;
        if (selectedPoi != null) {
            latLng = new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng);
        }
        if (isDragMode()) {
            if (destinationPin == null) {
                return;
            }
            destinationPin.reset();
            destinationPin.setOperation("click_mode_button");
            destinationPin.setDragEnabled(true);
            destinationPin.setShowMode(showMode);
            bottomLayout.setShowMode(showMode);
            bottomLayout.updateVisibility();
            if (selectedPoi != null) {
                destinationPin.updatePoi(selectedPoi);
                destinationPin.setDestinationPoi(selectedPoi);
            }
            bottomLayout.setVisibility(View.GONE);
            if (latLng != null) {
                destinationPin.moveCamera(getCurrentLocation(), latLng, true, CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"), true, true, coordinateType);
            }
        } else{
            if (destinationPin == null) {
                return;
            }
            // The pin state is reset before a poi is restored, so the restored poi is not cleared
            // afterward.
            destinationPin.reset();
            destinationPin.setOperation("click_mode_button");
            destinationPin.setDragEnabled(true);
            destinationPin.setShowMode(showMode);
            bottomLayout.setShowMode(showMode);
            bottomLayout.updateVisibility();
            bottomLayout.resetCards();
            if (selectedPoi != null) {
                destinationPin.updatePoi(selectedPoi);
                destinationPin.setDestinationPoi(selectedPoi);
            } else {
                // When selectedPoi is null, the pin falls back to the end poi passed in
                // selectParam, but the camera is not moved because latLng stays null.
                if (selectParam != null &&
                        selectParam.endPoiAddressPair != null &&
                        selectParam.endPoiAddressPair.rpcPoi != null) {
                    destinationPin.updatePoi(selectParam.endPoiAddressPair.rpcPoi);
                    destinationPin.setDestinationPoi(selectParam.endPoiAddressPair.rpcPoi);
                }
            }
            bottomLayout.setVisibility(View.GONE);
            // Uses the same zoom level, from CommonPoiSelectApollo "normal_maplevel", and the same
            // coordinateType as the first move in moveToInitialPoi.
            if (latLng != null) {
                destinationPin.moveCamera(getCurrentLocation(), latLng, true, CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"), true, true, coordinateType);
            }
        }
    }

    private LatLng getCurrentLocation() {
        // The current position comes from the LocationManager2 singleton and is passed as the
        // first argument to every moveCamera call.
        LocationManager2 manager2 = LocationManager2.getInstance();
        return manager2.getCurrentLatLng();
    }

    /**
     * Puts the poi under the key "poi_confirm_map_select_address", sets RESULT_OK and closes. A
     * null poi still produces RESULT_OK.
     */
    public void finishWithPoi(int type, RpcPoi rpcPoi) {
        Intent result = new Intent();
        result.putExtra("poi_confirm_map_select_address", rpcPoi);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mapView can be null here if onCreate finished early for lack of a selectParam.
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
        // destinationPin and myLocation exist only after onMapReady, so a resume before the map is
        // ready skips them.
        if (destinationPin != null) {
            destinationPin.onResume();
        }
        if (myLocation != null) {
            myLocation.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.pause();
        }
        if (destinationPin != null) {
            destinationPin.onPause();
        }
        if (myLocation != null) {
            myLocation.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.destroy();
        }
        if (destinationPin != null) {
            destinationPin.onDestroy();
        }
        if (myLocation != null) {
            myLocation.destroy();
        }
    }

    @Override
    public void onCityChanged(CommonAddressResult result) {
    }

    @Override
    public void onMapReady(Map didiMap) {
        // The map is stored here, and scheduleBottomPadding and onSlide later read it for their
        // margin updates.
        this.map = didiMap;
        map.getUiSettings2().setCompassEnabled(false);
        // The logo gravity 4 and the two 10dp margins are applied once per map.
        map.getUiSettings2().setZoomControlsEnabled(false);
        map.getUiSettings2().setLogoGravity(4);
        map.getUiSettings2().setLogoLeftMargin(DensityUtil.dip2px(this, 10.0F));
        map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, DensityUtil.dip2px(this, 10.0F), 0, 0, 0);
        // The pin must exist before the gesture listener can call moveToInitialPoi, and before the
        // endInfo block below reaches onCommonAddressChanged.
        initDestinationPin2();

        // move to the initial poi once, on the first callback
        map.addMapGestureListener(new Map.MapGestureListener() {
            // Every gesture callback returns false, so the listener only observes and never
            // consumes touches.
            @Override public boolean onDown(float x, float y) { return false; }
            @Override public boolean onUp(float x, float y) { return false; }
            @Override public boolean onSingleTap(float x, float y) { return false; }
            @Override public boolean onDoubleTap(float x, float y) { return false; }
            @Override public boolean onLongPress(float x, float y) { return false; }
            @Override public boolean onFling(float velocityX, float velocityY) { return false; }
            @Override public boolean onScroll(float distanceX, float distanceY) { return false; }

            @Override
            public void onMapStable() {
                if (!mapStable) {
                    mapStable = true;
                    moveToInitialPoi();
                }
            }
        });

        if (mapView != null) {
            // Location updates start here once the map exists. onResume and onPause restart and
            // stop them later.
            myLocation = new MyLocation(this, map, locationListener);
            myLocation.start();
        }
        // When the caller passed endInfo, a result is built from its recommended drop-off. It
        // carries the recommended end points, the fence info, operationType and the absorb value
        // "backend", and is handled exactly as if the pin had reported it.
        if (endInfo != null) {
            RpcPoi rpcPoi = endInfo.getRecDropOffAddress();
            addressResult = new CommonAddressResult(rpcPoi, true, rpcPoi.base_info.displayname);
            addressResult.setLanguage(endInfo.language);
            addressResult.setRecommendDestinations(endInfo.getRecEndPoints());
            addressResult.setFenceInfo(endInfo.dropOffFenceInfoArray);
            addressResult.setOperation(operationType);
            addressResult.setAbsorb("backend");
            onCommonAddressChanged(addressResult);
        }
    }

    private void initDestinationPin2() {
        // The pin is built from mapView.getMap() rather than the didiMap argument received by
        // onMapReady.
        this.destinationPin = new DestinationPin(this, this.mapView.getMap());
        DensityUtil.log("EsDestinationConfirmActivity", "--initDestinationPin()--" +
                "new DestinationPin(getActivity(), mMapView.getMap());" +
                "---(mDestinationPin != null)" + (this.destinationPin != null));

        this.destinationPin.setPoiSelectParam(selectParam);
        // Registers this activity so pin events come back to onCommonAddressChanged, onLoading,
        // onStartDragging and onFetchAddressFailed.
        this.destinationPin.setOnCommonAddressChangeListener(this);
    }

    // maps the map-choose entry type to the operation reported with the address
    private String resolveChooseSource(String chooseType) {
        String type;
        switch (chooseType) {
            case "top_tab_map_choose_t":
            case "sug_bottom_map_choose_t":
                // For example, "top_tab_map_choose_t" with a non-empty end poi gives "default".
                // Without an end poi it gives "rec_tab_head", and "sug_bottom_map_choose_t" gives
                // "sug_list_tail". Any value not listed gives "".
                if (selectParam.endPoiAddressPair != null && selectParam.endPoiAddressPair.isRpcPoiNotempty()) {
                    type = "default";
                } else {
                    type = "top_tab_map_choose_t".equalsIgnoreCase(chooseType) ? "rec_tab_head" : "sug_list_tail";
                }
                break;
            case "sug_map_choose_t":
                type = "sug_poi";
                break;
            case "rec_map_choose_t":
                type = "rec_poi";
                break;
            default:
                type = "";
        }
        return type;
    }

    /**
     * Runs on the first stable map. It fixes the pin in place, then picks the camera target: the
     * end poi for default, sug_poi and rec_poi, or the start poi for rec_tab_head and
     * sug_list_tail. With an empty operation, or a missing poi, targetLatLng stays null and the
     * camera does not move.
     */
    private void moveToInitialPoi() {

        destinationPin.setOperation(operationType);
        destinationPin.setShowMode(showMode);
        // The pin stays fixed until resetToDestinationPin enables dragging.
        destinationPin.setDragEnabled(false);
        if ("default".equalsIgnoreCase(operationType) || "sug_poi".equalsIgnoreCase(operationType) ||
                "rec_poi".equalsIgnoreCase(operationType)) {
            if (selectParam.endPoiAddressPair != null && selectParam.endPoiAddressPair.isRpcPoiNotempty()) {
                targetLatLng = new LatLng(selectParam.endPoiAddressPair.rpcPoi.base_info.lat, selectParam.endPoiAddressPair.rpcPoi.base_info.lng);
                coordinateType = selectParam.endPoiAddressPair.rpcPoi.base_info.coordinate_type;
            }
        } else if ("rec_tab_head".equalsIgnoreCase(operationType) || "sug_list_tail".equalsIgnoreCase(operationType)) {
            if (selectParam.startPoiAddressPair != null && selectParam.startPoiAddressPair.isRpcPoiNotempty()) {
                targetLatLng = new LatLng(selectParam.startPoiAddressPair.rpcPoi.base_info.lat, selectParam.startPoiAddressPair.rpcPoi.base_info.lng);
                coordinateType = selectParam.startPoiAddressPair.rpcPoi.base_info.coordinate_type;
            }
        }
        // Only these two operations record the end poi as selectedPoi. That enables the
        // card-driven reframing in bottomListener and the click_poi branch of
        // onCommonAddressChanged.
        if ("sug_poi".equalsIgnoreCase(operationType) || "rec_poi".equalsIgnoreCase(operationType)) {
            if (selectParam != null && selectParam.endPoiAddressPair != null && selectParam.endPoiAddressPair.rpcPoi != null) {
                destinationPin.setDestinationPoi(selectParam.endPoiAddressPair.rpcPoi);
                selectedPoi = selectParam.endPoiAddressPair.rpcPoi;
            }
        }
        if (targetLatLng != null) {
            // The zoom level comes from CommonPoiSelectApollo's "normal_maplevel" value, and
            // coordinateType tells the map which coordinate system targetLatLng uses.
            destinationPin.moveCamera(getCurrentLocation(), targetLatLng, true, CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"), true, true, coordinateType);
        }

    }

    @Override
    public void onStartDragging() {
        if (isDragMode()) {
            destinationPin.clearBubble(true);
            bottomLayout.setConfirmButtonClickableAndEnable(false);
        }
    }

    @Override
    public void onLoading(LatLng latLng, String msg) {
        if (isDragMode()) {
            bottomLayout.setConfirmButtonClickableAndEnable(false);
            destinationPin.clearBubble(true);
        }
    }

    @Override
    public void onCommonAddressChanged(CommonAddressResult result) {
        // The card is refreshed and made visible for every result. scheduleBottomPadding then
        // reads its height 100 ms later, after layout.
        bottomLayout.updateVisibility();
        scheduleBottomPadding();
        bottomLayout.setVisibility(View.VISIBLE);

        if (isDragMode()) {
            this.addressResult = result;
            bottomLayout.setCardAddress(showMode, result);
            if (destinationPin != null) {
                destinationPin.clearBubble(true);
            }
            bottomLayout.setConfirmButtonClickableAndEnable(true);
            if (result != null) {
                showDropOffBubble(result.getAddress());
            }
            if (destinationPin != null) {
                destinationPin.setDragEnabled(true);
            }
        } else {
            if (destinationPin != null) {
                // The pin is told about the new address first, together with the operation the
                // result carries.
                destinationPin.selectPoi(result.getAddress(), result.getOperation());
            }
            // For "click_poi", the existing addressResult object is kept and only its address is
            // replaced. The poi is then highlighted in the card list, and the map is reframed on
            // selectedPoi using the card's available height.
            if ("click_poi".equals(result.getOperation())) {
                if (addressResult != null && result != null) {
                    addressResult.setAddress(result.getAddress());
                }
                bottomLayout.setSelectAddressInBottomCardRecyclerView(result);
                if (destinationPin != null) {
                    if (selectedPoi != null) {
                        int i = bottomLayout.getAvailableHeight(showMode);
                        destinationPin.updateBestView(buildMapPadding(i), new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng));
                    }
                }
            } else {
                // Any other operation replaces addressResult with the new result and redraws the
                // card from it.
                addressResult = result;
                bottomLayout.setCardAddress(showMode, result);
            }

            if (destinationPin != null) {
                // Loading is stopped and dragging kept off, so the pin stays fixed.
                destinationPin.stopLoading();
                destinationPin.setDragEnabled(false);
            }
        }
    }

    /**
     * Shows the pin's drop-off bubble from the poi's dropOffBubbleInfo. It returns without showing
     * anything when the poi, the pin, extend_info or the bubble info is missing.
     */
    private void showDropOffBubble(RpcPoi address) {
        if (address == null || destinationPin == null
                || address.extend_info == null
                || address.extend_info.dropOffBubbleInfo == null) {
            return;
        }
        ContentAndColor bubbleTop = address.extend_info.dropOffBubbleInfo.bubbleTop;
        ContentAndColor bubbleBottom = address.extend_info.dropOffBubbleInfo.bubbleBottom;
        String icon = address.extend_info.dropOffBubbleInfo.bubbleIcon;
        // Clears any existing bubble before a new CommonPoiSelectBubble is requested, so only one
        // bubble shows at a time.
        destinationPin.clearBubble(true);
        CommonPoiSelectBubble commonPoiSelectBubble = destinationPin.getBubble(CommonPoiSelectBubble.class);
        if (commonPoiSelectBubble != null) {
            BaseBubble.BubbleExtOmegaParam param = new BaseBubble.BubbleExtOmegaParam();
            param.pageId = "dropoff_confirm";
            commonPoiSelectBubble.setExtOmegaParam(param);
            // The top and bottom texts and the icon are each optional and set only when present.
            // The right arrow is always hidden.
            if (bubbleTop != null) {
                commonPoiSelectBubble.setText(bubbleTop.content).setTextColor(bubbleTop.contentColor);
            }
            if (bubbleBottom != null) {
                commonPoiSelectBubble.setTipsText(bubbleBottom.content).setTipsTextColor(bubbleBottom.contentColor);
            }
            if (!TextUtils.isEmpty(icon)) {
                commonPoiSelectBubble.setLeftIconUrl(icon);
            }
            commonPoiSelectBubble.setShowRightArrow(false);
            commonPoiSelectBubble.show();
        }

    }

    @Override
    public void onFetchAddressFailed(LatLng cameraPostion, String errorScence) {
        // Even on failure, the card is made visible and the padding is rescheduled, so the map
        // controls clear the card.
        scheduleBottomPadding();
        bottomLayout.setVisibility(View.VISIBLE);
        if (isDragMode()) {
            CommonAddressResult commonAddressResult;
            if (destinationPin != null) {
                destinationPin.clearBubble(true);
            }
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            baseInfo.displayname = "地图上的位置";
            baseInfo.address = "地图上的位置";
            baseInfo.addressAll = baseInfo.address;
            baseInfo.city_id = -1;
            baseInfo.city_name = "城市";
            baseInfo.poi_id = "rgeo_default";
            baseInfo.srctag = "android_default_" + errorScence;
            baseInfo.lat = cameraPostion.latitude;
            baseInfo.lng = cameraPostion.longitude;
            baseInfo.coordinate_type = CoordinateTypeUtils.getCoordinateType(mapView.getMapVendor());

            RpcPoi rpcPoi = new RpcPoi();
            rpcPoi.base_info = baseInfo;
            rpcPoi.extend_info = new RpcPoiExtendInfo();
            rpcPoi.extend_info.dropOffBubbleInfo = new StartBubbleInfo();
            rpcPoi.extend_info.dropOffBubbleInfo.bubbleTop = new ContentAndColor();
            rpcPoi.extend_info.dropOffBubbleInfo.bubbleTop.content = "在这里下车";
            rpcPoi.extend_info.dropOffBubbleInfo.bubbleTop.contentColor = "#FFFFFFFF";
            rpcPoi.extend_info.dropOffCardInfo = new StartBottomCardInfo();
            rpcPoi.extend_info.dropOffCardInfo.cardTop = new ContentAndColor();
            rpcPoi.extend_info.dropOffCardInfo.cardTop.content = "您将在此处下车:";
            showDropOffBubble(rpcPoi);
            commonAddressResult = new CommonAddressResult(rpcPoi, false, "地图上的位置");
            addressResult = commonAddressResult;
            bottomLayout.setCardAddress(showMode, commonAddressResult);
            bottomLayout.setConfirmButtonClickableAndEnable(true);
            if (destinationPin != null) {
                destinationPin.setDragEnabled(true);
            }
        } else {
            CommonAddressResult commonAddressResult;
            if (destinationPin != null) {
                // The pin's loading state is stopped before any card content is chosen.
                destinationPin.stopLoading();
            }
            // Without an end poi in selectParam, nothing more happens: the card becomes visible
            // but keeps its previous content.
            if (selectParam.endPoiAddressPair != null && selectParam.endPoiAddressPair.rpcPoi != null) {
                // This edits selectParam's own end poi in place, so later resets and pin
                // selections see the changed fields.
                RpcPoi pickAddress = selectParam.endPoiAddressPair.rpcPoi;
                // short_name is copied from displayname, and any missing extend_info,
                // dropOffCardInfo, cardTop or cardBottom object is created before its text is
                // overwritten.
                pickAddress.base_info.short_name = pickAddress.base_info.displayname;
                if (pickAddress.extend_info == null) {
                    pickAddress.extend_info = new RpcPoiExtendInfo();
                }
                if (pickAddress.extend_info.dropOffCardInfo == null) {
                    pickAddress.extend_info.dropOffCardInfo = new StartBottomCardInfo();
                }
                if (pickAddress.extend_info.dropOffCardInfo.cardTop == null) {
                    ContentAndColor cardTop = new ContentAndColor();
                    pickAddress.extend_info.dropOffCardInfo.cardTop = cardTop;
                }
                pickAddress.extend_info.dropOffCardInfo.cardTop.content = "您将在此处下车:";
                if (pickAddress.extend_info.dropOffCardInfo.cardBottom == null) {
                    pickAddress.extend_info.dropOffCardInfo.cardBottom = new ContentAndColor();
                }
                pickAddress.extend_info.dropOffCardInfo.cardBottom.content = "网络环境较差，可点击拖图选点，自主选择下车位置";
                // Replaces any previous contentattribute list with a new list holding one default
                // AddressAttribute.
                pickAddress.extend_info.dropOffCardInfo.cardBottom.contentattribute = new ArrayList<>();
                AddressAttribute addressAttribute = new AddressAttribute();
                pickAddress.extend_info.dropOffCardInfo.cardBottom.contentattribute.add(addressAttribute);
                // The result is built with false as its second argument, and the pin selects the
                // poi with the operation "default" while dragging stays off.
                commonAddressResult = new CommonAddressResult(pickAddress, false, "地图上的位置");
                addressResult = commonAddressResult;
                bottomLayout.updateVisibility();
                bottomLayout.setCardAddress(showMode, commonAddressResult);
                if (destinationPin != null) {
                    destinationPin.setDragEnabled(false);
                    destinationPin.selectPoi(commonAddressResult.getAddress(), "default");
                }
            }

        }
    }

    // drag mode is currently always off
    private boolean isDragMode() {
        return false;
    }

    /**
     * Moves the map logo and scale control above the bottom card. The work is delayed 100 ms so
     * the card's height can be measured after it becomes visible.
     */
    private void scheduleBottomPadding() {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished, or the map may not be ready yet, within the 100
                // ms delay, so the update is skipped in those cases.
                if (map == null
                        || map.getUiSettings2() == null
                        || bottomLayout == null
                        || isActivityDead(EsDestinationConfirmActivity.this)) {
                    return;
                }
                bottomCardHeight = bottomLayout.getAvailableHeight(showMode);
                // Only a positive height is applied. For example, a height of 480 sets the logo
                // bottom margin and the scale control's bottom margin to 480 pixels, with the
                // scale control's left margin at 10dp.
                if (bottomCardHeight > 0) {
                    map.getUiSettings2().setLogoBottomMargin(bottomCardHeight);
                    map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, DensityUtil.dip2px(EsDestinationConfirmActivity.this, 10.0F), 0, 0, bottomCardHeight);
                }

            }
        }, 100);
    }

    /**
     * The first and third arguments are DEFAULT_PADDING alone, and the second adds dip2px(…, 45). The
     * fourth is DEFAULT_PADDING + bottomHeight - dip2px(…, 103.5f) + dip2px(…, 95); 78 + 25.5f is
     * evaluated as the float 103.5. With bottomHeight 500 it becomes 520 - dip2px(…, 103.5f) + dip2px(…,
     * 95).
     */
    private Padding2 buildMapPadding(int bottomHeight) {
        return new Padding2(DEFAULT_PADDING,
                DEFAULT_PADDING + DensityUtil.dip2px(getApplicationContext(), 45),
                DEFAULT_PADDING,
                DEFAULT_PADDING +
                        bottomHeight - DensityUtil.dip2px(getApplicationContext(), 78 + 25.5f) + DensityUtil.dip2px(getApplicationContext(), 95));
    }

    /**
     * Treats a null or finishing activity as dead. On API 17 and above it also counts a destroyed
     * activity, because isDestroyed only exists from that level.
     */
    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

}
