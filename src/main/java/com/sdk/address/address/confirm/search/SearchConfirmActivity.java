/*
 * Confirms a destination on a map. It reads a PoiSelectParam from the launching intent and forces
 * it into destination mode. It then lays out a map, a DestinationConfirmHeaderView and a
 * DestinationConfirmFragment address list that slides in over the map. When the map is ready, a
 * SearchPageController built on a clone of the param drives the map pages and reports back through
 * SearchConfirmCallback; a final POI ends the activity with RESULT_OK. Header and fragment events
 * meet in switchAddressList, showFragment and resetSearch, which show the list in city or address
 * mode or hide it. Back first closes a visible list, then lets the controller step back, then
 * cancels.
 */
package com.sdk.address.address.confirm.search;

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

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.AddressSearchView;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.confirm.destination.DestinationConfirmFragment;
import com.sdk.address.address.confirm.destination.widget.DestinationBottomAddressListContainer;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.search.track.AddressPickTracker;
import com.sdk.address.address.confirm.search.track.SearchOmegaTracker;
import com.sdk.address.address.confirm.search.page.SearchListPage;
import com.sdk.address.address.confirm.search.page.SearchPageController;
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair;
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmHeaderView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConverter;
import com.sdk.address.util.Constent;
import com.sdk.address.util.DensityUtil;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

public class SearchConfirmActivity extends BaseActivity implements View.OnClickListener, OnMapReadyListener, SearchConfirmCallback {
    private static final String TAG = "SearchConfirmActivity";
    private MapView mapView;
    private Map map;
    private MyLocation myLocation;
    private DestinationConfirmHeaderView headerView;
    private PoiSelectParam poiSelectParam;
    private SearchBottomLayout bottomLayout;
    private FrameLayout addressListView = null;
    private DestinationConfirmCityAndAddressItem endPoiSearchItem;
    /**
     * Added in initFragment; showFragment does nothing until the fragment reports isAdded.
     */
    private DestinationConfirmFragment destinationFragment = null;
    /**
     * When true, the next switchAddressList clears the header input first; each switch resets it
     * to false.
     */
    private boolean pendingCleanup = false;
    private String firstEnterOperation;
    /**
     * True while the list's hide animation runs; during that time onBackPressed does not treat the
     * list as visible.
     */
    private boolean animating = false;
    /**
     * Stays null until onMapReady, so every use checks it first.
     */
    private SearchPageController presenter = null;
    private String mapChooseType;
    private Scene serviceScene;
    /**
     * Set at the end of onCreate and subtracted in onDestroy to give the page duration.
     */
    private long startTime = 0L;

    @Override
    public void onMapReady(Map map) {
        // A null map is ignored, so no controller or location tracker is created.
        if (map == null) {
            return;
        }

        this.map = map;
        map.getUiSettings2().setCompassEnabled(false);
        map.getUiSettings2().setZoomControlsEnabled(false);
        // Logo and scale-control placement runs only when the base activity says the map logo is
        // displayed; both use the same left margin.
        if (isDisplayMapLogo) {
            map.getUiSettings2().setLogoGravity(4);
            int bottomLeft = logoLeft;
            map.getUiSettings2().setLogoLeftMargin(bottomLeft);
            map.getUiSettings2().setScaleControlMargins(Gravity.BOTTOM | Gravity.LEFT, bottomLeft, 0, 0, 0);
        }

        // The controller gets a clone, so its changes do not reach this activity's poiSelectParam.
        presenter = new SearchPageController(poiSelectParam.clone(), map, getContentLayout(), this);
        map.setSurfaceChangeListener(new Map.SurfaceChangeListener2() {
            @Override
            public void onSurfaceChanged() {
                // initPage is called on every surface change, not once.
                presenter.initPage(mapChooseType);
            }
        });

        // Location updates start only after the map exists; handleLocationChanged forwards fixes
        // here.
        myLocation = new MyLocation(this, map, mLocationListener);
        myLocation.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_confirm);
        setToolbarVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            poiSelectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        // Without a param the activity cancels and finishes. This early return also leaves
        // serviceScene, mapView and the rest unset, so onDestroy skips the scene exit and duration
        // tracking.
        if (poiSelectParam == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // The param is forced to destination type 2, with the common-address and current-location
        // rows hidden.
        poiSelectParam.addressType = 2;
        poiSelectParam.isShowCommonAddress = false;
        poiSelectParam.isShowLocation = false;
        PoiLog.log(TAG, "onCreate-initialAddressPoi--（startPoiAddressPair == null）=" + (poiSelectParam.startPoiAddressPair == null) + "--" + (poiSelectParam.endPoiAddressPair == null));


        serviceScene = new Scene("map", "destination_confirm_page");
        SceneManager.enterServiceScene(serviceScene);

        // Forwarded to the header, where "default" stops the address prefill, to the fragment's
        // first-operation value, and to the controller's initPage.
        mapChooseType = (String) intent.getSerializableExtra("map_choose_type_param");
        firstEnterOperation = AddressPickTracker.getFirstEnterOperation(mapChooseType, poiSelectParam);

        initViews(savedInstanceState);
        mapView.getMapAsync(this);

        startTime = System.currentTimeMillis();
        SearchOmegaTracker.INSTANCE.trackPageShow(poiSelectParam);
    }

    private void initViews(Bundle savedInstanceState) {
        mapView = findViewById(R.id.search_confirm_map_view);
        mapView.setMapVendor(MapVendor.DIDI);
        // Forwards the saved state so the map view restores its own state.
        mapView.onCreate(savedInstanceState);


        headerView = findViewById(R.id.search_confirm_header_view);
        // Binding before the listeners are registered is fine, because the header only calls them
        // from user events.
        headerView.bindParam(poiSelectParam, mapChooseType);
        headerView.setPoiSelectHeaderViewListener(headerViewListener);
        headerView.setOnEndOnlyHeaderViewListener(new DestinationConfirmHeaderView.OnEndOnlyListener() {
            @Override
            public void onEndOnlyClicked() {
                // A tap on the address field opens the address list when a city is known;
                // otherwise it opens the city list first.
                if (headerView.getEndPoiSearchItem() != null && headerView.getEndPoiSearchItem().getCurrentRpcCity()!=null){
                    switchAddressList(true);
                }else{
                    switchAddressList(false);
                }
            }
        });
        endPoiSearchItem = headerView.getEndPoiSearchItem();

        findViewById(R.id.search_cancel_button).setOnClickListener(this::onClick);
        findViewById(R.id.search_back_button).setOnClickListener(this::onClick);

        bottomLayout = findViewById(R.id.search_bottom_confirm_layout);

        initFragment();
    }

    @Override
    public void onClick(View view) {
        // Cancel leaves with RESULT_CANCELED through finishAllSugActivity. The back button takes
        // the same path as system back, except that it does not first check for an open list.
        if (view.getId() == R.id.search_cancel_button) {
            setResult(Activity.RESULT_CANCELED);
            finishAllSugActivity();
        } else if (view.getId() == R.id.search_back_button) {
            handleBackPress();
        }
    }

    /**
     * When the controller consumes back, the header gets its city and query back from
     * poiSelectParam, which is the intent's value or the one last set by onAddressParamSelected.
     * Otherwise the activity is cancelled.
     */
    private void handleBackPress() {
        if (presenter != null && presenter.handleBack()) {
            endPoiSearchItem.setRpcCity(DensityUtil.getRpcCity(poiSelectParam.searchTargetAddress));
            headerView.getEndPoiSearchItem().setAddressViewEditText(poiSelectParam.query);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private final DestinationBottomAddressListContainer.OnAddressSelectedListener listContainerListener
            = new DestinationBottomAddressListContainer.OnAddressSelectedListener() {
        @Override
        public void onPoiSelected(RpcPoi poi, boolean isRec) {
            // The list is hidden first. If the map is not ready yet, nothing else happens.
            resetSearch();
            if (presenter == null) {
                return;
            }
            presenter.getMapPage().showPoi(true, SearchPoiDataPair.createSearchPoiDataPair(poi, "second_page_poi_type"));
            // The operation is "rec_poi" for a recommended POI and "sug_poi" otherwise;
            // setResultBack later uses this string to choose which POI to return.
            presenter.selectPoi(poiSelectParam, poi, isRec ? "rec_poi" : "sug_poi", "search_second_page_entrance");
        }

        @Override
        public void onAddressParamSelected(PoiSelectParam param) {
            resetSearch();
            // Replaces the activity's param, so a later back restores the header from this
            // selection. The search runs on a clone.
            poiSelectParam = param;
            endPoiSearchItem.setRpcCity(DensityUtil.getRpcCity(poiSelectParam.searchTargetAddress));
            headerView.getEndPoiSearchItem().setAddressViewEditText(param.query);
            if (presenter != null) {
                presenter.search(poiSelectParam.clone());
            }
        }
    };


    private void initFragment() {
        addressListView = findViewById(R.id.search_address_list_view);
        destinationFragment = new DestinationConfirmFragment();
        Bundle bundle = new Bundle();
        // The fragment gets its own clone carrying entrancePageId, so that field is never set on
        // the activity's param.
        PoiSelectParam clonePoiSelectParam = poiSelectParam.clone();
        clonePoiSelectParam.entrancePageId = "select_dropoff_map";
        bundle.putSerializable("mPoiSelectParam", clonePoiSelectParam);
        bundle.putString("mFirstEnterOperationParam", firstEnterOperation);
        destinationFragment.setArguments(bundle);
        destinationFragment.setAddressSelectedListener(listContainerListener);
        destinationFragment.setFragmentCallback(fragmentListener);

        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.search_address_list_view, destinationFragment, "mDestinationConfirmFragment").commitAllowingStateLoss();
    }

    private void showFragment(final int type) {
        // Returns quietly until the fragment is attached, which is why the missing-city check
        // waits for onViewReady.
        if (destinationFragment == null || !destinationFragment.isAdded()) {
            return;
        }

        // 控制两种情况下的sug更新
        if (presenter != null && presenter.getCurrentPage() instanceof SearchListPage) {
            destinationFragment.setCityAndPairWithQuery(endPoiSearchItem.getCurrentRpcCity(), endPoiSearchItem.getPoiSelectPointPairValue(), poiSelectParam.query);
        } else {
            destinationFragment.setCityAndPoiPair(endPoiSearchItem.getCurrentRpcCity(), endPoiSearchItem.getPoiSelectPointPairValue());
        }
        // Tells the fragment which mode to show, city or address, before the list slides in.
        destinationFragment.onModeEvent(type);
        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
        addressListView.setVisibility(View.VISIBLE);
        addressListView.startAnimation(animation);

        // The keyboard is handled only in address mode: an empty address field brings up the soft
        // input, and a filled one hides it.
        if (destinationFragment != null && type == Constent.SHOW_TYPE_ADDRESS) {
            if (TextUtils.isEmpty(headerView.getEndPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                destinationFragment.showSoftInput();
            } else {
                destinationFragment.hideSoftInput();
            }
        }
    }

    /**
     * The list is set to GONE only when the slide-out finishes; meanwhile animating makes back
     * skip the list. The keyboard is hidden right away.
     */
    private void hideFragment() {
        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                addressListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animating = false;
                addressListView.setVisibility(View.GONE);
            }
        });
        addressListView.startAnimation(animation);
        if (destinationFragment != null) {
            destinationFragment.hideSoftInput();
        }
    }

    /**
     * A cityId below 1 also counts as missing; for example, cityId 0 opens the city list. After 50
     * ms the bottom bar is hidden and the list is shown in city mode.
     */
    private void onNoCityDelayed() {
        //如果 当前的城市为空
        if (headerView.getCurrentCity() == null || headerView.getCurrentCity().cityId < 1) {
            headerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomLayout.setVisibility(View.GONE);
                    showFragment(Constent.SHOW_TYPE_CITY);
                }
            }, 50);
        }
    }

    private final DestinationConfirmFragment.FragmentCallback fragmentListener = new DestinationConfirmFragment.FragmentCallback() {
        @Override
        public void onBackClicked() {
            resetSearch();
        }

        @Override
        public void onCancelClicked() {
            finishAllSugActivity();
        }

        @Override
        public void onViewReady() {
            // Running the check here means the city list opens only after the fragment's view
            // exists, when showFragment's isAdded guard passes.
            onNoCityDelayed();
        }
    };

    private final AddressSearchView headerViewListener = new AddressSearchView() {
        @Override
        public void clearSearch() {
            // The header's "clear search" request opens the list in city mode.
            switchAddressList(false);
        }

        @Override
        public void dismiss() {
            // Leaving city mode hides the bottom bar and shows the list in address mode.
            bottomLayout.setVisibility(View.GONE);
            switchAddressList(true);
        }

        @Override
        public void showPoiResult(int addressType, PoiSelectParam param, String query) {

        }

        @Override
        public void showTitle(int addressType, String targetAddress) {

        }

        @Override
        public void setInputEnabled(boolean showKeyboard, EditText searchEdit) {
            // Only raises the keyboard; false does nothing.
            if (showKeyboard) {
                DensityUtil.showKeyboard(SearchConfirmActivity.this, searchEdit);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Example: with the list visible and idle, back only hides it. During the hide animation,
        // back falls through to handleBackPress instead.
        if (addressListView.getVisibility() == View.VISIBLE && !animating) {
            resetSearch();
        } else {
            handleBackPress();
        }
    }

    @Override
    public void finish() {
        // Every finish, including the cancel paths, uses the slide-out exit animation and no enter
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    /**
     * false shows the list in city mode and true in address mode.
     */
    private void switchAddressList(boolean isShowAddressList) {
        if (pendingCleanup) {
            endPoiSearchItem.clearInput();
        }
        pendingCleanup = false;
        if (!isShowAddressList) {
            showFragment(Constent.SHOW_TYPE_CITY);
        } else {
            showFragment(Constent.SHOW_TYPE_ADDRESS);
        }
    }

    @Override
    public void loadContentView(Bundle bundle) {

    }

    /**
     * requestCode is only logged. The page-centre POI and the operation are always returned.
     */
    public void setResultBack(int requestCode, RpcPoi searchBarPoi, RpcPoi recPoi, String operation, RpcPoi pageCenterPoi) {
        PoiLog.log(TAG, "setResultBack type=" + requestCode + " address=" + pageCenterPoi);

        final Intent intent = new Intent();
        intent.putExtra("poi_confirm_map_select_address", pageCenterPoi);
        // Example: operation "rec_poi" returns recPoi; "sug_poi" or any other value returns
        // searchBarPoi.
        intent.putExtra("ExtraUniverseAddress", TextUtils.equals(operation, "rec_poi") ? recPoi : searchBarPoi);
        intent.putExtra("ExtraOperation", operation);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void resetSearch() {
        DensityUtil.hideKeyboard(this, endPoiSearchItem);
        hideFragment();
    }

    @Override
    public boolean isActivityDestroyed() {
        return isDestroy(this);
    }

    @Override
    public void onPoiSelected(RpcPoi poi) {
        // The chosen POI is shown in the header as a destination (type 2).
        endPoiSearchItem.updatePoi(poi, 2);
    }

    @Override
    public void onPoiResult(RpcPoi searchBarPoi, RpcPoi recPoi, String operation, RpcPoi pageCenterPoi) {
        setResultBack(1, searchBarPoi, recPoi, operation, pageCenterPoi);
    }

    @Override
    public boolean isLogoShown() {
        return isDisplayMapLogo;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mapView null checks matter because onCreate can finish before initViews assigns it.
        if (null != mapView) {
            mapView.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mapView) {
            mapView.resume();
        }

        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mapView) {
            mapView.pause();
        }

        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mapView) {
            mapView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (serviceScene != null) {
            SceneManager.exitServiceScene(serviceScene);

            // Page duration is recorded only when onCreate got far enough to create the scene.
            SearchOmegaTracker.INSTANCE.trackPageDuration(poiSelectParam, System.currentTimeMillis() - startTime);
        }
        if (null != mapView) {
            mapView.destroy();
        }

        if (presenter != null) {
            presenter.onDestroy();
        }

        if (myLocation != null) {
            // The tracker is stopped before it is destroyed; it exists only if onMapReady ran.
            myLocation.stop();
            myLocation.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results carrying data are handled.
        if (data != null && Activity.RESULT_OK == resultCode) {
            AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            // Request 11 fills the company slot and is tracked with type 2; request 10 fills the
            // home slot and is tracked with type 1. Each sets a localized name when the conversion
            // succeeds.
            if (11 == requestCode) {
                RpcCommonPoi rpcCommonPoi = AddressConverter.toRpcCommonPoi(addressResult.address);
                if (rpcCommonPoi != null) {
                    rpcCommonPoi.name = getString(R.string.poi_one_address_company);
                }
                // The fragment is updated only while it is still attached.
                if (destinationFragment != null && destinationFragment.isAdded()) {
                    destinationFragment.setCompanyAddress(rpcCommonPoi);
                }
                AddressPickTracker.trackCommonAddressUpdate(SearchConfirmActivity.this, 2, rpcCommonPoi);
            } else if (10 == requestCode) {
                RpcCommonPoi rpcCommonPoi = AddressConverter.toRpcCommonPoi(addressResult.address);
                if (rpcCommonPoi != null) {
                    rpcCommonPoi.name = getString(R.string.poi_one_address_home);
                }
                if (destinationFragment != null && destinationFragment.isAdded()) {
                    destinationFragment.setHomeAddress(rpcCommonPoi);
                }
                AddressPickTracker.trackCommonAddressUpdate(SearchConfirmActivity.this, 1, rpcCommonPoi);
            }
        }
    }


    @Override
    protected void handleLocationChanged(DIDILocation loc) {
        // Location fixes delivered by the base activity are forwarded to MyLocation once it
        // exists.
        if (myLocation != null) {
            myLocation.onLocationChanged(loc);
        }
    }

}
