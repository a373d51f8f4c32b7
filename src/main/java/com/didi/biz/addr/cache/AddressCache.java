package com.didi.biz.addr.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.main.BaseApplication;
import com.didi.es.model.Address;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page's last recommended addresses, kept for each user so that they show at once
 * (and when the network fails) the next time; a city's are those in it.
 */
public class AddressCache {

    private static final String PREFS = "address_cache";

    private final Gson gson = new Gson();
    private final SharedPreferences prefs =
            BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

    public void save(List<Address> addresses, String userId) {
        prefs.edit().putString(userId, gson.toJson(addresses)).apply();
    }

    /** The user's cached addresses in the city (all of them when no city is given); never null. */
    public List<Address> load(String userId, String cityId) {
        List<Address> cached = null;
        String json = prefs.getString(userId, null);
        if (json != null) {
            cached = gson.fromJson(json, new TypeToken<List<Address>>() {
            }.getType());
        }
        List<Address> out = new ArrayList<>();
        if (cached != null) {
            for (Address address : cached) {
                if (cityId == null || cityId.isEmpty() || cityId.equals(address.getCityId())) {
                    out.add(address);
                }
            }
        }
        return out;
    }
}
