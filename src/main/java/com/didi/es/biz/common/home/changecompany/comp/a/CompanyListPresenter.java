/*
 * Drives the company switch over the network. onCreate creates the request helper and loads the
 * list for the select source taken from the extras. A tapped company id is submitted, and on
 * success the user profile is fetched before the view hears that the switch succeeded. Every
 * failure ends in a view call: showLoadError for the list, and showSelectError for the submit or
 * the profile.
 */
package com.didi.es.biz.common.home.changecompany.comp.a;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.home.changecompany.EsChangeCompanyActivity;
import com.didi.es.biz.common.home.changecompany.comp.CompanyChangeContract;
import com.didi.es.biz.common.home.changecompany.comp.model.EMultiCompanyListModel;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class CompanyListPresenter extends CompanyChangeContract.Presenter {
    /**
     * Created in onCreate and set to null in onDestroy. Every request goes through its getApi(),
     * so loadCompanyList and submitCompany rely on onCreate having run first.
     */
    private HomeFindBannerRequest component;
    private int sourceType = 1;

    public CompanyListPresenter(ComponentContext componentContext) {
        super(componentContext);
        // Replaces the default 1 with the KEY_SELECT_SROURCE extra. The same value goes to both
        // the list request and the submit.
        sourceType = (int)componentContext.getExtra(EsChangeCompanyActivity.KEY_SELECT_SROURCE);
    }

    @Override
    public void loadCompanyList() {
        RequestParams params = new RequestParams();
        params.put("select_source", sourceType);
        component.getApi().requestMultiCompanyList(params, new HttpCallback2<EMultiCompanyListModel>() {
            @Override
            public void onSuccess(EMultiCompanyListModel m) {
                // If the response list is null, the view's adapter ends up empty, because setItems
                // clears before adding.
                view.showCompanies(m.getData().getList());
            }

            @Override
            public void onError(EMultiCompanyListModel m) {
                super.onError(m);
                // Both error paths show the response's errmsg in a dialog that offers retry or
                // exit.
                view.showLoadError(m.getErrmsg());
            }

            @Override
            public void onFailure(EMultiCompanyListModel m) {
                super.onFailure(m);
                view.showLoadError(m.getErrmsg());
            }
        }, true, ResourceUtil.getString(R.string.common_loading_msg));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        component = new HomeFindBannerRequest();
        loadCompanyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        component = null;
    }

    @Override
    public void submitCompany(String companyId) {
        component.getApi().submitMultiCompany(companyId, sourceType, new HttpCallback2<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                AppLogger.e("eMultiCompanyListSubmit success begin requestUserProfile");
                // Success is reported only after the profile reload. A profile error therefore
                // reaches the view as a select error even though the submit went through.
                loadUserProfile();
            }

            @Override
            public void onError(BaseResult result) {
                view.showSelectError(result.getErrcode(), result.getErrmsg());
            }

            @Override
            public void onFailure(BaseResult result) {
                view.showSelectError(result.getErrcode(), result.getErrmsg());
            }
        }, true, ResourceUtil.getString(R.string.es_app_changecompant_change_loading));
    }

    private void loadUserProfile() {
        component.getApi().requestUserProfile(new HttpCallback2<EUserProfileModel>() {
            @Override
            public void onSuccess(EUserProfileModel m) {
                // Passes the profile response's errcode and errmsg, which the view only logs
                // before navigating on.
                view.showSelectSuccess(m.getErrcode(), m.getErrmsg());
            }

            @Override
            public void onError(EUserProfileModel m) {
                super.onError(m);
                view.showSelectError(m.getErrcode(), m.getErrmsg());
            }

            @Override
            public void onFailure(EUserProfileModel m) {
                super.onFailure(m);
                view.showSelectError(m.getErrcode(), m.getErrmsg());
            }
        }, true, true);
    }
}
