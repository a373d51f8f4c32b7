/*
 * Lets the user choose an airport in a city and returns it to the caller as an AirPortModel in the
 * result intent. initData takes the city and service type from location and an optional
 * SearchConfig extra, then loads the city's airports. Loaded airports go into the airPorts master
 * list, sorted by display name. Typing filters that list by substring or pinyin prefix and hands
 * the matches to the adapter. Tapping an airport returns it directly, except for SendToAirport,
 * which first asks for end-point info and may open station-point selection; a poi picked there
 * comes back through onActivityResult. initViews must run before initData, because initData writes
 * citySelectText and the loading state toggles views found there. Four views (loading, empty,
 * error, list) are switched as a group so exactly one shows at a time.
 */
package com.didi.es.biz.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.base.util.ViewUtils2;
import com.didi.es.biz.addr.search.SearchConfig;
import com.didi.biz.city.CityPickActivity;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.model.eConfig.City;
import com.didi.es.biz.flight.adapter.AirportAdapter;
import com.didi.es.biz.stationpoint.StationPointSelectHelper;
import com.didi.es.biz.stationpoint.model.AirPortAddress;
import com.didi.es.biz.stationpoint.model.EndInfoAddress;
import com.didi.es.biz.stationpoint.request.StationPointRequest;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.fw.ui.dialog.LoadingDialog;
import com.didi.es.base.ui.widget.ClipCallback;
import com.didi.es.base.ui.widget.CustomEditText;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.util.PinyinHelper;
import com.didi.es.psngr.esbase.util.StringUtils2;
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

public class AirPortSearchActivity extends BaseActivity {



    public static final String searchConfigKey = "search_config";
    private String cityName;
    private String cityId;
    private TextView citySelectText;
    private CustomEditText searchInput;
    private View clearButton;
    private View searchTopLine;
    private View loadingView;
    private View errorView;
    private View emptyResultView;
    private ListView resultList;

    /**
     * The master list of the current city, sorted by name. The adapter is built on this same
     * object, and updateAirPorts refills it in place.
     */
    private ArrayList<AirPortAddress.AirPort> airPorts;
    private AirPortNameComparator airPortComparator;

    private PinyinHelper pinyinUtil;
    private AirportAdapter airPortAdapter;

    private ServiceType serviceType;
    /**
     * Set only for PickupAtAirport with a FromPoint address, or SendToAirport with a ToPoint
     * address. It is passed on to the city picker.
     */
    private boolean isAirportTrip = false;
    private StationPointRequest stationPointRequester;
    /**
     * The request code that onActivityResult matches to read a poi under the extra
     * "poi_confirm_map_select_address".
     */
    private final int mapSelectRequestCode = 106;
    /**
     * Set only when station-point selection is opened. returnPoi copies its uid, code and terminal
     * into the result.
     */
    private AirPortAddress.AirPort selectedAirPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_airport_train_main);
        initViews();
        initData();
    }

    private void initData() {
        pinyinUtil = PinyinHelper.getInstance();
        airPortComparator = new AirPortSearchActivity.AirPortNameComparator();

        cityName = LocationHelper.getCityName();
        String tempCityid = LocationHelper.getCityId();
        // A blank location city id falls back to the fixed id "1", so a request can always be
        // built.
        if (StringUtils2.isBlank(tempCityid)) {
            cityId = "1";
        } else {
            cityId = tempCityid;
        }
        boolean showSelectCityButton = true;
        Intent intent = getIntent();
        if (intent != null) {

            SearchConfig searchConfig = intent.getParcelableExtra(searchConfigKey);
            if (searchConfig != null) {

                SearchConfig.AddressType type = searchConfig.mAddressType;

                // Only a ToPoint address hides city selection; every other address type leaves the
                // button shown.
                if (SearchConfig.AddressType.ToPoint == type) {
                    showSelectCityButton = false;

                } else if (SearchConfig.AddressType.FromPoint == type) {
                    showSelectCityButton = true;

                } else {
                    showSelectCityButton = true;

                }


                // A non-empty city from the config overrides the located one. Only the name
                // changes the label; the id is stored silently.
                if (!TextUtils.isEmpty(searchConfig.mCityName)) {
                    cityName = searchConfig.mCityName;
                    citySelectText.setText(cityName);

                }
                if (!TextUtils.isEmpty(searchConfig.mCityID)) {
                    cityId = searchConfig.mCityID;
                }

                serviceType = searchConfig.mServiceType;

                // Service types other than these two leave isAirportTrip false.
                switch (serviceType) {

                    case PickupAtAirport:
                        if (searchConfig.mAddressType == SearchConfig.AddressType.FromPoint) {
                            isAirportTrip = true;
                        }
                        break;
                    case SendToAirport:
                        if (searchConfig.mAddressType == SearchConfig.AddressType.ToPoint) {
                            isAirportTrip = true;
                        }
                        break;
                }
            }
        }


        if (showSelectCityButton) {
            ViewUtils2.show(citySelectText);

        } else {
            ViewUtils2.hide(citySelectText);

        }

        // Runs on every create, whether or not a config was passed.
        requestAirPorts(cityId, serviceType);

    }

    private void initViews() {
        findViewById(R.id.ivBack).setOnClickListener(backClickListener);
        findViewById(R.id.cancelBtn).setOnClickListener(backClickListener);
        citySelectText = (TextView) findViewById(R.id.address_search_city_select_result);
        citySelectText.setText(LocationHelper.getCityName());
        searchInput = (CustomEditText) findViewById(R.id.address_search_input);
        searchInput.setHint(R.string.select_airport_hint);
        searchInput.setIClipCallback(new ClipCallback() {
            @Override
            public void onCut(Object o) {

            }

            @Override
            public void onCopy(Object o) {

            }

            // Only pastes are tracked, with input_type 1. Cut and copy do nothing.
            @Override
            public void onPaste(Object o) {
                final Map<String, Object> param = new HashMap<>();
                param.put("input_type", 1);
                EventTracker.trackEvent("zeusapp_dress_search_ck", param);
            }
        });
        clearButton = findViewById(R.id.address_search_input_clear);
        searchTopLine = findViewById(R.id.searchTopVLine);
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.address_search_error_view);
        ((TextView) findViewById(R.id.address_search_error_text)).setText(R.string.airport_not_support);
        emptyResultView = findViewById(R.id.address_search_empty_result);
        airPorts = new ArrayList<>();
        airPortAdapter = new AirportAdapter(this, airPorts);
        resultList = (ListView) findViewById(R.id.list);
        resultList.setAdapter(airPortAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AirPortAddress.AirPort airPort = null;
                // A position beyond the list the adapter shows leaves airPort null.
                if (position < airPortAdapter.getCount()) {
                    airPort = (AirPortAddress.AirPort) airPortAdapter.getItem(position);
                }
                AppLogger.e("onItemClick----airPort: " + (airPort != null ? airPort.toString() : ""));
                // Only SendToAirport makes the extra end-info request before returning. Every
                // other type returns the tapped airport at once.
                if (ServiceType.SendToAirport == serviceType) {
                    requestEndInfo(airPort);
                } else {
                    returnAirPort(airPort);
                }
            }
        });
        // The list starts visible but empty. requestAirPorts switches to the loading view when its
        // request starts.
        showResultList();

        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        citySelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The request code 7012 is the one onActivityResult checks. The local service type
                // is mapped by its numeric value onto the picker's ServiceType, and Unknown is
                // used when none was configured.
                CityPickActivity.start(AirPortSearchActivity.this, 7012,
                        new int[]{1, 2, 3},
                        serviceType == null ? com.didi.biz.order.ServiceType.Unknown
                                : com.didi.biz.order.ServiceType.from(serviceType.value()), isAirportTrip, cityId);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering runs on every keystroke with trimmed text, so " abc " searches for
                // "abc".
                filterAirPorts(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear button shows only while the trimmed text is non-empty.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    showView(clearButton);

                } else {
                    hideView(clearButton);

                }
            }
        });
    }

    //filter result.
    private void filterAirPorts(String key) {
        // A fresh list is built so filtering never changes the master list. A blank key instead
        // reuses the master list itself.
        List<AirPortAddress.AirPort> airPorts1 = new ArrayList<>();
        List<AirPortAddress.AirPort> searchAirports = this.airPorts;
        if (StringUtils2.isBlank(key)) {
            airPorts1 = this.airPorts;
        } else {
            for (AirPortAddress.AirPort airPort : searchAirports) {
                String airportName = airPort.getDisplayname();
                // Matching is case-sensitive. For the key "ab", a name is kept if it contains "ab"
                // or if its pinyin form starts with "ab". Airports without a display name are
                // never matched.
                if (airportName != null &&
                        (airportName.contains(key) || pinyinUtil.toPinyin(airportName).startsWith(key))) {
                    airPorts1.add(airPort);
                }
            }
        }
        // With no matches, the adapter keeps its previous items and only the empty view is shown.
        if (airPorts1.size() == 0) {

            showEmpty();
        } else {
            Collections.sort(airPorts1, airPortComparator);
            if (airPortAdapter != null) {
                airPortAdapter.setAirports(airPorts1);
            }

            showResultList();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log("TAG", "onActivityResult");
        if (RESULT_OK == resultCode &&
                7012 == requestCode) {
            handleCitySelected(data, serviceType);
        }

        // A map-selected poi is returned only when selectedAirPort is set, because returnPoi reads
        // its uid, code and terminal.
        if (mapSelectRequestCode == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                RpcPoi rpcPoi = (RpcPoi) data.getSerializableExtra("poi_confirm_map_select_address");
                if (selectedAirPort != null) {
                    returnPoi(rpcPoi);
                }

            }
        }
    }

    private void handleCitySelected(Intent data, ServiceType serviceType) {
        // Missing data leaves everything unchanged, including the search text.
        if (data == null || data.getExtras() == null) {
            return;
        }
        // Clearing the input fires the text watcher, which re-filters with an empty key and points
        // the adapter back at the master list before the reload.
        searchInput.setText("");


        City cityModel = (City) data.getExtras().get("city_select_result");
        if (cityModel == null) {

            return;
        }
        // Picking the city already shown keeps the loaded airports and sends no request.
        if (cityName.equals(cityModel.getCityName())) {

            return;
        }
        cityName = cityModel.getCityName();
        // The numeric id is turned into a string, so city 12 becomes "12".
        cityId = "" + cityModel.getCityId();
        citySelectText.setText(cityName);
        hideView(resultList);
        requestAirPorts(cityId, serviceType);

    }

    private void requestAirPorts(String cityId, ServiceType serviceType) {
        // Created on first use and shared with requestEndInfo.
        if (stationPointRequester == null) {

            stationPointRequester = new StationPointRequest();

        }
        stationPointRequester.requestAirPorts(cityId, new HttpCallback2<AirPortAddress>() {
            @Override
            public void onSuccess(AirPortAddress airPortAddress) {
                // Returns early when the inherited isFinished flag is set, so a response that
                // arrives late doesn't update this screen.
                if (isFinished) {
                    return;
                }
                // The master list is replaced before the view is chosen. A null or empty list
                // leads to the empty view.
                updateAirPorts(airPortAddress.getData());
                List<AirPortAddress.AirPort> airports = airPortAddress.getData();
                if (airports == null || airports.isEmpty()) {
                    showEmpty();
                } else {
                    showResultList();
                }
            }

            @Override
            public void onError(AirPortAddress airPortAddress) {
                super.onError(airPortAddress);

                // onError only shows the error view. onFailure below also toasts the server's
                // errmsg.
                showError();
            }

            @Override
            public void onFailure(AirPortAddress airPortAddress) {
                super.onFailure(airPortAddress);

                EsToastHelper.show(airPortAddress.getErrmsg());

                showError();
            }

            @Override
            public void onStart() {
                super.onStart();

                showLoading();
            }
        });
    }

    private void updateAirPorts(List<AirPortAddress.AirPort> airPortDataArrayList) {
        // Nothing is replaced if the adapter was never created.
        if (airPortAdapter == null) {
            return;
        }
        // Cleared and refilled in place, so the adapter's reference to the list stays valid. A
        // null argument leaves the list empty.
        airPorts.clear();
        if (airPortDataArrayList != null) {
            airPorts.addAll(airPortDataArrayList);
        }
        Collections.sort(airPorts, airPortComparator);
        airPortAdapter.notifyDataSetChanged();

    }

    /**
     * A raw Comparator, so each argument is cast to AirPort.
     */
    static class AirPortNameComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            AirPortAddress.AirPort airPort1 = (AirPortAddress.AirPort) lhs;
            AirPortAddress.AirPort airPort2 = (AirPortAddress.AirPort) rhs;
            return compareByName(airPort1, airPort2);
        }

        public int compareByName(AirPortAddress.AirPort airPort1, AirPortAddress.AirPort airPort2) {
            // A null airport or a null name compares equal to anything, so such entries keep no
            // set position.
            if (airPort1 == null || airPort2 == null || airPort1.getDisplayname() == null || airPort2.getDisplayname() == null) {
                return 0;
            }
            // String.compareTo orders by UTF-16 code units, not by pinyin.
            return airPort1.getDisplayname().compareTo(airPort2.getDisplayname());
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Here finish() runs before the transition override.
     */
    private void exit() {
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }


    private void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View v) {
        if (v != null) {
            // INVISIBLE keeps the view's layout space. A null view is ignored.
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The four state methods each show exactly one of loading, empty, error and list, and hide the
     * other three.
     */
    private void showLoading() {
        showView(loadingView);

        hideView(emptyResultView);
        hideView(errorView);
        hideView(resultList);
    }

    private void showEmpty() {
        hideView(loadingView);

        showView(emptyResultView);
        hideView(errorView);
        hideView(resultList);
    }

    private void showError() {
        hideView(loadingView);

        hideView(emptyResultView);
        showView(errorView);
        hideView(resultList);
    }

    private void showResultList() {
        hideView(loadingView);
        hideView(emptyResultView);
        hideView(errorView);
        showView(resultList);
    }

    private void requestEndInfo(AirPortAddress.AirPort airPort) {

        if (stationPointRequester == null) {
            stationPointRequester = new StationPointRequest();
        }

        // A final copy so the anonymous callback can capture the tapped airport.
        final AirPortAddress.AirPort finalRequestParamAirpot = airPort;
        HashMap<String, Object> params = new HashMap<>();
        params.put("poi_id", airPort.getPoiid());
        params.put("displayname", airPort.getDisplayname());
        params.put("address", airPort.getAddress());
        // The area is sent as an integer city_id only when non-empty. A non-numeric area throws
        // NumberFormatException out of this method before any request is made.
        if (!TextUtils.isEmpty(airPort.getArea())) {
            params.put("city_id", Integer.parseInt(airPort.getArea()));
        }
        params.put("city_name", airPort.getCityName());
        if (!TextUtils.isEmpty(airPort.getArea())) {
            params.put("city_id", Integer.parseInt(airPort.getArea()));
        }
        // Coordinates are parsed to doubles only when present, so a missing lat or lng is simply
        // left out of the JSON.
        if (!TextUtils.isEmpty(airPort.getLat())) {
            params.put("lat", Double.parseDouble(airPort.getLat()));
        }
        if (!TextUtils.isEmpty(airPort.getLng())) {
            params.put("lng", Double.parseDouble(airPort.getLng()));
        }
        // The map is serialized to JSON and sent along with the raw area, lat and lng strings.
        String locationJson = new Gson().toJson(params);
        stationPointRequester.requestEndInfo(airPort.getArea(), airPort.getLat(), airPort.getLng(), locationJson,
                new HttpCallback2<EndInfoAddress>() {
                    @Override
                    public void onSuccess(EndInfoAddress endInfoAddress) {
                        // A null body neither returns a result nor closes the screen.
                        if (endInfoAddress == null) {
                            return;
                        }
                        // Station-point selection opens only when the response triggers it, lists
                        // recommended points, and the airport has a name, lat and lng. In every
                        // other case the airport is returned directly.
                        if (endInfoAddress.isTrigger() && endInfoAddress.getRecEndPoints() != null) {
                            if (finalRequestParamAirpot.getDisplayname() != null && finalRequestParamAirpot.getLat() != null && finalRequestParamAirpot.getLng() != null) {
                                selectedAirPort = finalRequestParamAirpot;
                                StationPointSelectHelper.Companion.openStationPointSelect(AirPortSearchActivity.this, endInfoAddress, finalRequestParamAirpot);
                            } else {
                                returnAirPort(finalRequestParamAirpot);
                            }
                        } else {
                            returnAirPort(finalRequestParamAirpot);
                        }

                    }

                    // A failure toasts the server message and keeps the screen open for another
                    // pick.
                    @Override
                    public void onFailure(EndInfoAddress airPortAddress) {
                        super.onFailure(airPortAddress);
                        EsToastHelper.show(airPortAddress.getErrmsg());
                    }

                    @Override
                    public void onFinish(EndInfoAddress endInfoAddress) {
                        super.onFinish(endInfoAddress);
                        // The shared loading dialog shown in onStart is dismissed here, whatever
                        // the outcome.
                        LoadingDialog.instance.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        LoadingDialog.instance.show();
                    }
                });
    }

    private void returnAirPort(AirPortAddress.AirPort airPort) {
        Intent intent = new Intent();
        // The city values sent back are this screen's current ones, which may come from the picker
        // rather than from the airport.
        intent.putExtra("cityid", cityId);
        intent.putExtra("cityname", cityName);
        AirPortModel airPortModel = new AirPortModel();
        // A null airport still produces a result, carrying an empty AirPortModel.
        if (airPort != null) {
            airPortModel.setAddress(airPort.getAddress());
            airPortModel.setAirportId(airPort.getUid());
            airPortModel.setAirportName(airPort.getDisplayname());
            airPortModel.setCityId(airPort.getArea());
            airPortModel.setCityName(airPort.getCityName());
            airPortModel.setPoiId(airPort.getPoiid());
            airPortModel.setCode(airPort.getCode());
            airPortModel.setLat(airPort.getLat());
            airPortModel.setLng(airPort.getLng());
            airPortModel.setTerminal(airPort.getTerminal());
        }
        intent.putExtra("airport", airPortModel);
        AirPortSearchActivity.this.setResult(RESULT_OK, intent);
        exit();
    }

    private void returnPoi(RpcPoi rpcPoi) {
        Intent intent = new Intent();
        intent.putExtra("cityid", cityId);
        intent.putExtra("cityname", cityName);
        AirPortModel airPortModel = new AirPortModel();
        // Name, address, city and coordinates come from the picked poi. Id, code and terminal come
        // from the airport it was picked for. Numeric lat and lng are sent as strings via
        // String.valueOf.
        if (rpcPoi != null && rpcPoi.base_info != null) {
            RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
            airPortModel.setAddress(baseInfo.address);
            airPortModel.setAirportName(baseInfo.displayname);
            airPortModel.setCityId(String.valueOf(baseInfo.city_id));
            airPortModel.setCityName(baseInfo.city_name);
            airPortModel.setPoiId(baseInfo.poi_id);
            airPortModel.setLat(String.valueOf(baseInfo.lat));
            airPortModel.setLng(String.valueOf(baseInfo.lng));
            airPortModel.setAirportId(selectedAirPort.getUid());
            airPortModel.setCode(selectedAirPort.getCode());
            airPortModel.setTerminal(selectedAirPort.getTerminal());
        }
        // The raw poi is attached whenever it is non-null, even without base_info.
        if (rpcPoi != null) {
            airPortModel.setRpcPoi(rpcPoi);

        }
        intent.putExtra("airport", airPortModel);
        AirPortSearchActivity.this.setResult(RESULT_OK, intent);
        exit();
    }

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exit();
        }
    };
}
