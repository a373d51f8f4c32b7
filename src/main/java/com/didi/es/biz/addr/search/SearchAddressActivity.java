/*
 * Runs an address search screen: a caller starts it for a result with a SearchConfig, and it
 * returns the picked Address under the "result" extra. On create it reads the config, settles the
 * city, and loads a recommendation or nearby list. Each keystroke starts a keyword search. The
 * AddressSearcher calls back through the listener methods. Every request takes the next
 * requestIndex, so replies to older requests are dropped. Two lists are kept: recommendList, shown
 * when the input is empty, and suggestList, for a keyword. historyList caches the first non-empty
 * recommendation in AddressStore per user and is shown at once while new loads run.
 */
package com.didi.es.biz.addr.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.es.base.BaseCarActivity;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.base.util.ViewUtils2;
import com.didi.biz.addr.AddressTagOp;
import com.didi.es.biz.addr.store.AddressStore;
import com.didi.biz.city.CityPickActivity;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.model.eConfig.City;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.base.ui.widget.ClipCallback;
import com.didi.es.base.ui.widget.CustomEditText;
import com.didi.biz.ui.view.expanablelistview.ActionSlideExpandableListView;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ListViewUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.ordercreator.ServiceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址搜索
 */

public class SearchAddressActivity extends BaseCarActivity
        implements SearchListener, SearchResultListener, SearchStateListener, SearchLifecycle {

    public static final String TAG = "SearchAddressActivity";

    /**
     * Intent key under which start() stores the parcelable SearchConfig and parseIntent reads it
     * back.
     */
    public static final String EXTRA_SEARCH_CONFIG = "search_config";

    private View searchTopLine;

    private TextView cityResultView;
    private CustomEditText inputEdit;
    private View clearButton;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private ActionSlideExpandableListView listView;
    private SearchConfig config;
    private String keyword;
    private AddressListAdapter adapter;
    private AddressStore addressStore;
    /**
     * Starts empty rather than null because onLoadStart, showResults and onTypeSelected read it
     * without a null check. It may later be the very list object held in recommendList.
     */
    private List<Address> historyList = new ArrayList<>();
    /**
     * Monotonic request counter: each search call pre-increments it, and isValidRequest rejects
     * callbacks whose index is below the current value.
     */
    private int requestIndex = 0;
    private List<Address> recommendList;
    private List<Address> suggestList;
    private City selectedCity;
    /**
     * Set to true when the city picker is opened for a pickup-at-airport destination, and never
     * reset afterwards, so later picker launches from this screen pass true as well.
     */
    private boolean airportToPoint;// 是否接机状态
    private TextView anyAddressView;
    private View anyAddressTopLine;

    public final int requestCode = 1;// 请求参数

    /**
     * Does nothing when either argument is null, so the caller gets no result callback at all in
     * that case.
     */
    public static void start(Activity activity, SearchConfig config, int requestCode) {
        if (activity == null || config == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra(EXTRA_SEARCH_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_main);
        // initView must run before parseIntent, because parseIntent sets visibility and text on
        // cityResultView and searchTopLine, which only exist after the views are looked up.
        initView();
        parseIntent();
        // Without a config there is nothing to search, so the activity closes before any request
        // is sent.
        if (config == null) {
            finish();
            return;
        }
        loadRecommend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListViewUtils.release(this, listView, null);
    }

    /**
     * Reads the SearchConfig, decides whether the city row is shown, fills a missing city, and
     * enables the city row only when the search is not for a ToPoint address.
     */
    private void parseIntent() {
        AppLogger.debug(TAG, "parseIntent");
        Intent intent = getIntent();
        boolean isCityClickable = true;
        if (intent != null) {
            config = intent.getParcelableExtra(EXTRA_SEARCH_CONFIG);

            if (config != null) {

                ServiceType st = config.mServiceType;
                // Realtime, Booking and RentCar always show the city row. The two airport types
                // show it only when the other end of the trip is still unknown. Other types leave
                // the row as the layout defines it.
                switch (st) {
                    case Realtime: {
                        cityResultView.setVisibility(View.VISIBLE);
                        searchTopLine.setVisibility(View.VISIBLE);
                        break;
                    }
                    case Booking: {
                        cityResultView.setVisibility(View.VISIBLE);
                        searchTopLine.setVisibility(View.VISIBLE);
                        break;
                    }
                    case PickupAtAirport: {
                        // For a pickup, the city is fixed either by a known destination when
                        // searching the start point, or by a known city id when searching the
                        // destination. Either case skips showing the city row.
                        if ((config.mAddressType == SearchConfig.AddressType.FromPoint && config.mAddressTo != null)
                                || (config.mAddressType == SearchConfig.AddressType.ToPoint && !StringUtils2.isEmpty(config.mCityID))) {
                            break;
                        }
                        cityResultView.setVisibility(View.VISIBLE);
                        searchTopLine.setVisibility(View.VISIBLE);
                        break;
                    }
                    case SendToAirport: {
                        if ((config.mAddressType == SearchConfig.AddressType.FromPoint && config.mAddressTo != null)
                                || (config.mAddressType == SearchConfig.AddressType.ToPoint && config.mAddressFrom != null)) {
                            break;
                        }
                        cityResultView.setVisibility(View.VISIBLE);
                        searchTopLine.setVisibility(View.VISIBLE);
                        break;
                    }

                    case RentCar: {
                        cityResultView.setVisibility(View.VISIBLE);
                        searchTopLine.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        break;
                }

                // City fallback order: current location, if it has both id and name; then the last
                // saved address; then a fixed id with the default city name resource. The chosen
                // city is written back into config so later getCityId calls find it.
                if(StringUtils2.isEmpty(config.mCityID)) {
                    Address loc = LocationHelper.getCurrentAddress();
                    if (loc != null && !StringUtils2.isEmpty(loc.getCityId()) && !StringUtils2.isEmpty(loc.getCityName())) {
                        // 获取当前定位信息
                        config.mCityID = loc.getCityId();
                        config.mCityName = loc.getCityName();
                    } else {
                        Address address = CarPreferences.getInstance3().getLastAddress();
                        if (address == null) {
                            // 兜底北京
                            config.mCityID = "1";
                            config.mCityName = getString(R.string.default_city_name);
                        }else {
                            //使用历史地址城市
                            config.mCityID = address.getCityId();
                            config.mCityName = address.getCityName();
                        }

                    }
                }

                // The label prefers the config city name and falls back to the location helper's
                // name when it is empty.
                if (!TextUtils.isEmpty(config.mCityName)) {
                    cityResultView.setText(config.mCityName);
                } else {
                    cityResultView.setText(LocationHelper.getCityName());
                }

            } else {
                cityResultView.setText(LocationHelper.getCityName());
            }

            // Destination searches lock the city, so the label is disabled and cannot open the
            // picker.
            if (config != null && config.mAddressType == SearchConfig.AddressType.ToPoint) {
                isCityClickable = false;
            }
        }

        if (isCityClickable) {
            ViewUtils2.enable(cityResultView);
        } else {
            ViewUtils2.disable(cityResultView);
        }
    }

    private void initView() {
        AppLogger.debug(TAG, "initView");
        searchTopLine = findViewById(R.id.searchTopVLine);
        cityResultView = (TextView) findViewById(R.id.address_search_city_select_result);

        inputEdit = (CustomEditText) findViewById(R.id.address_search_input);

        // Only paste is tracked, as input_type 1 of the search event. Cut and copy are ignored.
        inputEdit.setIClipCallback(new ClipCallback() {
            @Override
            public void onPaste(Object o) {
                Map<String, Object> params = new HashMap<>();
                params.put("input_type", 1);
                EventTracker.trackEvent("zeusapp_dress_search_ck", params);
            }

            @Override
            public void onCut(Object o) {

            }

            @Override
            public void onCopy(Object o) {

            }
        });

        clearButton = findViewById(R.id.address_search_input_clear);
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.address_search_error_view);
        emptyView = findViewById(R.id.address_search_empty_result);
        listView = (ActionSlideExpandableListView) findViewById(R.id.list);
        // The clear button starts hidden and is toggled by onKeywordChanged as the text becomes
        // empty or not.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which calls onKeywordChanged("") and
                // so brings back the recommendation list.
                inputEdit.setText("");
            }
        });
        // Shared by the back arrow and the cancel button. It sets no result, so the caller
        // receives Activity.RESULT_CANCELED, the platform default.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEdit != null) {
                    CommonUtil2.hideSoftInput(getBaseContext(), inputEdit);
                }
                if (inputEdit != null && !StringUtils2.isEmpty(inputEdit.getText().toString())) {
                    EventTracker.trackEvent("zeusapp_adrs_input_ck");
                }
                finish();
            }
        };
        findViewById(R.id.ivBack).setOnClickListener(backListener);
        findViewById(R.id.cancelBtn).setOnClickListener(backListener);
        cityResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.log("go city select serviceType=" + config);
                // The airport and rent-car types pass the city type array {1, 2, 3} to the picker.
                // Every other type passes null.
                int[] cityTypes = null;
                if (config != null) {
                    final ServiceType st = config.mServiceType;
                    switch (st) {
                        case PickupAtAirport:
                        case SendToAirport:
                        case RentCar: {
                            cityTypes = new int[]{1, 2, 3};
                            break;
                        }
                        default:
                            break;
                    }
                }
                if (config != null && config.mServiceType == ServiceType.PickupAtAirport && config.mAddressType == SearchConfig.AddressType.ToPoint) {
                    airportToPoint = true;// 接机去哪里
                }
                // Launched with request code 1, which onActivityResult matches to read
                // "city_select_result". It reads config.mServiceType directly, so it expects
                // config to be set, which onCreate ensures before any click can happen.
                CityPickActivity.start(SearchAddressActivity.this, 1, cityTypes, com.didi.biz.order.ServiceType.from(config.mServiceType.value()), airportToPoint, getCityId());
            }
        });


        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLogger.debug(TAG, "onTextChanged, " + s.toString());
                // The text is trimmed first, so input of only spaces counts as empty and shows
                // recommendations instead of searching.
                onKeywordChanged(s.toString().trim());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTypeSelected(position);
            }
        });

        // If the store cannot be built, addressStore stays null and the history load and save
        // steps are skipped by their null checks.
        try {
            addressStore = new AddressStore();
        } catch (Throwable e) {
            TraceLogger.write(SearchAddressActivity.class.getName(), "TextChangedListener Exception", e.toString());
        }
        inputEdit.requestFocus();
        //任意地址
        anyAddressView = (TextView) findViewById(R.id.anyAddrTV);
        // The background is cleared and then set to plain white, and the bottom margin is zeroed,
        // so this shared row sits flush here.
        anyAddressView.setBackground(null);
        anyAddressView.setBackgroundColor(Color.WHITE);
        ((LinearLayout.LayoutParams) anyAddressView.getLayoutParams()).bottomMargin = 0;
        anyAddressTopLine = findViewById(R.id.topLine);
        anyAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Address address = new Address();
                // Only source 3 stamps the current city on the any-address result. Other sources
                // return an Address that carries just the display name.
                if (config != null && config.source == 3) {
                    address.setCityId(getCityId());
                    address.setCityName(getCityName());
                }
                address.setDisplayname(getString(R.string.approval_anyaddr));
                data.putExtra("result", address);
                setResult(Activity.RESULT_OK, data);
                if (inputEdit != null) {
                    CommonUtil2.hideSoftInput(getBaseContext(), inputEdit);
                }
                SearchAddressActivity.this.finish();
            }
        });

    }

    /**
     * showView and hideView ignore null views. hideView uses INVISIBLE, so hidden panels keep
     * their layout space, unlike the GONE used for the any-address row.
     */
    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示加载状态
     */
    private void showLoading() {
        showView(loadingView);
        hideView(emptyView);
        hideView(errorView);
        hideView(listView);
    }

    /**
     * 空数据状态
     */
    private void showEmptyResult() {
        hideView(loadingView);
        showView(emptyView);
        hideView(errorView);
        hideView(listView);
    }

    /**
     * 输入状态
     */
    private void showInputState() {
        // Leaves emptyView as it was, and opens the keyboard so the user can type a new query.
        hideView(loadingView);
        hideView(errorView);
        hideView(listView);
        if (inputEdit != null) {
            CommonUtil2.showSoftInput2(this, inputEdit);
        }
    }

    /**
     * 搜索错误状态
     */
    private void showError() {
        hideView(loadingView);
        hideView(emptyView);
        showView(errorView);
        hideView(listView);
    }

    /**
     * 显示历史/搜索列表
     */
    private void showList() {
        hideView(loadingView);
        hideView(emptyView);
        hideView(errorView);
        showView(listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug(TAG, "onActivityResult");
        // Only a successful result with data is handled, and only request code 1, the city picker,
        // is recognised.
        if (Activity.RESULT_OK == resultCode && null != data) {
            switch (requestCode) {
                case 1:
                    City city = data.getParcelableExtra("city_select_result");
                    onCitySelected(city);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated like clearing the search: it closes with RESULT_CANCELED.
        onSearchCleared();
    }

    /**
     * Priority: a city picked on this screen, then the config city id, then the location helper.
     * The picked city's numeric id is turned into a string by concatenation.
     */
    private String getCityId() {
        String cityId;
        if (selectedCity != null) {
            cityId = selectedCity.getCityId() + "";
        } else if (config != null && !TextUtils.isEmpty(config.mCityID)) {
            cityId = config.mCityID;
        } else {
            cityId = LocationHelper.getCityId();
        }
        return cityId;
    }

    private String getCityName() {
        String cityName = null;
        if (selectedCity != null) {
            cityName = selectedCity.getCityName();
        } else if (config != null && !TextUtils.isEmpty(config.mCityName)) {
            cityName = config.mCityName;
        } else {
            cityName = LocationHelper.getCityName();
        }
        return cityName;
    }

    /**
     * Drops the last character when the name is longer than two characters and ends with the
     * R.string.city suffix. For example, a four-character name ending in that suffix is sent as
     * its first three characters. A name of two characters or fewer is kept whole.
     */
    private String getShortCityName() {
        String cityName = getCityName();
        String cityShortName;
        if (cityName.length() > 2 && cityName.endsWith(getString(R.string.city))) {
            cityShortName = cityName.substring(0, cityName.length() - 1);
        } else {
            cityShortName = cityName;
        }
        return cityShortName;
    }

    /**
     * Chooses the request scene: 0 for any search except the two below, 1 for a Booking
     * destination, and 2 for a Realtime destination. A Booking start-point search keeps 0.
     */
    public void loadRecommend() {
        String addressFrom = LocationHelper.getDisplayName();
        String addressTo = null;
        String cityId = null;
        int scene = 0; //不区分场景
        if (config != null && !(config.mServiceType == ServiceType.Booking && config.mAddressType == SearchConfig.AddressType.FromPoint)) {
            if (config.mServiceType == ServiceType.Booking && config.mAddressType == SearchConfig.AddressType.ToPoint) {
                scene = 1; //预约目的地搜索场景
            } else if (config.mServiceType == ServiceType.Realtime && config.mAddressType == SearchConfig.AddressType.ToPoint) {
                scene = 2; //实时目的地搜索场景
            }
        }

        if (config != null && config.mAddressFrom != null) {
            addressFrom = config.mAddressFrom.getDisplayname();
        }
        if (config != null && config.mAddressTo != null) {
            addressTo = config.mAddressTo.getDisplayname();
        } else {
            // An empty string, not null, is sent when no destination is known.
            addressTo = "";
        }
        cityId = getCityId();

        LatLng latLng = LocationManager2.getInstance().getLatLng();
        // Coordinates that are still 0 are filled from the last known position and stay 0 if there
        // is none. They are stored in config, so later calls reuse them.
        if (config.mPoiLat == 0) {
            config.mPoiLat = latLng == null ? 0 : latLng.latitude;
        }

        if (config.mPoiLng == 0) {
            config.mPoiLng = latLng == null ? 0 : latLng.longitude;
        }
        initRequestHelper();
        // Nearby search is used only for a Realtime start point whose config city still matches
        // getCityId(). Once another city is picked, the ids differ and the city-wide address
        // search runs instead.
        if (config != null && config.mServiceType == ServiceType.Realtime && !StringUtils2.isEmpty(config.mCityID) && config.mCityID.equals(cityId) &&
                (config.mAddressType == SearchConfig.AddressType.FromPoint)) {
            AddressSearcher.create(new int[0]).searchNearby(++requestIndex, config.mPoiLat, config.mPoiLng, this);
        } else {
            if (addressStore != null) {
                // History for the user and city is loaded before the request starts, so
                // onLoadStart can show it at once while the request is pending.
                historyList = addressStore.loadAddresses(CarPreferences.getInstance3().getUserId(), cityId);
            }
            AddressSearcher.create(new int[0]).searchAddresses(++requestIndex, cityId, addressFrom, addressTo, scene, System.currentTimeMillis(), this);
        }
    }

    @Override
    public void onCitySelected(City city) {
        if (city != null) {
            // Picking the same city id again is a no-op, which keeps the current lists and input.
            if (selectedCity != null && selectedCity.getCityId() == city.getCityId()) {
                return;
            } else {
                selectedCity = city;
                cityResultView.setText(city.getCityName());
                // Both lists are cleared so onKeywordChanged finds no cached recommendations and
                // calls loadRecommend for the new city. The setText("") below triggers that path
                // through the text watcher.
                if (recommendList != null) {
                    recommendList.clear();
                }
                if (historyList != null) {
                    historyList.clear();
                }
                inputEdit.setText("");
                this.keyword = "";
                //切换城市后清除搜索相关信息。
            }
        }

    }

    @Override
    public void onKeywordChanged(final String keyword) {
        this.keyword = keyword;
        // An empty keyword redisplays cached recommendations under a fresh index, which also
        // cancels any pending keyword reply. If nothing is cached, it reloads.
        if (TextUtils.isEmpty(keyword)) {
            if (recommendList != null && recommendList.size() > 0) {
                showResults(recommendList, ++requestIndex);
            } else {
                loadRecommend();
            }
            hideView(clearButton);
        } else {
            final String cityId = getCityId();
            final String shortCityName = getShortCityName();
            // The keyword search sends the short city name, built by getShortCityName, together
            // with the city id.
            AddressSearcher.create(new int[0]).searchKeyword(++requestIndex, keyword, cityId, shortCityName, this);
            showView(clearButton);
        }
    }

    /**
     * The list position is read from recommendList when the input is empty and from suggestList
     * otherwise. The chosen Address is given the current city id and name before it is returned. A
     * position outside the list leaves the result extra unset.
     */
    @Override
    public void onTypeSelected(int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("sug_index", index);
        EventTracker.trackEvent("zeusapp_dress_sug_ck", params);
        boolean isHistory = true;
        Intent data = new Intent();
        Address address = null;
        if (TextUtils.isEmpty(keyword)) {
            if (recommendList != null && recommendList.size() > 0 && recommendList.size() > index) {
                address = recommendList.get(index);
                address.setCityId(getCityId());
                address.setCityName(getCityName());
                data.putExtra("result", address);
            }

        } else {
            isHistory = false;
            // No keyword results have arrived yet, so the tap closes the screen with
            // RESULT_CANCELED.
            if (suggestList == null) {
                setResult(Activity.RESULT_CANCELED);
                if (inputEdit != null) {
                    CommonUtil2.hideSoftInput(getBaseContext(), inputEdit);
                }
                finish();
                return;
            }
            if (suggestList.size() > index) {
                address = suggestList.get(index);
                address.setCityId(getCityId());
                address.setCityName(getCityName());
                data.putExtra("result", address);
            }
        }
        Map<String, Object> params1 = new HashMap<>();
        params1.put("search_type", isHistory ? 0 : 1);
        EventTracker.trackEvent("zeusapp_dress_search_ck", params1);
        // The selected address, or null if none was found, is compared against the cached history
        // to decide whether the suggestion-click event is sent.
        if (historyList.contains(address)) {
            EventTracker.trackEvent("zeusapp_adrs_sug_ck");
        }
        if (inputEdit != null && !StringUtils2.isEmpty(inputEdit.getText().toString())) {
            EventTracker.trackEvent("zeusapp_adrs_input_ck");
        }
        setResult(Activity.RESULT_OK, data);
        if (inputEdit != null) {
            CommonUtil2.hideSoftInput(getBaseContext(), inputEdit);
        }
        finish();
    }

    @Override
    public void onFavoriteTagSelected(int tagId, Address address) {
        // Tag id 0 means the tag is removed, so it maps to the Cancel operation. Any other id maps
        // to Modify.
        int op = AddressTagOp.Modify.mId;
        if (tagId == 0) {
            op = AddressTagOp.Cancel.mId;
        }
        if (address != null) {
            // The tag is changed locally and the adapter redrawn before the server update is sent.
            // An unchanged tag skips both, but the list still collapses.
            if (tagId != address.getTag()) {
                address.setTag(Address.AddressTag.from(tagId).mId);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                AddressSearcher.create(new int[0]).updateTag(op, address, this);
            }
        }
        listView.collapse();
    }

    @Override
    public void onSearchCleared() {

        if (inputEdit != null)
            CommonUtil2.hideSoftInput(getBaseContext(), inputEdit);
        if (inputEdit != null && !StringUtils2.isEmpty(inputEdit.getText().toString())) {
            EventTracker.trackEvent("zeusapp_adrs_input_ck");
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onLoadStart(int requestIndex) {
        // While a load is pending, cached history is shown if there is any, otherwise the loading
        // view. Passing requestIndex + 1 still passes showResults' check, because the index has
        // already been accepted here.
        if (!isValidRequest(requestIndex, "onRecommendStart")) return;
        if (historyList.size() > 0) {
            showResults(historyList, requestIndex + 1);
        } else {
            showLoading();
        }
        hideAnyAddress();
    }

    @Override
    public void onLoadFinish(int requestIndex) {
        // If cached history exists it is shown. Otherwise a network error toast appears.
        // showEmptyResult followed by hiding emptyView leaves all four state views hidden.
        if (!isValidRequest(requestIndex, "onRecommendFail")) return;
        if (historyList != null && historyList.size() > 0) {
            showResults(historyList, requestIndex + 1);
        } else {
            EsToastHelper.showFailure(R.string.net_work_error_content);
            showEmptyResult();
            hideView(emptyView);
        }
        updateAnyAddressVisibility();
    }

    @Override
    public void showResults(List<Address> addresses, int requestIndex) {
        if (!isValidRequest(requestIndex, "onRecommendSuccess")) return;
        AppLogger.log("onRecommendSuccess thread=" + Thread.currentThread().getId() + ",addresses=" + addresses);
        // Filtering happens in place on the caller's list before it is kept as recommendList, so
        // the stored list is already filtered.
        filterTaggedAddresses(addresses);
        recommendList = addresses;
        if (adapter == null) {
            adapter = new AddressListAdapter(this, this, addresses);
            listView.setAdapter(adapter);
        } else {
            // With an adapter already present, the new items are handed to appendItems with true
            // rather than building a new adapter.
            adapter.appendItems(addresses, true);
        }
        // 只缓存默认的地址列表
        if (addresses != null && !addresses.isEmpty() && historyList.size() == 0) {
            historyList = addresses;
            if (addressStore != null) {
                addressStore.saveAddresses(addresses, CarPreferences.getInstance3().getUserId());
            }
        }
        showList();
        updateAnyAddressVisibility();
    }

    /**
     * NoTag 类型时隐藏掉带tag的地址
     */
    private void filterTaggedAddresses(List<Address> addresses) {
        // Walks backwards so each removal shifts only entries already visited. For example, tags
        // [0, 2, 1, 0] lose indexes 2 and then 1, leaving two entries.
        if (config != null && config.mAddressType == SearchConfig.AddressType.NoTag && addresses != null) {
            Address address;
            for (int i = addresses.size() - 1; i >= 0; i--) {
                address = addresses.get(i);
                if (address != null && address.getTag() > 0) {
                    addresses.remove(i);
                }
            }
        }
    }

    @Override
    public void onLoadError(int requestIndex) {
        if (!isValidRequest(requestIndex, "onRecommendSuccessButWithoutData")) return;
        showInputState();
        updateAnyAddressVisibility();
    }

    // 过期请求的回调返回 false
    private boolean isValidRequest(int requestIndex, String tag) {
        TraceLogger.write(SearchAddressActivity.class.getName(), "addressList", tag + "requestIndex=" + requestIndex + ",this.requestIndex=" + this.requestIndex);
        AppLogger.log(tag + " requestIndex=" + requestIndex + ",this.requestIndex=" + this.requestIndex);
        // Accepts equal or newer indexes. For example, typing "a" sends index 5 and "ab" sends
        // index 6. A reply for 5 that arrives late fails 5 >= 6 and is ignored.
        return requestIndex >= this.requestIndex;
    }

    @Override
    public void onPageChanged(int requestIndex) {
        // A new keyword request is starting: the loading view is shown and the any-address row is
        // hidden until a result arrives.
        if (!isValidRequest(requestIndex, "onSuggestStart")) return;
        showLoading();
        hideAnyAddress();
    }

    @Override
    public void onTabChanged(int requestIndex) {
        if (!isValidRequest(requestIndex, "onSuggestFail")) return;
        showError();
    }

    @Override
    public void appendResults(List<Address> addresses, int requestIndex) {
        if (!isValidRequest(requestIndex, "onSuggestSuccess")) return;
        filterTaggedAddresses(addresses);
        // Stored so onTypeSelected can map a tapped position to a keyword result while the input
        // is non-empty.
        this.suggestList = addresses;
        if (adapter == null) {
            adapter = new AddressListAdapter(this, this, addresses);
            listView.setAdapter(adapter);
        } else {
            adapter.appendItems(addresses, true);
        }
        showList();
        updateAnyAddressVisibility();
    }

    @Override
    public void onEmptyState(int requestIndex) {
        if (!isValidRequest(requestIndex, "onSuggestSuccessButWithoutData")) return;
        showEmptyResult();
        updateAnyAddressVisibility();
    }

    @Override
    public void onSearchStart() {

    }

    @Override
    public void onSearchStop() {
        // Shows the tag-update failure message. onSearchReset below shows the matching success
        // message.
        EsToastHelper.showFailure(R.string.update_tag_failure);
    }

    @Override
    public void onSearchReset() {
        EsToastHelper.showSuccess(R.string.update_tag_sucess);
    }

    private void updateAnyAddressVisibility() {
        if (config == null) return;
        // The any-address row is shown only for config sources 2 and 3, and only after a load
        // ends. Loading states hide it through hideAnyAddress.
        if (config.source == 2 || config.source == 3) {
            anyAddressView.setVisibility(View.VISIBLE);
            anyAddressTopLine.setVisibility(View.VISIBLE);
        } else {
            anyAddressView.setVisibility(View.GONE);
            anyAddressTopLine.setVisibility(View.GONE);
        }
    }

    private void hideAnyAddress() {
        anyAddressView.setVisibility(View.GONE);
        anyAddressTopLine.setVisibility(View.GONE);
    }

}
