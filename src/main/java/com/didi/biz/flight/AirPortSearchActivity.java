/*
 * Lets the user pick an airport in a city and returns it to the caller as an activity result.
 * onCreate binds the views, then requestReverseGeo works out the city and service type from app
 * config and an optional SearchConfig extra, and requests that city's airport list. The response
 * fills airports, sorted by name, which backs the adapter; typing filters that list locally, and
 * shownAirports tracks which list the adapter is showing so that taps map to the right item. A
 * city picker opened with request code 7012 can switch cities, which clears the query and reloads.
 * Four helpers switch among the loading, empty, error and list states.
 */
package com.didi.biz.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.addr.search.SearchConfig;
import com.didi.biz.city.CityPickActivity;
import com.didi.biz.flight.adapter.AirPortAdapter;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.ServiceType;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.AirPortModel;
import com.didi.es.model.City;
import com.didi.es.model.EAirportListModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.RequestService;
import com.didi.es.util.Logger;
import com.didi.es.util.PinyinHelper;
import com.didi.es.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AirPortSearchActivity extends BaseActivity {

    private TextView cityResultText;

    private  View cityPickContainer;

    /**
     * The full, sorted list for the current city. The adapter is built over this same list object,
     * so updateAirports changes it in place and notifies the adapter instead of replacing it.
     */
    private ArrayList<AirPortModel> airports;

    private AirPortAdapter airPortAdapter;

    /**
     * Whatever list the adapter is showing now: either airports itself or a filtered list from
     * filterAirports. Item click positions are looked up here.
     */
    private List<AirPortModel> shownAirports;

    private ListView airportList;

    private View searchTopLine ;

    private EditText searchInput;

    private View clearButton;

    private View loadingView;

    private View errorView;

    private View emptyView;

    /**
     * Both are returned in the result with the chosen airport. cityName is also compared with the
     * picker's result to decide whether to reload.
     */
    private String cityId, cityName;

    private RequestService service = new RequestService();

    /**
     * Assigned in requestReverseGeo, which onCreate calls right after initViews, before any text
     * can be typed.
     */
    private PinyinHelper pinyinHelper;

    private NameComparator nameComparator;

    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishWithTransition();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_airport_main);

        // initViews must run first, because requestReverseGeo writes to cityResultText when a
        // SearchConfig supplies a city name.
        initViews();
        requestReverseGeo();

    }

    /**
     * Works out which city and service type to query. App config comes first, and a non-empty city
     * name or id in the SearchConfig extra overrides it. With no city id from either source, the
     * id falls back to "1". The method ends by starting the airport request.
     */
    private void requestReverseGeo() {
        pinyinHelper = PinyinHelper.getInstance();
        nameComparator = new NameComparator();
        cityName = AppConfigHolder.getCityName();
        cityId = AppConfigHolder.getCityId();

        if(!StringUtils.isEmpty(cityId)) {
            cityId = cityId;
        } else {
            cityId = "1";
        }
        Intent intent = getIntent();
        if(intent != null) {
            SearchConfig searchConfig = (SearchConfig) intent.getParcelableExtra("search_config");
            if(searchConfig != null) {
                if (searchConfig.mAddressType == SearchConfig.AddressType.ToPoint) {
                }
                if(!TextUtils.isEmpty(searchConfig.mCityName)) {
                    cityName = searchConfig.mCityName;
                    cityResultText.setText(cityName);
                }
                if(!TextUtils.isEmpty(searchConfig.mCityID)) {
                    cityId = searchConfig.mCityID;
                }
                // serviceType stays null when there is no intent or no SearchConfig.
                // requestAirports then leaves out service_type, and the city picker gets
                // ServiceType.Unknown.
                serviceType = searchConfig.mServiceType;
                switch (serviceType) {
                    case PickupAtAirport:
                        // isToPoint is set only for the two airport service types; for any other
                        // type it keeps its default of false.
                        isToPoint = (searchConfig.mAddressType == SearchConfig.AddressType.ToPoint);
                        break;
                    case SendToAirport:
                        isToPoint = (searchConfig.mAddressType == SearchConfig.AddressType.ToPoint);
                        break;
                    default:
                        break;
                }
            }
        }

        requestAirports(cityId, serviceType);

    }

    /**
     * Although declared here, these are used across the class: they are set from SearchConfig,
     * sent with each airport request and passed to the city picker.
     */
    private ServiceType serviceType;
    private boolean isToPoint = false;
    private void initViews() {
        View cancel = findViewById(R.id.cancelBtn);
        cancel.setOnClickListener(cancelListener);

        cityPickContainer = findViewById(R.id.address_search_city_select_container);
        cityResultText = (TextView) findViewById(R.id.address_search_city_select_result);
        // The initial city label comes from app config; requestReverseGeo may replace it with the
        // SearchConfig city name.
        cityResultText.setText(AppConfigHolder.getCityName());

        searchInput = (EditText) findViewById(R.id.address_search_input);
        searchInput.setHint(R.string.select_airport_hint);

        clearButton = findViewById(R.id.address_search_input_clear);

        searchTopLine = findViewById(R.id.searchTopVLine);
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.address_search_error_view);
        ((TextView) findViewById(R.id.address_search_error_text)).setText(R.string.airport_not_support);
        emptyView = findViewById(R.id.address_search_empty_result);

        airports = new ArrayList<>();
        airPortAdapter = new AirPortAdapter(this, airports);
        // Starts as the same list the adapter holds, so clicks map correctly before any filtering.
        shownAirports = airports;
        airportList = (ListView) findViewById(R.id.list);
        airportList.setAdapter(airPortAdapter);
        airportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is checked against the list shown in the adapter. If it is out of
                // range, the result still returns, with a null "airport" extra.
                AirPortModel airPort = position < shownAirports.size() ? shownAirports.get(position) : null;
                Logger.debug("onItemClick----airPort: " + (airPort != null ? airPort.toString() : ""));
                Intent intent = new Intent();
                intent.putExtra("cityid", cityId);
                intent.putExtra("cityname", cityName);
                intent.putExtra("airport", airPort);
                setResult(RESULT_OK, intent);
                finishWithTransition();
            }
        });

        // The list state set here is replaced by the loading state as soon as requestAirports runs
        // later in onCreate.
        showAirportList();

        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        cityPickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 7012 must match the case in onActivityResult, or the picked city is
                // not applied.
                CityPickActivity.start(
                        AirPortSearchActivity.this, 7012,
                        new int[] {1, 3},
                        serviceType == null ? ServiceType.Unknown : serviceType, isToPoint, cityId);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each change filters with the trimmed text; afterTextChanged separately shows or
                // hides the clear button.
                String q = charSequence.toString().trim();
                filterAirports(q);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    showView(clearButton);
                } else {
                    hideView(clearButton);
                }
            }
        });
    }

    /**
     * Builds a new list of matches, so a search never reorders or shrinks airports itself; an
     * empty query uses airports directly. An airport matches when its name contains the query, or
     * when its toPinyin form starts with the query.
     */
    private void filterAirports(String query) {
        List<AirPortModel> result = new ArrayList<>();
        List<AirPortModel> list = airports;
        if (StringUtils.isEmpty(query)) {
            result = airports;
        } else {
            result.clear();
            // 本地筛选
            for (AirPortModel airport : list) {
                String name = airport.getAirportName();
                if (name.contains(query) || pinyinHelper.toPinyin(name).startsWith(query)) {
                    result.add(airport);
                }
            }
        }
        // When nothing matches, only the visible state changes; the adapter and shownAirports keep
        // the previous results.
        if (result.size() == 0) {
            showEmptyResult();
        } else {
            // Filtered results already follow the name order of airports, and an empty query sorts
            // airports itself in place.
            Collections.sort(result, nameComparator);
            if (airPortAdapter != null) {
                // setAirports points the adapter at the new list, and shownAirports must follow it
                // so that click positions match.
                airPortAdapter.setAirports(result);
                shownAirports = result;
            }
            showAirportList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("TAG", "onActivityResult");
        // Results from the picker that are not RESULT_OK are ignored.
        if(RESULT_OK == resultCode) {
            switch (requestCode) {
                case 7012:
                    handleCityResult(data, serviceType);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the search box first. A reload happens only when the picked city's name differs from
     * the current one, so picking the same city keeps the current list.
     */
    private void handleCityResult(Intent data, ServiceType serviceType) {
        if(data != null && data.getExtras() != null) {
            searchInput.setText("");
            City city = (City)data.getExtras().get("city_select_result");
            if(city != null) {
                if(!cityName.equals(city.getCityName())) {
                    cityName = city.getCityName();
                    // Appending an empty string turns the picked id into the string sent as
                    // city_id.
                    cityId = city.getCityId() + "";

                    cityResultText.setText(cityName);
                    hideView(airportList);
                    requestAirports(cityId, serviceType);
                }
            }
        }
    }

    private void requestAirports(String cityId, ServiceType serviceType) {
        RequestParams params = new RequestParams();
        params.setApi("eAirportList");
        // cid is a final copy for the anonymous listener, which stamps it onto the response.
        final String cid = cityId;
        params.put("city_id", (Object) cityId);
        if(serviceType !=null) {
            params.put("service_type", Integer.valueOf(serviceType.value()));
        }
        // Loading shows while the request runs: the answer's state replaces it.
        showListLoading();
        service.request(params, new ResponseListener<EAirportListModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(EAirportListModel eAirportListModel) {
                handleSuccess(eAirportListModel);
            }

            public void handleSuccess(EAirportListModel eAirportListModel) {
                // When isFinished is true, the response is ignored and no view changes.
                if(!isFinished) {
                    eAirportListModel.setCityIdForList(cid);
                    // updateAirports accepts a null list and leaves airports empty; the check
                    // below then shows the empty state.
                    updateAirports(eAirportListModel.getAirList());
                    List<AirPortModel> list = eAirportListModel.getAirList();
                    if (list == null || list.isEmpty()) {
                        showEmptyResult();
                    } else {
                        showAirportList();
                    }
                }
            }

            @Override
            public void onError(EAirportListModel eAirportListModel) {
                handleError(eAirportListModel);
            }

            public void handleError(EAirportListModel eAirportListModel) {
                super.onError(eAirportListModel);
                // The server's error message is shown as a toast before the screen switches to the
                // error view.
                ToastHelper.showInfo(eAirportListModel.getErrmsg());
                showErrorResult();
            }

            @Override
            public void onFailure(EAirportListModel eAirportListModel) {
                handleFailure(eAirportListModel);
            }

            // A failure shows the error view without a toast.
            public void handleFailure(EAirportListModel eAirportListModel){
                super.onFailure(eAirportListModel);
                showErrorResult();
            }
        });
    }

    /**
     * Replaces the contents of airports rather than the reference, because the adapter, and often
     * shownAirports, hold that same list. The parameter shadows the field, hence this.airports.
     * Nothing happens while the adapter is not yet created.
     */
    private void updateAirports(List<AirPortModel> airports) {
        if(airPortAdapter != null) {
            this.airports.clear();
            if(airports != null) {
                this.airports.addAll(airports);
            }
            Collections.sort(this.airports, nameComparator);
            airPortAdapter.notifyDataSetChanged();
        }
    }

    private void showListLoading() {
        showView(loadingView);
        hideView(emptyView);
        hideView(errorView);
        hideView(airportList);
    }

    private void showEmptyResult() {
        hideView(loadingView);
        showView(emptyView);
        hideView(errorView);
        hideView(airportList);
    }

    private void showErrorResult() {
        hideView(loadingView);
        hideView(emptyView);
        showView(errorView);
        hideView(airportList);
    }

    private void showAirportList() {
        hideView(loadingView);
        hideView(emptyView);
        hideView(errorView);
        showView(airportList);
    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    private void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    private void showView(View view) {
        if(view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if(view != null) {
            // INVISIBLE keeps the hidden view's layout space, unlike GONE.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A raw Comparator over AirPortModel. A null model or a null name compares as equal to
     * anything. Names compare by String.compareTo, that is by UTF-16 code units, so "Abc" sorts
     * before "abc" because 'A' is 65 and 'a' is 97.
     */
    static class NameComparator implements Comparator {

        @Override
        public int compare(Object a, Object b) {
            return compareByName((AirPortModel) a, (AirPortModel) b);
        }

        public int compareByName(AirPortModel a, AirPortModel b) {
            if (a != null && b != null && a.getAirportName() != null && b.getAirportName() != null) {
                return a.getAirportName().compareTo(b.getAirportName());
            } else {
                return 0;
            }
        }
    }
}
