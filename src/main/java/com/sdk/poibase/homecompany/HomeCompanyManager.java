/*
 * Caches home and company places per cache key as Gson JSON in SharedPreferences. saveHomeCompany
 * writes them from a successful reply, and getHomeCompany rebuilds an RpcRecSug that holds only
 * those two fields. update asks PoiBaseApiImpl to fetch them again. The manager is a process-wide
 * singleton built from the first context passed in.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sdk.poibase.PoiBaseApiImpl;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * 用户的家和公司：推荐或家和公司接口返回后按用户缓存在本地，地址页无网时从缓存显示。
 */
public class HomeCompanyManager {

    private static final String PREFS = "poi_home_company";
    private static final String KEY_HOME = "home_";
    private static final String KEY_COMPANY = "company_";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a half-built instance.
     */
    private static volatile HomeCompanyManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private HomeCompanyManager(Context context) {
        // The application context is kept so that the singleton does not hold an Activity for the
        // life of the process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used. Later arguments are ignored once the instance exists.
     */
    public static HomeCompanyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeCompanyManager.class) {
                if (instance == null) {
                    instance = new HomeCompanyManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 记下应答里的家和公司；应答里没有的一项从缓存中删去
     */
    public void saveHomeCompany(RpcRecSug result, String cacheKey) {
        // A missing or failed reply (errno not 0) leaves the old cache untouched.
        if (result == null || result.errno != 0) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Each key is prefix plus cacheKey, so cacheKey "42" gives "home_42" and "company_42".
        put(editor, KEY_HOME + cacheKey, result.home_poi);
        put(editor, KEY_COMPANY + cacheKey, result.company_poi);
        // One apply commits both keys together.
        editor.apply();
    }

    /**
     * 缓存的家和公司，放在 home_poi 与 company_poi；都没有时为 null
     */
    public RpcRecSug getHomeCompany(String cacheKey) {
        RpcPoi home = read(KEY_HOME + cacheKey);
        RpcPoi company = read(KEY_COMPANY + cacheKey);
        // null only when both are absent. If just one is cached, the other field of the result
        // stays null.
        if (home == null && company == null) {
            return null;
        }
        RpcRecSug recSug = new RpcRecSug();
        recSug.home_poi = home;
        recSug.company_poi = company;
        return recSug;
    }

    /**
     * 从服务端重新取家和公司，取到后写入缓存
     */
    public void update(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        // The response is written to the cache by PoiBaseApiImpl itself.
        PoiBaseApiImpl.getInstance(context).getHomeAndCompany(param, null);
    }

    private void put(SharedPreferences.Editor editor, String key, RpcPoi poi) {
        // A place without base_info counts as absent, and its key is removed rather than storing
        // an empty place.
        if (poi == null || poi.base_info == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(poi));
        }
    }

    private RpcPoi read(String key) {
        String json = prefs.getString(key, null);
        // A missing value or unparseable JSON both come back as null, so callers only have to
        // check for null.
        return TextUtils.isEmpty(json) ? null : HomeCompanyPoiUtil.parseRpcPoi(context, json);
    }
}
