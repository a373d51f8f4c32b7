/*
 * Chooses the start page's company-name text from two checks: whether start-page operation data
 * exists, and whether the user is logged in. Without operation data, the welcome string is shown
 * only when skinning is off or StartActivity.initRequestHelper() returns false; otherwise the view
 * is left alone. With operation data, a logged-in user first sees the cached name from
 * CompanyNameModel while a request runs, and a successful response stores the model and shows the
 * fetched name. A logged-out user sees the welcome string.
 */
package com.didi.es.biz.common.startpage.companynamecomp;

import android.content.Context;

import com.didi.es.biz.common.login.LoginHelper;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.common.startpage.StartActivity;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.biz.common.startpage.model.EStartViewModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.log.EsLog;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.skin.manager.core.SkinManager;

public class CompanyNamePresenter extends CompanyNameContract.CompanyNameBasePresenter {

    private final CompanyNameModel model = CompanyNameModel.getInstance();

    public CompanyNamePresenter(Context context) {
        super(context);
    }

    @Override
    public void showCompanyName(final int color) {
        String companyString = ResourceUtil.getString(R.string.esa_a_start_activity_welcome);
        if (null == OperationsRepository.getInstance().getOperationData(BannerId.START_ACTIVITY.getKey())) {
            if (!SkinManager.getInstance().isSkinEnabled() || !StartActivity.initRequestHelper()) {
                if (null != view) {
                    view.setCompanyName(companyString, color);
                }
            }
        } else {
            if (LoginHelper.isLoggedIn()) {
                companyString = model.getCompanyName();
                // The request is started before the cached name is set below; the callback checks
                // view for null again because it runs later.
                model.requestCompanyName(new HttpCallback<EStartViewModel>() {
                    @Override
                    public void onSuccess(EStartViewModel startViewModel) {
                        model.setViewModel(startViewModel);
                        if (null != view) {
                            view.setCompanyName(startViewModel.getCompanyName(), color);
                        }
                    }
                });
                String loginString = "isLogin showCompanyName companyName=" + companyString + ",color=" + color;
                EsLog.log(loginString);
            }
            // Runs in both login states: it shows the cached or welcome name for a logged-in user
            // and the welcome string for a logged-out one.
            if (null != view) {
                view.setCompanyName(companyString, color);
            }
        }
    }
}
