/*
 * Model that builds the version label from the installed app's info and passes share-info requests
 * straight to an AboutApi instance.
 */
package com.didi.es.biz.common.home.about.model;

import android.content.Context;

import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.home.about.AboutContract;
import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.fw.mvp.ServiceConfigHolder;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.util.AppInfoUtil;

public class AboutModelImpl extends ServiceConfigHolder implements AboutContract.AboutModel {
    private final AboutApi api;

    public AboutModelImpl(Context context, String baseurl) {
        super(context, baseurl);
        // The API object comes from HomeFindBannerRequest, not from the context or base URL given
        // to this constructor.
        api = new HomeFindBannerRequest().createAboutApi();
    }

    @Override
    public String getVersion() {
        // Name and code are read from the tracked application, not the constructor context; a name
        // of 5.2.0 with code 520 gives "V5.2.0_520".
        return "V" + AppInfoUtil.getVersionName(ActivityTracker.getInstance().getApplication()) + "_"
                + AppInfoUtil.getVersionCode(ActivityTracker.getInstance().getApplication());
    }

    @Override
    public void fetchAppUpdate(HttpCallback2<EAppUpdateModel> callback) {
    }

    @Override
    public void fetchShareInfo(HttpCallback2<AboutShareModel> callback) {
        api.fetchShareInfo(callback);
    }




}
