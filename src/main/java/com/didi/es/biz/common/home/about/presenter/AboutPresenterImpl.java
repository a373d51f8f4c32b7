/*
 * Presenter for the About screen: on attach it pushes the version label, and possibly map
 * qualification text, to the view, then turns user taps into web pages, an update download or a
 * share sheet. Share info is fetched once and cached in shareModel, so later taps skip the
 * network. Each open method casts the constructor context to Activity, so the presenter must be
 * built with an Activity.
 */
package com.didi.es.biz.common.home.about.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.home.about.AboutContract;
import com.didi.es.biz.common.home.about.model.AboutModelImpl;
import com.didi.es.biz.common.home.about.model.AboutShareModel;
import com.didi.es.biz.common.protocol.PrivacyProtocolManager;
import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.fw.appupdate.helper.AppUpdateHelper;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

public class AboutPresenterImpl extends BasePresenter2<AboutContract.AboutView>
        implements AboutContract.AboutPresenter {
    private final AboutModelImpl model;
    private EAppUpdateModel appUpdateModel;
    private ShareModel shareModel;

    public AboutPresenterImpl(Context context, AboutModelImpl about) {
        super(context);
        model = about;
    }

    @Override
    public void attachView(AboutContract.AboutView view) {
        // super.attachView sets the view first, and both calls below use it.
        super.attachView(view);
        this.view.showVersion(model.getVersion());
        loadMapQualification();
    }

    @Override
    public void checkAppUpdate() {
        // Uses the activity tracker's current activity, not the stored context.
        AppUpdateHelper.getInstance(ActivityTracker.getInstance().getCurrentActivity())
                .startDownload(false);
    }

    @Override
    public void shareApp() {
        // The cached model comes from an earlier success; the view check guards against a detached
        // view.
        if (shareModel != null) {
            if (isViewAttached()) {
                view.showShare(shareModel);
            }
        } else {
            model.fetchShareInfo(new HttpCallback2<AboutShareModel>() {
                @Override
                public void onSuccess(AboutShareModel aboutShareModel) {
                    // A null or unsuccessful body is dropped silently, with no toast, and nothing
                    // is cached, so the next tap fetches again.
                    if (aboutShareModel == null || !aboutShareModel.isSuccess()) {
                        return;
                    }
                    // toShareModel yields null when data is missing, which leaves the cache empty
                    // for the next tap.
                    shareModel = toShareModel(aboutShareModel);
                    if (isViewAttached()) {
                        view.showShare(shareModel);
                    }
                }

                @Override
                public void onFail(AboutShareModel aboutShareModel) {
                    super.onFail(aboutShareModel);
                    // Only failures reported through onFail show the error toast.
                    EsToastHelper.showShort(context.getString(R.string.load_share_info_error));
                }
            });
        }
    }

    private void loadMapQualification() {
        // Text is loaded only when a_2.a returns non-null and c() on it is true; otherwise the
        // view is not touched.
        l experiment = a_2.a("Map_basemap_GS_Qualification");
        if (null != experiment && experiment.c()) {
            j config = experiment.d();
            // Missing keys fall back to "", which showMapQualification treats as nothing to show.
            String qualificationTitle = (String) config.a("GS_Qualification_Text_simple", (Object) "");

            String qualificationData = (String) config.a("Data_Text_simple", (Object) "");

            view.showMapQualification(qualificationTitle,qualificationData);
        }
    }

    @Override
    public void openUserAgreement() {
        // Opens the page behind the history-version row with an empty title.
        EsFusionWebActivity.launch((Activity) context, WebUrls.helpVersionUrl, "");
    }

    @Override
    public void openPrivacyPolicy() {
        String linkUrl = PrivacyProtocolManager.INSTANCE.getPrivacyLinkUrl();
        EsFusionWebActivity.launch((Activity) context, linkUrl, ResourceUtil.getString(R.string.legal_info));
    }

    @Override
    public void openIdentityInfo() {
        String linkUrl = "https://short.example/PFqHwY";
        EsFusionWebActivity.launch((Activity) context, linkUrl, "证照信息");
    }

    @Override
    public void openInsuranceList() {
        // Repeated taps that ClickUtil reports as fast are ignored; the other open methods have no
        // such guard.
        if (ClickUtil.isFastClick()) {
            return;
        }
        String insuranceUrl = "https://www.insurance.example/ba/pending.html?channelId=YOUR_CHANNEL_ID&utm_source=qiyejiapp&utm_medium=default&utm_campaign=default&utm_content=default";
        EsFusionWebActivity.launch((Activity) context, insuranceUrl, "");
    }

    private ShareModel toShareModel(AboutShareModel aboutShareModel) {
        // Returns null for a null model or missing data; otherwise copies the four Data fields one
        // by one into a new ShareModel.
        if (aboutShareModel == null || aboutShareModel.data == null) {
            return null;
        }

        ShareModel shareModel = new ShareModel();
        shareModel.mContent = aboutShareModel.data.content;
        shareModel.mTitle = aboutShareModel.data.title;
        shareModel.mIconUrl = aboutShareModel.data.imgUrl;
        shareModel.mH5Url = aboutShareModel.data.h5Url;
        return shareModel;
    }

}
