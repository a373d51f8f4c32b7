/*
 * Declares the three roles of the About screen: the presenter turns user actions into work, the
 * view shows the version, the share sheet and the map qualification text, and the model supplies
 * the version string and asynchronous share and update fetches that report back through
 * HttpCallback2.
 */
package com.didi.es.biz.common.home.about;

import com.didi.es.biz.common.home.about.model.AboutShareModel;
import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.fw.mvp.MvpView;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

public interface AboutContract {
    interface AboutPresenter {

        /**
         * 检查 App 升级
         */
        void checkAppUpdate();

        void shareApp();

        void openUserAgreement();

        void openPrivacyPolicy();

        void openInsuranceList();

        void openIdentityInfo();

    }

    /**
     * The view is bound to an AboutPresenter through MvpView.
     */
    interface AboutView extends MvpView<AboutPresenter> {
        void showVersion(String version);

        void showShare(ShareModel shareModel);

        void showMapQualification(String title, String data);

    }

    interface AboutModel {

        /**
         * 获取版本信息
         */
        String getVersion();

        void fetchShareInfo(HttpCallback2<AboutShareModel> callback);

        void fetchAppUpdate(HttpCallback2<EAppUpdateModel> callback);

    }

}
