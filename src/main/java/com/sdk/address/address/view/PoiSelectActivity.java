/*
 * Hosts a page where the user searches for and picks an address, then hands the pick back to the
 * caller as an activity result and, in some cases, as a local broadcast. onCreate reads a
 * PoiSelectParam from the intent, builds a presenter, a city list fragment, a header view and a
 * bottom list container, and wires listeners between them. Text typed in the header goes to the
 * city fragment's filter or to the bottom container's search, and every pick ends in
 * onPoiSelected. Some picks first open a confirm page, whose answer comes back through
 * onActivityResult. The activity's hashCode is the shared key for the presenter, the callback
 * manager and the bottom container, and it is released in onDestroy.
 */
package com.sdk.address.address.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.util.SPUtils;
import com.sdk.address.AddressSdk;
import com.sdk.address.CitySelectCallback;
import com.sdk.address.PoiSelectCallbackManager;
import com.sdk.address.PoiSelectHeaderViewListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.PoiSelectPresenter2;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.report.ReportTrack;
import com.sdk.address.util.CityUtil;
import com.sdk.address.util.AddressConverter;
import com.sdk.address.util.TraceUtil;
import com.sdk.address.util.TrackUtil;
import com.sdk.address.util.VoiceAssistant;
import com.didi.address.widget.EmptyView;
import com.sdk.address.widget.PoiSelectBottomAddressListContainer;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.LogUtil;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.SearchTextCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sdk.poibase.history.HistorySupport;

import java.util.ArrayList;

/**
 * Implements PoiSelectView, so the presenter and bottom container drive its loading, list, error
 * and common address states through these methods.
 */
public class PoiSelectActivity extends BaseActivity implements PoiSelectView {
    /**
     * Intent extra key for a recommendation result that the caller already fetched; onCreate reads
     * the same key to skip the first request.
     */
    public static final String REC_SUG_RESULT = "rec_sug_result";
    private static final String TAG = "PoiSelectActivity";
    /**
     * Last address passed to onPoiSelected, reported in the page exit tracking; it stays null if
     * the user leaves without a pick.
     */
    private RpcPoi selectedAddress;
    /**
     * Latest text typed in the city search box, sent with the city selected tracking event.
     */
    private String citySearchText;
    /**
     * Set only from the confirm page result and forwarded in the selection broadcast; otherwise it
     * stays null.
     */
    private RpcPoi originAddress;
    private String operation;
    /**
     * Entered in onCreate and exited in onDestroy.
     */
    private Scene scene;
    private VoiceAssistant voiceAssistantHelper;
    /**
     * Recommendation flag copied into the result and broadcast; onPoiSelected reads whatever value
     * was assigned last.
     */
    private boolean isRec;
    /**
     * Optional page theme from the intent; when null, the default background color and exit
     * animation are used.
     */
    private DidiAddressTheme theme = null;
    protected PoiSelectPresenter2 presenter = null;
    private PoiSelectParam param = null;
    private ViewGroup cityListContainer = null;
    private CityFragment cityFragment = null;
    private PoiSelectHeaderView headerView = null;
    private boolean isCitySelected = false;
    private PoiSelectBottomAddressListContainer bottomContainer = null;
    /**
     * Lazily computed search record flag; null means not computed yet for this page instance.
     */
    private Boolean searchRecordSwitch = null;
    /**
     * Routes header events: city text filters the city fragment, address text drives the search
     * list, and the city list toggles the voice view.
     */
    private PoiSelectHeaderViewListener headerViewListener = new PoiSelectHeaderViewListener() {
        @Override
        public void onCitySearchTextChanged(int type, String text) {
            PoiSelectActivity.this.citySearchText = text;
            TrackUtil.trackCitySearchInput(PoiSelectActivity.this.param, text);
            // The fragment is only added once showCityListView has committed it, so filtering is
            // skipped before that.
            if (PoiSelectActivity.this.cityFragment != null && PoiSelectActivity.this.cityFragment.isAdded()) {
                PoiSelectActivity.this.cityFragment.filterView(type, text);
            }
        }

        @Override
        public void onAddressSearchTextChanged(int type, PoiSelectParam selectParam, String text) {
            // The voice view is shown only while the search box is empty; any typed text hides it.
            if (PoiSelectActivity.this.voiceAssistantHelper != null) {
                if (TextUtils.isEmpty(text)) {
                    PoiSelectActivity.this.voiceAssistantHelper.showVoiceView();
                } else {
                    PoiSelectActivity.this.voiceAssistantHelper.hideVoiceView();
                }
            }
            if (PoiSelectActivity.this.param.searchTextCallback != null) {
                SearchTextCallback searchTextCallback = PoiSelectActivity.this.param.searchTextCallback;
                // A null text reaches the external callback as an empty string.
                String searchText = text == null ? "" : text.toString();
                PoiSelectActivity activity = PoiSelectActivity.this;
                searchTextCallback.onSearchTextChanged(searchText, activity, activity.param.addressType);
            }
            // The search itself always runs, whether or not an external callback is set.
            PoiSelectActivity.this.bottomContainer.searchWithType(type, selectParam, text);
        }

        @Override
        public void onShowCityList() {
            PoiSelectActivity.this.showCityListView();
            if (PoiSelectActivity.this.voiceAssistantHelper != null) {
                PoiSelectActivity.this.voiceAssistantHelper.hideVoiceView();
            }
        }

        @Override
        public void onHideCityList() {
            PoiSelectActivity.this.hideCityListView();
            // After the city list closes, the voice view comes back only if the focused address
            // input exists and is empty, matching the rule in onAddressSearchTextChanged.
            if (PoiSelectActivity.this.voiceAssistantHelper != null && PoiSelectActivity.this.headerView != null
                    && PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem() != null
                    && PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable()
                    != null && TextUtils.isEmpty(PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem()
                    .getSearchAddressEditTextErasable().getText())) {
                PoiSelectActivity.this.voiceAssistantHelper.showVoiceView();
            }
        }

        @Override
        public void onEditFocusChanged(boolean hasFocus, EditText editText) {}
    };
    /**
     * Turns list events into either a direct pick or a detour through the confirm page, which
     * answers on request code 11135.
     */
    private PoiSelectBottomAddressListContainer.AddressSelectedListener addressSelectedListener =
            new PoiSelectBottomAddressListContainer.AddressSelectedListener() {
        @Override
        public void onAddressSelectedWithFlag(RpcPoi poi, boolean rec) {
            if (poi == null) {
                return;
            }
            // A poi flagged with enableEnterConfirmDropOffPage equal to 1 opens the confirm page
            // instead of returning at once, unless tags are hidden; the operation tag depends on
            // whether it came from recommendations, and the source is n.
            if (poi.extend_info != null && poi.extend_info.enableEnterConfirmDropOffPage == 1
                    && !PoiSelectActivity.this.param.hidePoiTag) {
                PoiSelectActivity.this.enterPoiConfirmPage(poi, rec ? "rec_map_choose_t" : "sug_map_choose_t", "n");
                return;
            }
            // onPoiSelected reads the isRec field, so it must be assigned first.
            PoiSelectActivity.this.isRec = rec;
            PoiSelectActivity.this.onPoiSelected(1, poi);
        }

        @Override
        public void onCommonAddressCleared() {
            // Clearing a common address re-fetches the list so the container shows the current
            // data.
            if (PoiSelectActivity.this.presenter != null && PoiSelectActivity.this.param != null) {
                PoiSelectActivity.this.presenter.fetchCommonPois(PoiSelectActivity.this.param);
            }
        }

        @Override
        public void onAddressSelected(RpcPoi poi) {
            PoiSelectActivity.this.onPoiSelected(60, poi);
        }

        @Override
        public void onMapChooseTab(String operation) {
            // Works on a clone so the changes below do not alter this page's own param, and the
            // clone carries no search text callback.
            PoiSelectParam selectParam = PoiSelectActivity.this.param.clone();
            selectParam.searchTextCallback = null;
            RpcCity city = PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem().getCurrentRpcCity();
            // If the focused city differs from the start pair's city, the start point becomes a
            // poi built from that city, so the map opens in the chosen city. Otherwise, when an
            // end pair exists and the focused item has a poi, that poi becomes the end point.
            if (city != null && PoiSelectActivity.this.param.isStartPoiAddressPairNotEmpty()
                    && !CityUtil.isSameCity(city, selectParam.startPoiAddressPair.rpcCity)) {
                RpcPoi poi = new RpcPoi(CityUtil.getCityPoiInfo(city, PoiSelectActivity.this));
                selectParam.startPoiAddressPair.rpcPoi = poi;
                selectParam.startPoiAddressPair.rpcCity = city;
            } else if (city != null && PoiSelectActivity.this.param.isEndPoiAddressPairNotEmpty()
                    && PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem().getRpcPoi() != null) {
                selectParam.endPoiAddressPair.rpcPoi = PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem().getRpcPoi();
                selectParam.endPoiAddressPair.rpcCity = city;
            }
            // The source tag o marks this map entry, while list picks use n.
            PoiSelectActivity.this.enterPoiConfirmPage(selectParam, operation, "o");
        }
    };
    /**
     * Callbacks from the empty state view: picking a suggested address returns it the same way as
     * a list pick, and the add button opens the report page for a new place.
     */
    EmptyView.AddressCallback emptyAddressListener = new EmptyView.AddressCallback() {
        @Override
        public void onAddressSelected(Object address) {
            PoiSelectActivity.this.onPoiSelected(1, (RpcPoi) address);
        }

        @Override
        public void onAddClick() {
            PoiSelectActivity activity = PoiSelectActivity.this;
            ReportTrack.openReportPage(activity, activity.param, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
        }
    };
    /**
     * Updates the home or company entry when another page broadcasts a change; type 1 sets home, 2
     * sets company, and a missing type (default -1) or any other value is ignored. A failed cast
     * of the extra is caught and only printed.
     */
    private final BroadcastReceiver companyAddressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "sdk_address_update_company_address".equals(intent.getAction())) {
                try {
                    RpcCommonPoi address = (RpcCommonPoi) intent.getSerializableExtra("address");
                    int type = intent.getIntExtra("type", -1);
                    if (type == 1) {
                        PoiSelectActivity.this.setHomeAddress(address);
                    } else if (type == 2) {
                        PoiSelectActivity.this.setCompanyAddress(address);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Forwards list drag events to the voice assistant, if it exists, so it can react to
     * scrolling.
     */
    private final BroadcastReceiver recLeftDragReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "sdk_address_rec_left_drag_action".equals(intent.getAction())) {
                try {
                    if (PoiSelectActivity.this.voiceAssistantHelper != null) {
                        PoiSelectActivity.this.voiceAssistantHelper.onListDragged();
                    }
                } catch (Exception e) {
                    LogUtil.info("PoiSelectActivity", "recLeftDragBroadcastReceiver e " + (e != null ? e.getMessage() : ""));
                }
            }
        }
    };
    /**
     * Lets other pages close this one; super.finish skips the overridden finish and its exit
     * animation.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "sdk_address_finish_sug_activity".equals(intent.getAction())) {
                try {
                    PoiSelectActivity.super.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate so the window is created with it.
        setTheme(R.style.Theme_PoiOneAddress_Activity);
        super.onCreate(bundle);
        scene = new Scene("map", "poi_selector");
        SceneManager.enterServiceScene(scene);
        Intent intent = getIntent();
        TraceUtil.trace(102);
        RpcRecSug recSug;
        if (intent != null) {
            // The whole page depends on this param; if it is missing, the code after the null
            // check finishes the activity before any view is built.
            PoiSelectParam extraParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
            this.param = extraParam;
            if (extraParam != null) {
                // When no search target is given, it defaults to a clone of the start point's base
                // info.
                if (extraParam.searchTargetAddress == null && this.param.isStartPoiAddressPairNotEmpty()) {
                    PoiSelectParam selectParam = this.param;
                    selectParam.searchTargetAddress = selectParam.startPoiAddressPair.rpcPoi.base_info.clone();
                }
                // A font scale of 0 leaves the system setting alone; any other value replaces this
                // activity's resource configuration with defaults plus that scale.
                if (this.param.fontScale != 0.0F) {
                    Resources resources = super.getResources();
                    Configuration configuration = new Configuration();
                    configuration.setToDefaults();
                    configuration.fontScale = this.param.fontScale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
                TrackUtil.trackPageShow(this.param);
                // Paging always restarts at page 1 for a new page instance.
                this.param.requestPageNum = 1;
            }
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
            // Read even when the param is missing, but used only after the null check below.
            recSug = (RpcRecSug) intent.getSerializableExtra("rec_sug_result");
        } else {
            recSug = null;
        }
        if (this.param == null) {
            super.finish();
            return;
        }
        // 8 is View.GONE, so the base activity's toolbar and its divider are hidden.
        setToolbarVisibility(8);
        setToolbarLineVisibility(8);
        presenter = new PoiSelectPresenter2(this.param.isGlobalRequest, getApplicationContext(), this);
        // hashCode is the key shared with the callback manager, the bottom container's sug params
        // and the city callback lookup, so all four must use the same instance value.
        presenter.setPageType(hashCode());
        if (this.param.isShowCommonAddress) {
            presenter.fetchCommonPois(this.param);
        }
        PoiSelectCallbackManager.getInstance().register(hashCode());
        setContentView(R.layout.activity_poi_select);
        initBackground();
        headerView = (PoiSelectHeaderView) findViewById(R.id.poi_select_header_view);
        cityListContainer = (ViewGroup) findViewById(R.id.poi_select_city_list);
        // Configured here but not attached; showCityListView commits it into the city list
        // container on demand.
        cityFragment = new CityFragment();
        cityFragment.setNeedEnableClickCityTopTab(this.param.isNeedEnableClickCityTopTab);
        cityFragment.setProductId(this.param.productid);
        cityFragment.setFirstClassCity(this.param.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(this.param.isShowCityIndexControlView);
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(RpcCity city) {
                PoiSelectParam selectParam = PoiSelectActivity.this.param;
                String emptyText = "";
                // A null city is tracked with an empty name and does not change the focused item's
                // city, but the address input is still unlocked and a search is re-run.
                TrackUtil.trackCitySelected(selectParam, city == null ? "" : city.name, PoiSelectActivity.this.citySearchText);
                if (city != null) {
                    CitySelectCallback callback = PoiSelectCallbackManager.getInstance()
                            .getCitySelectCallback(PoiSelectActivity.this.hashCode());
                    if (callback != null) {
                        callback.onCitySelected(city);
                    }
                    PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem().setRpcCity(city);
                }
                // Undoes the lock applied at start when no city was known, then re-runs the
                // address search with the current text (empty if none) so results match the new
                // city.
                PoiSelectActivity.this.isCitySelected = true;
                PoiSelectActivity.this.headerView.setAddressEditIsEditable(true);
                PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem().requestInputFocus();
                Editable text = PoiSelectActivity.this.headerView.getCurrentFocusCityAddressItem()
                        .getSearchAddressEditTextErasable().getText();
                PoiSelectActivity.this.headerView.searchAddress(PoiSelectActivity.this.param.addressType,
                        PoiSelectActivity.this.param, !TextUtils.isEmpty(text) ? text.toString() : emptyText);
            }
        });
        if (this.param.currentAddress != null) {
            cityFragment.setCity(this.param.currentAddress.getCity());
        }
        bottomContainer = (PoiSelectBottomAddressListContainer) findViewById(R.id.poi_select_bottom_address_list_view);
        // Uses the same hashCode key; recSug may be null when the caller passed no recommendation.
        bottomContainer.setSugParams(hashCode(), this.param, recSug);
        bottomContainer.setLocationViewShow(this.param.isShowLocation);
        bottomContainer.setHostActivity(this);
        bottomContainer.setAddressPresenter(presenter);
        bottomContainer.setAddressSelectedListener(addressSelectedListener);
        bottomContainer.setOnEmptyAddressListener(emptyAddressListener);
        bottomContainer.setTipsLayoutViewShow(false);
        bottomContainer.setHidePoiTag(this.param.hidePoiTag);
        // The voice assistant exists only when the param asks for it, which is why every other use
        // is null-checked.
        if (this.param.isVoiceAssistant) {
            initVoiceAssistant();
        }
        headerView.setPoiSelectHeaderViewListener(headerViewListener);
        headerView.init(this.param);
        // Cancel returns result 0 (RESULT_CANCELED) and uses a fade-out animation instead of the
        // theme's exit animation, so it calls super.finish.
        findViewById(R.id.poi_select_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackCancelClick(PoiSelectActivity.this.param);
                PoiSelectActivity.this.setResult(0);
                PoiSelectActivity.super.finish();
                PoiSelectActivity.this.overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
            }
        });
        findViewById(R.id.poi_select_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackBackClick(PoiSelectActivity.this.param);
                PoiSelectActivity.this.setResult(0);
                // Back also returns RESULT_CANCELED but goes through the overridden finish, which
                // applies the theme or default slide-out animation.
                PoiSelectActivity.this.finish();
            }
        });
        // The address list is loaded only when not in city search mode, the city id is 1 or more
        // and a start point exists; otherwise the city input gets focus and address editing stays
        // locked until a city is picked.
        if (!this.param.isSearchCityMode && this.param.city_id >= 1 && this.param.isStartPoiAddressPairNotEmpty()) {
            // Use the recommendation result handed over by the caller if there is one
            if (recSug != null) {
                showPoiList(true, recSug.getTrackParameter(), recSug.rec_poi_list, recSug.lang);
            } else {
                // Passes the saved state so loadContentView can tell a fresh start from a restored
                // one.
                loadContentView(bundle);
            }
        } else {
            headerView.focusCityEditText();
            headerView.setAddressEditIsEditable(false);
        }
        // Registered on the application context and unregistered with the same context in
        // onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(companyAddressReceiver, new IntentFilter("sdk_address_update_company_address"));
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(finishReceiver, new IntentFilter("sdk_address_finish_sug_activity"));
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(recLeftDragReceiver, new IntentFilter("sdk_address_rec_left_drag_action"));
    }

    /**
     * Attaches the voice assistant to the bottom list; recognized speech is written into the
     * header search box, which then triggers the normal text search path.
     */
    private void initVoiceAssistant() {
        voiceAssistantHelper = new VoiceAssistant(this, "PoiSelectActivity");
        voiceAssistantHelper.attachView(bottomContainer);
        voiceAssistantHelper.setVoiceTextListener(new VoiceAssistant.VoiceTextListener() {
            @Override
            public void onVoiceText(String text) {
                PoiSelectActivity.this.headerView.setSearchText(text, true);
            }
        });
        voiceAssistantHelper.setVoiceSweepListener(new VoiceAssistant.VoiceSweepListener() {
            @Override
            public void onSweep() {
                // Sweeping is delegated to SweepView with the application context.
                SweepView.sweep(PoiSelectActivity.this.getApplicationContext(), new int[]{-1});
            }
        });
    }

    @Override
    public void showContentView() {
        hideCityListView();
        bottomContainer.showListView();
    }

    @Override
    public void showLoadingView() {
        bottomContainer.showLoading();
    }

    /**
     * Swaps the bottom list for the city list and reconfigures the fragment each time it opens.
     */
    public void showCityListView() {
        bottomContainer.setVisibile(false);
        cityListContainer.setVisibility(View.VISIBLE);
        PoiSelectParam selectParam = this.param;
        // For address types 3 and 4 the fragment gets product id -1, gathers hot cities and drops
        // any given city list; other types use the param's product id and its cities, and keep the
        // fragment's previous list when the param's is empty.
        if (selectParam != null && (selectParam.addressType == 3 || this.param.addressType == 4)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(this.param.productid);
            cityFragment.setGatherHotCity(false);
            ArrayList cities = this.param.getCities();
            if (!CollectionUtil.isEmpty(cities)) {
                cityFragment.setCities(cities);
            }
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss avoids an exception if state was already saved; the transaction
        // is skipped once the fragment manager is destroyed.
        if (!supportFragmentManager.isDestroyed() && cityFragment != null) {
            supportFragmentManager.beginTransaction().replace(R.id.poi_select_city_list, cityFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Inverse of showCityListView; it only toggles visibility and leaves the fragment attached.
     */
    public void hideCityListView() {
        cityListContainer.setVisibility(View.GONE);
        bottomContainer.setVisibile(true);
    }

    @Override
    public void showPoiList(boolean isRecommend, RpcRecSug.TrackParameter trackParameter, ArrayList<RpcPoi> list, String lang) {
        bottomContainer.updateSugList(isRecommend, trackParameter, list, lang);
    }

    @Override
    public void setCommonAddressVisible(boolean show) {
        // Types 3 and 4 never show common addresses; for example type 3 with show true gives
        // false, while type 1 with show true gives true.
        boolean visible = param.addressType == 4 || param.addressType == 3 ? false : show;
        bottomContainer.setCommonAddressViewShow(visible);
    }

    public void showAddressSugTips(TipsInfo info) {
        bottomContainer.setAddressSugTips(info);
    }

    @Override
    public void setHomeAddress(RpcCommonPoi poi) {
        bottomContainer.setHomeAddress(poi);
    }

    @Override
    public void setCompanyAddress(RpcCommonPoi poi) {
        bottomContainer.setCompanyAddress(poi);
    }

    public void showSugList(ArrayList<RpcPoi> list) {
        bottomContainer.updateSugList(false, null, list, null);
    }

    /**
     * With show false nothing happens, so an error state already on screen stays.
     */
    public void showMessage(boolean show, String message) {
        if (show) {
            bottomContainer.showErrorState(true, message);
        }
    }

    @Override
    public void showErrorView(boolean showAddAddress, String message) {
        hideCityListView();
        bottomContainer.showErrorState(true, message);
    }

    @Override
    public void showEmptyView() {
        hideCityListView();
        bottomContainer.showNoResult();
    }

    @Override
    public void onPoiSelected(int type, RpcPoi address) {
        LogUtil.info("PoiSelectActivity", "setResultBack type=" + type + " address=" + address);
        this.selectedAddress = address;
        presenter.recordSelectedAddress(this.param, address);
        Intent intent = new Intent();
        AddressResult result = new AddressResult();
        result.type = type;
        result.address = address;
        result.isRec = isRec;
        intent.putExtra("ExtraAddressResult", result);
        // The result is set before finish so the caller receives it.
        setResult(-1, intent);
        PoiSelectParam selectParam = this.param;
        // The broadcast is sent only when a manager callback is set and the address type is
        // neither 3 nor 4; it also carries originAddress and operation, which are null unless the
        // confirm page supplied them.
        if (selectParam != null && selectParam.managerCallback != null && this.param.addressType != 3 && this.param.addressType != 4) {
            Intent selectedIntent = new Intent();
            selectedIntent.setAction("sdk_address_address_selected_action");
            selectedIntent.putExtra("code", -1);
            selectedIntent.putExtra("type", type);
            selectedIntent.putExtra("addr", address);
            selectedIntent.putExtra("originAddress", originAddress);
            selectedIntent.putExtra("operation", operation);
            selectedIntent.putExtra("rec", isRec);
            LocalBroadcastManager.getInstance(this).sendBroadcast(selectedIntent);
            PoiLog.info("PoiSelectActivity", "setResultBack sendBroadcast");
        }
        // The overridden finish, so the exit animation follows the theme.
        finish();
    }

    public void showTipsMessage(String message) {
        showMessage(true, message);
    }

    /**
     * Only the loading flag matters; state is ignored.
     */
    public void updateLoadingState(boolean loading, int state) {
        if (loading) {
            bottomContainer.showLoading();
        } else {
            bottomContainer.showListView();
        }
    }

    public void setLoadMoreVisible(boolean visible) {
        setSugState(visible ? 1 : 0);
    }

    public void showTipsLayout(boolean show) {
        bottomContainer.setTipsLayoutViewShow(show);
    }

    @Override
    public void loadContentView(Bundle bundle) {
        bottomContainer.requestSearch(bundle == null, param.query, false);
        // The initial query is consumed once, so later loads do not reuse it.
        param.query = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null && -1 == resultCode) {
            AddressResult result = (AddressResult) intent.getSerializableExtra("ExtraAddressResult");
            if (11 == requestCode) {
                // The converted poi is renamed with the localized company label before display; a
                // null conversion is passed on as null.
                RpcCommonPoi poi = AddressConverter.toCommonPoi(result.address);
                if (poi != null) {
                    poi.name = getString(R.string.poi_one_address_company);
                }
                setCompanyAddress(poi);
            } else if (10 == requestCode) {
                RpcCommonPoi poi = AddressConverter.toCommonPoi(result.address);
                if (poi != null) {
                    poi.name = getString(R.string.poi_one_address_home);
                }
                setHomeAddress(poi);
            }
        }
        // Result of the poi confirm page
        if (intent != null && 11135 == requestCode) {
            // Handled whenever the intent is non-null, whatever the result code.
            RpcPoi confirmedPoi = (RpcPoi) intent.getSerializableExtra("poi_confirm_map_select_address");
            // Stored before onPoiSelected because it reads these fields into the broadcast.
            originAddress = (RpcPoi) intent.getSerializableExtra("ExtraUniverseAddress");
            operation = intent.getStringExtra("ExtraOperation");
            onPoiSelected(1, confirmedPoi);
            // Followed by a bottom-out animation meant for returning from map selection.
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }
    }

    /**
     * Opens the confirm page with a prepared param; the answer arrives in onActivityResult under
     * 11135.
     */
    private void enterPoiConfirmPage(PoiSelectParam selectParam, String operation, String source) {
        PoiLog.info("PoiSelectActivity", "enterPoiConfirmPage--- operation==" + operation);
        AddressSdk.createNavigator(getApplicationContext()).startPoiSelectForResultWithTags(this, selectParam, 11135, operation, source);
    }

    /**
     * Builds the confirm page param from a clone whose end point is the picked poi and whose
     * search target is cleared; the log shows null when the poi has no base info.
     */
    private void enterPoiConfirmPage(RpcPoi poi, String operation, String source) {
        PoiLog.info("PoiSelectActivity",
                new StringBuilder().append("enterPoiConfirmPage ==")
                .append(poi != null && poi.isBaseInforNotEmpty() ? (Object) poi : "null").toString());
        PoiSelectParam selectParam = param.clone();
        selectParam.searchTextCallback = null;
        selectParam.endPoiAddressPair = new PoiSelectPointPair(poi);
        selectParam.searchTargetAddress = null;
        AddressSdk.createNavigator(getApplicationContext()).startPoiSelectForResultWithTags(this, selectParam, 11135, operation, source);
    }

    @Override
    public void finish() {
        super.finish();
        DidiAddressTheme theme = this.theme;
        if (theme != null) {
            overridePendingTransition(0, theme.exitPageAnim);
        } else {
            overridePendingTransition(0, R.anim.poi_one_address_right_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VoiceAssistant helper = this.voiceAssistantHelper;
        if (helper != null) {
            helper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoiceAssistant helper = this.voiceAssistantHelper;
        if (helper != null) {
            helper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup must also cope with an onCreate that finished early; trackPageExit returns on a
        // null param.
        super.onDestroy();
        SceneManager.exitServiceScene(scene);
        trackPageExit();
        // Releases the hashCode key registered in onCreate.
        PoiSelectCallbackManager.getInstance().unregister(hashCode());
        // Unregisters all three receivers from the same application context used to register them.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(companyAddressReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(recLeftDragReceiver);
        VoiceAssistant helper = this.voiceAssistantHelper;
        if (helper != null) {
            helper.onDestroy();
        }
    }

    private void trackPageExit() {
        PoiSelectParam selectParam = this.param;
        if (selectParam == null) {
            return;
        }
        // The start point is tracked only when the start pair is present, otherwise null.
        RpcPoi startPoi = selectParam.isStartPoiAddressPairNotEmpty() ? this.param.startPoiAddressPair.rpcPoi : null;
        TrackUtil.trackPageExit(this.param, startPoi, selectedAddress);
    }

    /**
     * Relies on theme already being read in onCreate, which happens before this call.
     */
    private void initBackground() {
        if (theme != null) {
            getContentLayout().setBackgroundColor(theme.defaultBackgroundColor);
        } else {
            getContentLayout().setBackgroundColor(getResources().getColor(R.color.poi_select_content_view_bg_color));
        }
    }

    /**
     * Returns true when the entrance page id is neither homepage nor confirmpage, ignoring case; a
     * null param returns false.
     */
    private boolean isNotFromHomeOrConfirmPage(PoiSelectParam selectParam) {
        boolean result = false;
        if (selectParam == null) {
            return false;
        }
        // Example: HomePage gives false, while a null entrancePageId fails both equalsIgnoreCase
        // checks and so gives true.
        return !"homepage".equalsIgnoreCase(selectParam.entrancePageId)
                && !"confirmpage".equalsIgnoreCase(selectParam.entrancePageId) ? true : result;
    }

    @Override
    public void onBackPressed() {
        setResult(0);
        super.onBackPressed();
    }

    @Override
    public void removeRecPoi(RpcPoi poi) {
        // Delegates removal of a recommended poi to the container's adapter.
        bottomContainer.updateAdapterPoi(poi);
    }

    @Override
    public void showTipsBar(TipsBarInfo info, String text, String extra) {
        // With hideAllTips set, the right button is removed from the given info object itself
        // before it is shown.
        if (param.hideAllTips && info != null) {
            info.right_button = null;
        }
        bottomContainer.setTopTip(info, text, extra);
    }

    @Override
    public void setRecommendShowing(Boolean show) {
        PoiSelectParam selectParam = this.param;
        if (selectParam != null) {
            int addressType = selectParam.addressType;
            boolean visible = true;
            if (addressType != 1 && this.param.addressType != 3 && this.param.addressType != 4) {
                // Computed once per page: not switched today and not disabled in the settings
                if (searchRecordSwitch == null) {
                    // The key is per user id; with nothing stored the default 0 is not today, so
                    // the flag then depends only on whether history is closed.
                    searchRecordSwitch = !DateUtils.isToday((Long) SPUtils.get(this,
                            "SEARCH_RECORD_SWITCH" + this.param.getUserInfoCallback.getUid(), 0L))
                            && !HistorySupport.isHistoryClosed(this);
                }
                // Visible only when show and the cached switch are both true; for example show
                // true with the switch false gives false.
                bottomContainer.setSearchRecordView(!show.booleanValue() || !searchRecordSwitch.booleanValue() ? false : visible);
            }
        }
    }

    @Override
    public void setAddressSwitchChecked(boolean enable) {
        bottomContainer.setBackupAddressSwitch(enable);
    }

    @Override
    public void showAddressSwitch(boolean show, boolean checked) {
        bottomContainer.setBackupServerVisible(show, checked, getSupportFragmentManager());
    }

    @Override
    public boolean isAddressSwitchChecked() {
        return bottomContainer.getBackupAddressSwitch();
    }

    /**
     * These view callbacks need no action on this page.
     */
    public void onCityChanged(RpcCity city) {}

    @Override
    public void setSugState(int state) {}

    @Override
    public void onRequestFinished(boolean success, int type) {}

    /**
     * Most remaining view methods forward directly to the bottom container; the empty ones need no
     * action here.
     */
    @Override public void showErrorCommonAddress() { }
    @Override public void prepareForRequest() { showLoadingView(); }
    @Override public void refreshCommonAddressView() { bottomContainer.updateCommonAddressVisibility(); }
    @Override public void onCommonAddressShown() { }
    @Override public void setCommonPoiList(ArrayList<RpcPoi> list) { bottomContainer.setCommonAddressList(list); }
    @Override public void setDataProviderLogo(String logoUrl) { bottomContainer.showPoweredByGoogle(logoUrl); }
    @Override public void showMapEntrance(boolean show) { bottomContainer.showMapSelectEntrance(show); }
    @Override public void resetSearchState() { }
}
