/*
 * Supplies the side bar, home page and API URLs, each taken from AppPreferences and falling back
 * to a WebUrls default when the stored value is empty. fetchGrayReleaseConfig rewrites those
 * stored values from a remote config request, so a fetch changes what the getters return on later
 * calls, not on calls already made. The single instance is created lazily under the class lock.
 */
package com.didi.es.biz.common.home.v2;

import android.content.Context;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.apollo.sdk.o;

import java.util.HashMap;
import java.util.Map;

public class GrayReleaseManager {

    public static final String TAG = "XGrayReleaseManager";

    /**
     * These keys are shared by the getters and the fetch callback; changing one on only one side
     * separates reads from writes.
     */
    private static final String sideBarUrlKey = "x_side_bar_url";

    private static final String homePageUrlKey = "x_home_page_url";

    private static final String apiUrlKey = "x_api_url";

    private static GrayReleaseManager instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized GrayReleaseManager getInstance(){
        if (instance == null) {
            instance = new GrayReleaseManager();
        }
        return instance;
    }

    private GrayReleaseManager(){

    }

    public String getSideBarUrl(){
        String sideBarUrl = AppPreferences.getInstance2().getString(sideBarUrlKey);
        // With nothing stored yet, or an empty string written by the fetch, feXLabNavigatorUrl is
        // returned.
        if (StringUtils2.isEmpty(sideBarUrl)){
            return WebUrls.feXLabNavigatorUrl;
        } else {
            return sideBarUrl;
        }
    }

    public String getHomePageUrl(){
        String homeUrl = AppPreferences.getInstance2().getString(homePageUrlKey);
        if (StringUtils2.isEmpty(homeUrl)){
            return WebUrls.feXLabUrl;
        } else {
            return homeUrl;
        }
    }

    /**
     * Unlike the other getters, this has no stored override.
     */
    public String getDefaultH5Url(){
        return WebUrls.carAssistantEntryUrl;
    }

    public String getApiUrl(){
        String apiUrl = AppPreferences.getInstance2().getString(apiUrlKey);
        if (StringUtils2.isEmpty(apiUrl)){
            return WebUrls.metisUrl;
        } else {
            return apiUrl;
        }
    }

    /**
     * Copies the common request params plus companyid into a string map, turning each value into
     * text by concatenation (a null value becomes "null"), and passes it to a_2.a under the name
     * "es_app_x_api_h5_url_config". The result only updates preferences; nothing is returned here.
     */
    public void fetchGrayReleaseConfig(Context context) {
        AppLogger.log(TAG, "getGrayReleaseConfig, " + context);
        Map<String, String> apolloToken = new HashMap<>();
        RequestParams params = new RequestParams();
        params.addCommonParams();
        params.put("companyid", (Object) AppPreferences.getInstance2().getCompanyId());

        Map<String, Object> paramsMap = params.getParams();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            apolloToken.put(entry.getKey(), "" + entry.getValue());
        }
        a_2.a("es_app_x_api_h5_url_config", apolloToken, 60 * 1000, 60 * 1000, new i() {

            @Override
            public void onSuccess(o result) {
                // Four outcomes: with no result or no b() value, or a null d() config, the stored
                // URLs are left as they are; when c() is false, all three keys are cleared so the
                // getters use their defaults; otherwise the three entries from d() are stored, and
                // an empty one again leads its getter back to the default.
                l experiment = null;
                if (result != null) {
                    experiment = result.b();
                }

                if (experiment != null) {
                    if (!experiment.c()) {
                        AppPreferences.getInstance2().putString(GrayReleaseManager.apiUrlKey, "");
                        AppPreferences.getInstance2().putString(GrayReleaseManager.homePageUrlKey, "");
                        AppPreferences.getInstance2().putString(GrayReleaseManager.sideBarUrlKey, "");
                    } else {
                        j config = experiment.d();
                        if (config != null) {
                            String apiUrl = config.a("x_url_api", "");
                            String homePageUrl = config.a("x_url_h5_home_page", "");
                            String sideBarUrl = config.a("x_url_h5_side_menu", "");
                            AppPreferences.getInstance2().putString(GrayReleaseManager.apiUrlKey, apiUrl);
                            AppPreferences.getInstance2().putString(GrayReleaseManager.homePageUrlKey, homePageUrl);
                            AppPreferences.getInstance2().putString(GrayReleaseManager.sideBarUrlKey, sideBarUrl);
                        }
                    }
                }
            }
        });
    }
}
