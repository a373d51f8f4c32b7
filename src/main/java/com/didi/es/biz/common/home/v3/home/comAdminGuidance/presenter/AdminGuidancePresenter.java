/*
 * Keeps the guidance card hidden until a model arrives. It then shows the card, binds the model to
 * the view and asks SkinBackState to measure the view against that model. showGuidance ignores any
 * card that is not an AdminGuidanceModel and leaves visibility unchanged.
 */
package com.didi.es.biz.common.home.v3.home.comAdminGuidance.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comAdminGuidance.AdminGuidanceContract;
import com.didi.es.biz.common.home.v3.home.comAdminGuidance.model.AdminGuidanceModel;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;

public class AdminGuidancePresenter extends AdminGuidanceContract.AdminGuidanceBasePresenter {
    private AdminGuidanceModel model;

    public AdminGuidancePresenter(ComponentContext paramContext) {
        super(paramContext);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Hidden at creation so the card occupies no space before showGuidance runs.
        this.view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showGuidance(HomeCard data) {
        if (data instanceof AdminGuidanceModel) {
            model = (AdminGuidanceModel) data;
            this.view.getView().setVisibility(View.VISIBLE);
            this.view.bindData(model);
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Uses the model from the last showGuidance call, so calling refresh before any model
        // arrives passes null.
        SkinBackState.getInstance().measureHeight(this.view.getView(), model);
    }
}
