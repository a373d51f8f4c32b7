/*
 * Drives the About page: init binds the view and shows the current version, then either the
 * pending update with its message or the no-update state, and the map qualification when the model
 * returns one. The page's entries open help pages through AccountUtils, start the update, or
 * share. Share text is fetched once and kept in shareModel, so later shares reuse it without a
 * request. init must run before shareApp, since shareApp calls the view it stores.
 */
package com.didi.es.biz.about.presenter;

import android.app.Activity;

import com.didi.es.base.util.AccountUtils;
import com.didi.es.biz.about.AboutContract;
import com.didi.es.biz.about.model.AboutModel;
import com.didi.es.biz.about.model.AboutShareModel;
import com.didi.es.biz.appupdate.manager.AppUpdateManager;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.util.ClickUtil;

/**
 * 关于页: 进入时显示当前版本和已查到的新版本, 各入口打开说明页, 分享取服务端文案
 */
public class AboutPresenter implements AboutContract.Presenter {

    private final Activity activity;
    private final AboutModel model;
    private AboutContract.View2 view;
    private ShareModel shareModel;

    public AboutPresenter(Activity activity, AboutModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void init(AboutContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
        view.showNowVersion(model.getVersionName());
        AppUpdateManager updates = AppUpdateManager.getInstance(activity);
        if (updates.hasNewVersion()) {
            EAppUpdateModel offer = AppUpdateHelper.getInstance(activity).getAppUpdateModel();
            // The update details may be missing even while a new version is known, so the message
            // falls back to an empty string.
            view.showNewVersion(updates.getNewVersionName(), offer == null ? "" : offer.getUpdateMsg());
        } else {
            view.showNoNewVersion();
        }
        String[] qualification = model.getMapQualification();
        if (qualification != null) {
            // Index 0 is the qualification title and index 1 the data text, in the order
            // getMapQualification builds them.
            view.showQualification(qualification[0], qualification[1]);
        }
    }

    @Override
    public void openHistoryVersion() {
        AccountUtils.openWebPage(activity, model.getHistoryVersionUrl());
    }

    @Override
    public void openInsuranceList() {
        // Only the insurance entry ignores taps that ClickUtil judges too quick after the previous
        // one.
        if (ClickUtil.isFastClick()) {
            return;
        }
        AccountUtils.openWebPage(activity, model.getInsuranceListUrl());
    }

    @Override
    public void openLegalInfo() {
        AccountUtils.openWebPage(activity, model.getLegalInfoUrl());
    }

    /** 分享文案取到一次后不再取 */
    @Override
    public void shareApp() {
        if (shareModel != null) {
            view.showShare(shareModel);
            return;
        }
        model.fetchShareInfo(new HttpCallback<AboutShareModel>() {
            @Override
            public void onSuccess(AboutShareModel result) {
                // An empty answer leaves shareModel null, so the next tap fetches again.
                if (result == null || result.data == null) {
                    return;
                }
                ShareModel share = new ShareModel();
                share.mTitle = result.data.title;
                share.mContent = result.data.content;
                share.mIconUrl = result.data.imgUrl;
                share.mH5Url = result.data.h5Url;
                // Stored before showing, so a later tap reuses it; two taps made before the first
                // answer arrives each start a fetch.
                shareModel = share;
                view.showShare(share);
            }
        });
    }

    @Override
    public void startUpdate() {
        AppUpdateManager.startUpdate(activity);
    }
}
