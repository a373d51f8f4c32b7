/*
 * Supplies the About page's data: the installed version name, three help page urls built on one
 * base, share text fetched through RequestApi, and two map qualification strings read through a_2.
 */
package com.didi.es.biz.about.model;

import android.content.Context;

import com.didi.es.biz.http.api.ApiUrls;
import com.didi.es.biz.rpchttp.service.RequestApi;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

/**
 * 关于页的数据: 当前版本, 各说明页地址, 分享文案, 地图资质文字
 */
public class AboutModel {

    private final Context context;
    private final String baseUrl;
    private final RequestApi api = new RequestApi();

    /** baseUrl 为各说明页所在的 H5 地址, 为空时用应用的 H5 地址 */
    public AboutModel(Context context, String baseUrl) {
        this.context = context;
        // A null or empty base falls back to ApiUrls.BASE_H5_PREFIX; the base is joined as is, so
        // base B gives B/help/version.html.
        this.baseUrl = baseUrl == null || baseUrl.isEmpty() ? ApiUrls.BASE_H5_PREFIX : baseUrl;
    }

    public String getVersionName() {
        return AppInfoUtil.getVersionName(context);
    }

    public String getHistoryVersionUrl() {
        return baseUrl + "/help/version.html";
    }

    public String getLegalInfoUrl() {
        return baseUrl + "/legal/index.html";
    }

    public String getInsuranceListUrl() {
        return baseUrl + "/insurance/list.html";
    }

    public void fetchShareInfo(HttpCallback<AboutShareModel> callback) {
        RequestParams params = new RequestParams();
        // Only the path is set here; nothing caches the answer, so each call sends a new request.
        params.setPath("eAbout/share");
        api.request(params, callback);
    }

    /** 地图资质的标题和数据说明, 开关未开时为 null */
    public String[] getMapQualification() {
        l experiment = a_2.a("Map_basemap_GS_Qualification");
        // Null when the lookup gives nothing or its c() is false; otherwise index 0 holds the
        // GS_Qualification_Text_simple value and index 1 the Data_Text_simple value, each read
        // with "" passed as the default.
        if (experiment == null || !experiment.c()) {
            return null;
        }
        return new String[]{experiment.d().a("GS_Qualification_Text_simple", ""),
                experiment.d().a("Data_Text_simple", "")};
    }
}
