package com.didi.es.biz.addr.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.main.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The address search's last recommended addresses, kept for each user so that they show at once
 * (and when the network fails) the next time; a city's are those in it.
 */
public class AddressStore {

    private static final String PREFS = "es_address_store";

    private final Gson gson = new Gson();
    private final SharedPreferences prefs =
            BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

    public void saveAddresses(List<Address> addresses, long userId) {
        prefs.edit().putString(String.valueOf(userId), gson.toJson(addresses)).apply();
    }

    /** The user's stored addresses in the city (all of them when no city is given); never null. */
    public List<Address> loadAddresses(long userId, String cityId) {
        List<Address> out = new ArrayList<>();
        String json = prefs.getString(String.valueOf(userId), null);
        List<Address> stored = json == null ? null
                : gson.<List<Address>>fromJson(json, new TypeToken<List<Address>>() {
        }.getType());
        if (stored != null) {
            for (Address address : stored) {
                if (cityId == null || cityId.isEmpty() || cityId.equals(address.getCityId())) {
                    out.add(address);
                }
            }
        }
        return out;
    }
}
