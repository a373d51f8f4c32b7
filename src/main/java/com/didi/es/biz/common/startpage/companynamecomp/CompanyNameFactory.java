/*
 * Connects the company-name view and presenter through the MvpDelegate base, which calls back here
 * to build a CompanyNamePresenter and to locate the view inside a given parent.
 */
package com.didi.es.biz.common.startpage.companynamecomp;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.psngr.es.biz.common.R;

public class CompanyNameFactory extends MvpDelegate<CompanyNameContract.CompanyNameContractView, CompanyNameContract.CompanyNameBasePresenter> {

    public CompanyNameFactory(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    public CompanyNameFactory(Context context, CompanyNameContract.CompanyNameContractView view) {
        super(context, view);
    }

    @Override
    protected CompanyNameContract.CompanyNameBasePresenter createPresenter(Context context) {
        return new CompanyNamePresenter(context);
    }

    @Override
    protected CompanyNameContract.CompanyNameContractView createView(Context context, ViewGroup parent) {
        // The element with id companyNameTV must implement the view contract, or the cast throws
        // ClassCastException; if no such id exists under the parent, findViewById gives null.
        return (CompanyNameContract.CompanyNameContractView) parent.findViewById(R.id.companyNameTV);
    }
}
