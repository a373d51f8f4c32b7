/*
 * Shows the current city on top and a filtered list of city names below, with all views built in
 * code. The full list comes from setCities. If none was given by the time the view is created, it
 * comes from the local cache, followed by a versioned server fetch whose non-empty answer is
 * cached and shown. refresh rebuilds shownCities and the adapter together so row positions match
 * cities, and a tap on the current city or on any row goes to the listener.
 */
package com.sdk.address.city.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sdk.address.R;
import com.sdk.address.city.data.CityDataSource;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 城市列表：顶部是当前城市，下面是可选城市，输入文字时按城市名筛选，点一个城市交给监听。
 * 没有给定城市时用本地缓存的城市列表，并按缓存版本向服务端取新的列表。
 */
public class CityFragment extends Fragment {

    public interface CitySelectedListener {
        void onCitySelected(RpcCity city);
    }

    public interface OnCitySelectedListener extends CitySelectedListener {
    }

    /**
     * The full list as given or loaded; null until then.
     */
    private ArrayList<RpcCity> cities;
    /**
     * The cities currently listed, index for index with the adapter rows, so a row position picks
     * its city from here.
     */
    private final ArrayList<RpcCity> shownCities = new ArrayList<>();
    private RpcCity currentCity;
    private int productId;
    private boolean showIndexControl;
    private CitySelectedListener listener;
    /**
     * Kept trimmed and lower-cased; an empty filter shows every named city.
     */
    private String filter = "";
    private TextView currentCityView;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    public void setCities(ArrayList<RpcCity> cities) {
        this.cities = cities;
        // Before the view exists, refresh returns at once, and onCreateView lists these cities
        // later.
        refresh();
    }

    public void setCity(RpcCity city) {
        this.currentCity = city;
        bindCurrentCity();
    }

    /**
     * Used when the loaded response is turned into a list, so it must be set before the view is
     * created to apply.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * 城市多时显示快速滑动的索引条
     */
    public void setShowCityIndexControlView(boolean show) {
        this.showIndexControl = show;
        // Before the view exists, the value is only stored, and onCreateView applies it.
        if (listView != null) {
            listView.setFastScrollEnabled(show);
        }
    }

    /**
     * 列表只有一组城市，是否只列一级城市、是否聚合热门城市、是否显示与启用顶部分栏都按这一组显示
     */
    public void setFirstClassCity(boolean firstClassCity) {
    }

    public void setGatherHotCity(boolean gatherHotCity) {
    }

    public void setNeedDisplayCityTopTab(boolean display) {
    }

    public void setNeedEnableClickCityTopTab(boolean enable) {
    }

    public void setCitySelectedListener(CitySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 按输入的文字筛选城市，type 为调用方的输入框类型
     */
    public void filterView(int type, String text) {
        // Null becomes empty. For example, "  Bei " becomes "bei", which matches "Beijing".
        filter = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        currentCityView = new TextView(inflater.getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        currentCityView.setPadding(padding, padding, padding, padding);
        currentCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a current city has been set.
                if (listener != null && currentCity != null) {
                    listener.onCitySelected(currentCity);
                }
            }
        });
        root.addView(currentCityView);
        listView = new ListView(inflater.getContext());
        listView.setFastScrollEnabled(showIndexControl);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes shownCities, not cities, so the chosen city matches the
                    // filtered row that was tapped.
                    listener.onCitySelected(shownCities.get(position));
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bindCurrentCity();
        // Loading runs only when no list was set beforehand; a list from setCities skips both the
        // cache and the server.
        if (cities == null) {
            loadCities();
        }
        refresh();
        return root;
    }

    private void loadCities() {
        final CityDataSource dataSource = new CityDataSource(requireContext());
        final RpcCities local = dataSource.loadLocalCities();
        if (local != null) {
            // Shows the cached list right away while the request is running.
            cities = local.getCities(requireContext(), productId, true, false);
        }
        // Sends version 0 when there is no cache and the cached version otherwise.
        dataSource.fetchCities(local == null ? 0 : local.version, new ResponseCallback<RpcCities>() {
            @Override
            public void onSuccess(RpcCities response) {
                // Only a non-empty answer with errno 0 is saved and shown; any other answer keeps
                // the current list.
                if (response != null && response.errno == 0 && response.groups != null && !response.groups.isEmpty()) {
                    dataSource.saveLocalCities(response);
                    // The answer can arrive after the fragment is detached, when requireContext
                    // would throw, so the list is only updated while the fragment is added; the
                    // cache is saved either way.
                    if (isAdded()) {
                        setCities(response.getCities(requireContext(), productId, true, false));
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
            }
        });
    }

    private void bindCurrentCity() {
        // Nothing is bound before the view exists; onCreateView binds it later.
        if (currentCityView == null) {
            return;
        }
        String name = currentCity == null ? "" : currentCity.name;
        currentCityView.setText(getString(R.string.poi_current_city, name == null ? "" : name));
    }

    private void refresh() {
        // A null adapter means the view has not been created yet.
        if (adapter == null) {
            return;
        }
        shownCities.clear();
        ArrayList<String> names = new ArrayList<>();
        if (cities != null) {
            for (RpcCity city : cities) {
                // Cities without a name are skipped, so they are neither listed nor selectable.
                if (city == null || city.name == null) {
                    continue;
                }
                // The match is a case-insensitive substring test under the root locale.
                if (TextUtils.isEmpty(filter) || city.name.toLowerCase(Locale.ROOT).contains(filter)) {
                    shownCities.add(city);
                    names.add(city.name);
                }
            }
        }
        // The adapter is refilled in place, so the ListView keeps the same adapter.
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }
}
