/*
 * Contract between the About page's view and its presenter: the presenter's init binds a View2 and
 * pushes version, update and qualification data to it, and each entry on the page calls a
 * presenter method.
 */
package com.didi.es.biz.about;

import android.view.View;

import com.didi.es.biz.ui.share.ShareModel;

/**
 * 关于页: 页面显示版本, 新版本和地图资质; 各入口交给 Presenter
 */
public interface AboutContract {

    interface View2 {
        void setPresenter(Object presenter);

        View getView();

        void showNowVersion(String version);

        void showNoNewVersion();

        void showNewVersion(String version, String detail);

        void showShare(ShareModel shareModel);

        void showQualification(String qualification, String map);
    }

    interface Presenter {
        void init(View2 view);

        void openHistoryVersion();

        void openInsuranceList();

        void shareApp();

        void openLegalInfo();

        void startUpdate();
    }
}
