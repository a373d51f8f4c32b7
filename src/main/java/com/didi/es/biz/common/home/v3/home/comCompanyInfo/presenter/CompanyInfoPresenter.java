/*
 * Drives the company info card: the view is hidden when the presenter is created and becomes
 * visible only once a company info card arrives. Each such bind stores the card, shows the view,
 * passes the card to the view and then reapplies the skin.
 */
package com.didi.es.biz.common.home.v3.home.comCompanyInfo.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.CompanyInfoContract;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.model.CompanyInfoWrapper;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;

public class CompanyInfoPresenter extends CompanyInfoContract.Presenter {

    CompanyInfoWrapper infoModel;

    public CompanyInfoPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //默认先隐藏，有数据了再显示出来
        mView.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cards of other types are ignored, so the view stays hidden until a CompanyInfoWrapper is
     * bound.
     */
    public void bindModel(HomeCard baseModel) {
        if (baseModel instanceof CompanyInfoWrapper) {
            this.infoModel = (CompanyInfoWrapper)baseModel;
            mView.getView().setVisibility(View.VISIBLE);
            mView.bindModel(baseModel);
            applySkin();
        }
    }

    @Override
    public void applySkin() {
        // Hands the view and the last bound card to SkinBackState to measure the height; bindModel
        // stores infoModel before calling this.
        SkinBackState.getInstance().measureHeight(mView.getView(), infoModel);
    }
}
