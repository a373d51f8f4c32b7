/*
 * Lets the user pick a train station in one city and returns it to the calling screen as an
 * activity result. onCreate builds the views and then resolves the city, from location or from the
 * SearchConfig extra, before requesting that city's stations. The response refills the stations
 * list that the adapter shares. Typing narrows it into filteredStations. A tap either returns the
 * station at once or, for SendService, asks the server whether to open a point picker; that
 * picker's result comes back under request code 106. Four show methods switch between the loading,
 * empty, error and list panes.
 */
package com.didi.es.biz.trainstation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.base.BaseCarActivity;
import com.didi.es.base.util.ViewUtils2;
import com.didi.es.biz.addr.search.SearchConfig;
import com.didi.biz.city.CityPickActivity;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.model.eConfig.City;
import com.didi.es.biz.stationpoint.StationPointSelectHelper;
import com.didi.es.biz.stationpoint.model.EndInfoAddress;
import com.didi.es.biz.stationpoint.request.StationPointRequest;
import com.didi.es.biz.trainstation.model.ETrainStationModel;
import com.didi.es.biz.trainstation.model.ETrainStationModel.TrainStationModel;
import com.didi.es.fw.ui.dialog.LoadingDialog;
import com.didi.es.base.ui.widget.CustomEditText;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.EsLogger;
import com.didi.es.biz.rpchttp.service.RequestApi;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.util.PinyinHelper;
import com.didi.es.biz.ordercreator.ServiceType;
import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainStationSearchActivity extends BaseCarActivity {
    public static final String KEY_SEARCH_CONFIG = "search_config";

    private TextView cityView;
    private View clearView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private ListView listView;
    private String keyword;
    private String cityName;
    private String cityId;
    private ArrayList<TrainStationModel> stations;

    private PinyinHelper pinyinConverter;
    private NameComparator comparator;
    private ServiceType serviceType;

    private StationPointRequest stationPointRequest;
    /**
     * Set only when the point picker is opened. returnPoiResult copies its station id and name
     * into the returned model.
     */
    private TrainStationModel selectedStation;
    /**
     * Reused across keystrokes: filterStations clears and refills it, and the adapter holds this
     * same object once setFilteredStations has run.
     */
    List<TrainStationModel> filteredStations = new ArrayList();
    private CustomEditText searchInput;
    private TrainStationAdapter adapter;
    /**
     * Same value as the literal 106 that onActivityResult checks for the point picker result.
     */
    private final int stationPointRequestCode = 106;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.search_airport_train_main);
        initViews();
        initData();
    }

    /**
     * Must run after initViews because it writes to cityView. City id falls back to "1" when
     * location gives none, and a non-empty SearchConfig city overrides both id and name.
     * serviceType stays null without a config.
     */
    private void initData() {
        this.pinyinConverter = PinyinHelper.getInstance();
        this.comparator = new NameComparator();
        this.cityName = LocationHelper.getCityName();
        String localCityId = LocationHelper.getCityId();
        if (StringUtils2.isEmpty(localCityId)) {
            this.cityId = "1";
        } else {
            this.cityId = localCityId;
        }
        boolean fromPoint = true;
        Intent intent = getIntent();
        if (intent != null) {
            SearchConfig searchConfig = (SearchConfig) intent.getParcelableExtra(KEY_SEARCH_CONFIG);
            if (searchConfig != null) {
                if (!TextUtils.isEmpty(searchConfig.mCityName)) {
                    this.cityName = searchConfig.mCityName;
                    this.cityView.setText(this.cityName);
                }
                if (!TextUtils.isEmpty(searchConfig.mCityID)) {
                    this.cityId = searchConfig.mCityID;
                }
                this.serviceType = searchConfig.mServiceType;
                // Only ToPoint switches cityView to the end-point style. FromPoint, Normal and any
                // other type keep the start-point style.
                if (searchConfig.mAddressType != SearchConfig.AddressType.FromPoint) {
                    if (searchConfig.mAddressType == SearchConfig.AddressType.ToPoint) {
                        fromPoint = false;
                    } else {
                        SearchConfig.AddressType addressType = SearchConfig.AddressType.Normal;
                    }
                }
            }
        }
        if (fromPoint) {
            ViewUtils2.setStartPointStyle(this.cityView);
        } else {
            ViewUtils2.setEndPointStyle(this.cityView);
        }
        requestStations(this.cityId, this.serviceType);
    }

    private void initViews() {
        findViewById(R.id.ivBack).setOnClickListener(this.backClickListener);
        findViewById(R.id.cancelBtn).setOnClickListener(this.backClickListener);
        this.cityView = (TextView) findViewById(R.id.address_search_city_select_result);
        this.cityView.setText(LocationHelper.getCityName());
        this.searchInput = (CustomEditText) findViewById(R.id.address_search_input);
        this.searchInput.setHint(R.string.select_train_station_hint);
        this.clearView = findViewById(R.id.address_search_input_clear);
        this.loadingView = findViewById(R.id.loading_view);
        this.errorView = findViewById(R.id.address_search_error_view);
        ((TextView) findViewById(R.id.address_search_error_text)).setText(R.string.station_not_support);
        this.emptyView = findViewById(R.id.address_search_empty_result);
        // The only assignment of stations. Later code clears, fills and sorts this same object, so
        // the adapter built next keeps seeing current data.
        this.stations = new ArrayList();
        this.adapter = new TrainStationAdapter(this, this.stations);
        this.listView = (ListView) findViewById(R.id.list);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picks from the full list by index, then swaps in the filtered row when a keyword is
            // set and the filter has that index. For example, with keyword set and two matches,
            // tapping index 1 returns filteredStations.get(1); with an empty keyword it returns
            // stations.get(1).
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                TrainStationModel station = null;
                if (index < TrainStationSearchActivity.this.stations.size()) {
                    station = TrainStationSearchActivity.this.stations.get(index);
                }
                if (!(StringUtils2.isEmpty(TrainStationSearchActivity.this.keyword) || TrainStationSearchActivity.this.filteredStations.size() <= 0 || index >= TrainStationSearchActivity.this.filteredStations.size())) {
                    station = null;
                    if (index < TrainStationSearchActivity.this.filteredStations.size()) {
                        station = TrainStationSearchActivity.this.filteredStations.get(index);
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append("onItemClick----airPort: ");
                sb.append(station != null ? station.toString() : "");
                EsLogger.error(sb.toString());
                // SendService goes through selectStation, which asks the server first. Any other
                // type, including null, returns the station directly.
                if (ServiceType.SendService == TrainStationSearchActivity.this.serviceType) {
                    TrainStationSearchActivity.this.selectStation(station);
                } else {
                    TrainStationSearchActivity.this.returnStation(station);
                }
            }
        });
        showList();
        // Starts hidden; afterTextChanged shows it only while the trimmed text is non-empty.
        this.clearView.setVisibility(View.INVISIBLE);
        this.clearView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which restores the full sorted list.
                TrainStationSearchActivity.this.searchInput.setText("");
            }
        });
        this.cityView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 7012 is the request code that onActivityResult routes to onCityResult. The
                // service type is mapped through its value() into the picker's enum, and Unknown
                // is used when none was configured.
                CityPickActivity.start(TrainStationSearchActivity.this, 7012, new int[]{1, 2, 3}, TrainStationSearchActivity.this.serviceType == null ? com.didi.biz.order.ServiceType.Unknown : com.didi.biz.order.ServiceType.from(TrainStationSearchActivity.this.serviceType.value()), false, TrainStationSearchActivity.this.cityId);
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    TrainStationSearchActivity.this.showView(TrainStationSearchActivity.this.clearView);
                } else {
                    TrainStationSearchActivity.this.hideView(TrainStationSearchActivity.this.clearView);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters on every text change with the trimmed text, so leading and trailing
                // spaces never affect matches.
                TrainStationSearchActivity.this.filterStations(charSequence.toString().trim());
            }
        });
    }

    /**
     * With a keyword, a station matches when its display name contains the keyword or its pinyin
     * initials from PinyinHelper start with it. Zero matches shows the empty pane and returns
     * without touching the adapter. An empty keyword re-sorts the full list and hands it back
     * through setStations, which drops the adapter's filter. If that list is empty, the empty pane
     * is shown instead.
     */
    private void filterStations(String text) {
        this.keyword = text;
        List<TrainStationModel> eSants = this.stations;
        if (!StringUtils2.isEmpty(this.keyword)) {
            this.filteredStations.clear();
            for (TrainStationModel eSant : eSants) {
                String name = eSant.getDisplayname();
                if (name.contains(this.keyword) || this.pinyinConverter.getInitials(name).startsWith(this.keyword)) {
                    this.filteredStations.add(eSant);
                }
            }
        }
        if (!StringUtils2.isEmpty(this.keyword)) {
            if (this.filteredStations.size() == 0) {
                showEmpty();
                return;
            }
            // Matches are sorted by name here because they keep the order of the full list only as
            // they are collected.
            Collections.sort(this.filteredStations, this.comparator);
            TrainStationAdapter stationAdapter = this.adapter;
            if (stationAdapter != null) {
                stationAdapter.setFilteredStations(this.filteredStations);
            }
            showList();
        } else if (this.stations.size() == 0) {
            showEmpty();
        } else {
            Collections.sort(this.stations, this.comparator);
            if (this.adapter != null) {
                this.adapter.setStations(this.stations);
            }
            showList();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EsLogger.log("TAG", "onActivityResult");
        // -1 is RESULT_OK, so a cancelled city pick or point pick is ignored.
        if (-1 == resultCode && 7012 == requestCode) {
            onCityResult(data, this.serviceType);
        }
        if (106 == requestCode && resultCode == -1 && data != null) {
            RpcPoi poi = (RpcPoi) data.getSerializableExtra("poi_confirm_map_select_address");
            // Only a tap that opened the point picker sets selectedStation; without it the picked
            // point is dropped.
            if (this.selectedStation != null) {
                returnPoiResult(poi);
            }
        }
    }


    private void onCityResult(Intent data, ServiceType serviceType) {
        // Clearing the search text first triggers filterStations("") on the current list. The city
        // changes only when its name differs from the current one: a new name updates cityId,
        // hides the list and reloads. Picking the same city leaves everything as it was.
        if (data != null && data.getExtras() != null) {
            this.searchInput.setText("");
            City city = (City) data.getExtras().get("city_select_result");
            if (city != null && !this.cityName.equals(city.getCityName())) {
                this.cityName = city.getCityName();
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(city.getCityId());
                // Builds the id by string concatenation, so it works whatever type getCityId
                // returns.
                this.cityId = sb.toString();
                this.cityView.setText(this.cityName);
                hideView(this.listView);
                requestStations(this.cityId, serviceType);
            }
        }
    }

    /**
     * Queries the station endpoint for one city, sending the city id under "urbo" with fixed
     * caller fields. The callbacks drive the panes: onStart shows loading, success shows the list
     * or the empty pane, and an error or failure shows the error pane.
     */
    private void requestStations(String cityId, ServiceType serviceType) {
        RequestParams params = new RequestParams();
        params.setUrl("https://poi.map.example", "/mapapi/getrailwaystation");
        params.put("urbo", (Object) cityId);
        params.put("type", (Object) "all_station");
        params.put("product_id", Integer.valueOf(272));
        params.put("caller_id", (Object) "esapp");
        params.put("acc_key", (Object) "YOUR_ACC_KEY");
        params.put("access_key_id", (Object) "YOUR_ACCESS_KEY_ID");
        initRequestHelper();
        new RequestApi().request(params, new HttpCallback<ETrainStationModel>() {
            @Override
            public void onSuccess(ETrainStationModel trainStationModel) {
                // Skips all UI work once the activity has finished, so a late response does not
                // touch views that are gone.
                if (!TrainStationSearchActivity.this.isFinished) {
                    // showStations runs before the null check below; it copes with a null list by
                    // leaving stations empty.
                    TrainStationSearchActivity.this.showStations(trainStationModel.getTrainList());
                    List<TrainStationModel> result = trainStationModel.getTrainList();
                    if (result == null || result.isEmpty()) {
                        TrainStationSearchActivity.this.showEmpty();
                    } else {
                        TrainStationSearchActivity.this.showList();
                    }
                }
            }

            @Override
            public void onError(ETrainStationModel trainStationModel) {
                super.onError(trainStationModel);
                // Shows the server's own error message before switching to the error pane;
                // onFailure below switches without a toast.
                EsToastHelper.show(trainStationModel.getErrmsg());
                TrainStationSearchActivity.this.showError();
            }

            @Override
            public void onFailure(ETrainStationModel trainStationModel) {
                super.onFailure(trainStationModel);
                TrainStationSearchActivity.this.showError();
            }

            @Override
            public void onStart() {
                super.onStart();
                TrainStationSearchActivity.this.showLoading();
            }
        });
    }


    /**
     * Replaces the contents in place rather than assigning a new list, so the adapter's reference
     * stays valid. The list is sorted by name before the refresh. Nothing happens if the adapter
     * has not been created.
     */
    private void showStations(List<TrainStationModel> stations) {
        if (this.adapter != null) {
            this.stations.clear();
            if (stations != null) {
                this.stations.addAll(stations);
            }
            Collections.sort(this.stations, this.comparator);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does not call super; back leaves with the same slide animation as the back and cancel
     * buttons.
     */
    public void onBackPressed() {
        finishWithAnimation();
    }


    private void finishWithAnimation() {
        finish();
        // Called right after finish so the slide-back transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    private void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View v) {
        if (v != null) {
            // Hidden views keep their layout space.
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each of the four pane methods makes exactly one of loadingView, emptyView, errorView and
     * listView visible.
     */
    private void showLoading() {
        showView(this.loadingView);
        hideView(this.emptyView);
        hideView(this.errorView);
        hideView(this.listView);
    }

    private void showEmpty() {
        hideView(this.loadingView);
        showView(this.emptyView);
        hideView(this.errorView);
        hideView(this.listView);
    }

    private void showError() {
        hideView(this.loadingView);
        hideView(this.emptyView);
        showView(this.errorView);
        hideView(this.listView);
    }

    private void showList() {
        hideView(this.loadingView);
        hideView(this.emptyView);
        hideView(this.errorView);
        showView(this.listView);
    }

    /**
     * Sends the station as a JSON map to ask the server for end-point suggestions. city_id is
     * parsed to an int and lat and lng to doubles, each only when non-empty; a non-numeric value
     * throws from the parse. The loading dialog covers the request from onStart to onFinish.
     */
    private void selectStation(TrainStationModel trainStation) {

        if (this.stationPointRequest == null) {
            this.stationPointRequest = new StationPointRequest();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("poi_id", trainStation.getPoi_id());
        params.put("displayname", trainStation.getDisplayname());
        params.put("address", trainStation.getAddress());
        if (!TextUtils.isEmpty(trainStation.getCity_id())) {
            params.put("city_id", Integer.parseInt(trainStation.getCity_id()));
        }
        params.put("city_name", trainStation.getCity_name());
        if (!TextUtils.isEmpty(trainStation.getLat())) {
            params.put("lat", Double.parseDouble(trainStation.getLat()));
        }
        if (!TextUtils.isEmpty(trainStation.getLng())) {
            params.put("lng", Double.parseDouble(trainStation.getLng()));
        }

        String stationJson = new Gson().toJson(params);
        this.stationPointRequest.requestEndInfo(trainStation.getCity_id(), trainStation.getLat(), trainStation.getLng(), stationJson, new HttpCallback<EndInfoAddress>() {
            @Override
            public void onSuccess(EndInfoAddress data) {
                if(data!=null) {
                    // Opens the point picker only when the server flags it and returns suggested
                    // points, and only if the station has a name and coordinates. Otherwise the
                    // tapped station is returned as is. A null response leaves the screen open.
                    if (data.isTrigger() && data.getRecEndPoints() != null && trainStation.getDisplayname() != null && trainStation.getLat() != null && trainStation.getLng() != null) {
                        TrainStationSearchActivity.this.selectedStation = trainStation;
                        StationPointSelectHelper.Companion.openStationPointSelect(TrainStationSearchActivity.this, data, trainStation);
                    } else {
                        TrainStationSearchActivity.this.returnStation(trainStation);
                    }

                }

            }

            @Override
            public void onError(EndInfoAddress data) {
                super.onError(data);
                EsToastHelper.show(data.getErrmsg());
            }

            @Override
            public void onFinish(EndInfoAddress data) {
                super.onFinish(data);
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.INSTANCE.show();
            }

        });
    }

    /**
     * The caller reads the result from the extras "cityid", "cityname" and "trainStation". The
     * city fields come from this screen's current city, not from the station.
     */
    private void returnStation(TrainStationModel trainStation) {
        Intent data = new Intent();
        data.putExtra("cityid", this.cityId);
        data.putExtra("cityname", this.cityName);
        data.putExtra("trainStation", trainStation);
        setResult(-1, data);
        finishWithAnimation();
    }

    /**
     * Builds a new station from the picked point's base info and converts city id, lat and lng to
     * strings. It keeps the station id and name of selectedStation, so the result names the
     * station but carries the picked point. If poi or base_info is null, an empty model is
     * returned.
     */
    private void returnPoiResult(RpcPoi poi) {
        Intent data = new Intent();
        data.putExtra("cityid", this.cityId);
        data.putExtra("cityname", this.cityName);

        TrainStationModel trainStation = new TrainStationModel();
        if (poi != null && poi.base_info != null) {
            RpcPoiBaseInfo poiBaseInfo = poi.base_info;

            trainStation.setAddress(poiBaseInfo.address);
            trainStation.setAddressAll(poiBaseInfo.addressAll);
            trainStation.setCity_id(String.valueOf(poiBaseInfo.city_id));
            trainStation.setCity_name(poiBaseInfo.city_name);
            trainStation.setDisplayname(poiBaseInfo.displayname);
            trainStation.setLat(String.valueOf(poiBaseInfo.lat));
            trainStation.setLng(String.valueOf(poiBaseInfo.lng));
            trainStation.setPoi_id(poiBaseInfo.poi_id);
            trainStation.setSrctag(poiBaseInfo.srctag);
            trainStation.setCoordinate_type(poiBaseInfo.coordinate_type);

            trainStation.setStation_id(selectedStation.getStation_id());
            trainStation.setStation_name(selectedStation.getStation_name());

        }

        data.putExtra("trainStation", trainStation);
        setResult(-1, data);
        finishWithAnimation();
    }

    /**
     * Orders stations by String.compareTo on display names, which is UTF-16 code unit order. A
     * null station or a null name compares as equal to anything.
     */
    static class NameComparator implements Comparator {
        NameComparator() {
        }

        public int compare(Object lhs, Object rhs) {
            return compareNames((TrainStationModel) lhs, (TrainStationModel) rhs);
        }

        public int compareNames(TrainStationModel station1, TrainStationModel station2) {
            if (station1 == null || station2 == null || station1.getDisplayname() == null || station2.getDisplayname() == null) {
                return 0;
            }
            return station1.getDisplayname().compareTo(station2.getDisplayname());
        }
    }


    /**
     * Shared by the back icon and the cancel button. Field initializers run at construction, so it
     * is already set when initViews attaches it.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            TrainStationSearchActivity.this.finishWithAnimation();
        }
    };
}
