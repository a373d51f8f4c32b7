/*
 * Presenter for the approval card. The view starts hidden and becomes visible only when a matching
 * model arrives; the presenter then hands it that model and has SkinBackState re-measure the card.
 * On destroy, the view is told to release its row components.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCar.presenter;

import android.view.View;

import com.didi.es.biz.common.home.v3.home.comApprovalUseCar.ApprovalUseCarContract;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCar.model.ApprovalUseCarModelWrapper;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

/**
 * 业务需求说明：
 * 1：大于三条数据，只显示三条，增加更多显示
 */


/**
 * Approval UseCar presenter
 *
 */

public class ApprovalUseCarPresenterImpl extends ApprovalUseCarContract.Presenter {

    /**
     * Approval UseCar model
     */
    ApprovalUseCarModelWrapper model;


    public ApprovalUseCarPresenterImpl(com.didi.component.core.ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an empty card from taking up space until bindModel shows it.
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        view.clearComponents();
    }

    public void bindModel(HomeCard model) {
        // Cards of any other type are ignored and leave the visibility unchanged.
        if (model instanceof ApprovalUseCarModelWrapper) {
            this.model = (ApprovalUseCarModelWrapper) model;
            view.getView().setVisibility(View.VISIBLE);
            view.bindModel(model);
            // Runs after the view has bound the rows, so the measurement sees the filled card.
            updateCardView();
        }
    }

    @Override
    public void updateCardView() {
        SkinBackState.getInstance().measureHeight(view.getView(), model);
    }

    @Override
    public String describe() {
        return "mModel.mMaxItemCount = " + model.maxItemCount;
    }


}
