/*
 * A debug IModel that fakes network work. Search and select each start a new thread, sleep, and
 * then report either a response read from app assets or alternating success and failure. The
 * selected-route cache is real: the whole response is stored as Gson JSON in a private
 * SharedPreferences file, keyed by id. init must run first so that the context is set.
 */
package com.didi.sdk.psgroutechooser.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.callbacks.SelectRouteCallback;
import com.didi.sdk.psgroutechooser.utils.DebugDataUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.google.gson.Gson;

/**
 * desc: native sp debug model
 */
public class NativeDebugModel implements IModel {

    /**
     * Set by init; while it is null, the three cache methods return without doing anything.
     */
    private Context mContext;
    static int num;
    static int mum2;

    @Override
    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void getPsgMultiRoute(final boolean isForce, final boolean isFirstSearch,
                                 final ChooseRouteParams params,
                                 final boolean needCamera,
                                 final boolean needNearbyInfo,
                                 final SearchMultiRouteCallback searchMultiRouteCallback) {

        num++;

        new Thread() {
            @Override
            public void run() {
                // Callbacks run on this worker thread, not on the caller's thread, so any UI work
                // inside them must be posted back to the main thread.
                searchMultiRouteCallback.onSearchStart();
                try {
                    // Simulated 1.5 s latency; an interrupt is only printed, and the result is
                    // still delivered.
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DebugDataUtil.getDebugData(needCamera,needNearbyInfo);
                // The response comes from bundled assets; params, isForce and isFirstSearch are
                // not read here.
                PsgMultiRouteResponse routeResponse =
                        DebugDataUtil.readDebugDataFromAssets(mContext.getApplicationContext());

                searchMultiRouteCallback.onSearchSuccess(routeResponse);
            }
        }.start();
    }

    @Override
    public void selectRoute(final ChooseRouteParams params,
                            final boolean isForceForNextSearch,
                            final String traceId,
                            final MRoute route, final SelectRouteCallback selectRouteCallback) {
        // The static counter is incremented on the caller's thread and captured before the worker
        // starts. Each call's outcome is therefore fixed at call time, and the count is shared by
        // all instances.
        final int count = ++mum2;
        new Thread() {
            @Override
            public void run() {
                // A null callback is allowed: the thread still sleeps but reports nothing.
                if (  null != selectRouteCallback) {
                    selectRouteCallback.onStart();
                }

                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // every second selection fails, to exercise the error path
                if (null == selectRouteCallback) {
                    return;
                }
                // Example: the first call (count 1) succeeds with the given route, the second
                // (count 2) fails with code 30042, and the third succeeds again.
                if (count  % 2 == 0) {
                    selectRouteCallback.onSelectFail(30042, traceId);
                } else {
                    selectRouteCallback.onSelectSuccess(route, traceId);
                }
            }
        }.start();
    }

    @Override
    public void saveSelectedRouteCache(String id, PsgMultiRouteResponse contentObj, long routeId, String routeLabel) {

        // A route id of zero is not checked and is still saved.
        if (contentObj == null || TextUtils.isEmpty(id)
                || TextUtils.isEmpty(routeLabel)|| mContext == null) {
            RCTraceLog.i("--RouteChooserModel-saveSelectedRouteCache()-1- was called, param is null --");
            return;
        }

       // This changes the caller's response object, so the saved JSON carries the id and label
       // that checkSelectedRouteCache later compares.
       contentObj.selectedRouteInfo = new PsgSelectedRouteInfo(routeId,routeLabel);

        String cacheKey = id;
        Gson gson = new Gson();
        String content = gson.toJson(contentObj);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "route_chooser_selected_route_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saving again for the same id replaces the earlier JSON; apply writes to disk
        // asynchronously.
        editor.putString(cacheKey, content);
        editor.apply();

        RCTraceLog.i("--RouteChooserModel-saveSelectedRouteCache()-2-was called,selected routeId=" + routeId
                + " | routeLabel=" + routeLabel);
    }

    @Override
    public void checkSelectedRouteCache(String id, PsgSelectedRouteInfo psgSelectedRouteInfo) {
        if (psgSelectedRouteInfo == null || mContext == null
                || TextUtils.isEmpty(id)) {
            RCTraceLog.i("--RouteChooserModel-checkSelectedRouteCache()-1- was called, param is null --");
            return;
        }

        Context appContext = mContext.getApplicationContext();
        String key = id;


        SharedPreferences sharedPreferences = appContext.getSharedPreferences(
                "route_chooser_selected_route_cache", Context.MODE_PRIVATE);
        // A missing key gives an empty string, which skips parsing.
        final String jsonContent = sharedPreferences.getString(key, "");

        if (!TextUtils.isEmpty(jsonContent)) {
            Gson gson = new Gson();
            PsgMultiRouteResponse cache = gson.fromJson(jsonContent, PsgMultiRouteResponse.class);

            if (cache != null) {
                if (cache.selectedRouteInfo != null) {
                    // Example: if the cached id is 5 and the given id is 8, the whole file is
                    // cleared, including entries under other ids. Matching ids, or a cache with no
                    // selection, leave it unchanged.
                    if (cache.selectedRouteInfo.selectedRouteId != psgSelectedRouteInfo.selectedRouteId) {
                        sharedPreferences.edit().clear().apply();
                        RCTraceLog.i("--RouteChooserModel-checkSelectedRouteCache()-2-clear native cache --");
                    }
                }
            }
        }
    }

    @Override
    public void clearSelectedRouteCache() {
        // Clears the entire cache file for every id.
        if (mContext != null) {
            mContext.getSharedPreferences("route_chooser_selected_route_cache", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * The body is empty, so threads already started still sleep and then invoke their callbacks.
     */
    @Override
    public void cancel() {

    }
}
