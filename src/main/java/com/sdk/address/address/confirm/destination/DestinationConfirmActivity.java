/*
 * Runs a map screen where the user confirms a drop-off point. onCreate reads a required
 * PoiSelectParam and builds a header, a hidden bottom confirm card and an address-list fragment
 * overlay, then asks for the map. onMapReady creates a DestinationPinController and registers this
 * activity as its address listener. The first surface change moves the pin to an initial location,
 * and later drag or fetch results fill the bottom card and bubble. The showMode string picks
 * between two behaviours: non-empty is destination mode, empty is the card-list mode. Confirming
 * puts the chosen POI and the pin's state into the result intent and finishes.
 */
package com.sdk.address.address.confirm.destination;

import android.app.Activity;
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
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubble;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.AddressSearchView;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.confirm.destination.widget.DestinationBottomAddressListContainer;
import com.sdk.address.address.confirm.destination.widget.DestinationBottomLayout;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmHeaderView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConverter;
import com.sdk.address.util.Constent;
import com.sdk.address.util.CoordinateTypeUtils;
import com.sdk.address.util.DensityUtil;
import com.sdk.address.util.MapEntranceUtil;
import com.sdk.poibase.PoiIdUtils;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.util.ArrayList;

/**
 * 确认终点
 */
public class DestinationConfirmActivity extends BaseActivity implements OnMapReadyListener, OnCommonAddressChangeListener {

    /**
     * Intent key for an optional RpcRecSug. onCreate reads it and addAddressListFragment forwards
     * it to the fragment under "mRpcRecSugParam".
     */
    public static final String REC_SUG_RESULT_KEY = "rec_sug_result";
    private static final String TAG = "DestinationConfirmActivity";

    private static final int MAP_PADDING = 20;
    private MapView mapView;
    private Map map;
    /**
     * Created in onMapReady only, so it is null before the map is ready; every lifecycle method
     * null-checks it.
     */
    private MyLocation myLocation;

    /**
     * Stays null until onMapReady, so list, card and mode callbacks that reach it first check for
     * null.
     */
    private DestinationPinController destinationPin;

    private DestinationConfirmHeaderView headerView;
    /**
     * Frame that holds the fragment. Its VISIBLE/GONE state drives onBackPressed and
     * isAddressListHidden.
     */
    private FrameLayout addressListView = null;

    private DestinationBottomLayout bottomLayout;

    private DestinationConfirmFragment destinationConfirmFragment = null;

    /**
     * Required input. Without it onCreate cancels. The bottom layout and the fragment each receive
     * a clone(), while the header and the pin get this object.
     */
    private PoiSelectParam poiSelectParam;
    private DestinationConfirmCityAndAddressItem cityAndAddressItem;

    private RpcRecSug recRpcSug = null;

    protected String startAddressTitle = "";

    /**
     * Set in onLoading and cleared when a result or failure arrives. While it is true, opening the
     * list also stops the header item's loading state.
     */
    private boolean hasPendingMapUpdate = false;
    /**
     * Empty means card-list mode and any other value means destination mode (see
     * isModeDestination). switchShowMode always resets it to "".
     */
    private String showMode = "";
    /**
     * Guards applyInitialLocation so that only the first surface change positions the map.
     */
    private boolean hasInitialLocationApplied = false;
    /**
     * True only while the list slides out. Back presses during that time go to the default
     * handling instead of closing the list a second time.
     */
    private boolean isAddressListAnimating = false;
    private LatLng initialLatLng = null;
    /**
     * Coordinate type of whichever pair applyInitialLocation used. switchShowMode reuses it when
     * it re-centres on endPoi.
     */
    private String coordinateType = "";
    /**
     * Latest address from the pin, or the placeholder built in onFetchAddressFailed. Confirm falls
     * back to its address, and returnSelectedPoi reads its re-geo result when the pin is dragging.
     */
    private CommonAddressResult commonAddressResult;
    private String chooseType;
    /**
     * Derived from chooseType by resolveMapChooseType. It selects which pair applyInitialLocation
     * centres on.
     */
    private String firstEnterOperation;
    /**
     * Card height last applied by adjustMapPaddingDelayed. onCardTranslationChanged subtracts the
     * card's translation from it to move the logo.
     */
    private int bottomOffset = 0;
    /**
     * Destination the map keeps fitting to. It is set when a list POI is picked, or from the
     * param's end pair when the entry operation is "". While it is null, the best-view callbacks
     * do nothing.
     */
    private RpcPoi endPoi = null;
    private boolean isDragEntranceType = false;
    /**
     * Entered in onCreate and exited in onDestroy, so both calls use the same instance.
     */
    private Scene scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_destination_confirm);
        setToolbarVisibility(View.GONE);

        // showMode may end up null if the extra is absent. isModeDestination(null) returns true,
        // so a missing extra counts as destination mode.
        Intent intent = getIntent();
        if (intent != null) {
            poiSelectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
            recRpcSug = (RpcRecSug) intent.getSerializableExtra(REC_SUG_RESULT_KEY);
            showMode = (String) intent.getSerializableExtra("map_destination_mode_param");
        }
        // Nothing is built when the param is missing, so all later code can assume poiSelectParam
        // is non-null.
        if (poiSelectParam == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        DestinationConfirmTrack.trackPageShow(poiSelectParam);
        startAddressTitle = PoiIdUtils.createId(null);
        // These fields are set before the header binds this object and before the bottom layout
        // and fragment clone it, so all of them see page 2 with the common-address and location
        // rows turned off.
        poiSelectParam.requestPageNum = 2;
        poiSelectParam.isShowCommonAddress = false;
        poiSelectParam.isShowLocation = false;
        PoiLog.info(TAG, "onCreate-initialAddressPoi==" + (poiSelectParam.startPoiAddressPair == null));

        //进入服务Scene
        scene = new Scene("map","destination_confirm_page");
        SceneManager.enterServiceScene(scene);

        // A null intent would have left poiSelectParam null and returned above, so the intent is
        // non-null here.
        chooseType = (String) intent.getSerializableExtra("map_choose_type_param");
        // Must run before initViews, because the header and the fragment receive
        // firstEnterOperation there.
        firstEnterOperation = resolveMapChooseType(chooseType);

        // Must run before initViews, which passes isDragEntranceType to the bottom layout.
        initDragEntranceType();
        initViews(savedInstanceState);
        // Requested last. onMapReady needs the views built above and creates the pin that the
        // callbacks use.
        mapView.getMapAsync(this);
    }

    /**
     * True only for the two "map choose" entries from the top tab and from the bottom of the
     * suggestion list.
     */
    private void initDragEntranceType() {
        isDragEntranceType = "top_tab_map_choose_t".equals(chooseType) ||
                "sug_bottom_map_choose_t".equals(chooseType);
    }

    /**
     * Intentionally empty, because onCreate sets the layout directly with setContentView.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    /**
     * Called when the fragment's view is ready. If the header has no city, or its cityId is 0 or
     * negative, the bottom card is hidden and the list opens on the city page after 50 ms.
     */
    private void scheduleCityFallback() {
        if (headerView.getCurrentCity() == null || headerView.getCurrentCity().cityId < 1) {
            headerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomLayout.setVisibility(View.GONE);
                    showAddressList(Constent.PAGE_CITY);
                }
            }, 50);
        }
    }

    /**
     * The map view gets savedInstanceState so it can restore its own state. Its later lifecycle
     * calls come from the onStart through onDestroy overrides.
     */
    private void initViews(Bundle savedInstanceState) {
        mapView = findViewById(R.id.destination_confirm_map_view);
        mapView.setMapVendor(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);

        headerView = findViewById(R.id.destination_confirm_header_view);
        headerView.bindParam(poiSelectParam,firstEnterOperation);
        headerView.setPoiSelectHeaderViewListener(addressSearchListener);
        // A missing search item, or one without a current city, opens the city page, because
        // setAddressListVisible(false) maps to PAGE_CITY. Otherwise the search page opens.
        headerView.setOnEndOnlyHeaderViewListener(new DestinationConfirmHeaderView.OnEndOnlyListener() {
            @Override
            public void onEndOnlyClicked() {
                if (headerView.getEndPoiSearchItem() == null ||
                        headerView.getEndPoiSearchItem().getCurrentRpcCity() == null) {
                    setAddressListVisible(false);
                } else {
                    setAddressListVisible(true);
                }
            }
        });
        headerView.setShowMode(showMode);
        cityAndAddressItem = headerView.getEndPoiSearchItem();

        // Calls super.finish() to skip this class's finish() override, so the alpha-out animation
        // is used instead of right-out. It also broadcasts so the suggestion page closes as well.
        findViewById(R.id.destination_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DestinationConfirmTrack.trackToBackClick(poiSelectParam);
                setResult(Activity.RESULT_CANCELED);
                DestinationConfirmActivity.super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
                sendFinishSugBroadcast();
            }
        });

        // Goes through the finish() override, which adds the right-out transition.
        findViewById(R.id.destination_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DestinationConfirmTrack.trackBackClick(poiSelectParam,showMode);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        bottomLayout = findViewById(R.id.destination_bottom_confirm_layout);
        bottomLayout.setOnDestinationBottomLayoutListener(bottomLayoutListener);
        bottomLayout.setPoiSelectParam(poiSelectParam.clone());
        bottomLayout.setShowMode(showMode);
        bottomLayout.setIsDragEntranceType(isDragEntranceType);
        // Kept hidden until the first address callback (onCommonAddressChanged or
        // onFetchAddressFailed) makes it visible.
        bottomLayout.setVisibility(View.GONE);

        // Added last because the fragment's arguments need poiSelectParam and firstEnterOperation
        // to be already set.
        addAddressListFragment();
    }

    /**
     * Handles a POI picked in the list. The POI is ignored until the pin exists. Otherwise it
     * becomes endPoi, refreshLayout closes the list and reattaches the address listener, and the
     * map moves to the POI.
     */
    private final DestinationBottomAddressListContainer.OnAddressSelectedListener addressSelectedListener = new DestinationBottomAddressListContainer.OnAddressSelectedListener() {
        @Override
        public void onPoiSelected(RpcPoi poi, boolean fromSug) {
            if (destinationPin != null) {
                destinationPin.setOperation(fromSug ? "" : "");
                destinationPin.setSupportDragReverse(true);
                destinationPin.setMode(showMode);
                destinationPin.setSugRecPoi(poi);
                endPoi = poi;
                refreshLayout(); //切换到地图模式
                moveMapToPoi(poi);
            }
        }

        @Override
        public void onAddressParamSelected(PoiSelectParam poiSelectParam) {

        }
    };

    /**
     * Lets the fragment's back, cancel and view-ready events reach the activity. Cancel mirrors
     * the cancel button, including the alpha-out transition and the finish broadcast.
     */
    private final DestinationConfirmFragment.FragmentCallback fragmentCallback = new DestinationConfirmFragment.FragmentCallback() {
        @Override
        public void onBackClicked() {
            refreshLayout();
        }

        @Override
        public void onCancelClicked() {
            setResult(Activity.RESULT_CANCELED);
            DestinationConfirmActivity.super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
            sendFinishSugBroadcast();
        }

        @Override
        public void onViewReady() {
            scheduleCityFallback();
        }

    };

    /**
     * Listener for the header's search input. Only enabling input has an effect, which is showing
     * the keyboard. clearSearch opens the city page and dismiss opens the search page.
     */
    private final AddressSearchView addressSearchListener = new AddressSearchView() {
        @Override
        public void setInputEnabled(boolean enable, EditText editText) {
            if (enable) {
                DensityUtil.showSoftInput(DestinationConfirmActivity.this, editText);
            }
        }

        @Override
        public void showPoiResult(int poiType, PoiSelectParam poiSelectParam, String keyword) {

        }

        @Override
        public void showTitle(int inputCount, String content) {

        }

        @Override
        public void clearSearch() {
            bottomLayout.setVisibility(View.GONE); //隐藏底部终点确认按钮
            setAddressListVisible(false);
        }

        @Override
        public void dismiss() {
            bottomLayout.setVisibility(View.GONE); //隐藏底部终点确认按钮
            setAddressListVisible(true);
        }
    };

    /**
     * The caller must have a pin. The start point may be null when there is no effective location
     * fix. Zoom comes from MapEntranceUtil, and the coordinate type comes from the POI itself.
     */
    public void moveMapToPoi(RpcPoi poi) {
        cityAndAddressItem.setPoi(poi, 2);

        RpcPoiBaseInfo baseInfo = poi.base_info;
        LatLng end = new LatLng(baseInfo.lat, baseInfo.lng);
        destinationPin.moveDestination(getCurrentLocationLatLng(),
                end, true, Float.valueOf(MapEntranceUtil.getDefaultZoomLevel()), true, true,baseInfo.coordinate_type);
    }

    /**
     * Returns null when there is no cached fix or the fix is not effective, so callers pass null
     * as the start point.
     */
    private LatLng getCurrentLocationLatLng() {
        DIDILocation location = DIDILocationManager.getInstance(DestinationConfirmActivity.this).getLastKnownLocation();

        if (location != null && location.isEffective()) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return null;
    }

    /**
     * Turns the current pin and card state back to card-list mode. endPoi's position is captured
     * first so the map can re-centre on it afterwards. If the pin is missing, the method returns
     * before showMode changes.
     */
    private void switchShowMode() {
        LatLng beforeEnd;
        if (null != endPoi) {
            beforeEnd = new LatLng(endPoi.base_info.lat, endPoi.base_info.lng);
        } else {
            beforeEnd = null;
        }

        // Destination-mode branch. It rebinds the header before setting endPoi into the address
        // item but leaves the card list as it is. The other branch resets the card list and falls
        // back to the param's end POI when endPoi is null.
        if (isModeDestination(showMode)) {
            if (destinationPin == null) {
                return;
            }

            showMode = "";
            destinationPin.stopPin();
            destinationPin.setOperation("click_mode_button");
            destinationPin.setSupportDragReverse(true);
            destinationPin.setMode(showMode);


            bottomLayout.setShowMode(showMode);
            bottomLayout.resetView();

            headerView.setShowMode(showMode);

            if (endPoi != null) {
                destinationPin.setDragGuidePoi(endPoi);
                destinationPin.setSugRecPoi(endPoi);

                //终点确认头部区
                headerView.bindParam(poiSelectParam,firstEnterOperation);
                cityAndAddressItem.setPoi(endPoi, 2);
            }

            bottomLayout.setVisibility(View.GONE);

            if (null != beforeEnd) {
                // Zoom comes from the "normal_maplevel" key in CommonPoiSelectApollo. The
                // coordinate type is the field stored by applyInitialLocation, not endPoi's own
                // coordinate type.
                destinationPin.moveDestination(getCurrentLocationLatLng(), beforeEnd, true,
                        Float.valueOf(CommonPoiSelectApollo
                                .getDestinationBestLevelVal("normal_maplevel")),
                        true, true,coordinateType);
            }
        } else {
            if (destinationPin == null) {
                return;
            }

            showMode = "";
            destinationPin.stopPin();
            destinationPin.setOperation("click_mode_button");
            destinationPin.setSupportDragReverse(true);
            destinationPin.setMode(showMode);


            bottomLayout.setShowMode(showMode);
            bottomLayout.resetView();
            bottomLayout.resetCardList();

            headerView.setShowMode(showMode);

            if (endPoi != null) {
                destinationPin.setDragGuidePoi(endPoi);
                destinationPin.setSugRecPoi(endPoi);
                cityAndAddressItem.setPoi(endPoi, 2);
            } else if (poiSelectParam != null && poiSelectParam.endPoiAddressPair != null && poiSelectParam.endPoiAddressPair.rpcPoi != null) {
                destinationPin.setDragGuidePoi(poiSelectParam.endPoiAddressPair.rpcPoi);
                destinationPin.setSugRecPoi(poiSelectParam.endPoiAddressPair.rpcPoi);
            }

            bottomLayout.setVisibility(View.GONE);

            if (null != beforeEnd) {
                destinationPin.moveDestination(getCurrentLocationLatLng(), beforeEnd, true,
                        Float.valueOf(CommonPoiSelectApollo
                                .getDestinationBestLevelVal("normal_maplevel")),
                        true, true,coordinateType);
            }

        }
    }

    /**
     * Gives the fragment its own clone of the param, tagged with entrancePageId "dropoff_confirm".
     * commitAllowingStateLoss avoids the IllegalStateException a normal commit throws after state
     * has been saved.
     */
    private void addAddressListFragment() {
        addressListView = findViewById(R.id.destination_address_list_view);
        destinationConfirmFragment = new DestinationConfirmFragment();

        Bundle args = new Bundle();
        PoiSelectParam selectParam = poiSelectParam.clone();
        selectParam.entrancePageId = "dropoff_confirm";
        args.putSerializable("mPoiSelectParam", selectParam);
        args.putSerializable("mRpcRecSugParam", recRpcSug);
        args.putString("mFirstEnterOperationParam", firstEnterOperation);
        destinationConfirmFragment.setArguments(args);

        destinationConfirmFragment.setAddressSelectedListener(addressSelectedListener);
        destinationConfirmFragment.setFragmentCallback(fragmentCallback);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.destination_address_list_view, destinationConfirmFragment, "mDestinationConfirmFragment")
                .commitAllowingStateLoss();
    }

    /**
     * 显示地址列表
     *
     * @param pageIndex
     */
    private void showAddressList(int pageIndex) {

        // Does nothing until the fragment is attached; this covers early calls such as the delayed
        // city fallback.
        if (destinationConfirmFragment == null || !destinationConfirmFragment.isAdded()) {
            return;
        }
        /**---------------将更新后的数据传入列表--------------------*/
        destinationConfirmFragment.setCityAndPoiPair(cityAndAddressItem.getCurrentRpcCity(),
                cityAndAddressItem.getPoiSelectPointPairValue());
        // The fragment gets the header's current city and POI pair before it switches page, so it
        // opens on fresh data.
        destinationConfirmFragment.onModeEvent(pageIndex);

        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
        addressListView.setVisibility(View.VISIBLE);
        addressListView.startAnimation(animation);

        // On the search page, the keyboard opens only when the header's search text is empty. With
        // text present, the keyboard is hidden so the results stay visible.
        if (destinationConfirmFragment != null && pageIndex == Constent.PAGE_SEARCH) {
            if (TextUtils.isEmpty(headerView.getEndPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                destinationConfirmFragment.showSoftInput();
            } else {
                destinationConfirmFragment.hideSoftInput();
            }
        }
    }

    /**
     * The view stays VISIBLE until the slide-out animation ends. During that time
     * isAddressListHidden returns false and onBackPressed sees isAddressListAnimating set.
     */
    private void hideAddressList() {
        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAddressListAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAddressListAnimating = false;
                addressListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                isAddressListAnimating = false;
                addressListView.setVisibility(View.GONE);
            }
        });
        addressListView.startAnimation(animation);

        if (destinationConfirmFragment != null) {
            destinationConfirmFragment.hideSoftInput();
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the list instead of leaving the page, but only when it is fully shown. A press
        // during the slide-out falls through to the default handling.
        if (addressListView.getVisibility() == View.VISIBLE && !isAddressListAnimating) {
            refreshLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    /**
     * Local broadcast with the action "sdk_address_finish_sug_activity". Only receivers registered
     * in this process get it.
     */
    private void sendFinishSugBroadcast() {
        Intent i = new Intent();
        i.setAction("sdk_address_finish_sug_activity");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(i);
    }

    /**
     * Only GONE counts as hidden, so a list that is still sliding out counts as shown.
     */
    private boolean isAddressListHidden() {
        return addressListView.getVisibility() == View.GONE;
    }

    /**
     * Detaches the pin's address listener so drag results cannot bring the card back while the
     * list is open; refreshLayout reattaches it. If a fetch was pending, its loading state is
     * stopped first. false opens the city page and true opens the search page.
     */
    private void setAddressListVisible(boolean visible) {
        if (hasPendingMapUpdate) {
            cityAndAddressItem.stopLoading();
        }
        if (null != destinationPin) {
            destinationPin.setOnCommonAddressChangeListener((OnCommonAddressChangeListener) null);
        }
        hasPendingMapUpdate = false;
        bottomLayout.setVisibility(View.GONE);
        if (!visible) {
            showAddressList(Constent.PAGE_CITY);
        } else {
            showAddressList(Constent.PAGE_SEARCH);
        }
    }

    /**
     * Needs a non-null pin. While the pin is dragging it also needs commonAddressResult, whose
     * re-geo result is then sent with operation "drag_map". Otherwise the pin's sugRecPoi is sent
     * with operation "". The confirmed POI goes under "poi_confirm_map_select_address".
     */
    public void returnSelectedPoi(int intdata, RpcPoi poi) {
        Intent intent = new Intent();
        intent.putExtra("poi_confirm_map_select_address", poi);
        intent.putExtra("ExtraUniverseAddress",destinationPin.dragging?commonAddressResult.getReGoResult():destinationPin.sugRecPoi);
        intent.putExtra("ExtraOperation",destinationPin.dragging?"drag_map":"");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reverses setAddressListVisible: it reattaches this activity as the pin's listener, hides the
     * keyboard, slides the list out and resets the card.
     */
    public void refreshLayout() {
        if (null != destinationPin) {
            destinationPin.setOnCommonAddressChangeListener(this);
        }

        DensityUtil.hideSoftInput(DestinationConfirmActivity.this, cityAndAddressItem);
        hideAddressList();

        bottomLayout.resetView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.start();
        }
    }

    /**
     * Location listeners are added here and removed in onPause, so the pin and the location marker
     * only follow fixes while the page is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.resume();
        }

        if (destinationPin != null) {
            destinationPin.addLocationListener();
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
            destinationPin.removeLocationListener();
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
        //退出服务Scene
        SceneManager.exitServiceScene(scene);

        if (mapView != null) {
            mapView.destroy();
        }

        if (destinationPin != null) {
            destinationPin.destroy();
        }

        if (myLocation != null) {
            myLocation.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null != intent && Activity.RESULT_OK == resultCode) {
            AddressResult result = (AddressResult) intent.getSerializableExtra("ExtraAddressResult");
            if (11 == requestCode) {
                RpcCommonPoi commonPoi = AddressConverter.toCommonPoi(result.address);
                if (null != commonPoi) {
                    commonPoi.name = getString(R.string.poi_one_address_company);
                }
                if (destinationConfirmFragment != null && destinationConfirmFragment.isAdded()) {
                    destinationConfirmFragment.setCompanyAddress(commonPoi);
                }
                sendAddressUpdateBroadcast(2, commonPoi);
            } else if (10 == requestCode) {
                RpcCommonPoi commonPoi = AddressConverter.toCommonPoi(result.address);
                if (null != commonPoi) {
                    commonPoi.name = getString(R.string.poi_one_address_home);
                }
                if (destinationConfirmFragment != null && destinationConfirmFragment.isAdded()) {
                    destinationConfirmFragment.setHomeAddress(commonPoi);
                }
                sendAddressUpdateBroadcast(1, commonPoi);
            }
        }
    }

    /**
     * type is 1 for home and 2 for company, as passed by onActivityResult. The POI goes under
     * "address".
     */
    private void sendAddressUpdateBroadcast(int type, RpcCommonPoi poi) {
        Intent i = new Intent();
        i.setAction("sdk_address_update_company_address");
        i.putExtra("type", type);
        i.putExtra("address", poi);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    protected void handleLocationChanged(DIDILocation location) {
        super.handleLocationChanged(location);

        if (null != myLocation) {
            myLocation.onLocationChanged(location);
        }
    }

    @Override
    public void onMapReady(Map map) {
        this.map = map;

        map.getUiSettings2().setCompassEnabled(false);
        this.map.getUiSettings2().setZoomControlsEnabled(false);

        // Logo and scale control are placed only when the inherited isDisplayMapLogo flag is set.
        // Their bottom margins are later moved by adjustMapPaddingDelayed and
        // onCardTranslationChanged.
        if (isDisplayMapLogo) {
            this.map.getUiSettings2().setLogoGravity(4);
            this.map.getUiSettings2().setLogoLeftMargin(logoLeft);
            this.map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, logoLeft, 0, 0, 0);
        }
        initDestinationPin3();

        this.map.setSurfaceChangeListener(new Map.SurfaceChangeListener2() {
            @Override
            public void onSurfaceChanged() {
                if (hasInitialLocationApplied) {
                    return;
                }
                hasInitialLocationApplied = true;
                applyInitialLocation();
            }
        });

        if (mapView != null) {
            myLocation = new MyLocation(this, this.map, mLocationListener);
            myLocation.start();
        }

    }

    /**
     * Starts the pin with the activity's own param and registers this activity for address
     * callbacks. In destination mode a fixed "dragging" bubble without an arrow is shown at once.
     */
    private void initDestinationPin3() {
        destinationPin = new DestinationPinController(this, mapView.getMap());

        DensityUtil.log("DestinationConfirmActivity", "--initDestinationPin()--new DestinationPin(getActivity(), mMapView.getMap());---(mDestinationPin != null)" + (destinationPin != null));
        destinationPin.start(poiSelectParam);

        destinationPin.setOnCommonAddressChangeListener(this);

        if (isModeDestination(showMode)) {
            CommonPoiSelectBubble destinationDraggingBubble = destinationPin.createBubble(CommonPoiSelectBubble.class);
            if (destinationDraggingBubble != null) {
                destinationDraggingBubble.setText(getString(R.string.poi_one_address_confirm_destination_bubble_dragging_text));
                destinationDraggingBubble.setShowRightArrow(false);
                destinationDraggingBubble.show();
            }
        }

    }

    /**
     * Maps the entry type to the first operation. For example, "top_tab_map_choose_t" gives
     * "default" when the end pair has a POI, and "rec_tab_head" otherwise.
     * "sug_bottom_map_choose_t" gives "default" or "sug_list_tail" in the same way. Every other
     * type, and any entry from the 80 bubble page, gives "".
     */
    private String resolveMapChooseType(String mapChoosetype) {
        String type = "";
        if (poiSelectParam.is80BubblePageInto) {
            return type;
        }

        switch (mapChoosetype) {
            case "sug_bottom_map_choose_t":
                type = poiSelectParam.endPoiAddressPair != null && poiSelectParam.endPoiAddressPair.isRpcPoiNotempty() ?
                        "default" :
                        "sug_list_tail";

                break;
            case "top_tab_map_choose_t":
                type = poiSelectParam.endPoiAddressPair != null && poiSelectParam.endPoiAddressPair.isRpcPoiNotempty() ?
                        "default" :
                        "top_tab_map_choose_t".equalsIgnoreCase(mapChoosetype) ?
                                "rec_tab_head" :
                                "sug_list_tail";

                break;
            case "sug_map_choose_t":
                type = "";
                break;
            case "rec_map_choose_t":
                type = "";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * "default" or "" centres on the end pair, while "rec_tab_head" or "sug_list_tail" centres on
     * the start pair. Only "" also makes the end POI the pin's sugRecPoi and endPoi. So with
     * "rec_tab_head", for example, the map opens at the start point and endPoi stays null.
     */
    private void applyInitialLocation() {

        destinationPin.setOperation(firstEnterOperation);
        destinationPin.setMode(showMode);
        destinationPin.setSupportDragReverse(true);

        if ("default".equalsIgnoreCase(firstEnterOperation) ||
                "".equalsIgnoreCase(firstEnterOperation) ||
                "".equalsIgnoreCase(firstEnterOperation) ||
                "".equalsIgnoreCase(firstEnterOperation)) {
            if (poiSelectParam.endPoiAddressPair != null &&
                    poiSelectParam.endPoiAddressPair.isRpcPoiNotempty()) {
                initialLatLng = new LatLng(poiSelectParam.endPoiAddressPair.rpcPoi.base_info.lat,
                        poiSelectParam.endPoiAddressPair.rpcPoi.base_info.lng);
                coordinateType = poiSelectParam.endPoiAddressPair.rpcPoi.base_info.coordinate_type;
            }
        } else if ("rec_tab_head".equalsIgnoreCase(firstEnterOperation) ||
                "sug_list_tail".equalsIgnoreCase(firstEnterOperation)) {
            if (poiSelectParam.startPoiAddressPair != null &&
                    poiSelectParam.startPoiAddressPair.isRpcPoiNotempty()) {
                initialLatLng = new LatLng(poiSelectParam.startPoiAddressPair.rpcPoi.base_info.lat,
                        poiSelectParam.startPoiAddressPair.rpcPoi.base_info.lng);
                coordinateType = poiSelectParam.startPoiAddressPair.rpcPoi.base_info.coordinate_type;
            }
        }

        if ("".equalsIgnoreCase(firstEnterOperation) ||
                "".equalsIgnoreCase(firstEnterOperation) ||
                "".equalsIgnoreCase(firstEnterOperation)) {
            if (poiSelectParam != null && poiSelectParam.endPoiAddressPair != null && poiSelectParam.endPoiAddressPair.rpcPoi != null) {
                destinationPin.setSugRecPoi(poiSelectParam.endPoiAddressPair.rpcPoi);

                endPoi = poiSelectParam.endPoiAddressPair.rpcPoi;
            }

        }


        // If the chosen pair was missing or empty, the map is not moved and stays wherever it was.
        if (initialLatLng != null) {
            destinationPin.moveDestination(getCurrentLocationLatLng(), initialLatLng,
                    true, Float.valueOf(CommonPoiSelectApollo
                            .getDestinationBestLevelVal("normal_maplevel")),
                    true, true,coordinateType);
        }
    }


    /**
     * Receives the bottom card's events. Both mode events lead to switchShowMode, and the card's
     * movements re-fit the map to endPoi or move the logo.
     */
    private final DestinationBottomLayout.OnDestinationBottomLayoutListener bottomLayoutListener = new DestinationBottomLayout.OnDestinationBottomLayoutListener() {

        @Override
        public void onSwitchModeClicked() {
            switchShowMode();
        }

        @Override
        public void onSwitchModeRequested() {
            switchShowMode();
        }

        // A null POI from the card falls back to the latest address result. Tracking runs after
        // returnSelectedPoi because finish() does not stop this method. The city name is "" when
        // the header has no search target.
        @Override
        public void onConfirmClicked(RpcPoi poi) {
            if (poi == null && commonAddressResult != null) {
                poi = commonAddressResult.getAddress();
            }
            returnSelectedPoi(1, poi);
            String selectCityName = cityAndAddressItem.getSearchTargetAddress() != null ?
                    cityAndAddressItem.getSearchTargetAddress().displayname : "";
            DestinationConfirmTrack.trackConfirmButtonClick(poiSelectParam, poi,
                    selectCityName,showMode);
        }

        @Override
        public void onConfirmRequested(RpcPoi poi) {
            if (poi == null && commonAddressResult != null) {
                poi = commonAddressResult.getAddress();
            }
            returnSelectedPoi(1, poi);
            String selectCityName = cityAndAddressItem.getSearchTargetAddress() != null ?
                    cityAndAddressItem.getSearchTargetAddress().displayname : "";
            DestinationConfirmTrack.trackConfirmButtonClick(poiSelectParam, poi,
                    selectCityName,showMode);
        }

        /**
         * 点击card列表Item回调
         * @param poi
         */
        @Override
        public void onCardItemClicked(RpcPoi poi) {
            // Snaps the pin to the tapped card POI with operation "click_card_list_poi". The map
            // is re-fitted to endPoi only when the guide card has a nonzero height and endPoi
            // exists.
            if (destinationPin != null) {
                destinationPin.setAbsorbAddress(poi, "click_card_list_poi");

                int cardHeight = bottomLayout.getGuideBestViewCardHeight();
                if (cardHeight != 0) {
                    if (null != endPoi) {
                        //回到终点的bestview
                        destinationPin.doBestView(makeMapPadding(cardHeight),new LatLng(endPoi.base_info.lat,endPoi.base_info.lng));
                    }
                }
            }
        }

        @Override
        public void onCardHeightChanged(int from, int to, int height) {
            if (destinationPin != null) {
                if (null != endPoi) {
                    //回到终点的bestview
                    destinationPin.doBestView(makeMapPadding(height),new LatLng(endPoi.base_info.lat,endPoi.base_info.lng));
                }
            }
        }

        @Override
        public void onCardPulled(int pullHeight) {
            if (destinationPin != null) {
                if (null != endPoi) {
                    //回到终点的bestview
                    destinationPin.doBestView(makeMapPadding(pullHeight),new LatLng(endPoi.base_info.lat,endPoi.base_info.lng));
                }
            }
        }

        // Moves the logo and scale bar with the card. For example, with bottomOffset 600 and the
        // card translated down by 100, the margin becomes 500.
        @Override
        public void onCardTranslationChanged(float transY) {
            int offset = bottomOffset - (int) transY;
            if (isDisplayMapLogo) {
                map.getUiSettings2().setLogoBottomMargin(offset);
                map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, logoLeft, 0, 0, offset);
            }
        }
    };


    /*=============================================== OnCommonAddressChangeListener =================================================================*/
    @Override
    public void onStartDragging() {
        if (isModeDestination(showMode)) {
            destinationPin.removeBubble(true);
            bottomLayout.setConfirmButtonClickableAndEnable(false);
        } else {
            DestinationConfirmTrack.trackStartDragging(poiSelectParam);
        }
    }

    @Override
    public void onLoading(LatLng latLng, String loadingType) {
        // Marks a fetch as pending so that opening the list stops the header's loading state.
        hasPendingMapUpdate = true;
        if (isModeDestination(showMode)) {
            bottomLayout.setConfirmButtonClickableAndEnable(false);
            destinationPin.removeBubble(true);
        }
    }

    @Override
    public void onCommonAddressChanged(CommonAddressResult commonAddressResult) {

        // Resets the card only when the list is fully GONE, so a result that arrives during the
        // slide-out keeps the card as it is.
        if (isAddressListHidden()) {
            bottomLayout.resetView();
        }


        adjustMapPaddingDelayed();

        hasPendingMapUpdate = false;
        bottomLayout.setVisibility(View.VISIBLE);

        // Destination mode stores the result, shows the POI's drop-off bubble and re-enables
        // confirm. The other mode snaps the pin to the address and removes the destination marker.
        if (isModeDestination(showMode)) {
            this.commonAddressResult = commonAddressResult;
            bottomLayout.setAddressResult(showMode, commonAddressResult);

            if (null != destinationPin) {
                destinationPin.removeBubble(true);
            }

            bottomLayout.setConfirmButtonClickableAndEnable(true);

            if (null != commonAddressResult) {
                showDropOffBubble(commonAddressResult.getAddress());
            }

            if (null != destinationPin) {
                destinationPin.setSupportDragReverse(true);
            }
        } else {

            if (destinationPin != null) {
                destinationPin.setAbsorbAddress(commonAddressResult.getAddress(), commonAddressResult.getOperation());
            }

            // For "click_poi", only the address inside the existing result is replaced, so its
            // other fields are kept. The card's selected row changes and the map re-fits to endPoi
            // using the card height. Other operations replace the whole result.
            if ("click_poi".equals(commonAddressResult.getOperation())) {
                if (this.commonAddressResult != null && commonAddressResult != null) {
                    this.commonAddressResult.setAddress(commonAddressResult.getAddress());
                }
                bottomLayout.setSelectAddressInBottomCardRecyclerView(commonAddressResult);

                if (null != destinationPin && null != endPoi) {
                    destinationPin.doBestView(makeMapPadding(bottomLayout.getCardHeight(showMode)), new LatLng(endPoi.base_info.lat, endPoi.base_info.lng));
                }
            } else {
                this.commonAddressResult = commonAddressResult;
                bottomLayout.setAddressResult(showMode, commonAddressResult);
            }

            if (null != destinationPin) {
                destinationPin.removeDestinationMarker();
                destinationPin.setSupportDragReverse(false);
            }

        }
    }

    /**
     * Shows a bubble only when the POI has drop-off bubble info, and removes the old one first.
     * Top and bottom texts are set only when present, and the icon only when non-empty. The page
     * id matches the fragment's entrancePageId.
     */
    private void showDropOffBubble(RpcPoi currentRpcPoi) {
        if (currentRpcPoi != null && destinationPin != null &&
                currentRpcPoi.extend_info != null &&
                currentRpcPoi.extend_info.dropOffBubbleInfo != null) {
            ContentAndColor bubbleTop = currentRpcPoi.extend_info.dropOffBubbleInfo.bubbleTop;
            ContentAndColor bubbleBottom = currentRpcPoi.extend_info.dropOffBubbleInfo.bubbleBottom;
            String bubbleIcon = currentRpcPoi.extend_info.dropOffBubbleInfo.bubbleIcon;
            destinationPin.removeBubble(true);

            CommonPoiSelectBubble destinationDraggingBubble = destinationPin.createBubble(CommonPoiSelectBubble.class);
            if (destinationDraggingBubble != null) {
                BaseBubble.BubbleExtOmegaParam bubbleOmegaParam = new BaseBubble.BubbleExtOmegaParam();
                bubbleOmegaParam.pageId = "dropoff_confirm";
                destinationDraggingBubble.setExtOmegaParam(bubbleOmegaParam);

                if (bubbleTop != null) {
                    destinationDraggingBubble.setText(bubbleTop.content).setTextColor(bubbleTop.contentColor);
                }
                if (bubbleBottom != null) {
                    destinationDraggingBubble.setTipsText(bubbleBottom.content).setTipsTextColor(bubbleBottom.contentColor);
                }
                if (!TextUtils.isEmpty(bubbleIcon)) {
                    destinationDraggingBubble.setLeftIconUrl(bubbleIcon);
                }
                destinationDraggingBubble.setShowRightArrow(false);
                destinationDraggingBubble.show();
            }
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng, String failType) {
        adjustMapPaddingDelayed();

        hasPendingMapUpdate = false;
        bottomLayout.setVisibility(View.VISIBLE);

        // Destination mode builds a placeholder POI at the failed coordinates so the user can
        // still confirm that point. It has city_id -1, poi_id "rgeo_default", and a srctag of
        // "android_default_" followed by failType. Its coordinate type comes from the map vendor,
        // and its bubble and card show the failure texts.
        if (isModeDestination(showMode)) {
            if (null != destinationPin) {
                destinationPin.removeBubble(true);
            }
            String endText = getResources().getString(R.string.poi_one_address_confirm_destination_bubble_end_text);

            RpcPoiBaseInfo canceledInfo = new RpcPoiBaseInfo();
            canceledInfo.displayname = endText;
            canceledInfo.address = endText;
            canceledInfo.addressAll = endText;
            canceledInfo.city_id = -1;
            canceledInfo.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);
            canceledInfo.poi_id = "rgeo_default";
            canceledInfo.srctag = "android_default_" + failType;
            canceledInfo.lat = latLng.latitude;
            canceledInfo.lng = latLng.longitude;
            canceledInfo.coordinate_type = CoordinateTypeUtils.getCoordinateType(mapView.getMapVendor());

            final RpcPoi canceledRpc = new RpcPoi();
            canceledRpc.base_info = canceledInfo;
            canceledRpc.extend_info = new RpcPoiExtendInfo();
            canceledRpc.extend_info.dropOffBubbleInfo = new StartBubbleInfo();
            canceledRpc.extend_info.dropOffBubbleInfo.bubbleTop = new ContentAndColor();
            canceledRpc.extend_info.dropOffBubbleInfo.bubbleTop.content = getResources().getString(R.string.poi_one_address_confirm_destination_bubble_fail_content);
            canceledRpc.extend_info.dropOffBubbleInfo.bubbleTop.contentColor = "";

            canceledRpc.extend_info.dropOffCardInfo = new StartBottomCardInfo();
            canceledRpc.extend_info.dropOffCardInfo.cardTop = new ContentAndColor();
            canceledRpc.extend_info.dropOffCardInfo.cardTop.content = getResources().getString(R.string.poi_one_address_destination_card_top_text);

            showDropOffBubble(canceledRpc);
            CommonAddressResult localResult = new CommonAddressResult(canceledRpc, false, endText);
            this.commonAddressResult = localResult;
            bottomLayout.setAddressResult(showMode, this.commonAddressResult);
            bottomLayout.setConfirmButtonClickableAndEnable(true);
            if (null != destinationPin) {
                destinationPin.setSupportDragReverse(true);
            }
        } else {
            if (null != destinationPin) {
                destinationPin.removeDestinationMarker();
            }
            String endText = getResources().getString(R.string.poi_one_address_confirm_destination_bubble_end_text);
            // The other mode falls back to the param's end POI and edits that object in place, so
            // the param itself changes. It adds a drag-failed card text with one empty attribute
            // and snaps the pin back with "default". Without an end POI only the marker is
            // removed.
            if (poiSelectParam.endPoiAddressPair != null && poiSelectParam.endPoiAddressPair.rpcPoi != null) {
                RpcPoi canceledRpc = poiSelectParam.endPoiAddressPair.rpcPoi;
                canceledRpc.base_info.short_name = canceledRpc.base_info.displayname;
                if (canceledRpc.extend_info == null) {
                    canceledRpc.extend_info = new RpcPoiExtendInfo();
                }
                if (canceledRpc.extend_info.dropOffCardInfo == null) {
                    canceledRpc.extend_info.dropOffCardInfo = new StartBottomCardInfo();
                }
                if (canceledRpc.extend_info.dropOffCardInfo.cardTop == null) {
                    canceledRpc.extend_info.dropOffCardInfo.cardTop = new ContentAndColor();
                }

                canceledRpc.extend_info.dropOffCardInfo.cardTop.content = getResources().getString(R.string.poi_one_address_destination_card_top_text);
                if (canceledRpc.extend_info.dropOffCardInfo.cardBottom == null) {
                    canceledRpc.extend_info.dropOffCardInfo.cardBottom = new ContentAndColor();
                }
                canceledRpc.extend_info.dropOffCardInfo.cardBottom.content = getResources().getString(R.string.destination_drag_failed_content);
                canceledRpc.extend_info.dropOffCardInfo.cardBottom.contentattribute = new ArrayList<>();
                AddressAttribute addressAttribute = new AddressAttribute();
                canceledRpc.extend_info.dropOffCardInfo.cardBottom.contentattribute.add(addressAttribute);


                CommonAddressResult localResult = new CommonAddressResult(canceledRpc, false, endText);
                this.commonAddressResult = localResult;
                bottomLayout.resetView();
                bottomLayout.setAddressResult(showMode, this.commonAddressResult);

                if (null != destinationPin) {
                    destinationPin.setSupportDragReverse(false);
                    destinationPin.setAbsorbAddress(this.commonAddressResult.getAddress(), "default");
                }
            }

        }
    }

    @Override
    public void onCityChanged(CommonAddressResult commonAddressResult) {
    }


    /**
     * Reads the card height 100 ms later, because the callers make the card visible just before
     * this call and it has not been laid out yet. The read is skipped once the activity is
     * destroyed, and only positive heights move the logo and scale bar.
     */
    private void adjustMapPaddingDelayed() {
        if (!isDisplayMapLogo) {
            return;
        }
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (map != null && map.getUiSettings2() != null
                        && bottomLayout != null && !isDestroy(DestinationConfirmActivity.this)) {

                    bottomOffset = bottomLayout.getCardHeight(showMode);

                    if (bottomOffset > 0) {
                        map.getUiSettings2().setLogoBottomMargin(bottomOffset);
                        map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, logoLeft, 0, 0, bottomOffset);
                    }
                }
            }
        }, 100);

    }

    /**
     * Turns a card height into map padding. If dip2px multiplies by a density of 2, the top is
     * 128+20=148 and the sides are 20. A 600 px card gives 20+600-207=413 for the first bottom
     * value, then 413+190=603.
     */
    private Padding2 makeMapPadding(int paddingDistantFromBottom) {
        int paddingTop = DensityUtil.dip2px(getApplicationContext(), 64.0f) + 20;
        int paddingLeft = 20;
        int paddingRight = 20;
        int paddingDistantFromBottom1 = 20 + paddingDistantFromBottom - DensityUtil.dip2px(getApplicationContext(), 103.5f);
        int paddingDistantFromBottom2 = paddingDistantFromBottom1 + DensityUtil.dip2px(getApplicationContext(), 95.0f);
        return new Padding2(paddingLeft, paddingTop, paddingRight, paddingDistantFromBottom2);
    }

    /**
     * Any value other than "" counts as destination mode, including null.
     */
    private boolean isModeDestination(String mode) {
        return !"".equals(mode);
    }

}
