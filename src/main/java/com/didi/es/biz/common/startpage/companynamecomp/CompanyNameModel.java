/*
 * Holds the start page's company name in one process-wide instance. getCompanyName prefers the
 * name from the last fetched start-view model, then the name stored in preferences for the current
 * phone, then a welcome string. setViewModel keeps the fetched model and also writes its company
 * name and gov title to preferences under the current phone, so the stored fallback stays filled
 * when no model is held.
 */
package com.didi.es.biz.common.startpage.companynamecomp;

import android.text.TextUtils;

import com.didi.es.biz.common.api.BaseHttpRepository;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.startpage.model.EStartViewModel;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class CompanyNameModel {
    private static CompanyNameModel instance = new CompanyNameModel();
    private BaseHttpRepository companyNameRequest;
    private EStartViewModel viewModel;

    private CompanyNameModel() {
    }

    public static CompanyNameModel getInstance() {
        if (instance == null)
            instance = new CompanyNameModel();
        return instance;
    }

    /**
     * An empty result from either the model or preferences is replaced by the welcome string, so
     * callers get that instead of an empty name.
     */
    public String getCompanyName() {
        String result = "";
        if (viewModel != null)
            result = viewModel.getCompanyName();
        else
            result = AppPreferences.getInstance2().getCompanyNameByPhone(AppPreferences.getInstance2().getPhone());

        if (TextUtils.isEmpty(result)) {
            result = ResourceUtil.getString(R.string.esa_a_start_activity_welcome);
        }
        return result;
    }

    public void requestCompanyName(HttpCallback<EStartViewModel> callback) {
        if (companyNameRequest == null)
            companyNameRequest = new BaseHttpRepository(ActivityTracker.getInstance().getCurrentActivity());
        companyNameRequest.requestStartViewModel(callback);
    }

    public void setViewModel(EStartViewModel viewModel) {
        this.viewModel = viewModel;
        // Passing null clears the held model and leaves the stored preferences as they were.
        if (viewModel != null) {
            AppPreferences.getInstance2().saveCompanyName(AppPreferences.getInstance2().getPhone(), this.viewModel.getCompanyName());
            AppPreferences.getInstance2().saveGovTitle(AppPreferences.getInstance2().getPhone(), this.viewModel.getGovTitle());
        }
    }
}
