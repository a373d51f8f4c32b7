/*
 * Shows a searchable city picker and returns the chosen city to the caller as an activity result.
 * The launching side calls start, and requestReverseGeo reads back the intent extras that start
 * writes. CityDataLoadTask loads both city lists off the main thread into hotCities and allCities,
 * then applyCityData binds and sizes them. Typing runs filterCities, which points the all-cities
 * adapter at either the full list or a filtered one and sets filtering so item clicks index the
 * matching list. Both lists sit inside one ScrollView, so the side bar and filtering scroll that
 * view rather than the lists.
 */
package com.didi.biz.city;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.biz.city.adapter.CityListAdapter;
import com.didi.biz.city.adapter.HotCityAdapter;
import com.didi.biz.city.view.ClearEditText;
import com.didi.biz.city.view.SideBar;
import com.didi.biz.db.CityDao;
import com.didi.biz.order.ServiceType;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.huidu.HuiduCityConfig;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.City;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.PinyinHelper;
import com.didi.es.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CityPickActivity extends BaseActivity {

    private ClearEditText searchEditText;
    private SideBar sideBar;
    private ScrollView scrollView;
    private ListView hotCityList;
    private ListView allCityList;
    private RelativeLayout hotLayout;
    private RelativeLayout loadingView;
    private ImageView clearButton;

    private List<City> hotCities = new ArrayList<>();
    private List<City> allCities = new ArrayList<>();
    /**
     * True while the search box holds text; allCityList positions then index filteredCities,
     * otherwise allCities.
     */
    private boolean filtering = false;
    private List<City> filteredCities;

    private PinyinHelper pinyinHelper;
    private SearchResult cityComparator;
    private CityListAdapter cityAdapter;
    private ServiceType serviceType;
    private int defaultCityId;
    private int[] openCarTypes = null;
    private boolean isHuidu = false;

    /**
     * Distinct group names of all loaded cities; applyCityData adds one 23 dp slot per group to
     * the all-cities list height.
     */
    private Set<String> groupNames = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.activity_city_pick);
        initTitleBar();
        initViews();
        requestReverseGeo();
        bindListeners();
        // The Handler is created on the main thread, so execute runs there as AsyncTask requires,
        // and onPreExecute shows the loading view before the background query starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CityDataLoadTask().execute();
            }
        }, 50);
    }

    private void initTitleBar() {
        TitleBar title_bar = (TitleBar) findViewById(R.id.city_pick_title_bar);
        title_bar.setTitle(R.string.city_select);
        title_bar.setBackDrawableListener(backClickListener);
    }

    private void initViews() {
        searchEditText = (ClearEditText) findViewById(R.id.filter_edit);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        TextView currentCityTextView = (TextView) findViewById(R.id.city_pick_current_city);
        currentCityTextView.setText(AppConfigHolder.getCityName());
        hotCityList = (ListView) findViewById(R.id.hotCityList);
        allCityList = (ListView) findViewById(R.id.allCityList);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        hotLayout = (RelativeLayout) findViewById(R.id.city_pick_hot_layout);
        clearButton = (ImageView) findViewById(R.id.btn_clear_input);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    /**
     * Reads the extras written by start. The default city id falls back from the cityId extra to
     * the app's configured city and then to 1; the id goes through Integer.parseInt unguarded, so
     * it must be numeric.
     */
    private void requestReverseGeo() {
        pinyinHelper = PinyinHelper.getInstance();
        cityComparator = new SearchResult();
        Intent intent = getIntent();
        openCarTypes = intent.getIntArrayExtra("openCarType");
        serviceType = ServiceType.from(intent.getIntExtra("serviceType", -1));
        isHuidu = intent.getBooleanExtra("isHuidu", false);

        String cityId = intent.getStringExtra("cityId");
        if (StringUtils.isEmpty(cityId)) {
            cityId = AppConfigHolder.getCityId();
        }
        if (!StringUtils.isEmpty(cityId)) {
            defaultCityId = Integer.parseInt(cityId);
        } else {
            defaultCityId = 1;
        }
    }

    /**
     * Queries run in doInBackground and results are bound in onPostExecute on the main thread; the
     * Integer list passed between them is always null.
     */
    private class CityDataLoadTask extends AsyncTask<Void, Void, ArrayList<Integer>> {
        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> result) {
            applyCityData(result);
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... params) {
            return loadCityData(params);
        }

        protected ArrayList<Integer> loadCityData(Void... params) {
            List<City> loadedHot = CityDao.getInstance().getHotCities(openCarTypes, getHuiduCityIds());

            List<City> loadedAll = CityDao.getInstance().getAllCities(openCarTypes, getHuiduCityIds());
            // Cleared first so a repeated load keeps no group names from an earlier result.
            groupNames.clear();
            if (loadedAll != null) {
                for (City city : loadedAll) {
                    groupNames.add(city.getGroupName());
                }
            }
            // 对城市组合按照字母先后排序
            Collections.sort(loadedAll, new GroupNameComparator());
            hotCities = loadedHot;
            allCities = loadedAll;
            return null;
        }

        /**
         * Collects the city ids the lists are filtered by; returns null when -1 is configured.
         */
        private Set<Integer> getHuiduCityIds() {
            // Only PickupAtAirport or SendToAirport with isHuidu set yield configured ids; every
            // other case returns an empty set, not null. For example, pickup ids {5, 7} with a
            // HuiduCityConfig city id of "3" become {3, 5, 7}. The current id falls back to the
            // app city and then to "1", and an unparsable id is skipped after its stack trace is
            // printed.
            Logger.debug("getHuiduCityIds defaultCityId=" + defaultCityId);
            Set<Integer> citys = new HashSet<>();
            if (serviceType == ServiceType.PickupAtAirport && isHuidu) {
                citys.addAll(HuiduCityConfig.getPickupCityIds());
            } else if (serviceType == ServiceType.SendToAirport && isHuidu) {
                citys.addAll(HuiduCityConfig.getSendCityIds());
            }
            if (citys.size() > 0) {
                if (citys.contains(-1)) { // 通用城市,全部城市都能用,不需要过滤
                    citys = null;
                } else {// 需要添加当前城市
                    String cid = HuiduCityConfig.getCityId();
                    if (StringUtils.isEmpty(cid)) {
                        cid = AppConfigHolder.getCityId();
                        if (StringUtils.isEmpty(cid)) {
                            cid = "1";
                        }
                    }

                    try {
                        citys.add(Integer.parseInt(cid));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            return citys;
        }

        protected void applyCityData(ArrayList<Integer> hot) {
            loadingView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            hotCityList.setAdapter(new HotCityAdapter(CityPickActivity.this, hotCities));
            cityAdapter = new CityListAdapter(CityPickActivity.this, allCities);
            allCityList.setAdapter(cityAdapter);
            // A query typed before loading finished was filtered against an empty list with no
            // adapter, so it is applied again now that the data and cityAdapter exist.
            if (!TextUtils.isEmpty(searchEditText.getText())) {
                filterCities(searchEditText.getText().toString().toLowerCase(Locale.getDefault()).trim());
            }

            // The lists sit inside the ScrollView, so each one's height is set to fit every row:
            // 44 dp plus 1 px plus one divider per row. With 3 hot cities and a 2 px divider this
            // gives dp2px(132) + 3 + 6.
            if (hotCities != null) {
                int temp = hotCities.size() * 44;
                final int height = DensityUtils.dp2px(temp) + hotCities.size() * 1 + hotCityList.getDividerHeight() * hotCities.size();

                ViewGroup.LayoutParams params = hotCityList.getLayoutParams();
                params.height = height;
                hotCityList.setLayoutParams(params);
            }
            if (allCities != null) {
                final int height = DensityUtils.dp2px(44 * allCities.size()) + allCities.size() * 1 + allCityList.getDividerHeight() * allCities.size();
                ViewGroup.LayoutParams params = allCityList.getLayoutParams();
                // Group headers add 23 dp each; for example, cities in 20 groups add dp2px(460).
                params.height = height + DensityUtils.dp2px(23 * groupNames.size());
                allCityList.setLayoutParams(params);
            }
        }
    }

    private void bindListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters with the lowercased, trimmed text, while afterTextChanged
                // only toggles the clear button.
                filterCities(s.toString().toLowerCase(Locale.getDefault()).trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {
                    CityPickActivity.this.show(clearButton);
                } else {
                    hide(clearButton);
                }
            }
        });

        // A View keeps a single focus listener, so this one replaces the listener ClearEditText
        // registers on itself.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ClickUtils.showSoftInput(CityPickActivity.this, searchEditText);
                } else {
                    ClickUtils.hideSoftInput(CityPickActivity.this, searchEditText);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher above, which restores the full list and hides this
                // button.
                searchEditText.setText("");
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (StringUtils.isEmpty(s))
                    return;

                if (s.endsWith("star")) {
                    int pos = hotCityList.getTop();

                    scrollView.scrollTo(0, pos);
                }

                // The section's first row is read as a child view. The list is sized to lay out
                // every row, so the child index matches the adapter position. That row's top is
                // relative to the list, so allCityList.getTop() is added to get the ScrollView
                // offset. A position of -1 means no section was found.
                if (cityAdapter != null) {
                    int position = cityAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1 && allCityList != null && allCityList.getChildAt(position) != null) {
                        int pos = allCityList.getChildAt(position).getTop();

                        scrollView.scrollTo(0, pos + allCityList.getTop());
                    }
                }
            }
        });

        hotCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                City city = hotCities.get(position);
                selectCity(city.getCityName(), city.getCityId());
            }
        });
        allCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                City city = filtering ? filteredCities.get(position) : getAllCities().get(position);
                selectCity(city.getCityName(), city.getCityId());
            }
        });
    }

    /**
     * A city matches if its name contains the query or its pinyin from pinyinHelper starts with
     * it. An empty query makes filteredCities the allCities list itself, so the sort below
     * reorders allCities in place.
     */
    private void filterCities(String query) {
        filteredCities = new ArrayList<>();
        List<City> all = getAllCities();
        if (TextUtils.isEmpty(query)) {
            filteredCities = all;
            // 搜索框为空
            show(hotLayout);
            show(hotCityList);
            filtering = false;
        } else {
            filteredCities.clear();
            for (City city : all) {
                String name = city.getCityName();
                if (name.contains(query) || (pinyinHelper.getPinyin(name).startsWith(query))) {
                    filteredCities.add(city);
                }
            }

            // A non-empty query jumps to the top of the content and hides the hot section, so
            // results show first.
            scrollView.scrollTo(0, hotCityList.getTop());
            hide(hotCityList);
            hide(hotLayout);

            filtering = true;
        }

        // Before loading completes cityAdapter is null, so only the field changes and
        // applyCityData later reapplies the query.
        Collections.sort(filteredCities, cityComparator);
        if (cityAdapter != null) {
            cityAdapter.updateList(filteredCities);
        }
    }

    private List<City> getAllCities() {
        return allCities;
    }

    /**
     * Returns a new City holding only this name and id under the extra city_select_result with
     * RESULT_OK, then closes with the back animation.
     */
    private void selectCity(String corpInfo, int cityInt) {
        Intent intent = new Intent();
        City data = new City();
        data.setCityName(corpInfo);
        data.setCityId(cityInt);
        Logger.log("TAG", "onSelected--cityIndex: " + data);
        intent.putExtra("city_select_result", data);
        this.setResult(RESULT_OK, intent);
        closePage();
    }

    /**
     * A null activity does nothing, and serviceType must be non-null because value() is called on
     * it. The extra keys must match those read in requestReverseGeo.
     */
    public static void start(Activity activity, int requestCode, int[] openCarTypes, ServiceType serviceType, boolean isHuidu, String
            cityId) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, CityPickActivity.class);

        intent.putExtra("openCarType", openCarTypes);
        intent.putExtra("serviceType", serviceType.value());
        intent.putExtra("isHuidu", isHuidu);
        intent.putExtra("cityId", cityId);
        activity.startActivityForResult(intent, requestCode);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closePage();
        }
    };

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * overridePendingTransition follows finish so the slide-back animation applies to this exit.
     * Both the title-bar back button and the system back key end here.
     */
    private void closePage() {
        this.finish();
        this.overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    public void show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Orders cities by group name with String.compareTo, comparing UTF-16 code units, so uppercase
     * names sort before lowercase ones.
     */
    private static class GroupNameComparator implements Comparator<City> {

        @Override
        public int compare(City lhs, City rhs) {
            return lhs.getGroupName().compareTo(rhs.getGroupName());
        }
    }
}
