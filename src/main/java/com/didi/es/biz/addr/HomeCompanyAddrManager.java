/*
 * Stores the home and company addresses as Gson JSON under the keys home and company in one
 * private preferences file, through a single shared instance; saveHome and saveCompany only
 * forward to the setters.
 */
package com.didi.es.biz.addr;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.biz.common.map.location.model.Address;
import com.google.gson.Gson;

/**
 * The user's home and company addresses, as last picked on the order form, kept on the device.
 */
public class HomeCompanyAddrManager {

    private static final String PREFS = "es_home_company_address";
    private static HomeCompanyAddrManager instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private HomeCompanyAddrManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized HomeCompanyAddrManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeCompanyAddrManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setHomeAddress(Address address) {
        // apply writes in the background, and a later call replaces the earlier JSON for the key;
        // a null address is stored as Gson's null literal.
        prefs.edit().putString("home", gson.toJson(address)).apply();
    }

    public void setCompanyAddress(Address address) {
        prefs.edit().putString("company", gson.toJson(address)).apply();
    }

    public void saveHome(Address address) {
        setHomeAddress(address);
    }

    public void saveCompany(Address address) {
        setCompanyAddress(address);
    }
}
