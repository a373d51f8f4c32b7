/*
 * Fetches the city list through PoiService and caches it as JSON in private SharedPreferences.
 * fetchCities sends the caller's version and the current language and relays the outcome to the
 * callback. loadLocalCities and saveLocalCities convert the cached copy with Gson.
 */
package com.sdk.address.city.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sdk.poibase.BaseApi;
import com.sdk.poibase.PoiService;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.model.city.RpcCities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 城市列表：从服务端按本地版本取，以及本地缓存的读写。
 */
public class CityDataSource extends BaseApi {

    private static final String BASE_URL = "https://poi-map.example";
    private static final String PREFS = "poi_city_list";
    private static final String KEY_CITIES = "cities";

    private final SharedPreferences prefs;
    private final PoiService service;

    public CityDataSource(Context context) {
        super(context);
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The service is created once per instance through BaseApi's createService against the
        // base URL.
        this.service = createService(PoiService.class, BASE_URL);
    }

    public void fetchCities(int version, final ResponseCallback<RpcCities> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", version);
        // The language is read from LocaleCodeHolder at call time, so a language change affects
        // the next request.
        params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        service.getCities(params, new RpcService.Callback<RpcCities>() {
            @Override
            public void onSuccess(RpcCities result) {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    // The network IOException is passed on as onFail.
                    callback.onFail(exception);
                }
            }
        });
    }

    public RpcCities loadLocalCities() {
        String json = prefs.getString(KEY_CITIES, null);
        // Stored text that is null or empty means there is no cache, and the method returns null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, RpcCities.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void saveLocalCities(RpcCities cities) {
        // A null list is ignored, leaving any earlier cache in place.
        if (cities == null) {
            return;
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value for the next loadLocalCities.
        prefs.edit().putString(KEY_CITIES, new Gson().toJson(cities)).apply();
    }
}
