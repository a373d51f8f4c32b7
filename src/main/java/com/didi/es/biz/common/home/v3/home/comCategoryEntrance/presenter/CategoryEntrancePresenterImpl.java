/*
 * Runs the category-entrance card. onCreate hides the view and asks PerceiveModelManager for
 * perceive data. bindModel stores a CategoryEntranceModel, shows and binds the view, and measures
 * its height for the skin. A perceive result is applied and cached only if a card is already
 * bound; otherwise it is dropped. Since the manager sends only once, this presenter gets no second
 * result.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.CategoryEntranceContract;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model.CategoryEntranceModel;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.EPerceiveModel;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.PerceiveModelManager;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.trace.TraceLogger;

public class CategoryEntrancePresenterImpl extends CategoryEntranceContract.CategoryEntrancePresenter {
    private final ComponentContext ownerContext;
    CategoryEntranceModel categoryModel;

    public CategoryEntrancePresenterImpl(ComponentContext ownerContext) {
        super(ownerContext);
        this.ownerContext = ownerContext;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stays hidden until bindModel receives a matching card.
        view.getView().setVisibility(View.GONE);
        PerceiveModelManager.getInstance().requestPerceive(new HttpCallback2<EPerceiveModel>() {
            @Override
            public void onSuccess(EPerceiveModel model) {
                // Exceptions from caching or binding are caught and printed here instead of
                // escaping into the network callback.
                try {
                    // Both the cache write and the bind sit inside this check, so a result that
                    // arrives before any card leaves the cache empty.
                    if (categoryModel != null)
                    {
                        PerceiveModelManager.getInstance().setCachedModel(model);
                        view.bindPerceiveModel(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EPerceiveModel model) {
                // Failure and error only log a trace; the view stays as it is.
                super.onFailure(model);
                TraceLogger.trace("RoadMonitor", "requestHomeEntrance onFailure", "onFailure");
            }

            @Override
            public void onError(EPerceiveModel model) {
                super.onError(model);
                TraceLogger.trace("RoadMonitor", "requestHomeEntrance onError", "onError");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void bindModel(HomeCard model){
        // Any other HomeCard type, or null, is ignored, and the view stays hidden.
        if(model instanceof CategoryEntranceModel){
            this.categoryModel = (CategoryEntranceModel) model;
            view.getView().setVisibility(View.VISIBLE);
            view.bindModel(model);
            // Runs after categoryModel is set, so SkinBackState measures with the card just bound.
            applySkin();
        }
    }
    @Override
    public void applySkin() {
        // Passes the current view and card to the shared SkinBackState. categoryModel is null if
        // this is called before any bindModel.
        SkinBackState.getInstance().measureHeight(view.getView(), categoryModel);
    }
}
