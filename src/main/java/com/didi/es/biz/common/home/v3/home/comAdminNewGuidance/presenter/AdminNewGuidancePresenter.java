/*
 * Shows the guidance card only once a matching card arrives. The view starts hidden, and bindModel
 * reveals it, fills it and asks the shared skin state to measure it against the model.
 */
package com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.AdminNewGuidanceContract;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model.AdminNewGuidanceModelWrapper;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class AdminNewGuidancePresenter extends AdminNewGuidanceContract.Presenter {

	AdminNewGuidanceModelWrapper model;

	public AdminNewGuidancePresenter(ComponentContext componentContext) {
		super(componentContext);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		view.getView().setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	public void bindModel(HomeCard homeCard) {
		if (homeCard instanceof AdminNewGuidanceModelWrapper) {
			// Other HomeCard types are ignored and the view stays as it was, which is hidden if
			// nothing has matched yet.
			model = (AdminNewGuidanceModelWrapper) homeCard;
			view.getView().setVisibility(View.VISIBLE);
			view.bindModel(homeCard);
			render();
		}
	}

    @Override
    public void render() {
        // Relies on model having been set by bindModel, which is the only caller of render in this
        // class.
        SkinBackState.getInstance().measureHeight(view.getView(), model);
    }
}
