/*
 * Drives the call-car entrance card. When added, it hides the view and subscribes to the
 * update_callcar_entrance event. That event makes it re-scan the shared HomeCardManager card list
 * and rebind every CallcarEntranceModelWrapper it finds. Binding stores the wrapper, shows and
 * fills the view, and then reports the card's height to SkinBackState. The view reads
 * institutions, counts and selection through this presenter, and notifyChange republishes the
 * model under notify_item_change. onRemove drops the subscription that onAdd made.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.CallCarEntranceContract;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model.CallcarEntranceModelWrapper;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

import java.util.List;

public class CallCarEntrancePresenter extends CallCarEntranceContract.Presenter {

    /**
     * The last bound wrapper. getInstitutions and getInstitutionCount handle null, but setSelected
     * and getCardCount dereference it and need a model bound.
     */
    private CallcarEntranceModelWrapper model;

    public CallCarEntrancePresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        mView.getView().setVisibility(View.GONE);
        // Subscribed in onAdd and unsubscribed in onRemove, so update events are handled only
        // while the component is attached.
        BaseEventPublisher.getPublisher().subscribe("update_callcar_entrance", modelListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Passes the same listener instance that was subscribed, so it is this subscription that
        // is removed.
        BaseEventPublisher.getPublisher().unsubscribe("update_callcar_entrance", modelListener);
    }

    /**
     * Cards that do not match are ignored and leave the previous model in place; bindView runs
     * last, after the view is shown and filled.
     */
    public void bindModel(HomeCard model) {
        if (model instanceof CallcarEntranceModelWrapper) {
            this.model = (CallcarEntranceModelWrapper) model;
            mView.getView().setVisibility(View.VISIBLE);
            mView.bindData(model);
            bindView();
        }
    }

    @Override
    public void setSelected(int which) {
        // Updates only the model's index and publishes nothing; notifyChange is the method that
        // sends the change out.
        model.setIndex(which);
    }

    @Override
    public List<InstitutionModel> getInstitutions(int index) {
        return model != null ? model.getDisplayInstitutions(index) : null;
    }

    @Override
    public int getCardCount() {
        return model.index;
    }

    @Override
    public int getInstitutionCount() {
        if (model == null) {
            return 0;
        }
        // Returns the model's layout type as the count, or 0 when nothing is bound.
        return model.getLayoutType();
    }

    @Override
    public void notifyChange() {
        // Publishes the current model, which is null if nothing has been bound yet.
        BaseEventPublisher.getPublisher().publish("notify_item_change", model);
    }

    @Override
    public void bindView() {
        SkinBackState.getInstance().measureHeight(mView.getView(), model);
    }

    //入口数据更新时重新绑定卡片
    public BaseEventPublisher.OnEventListener<Object> modelListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object message) {
            // The list is read from the manager on each pass. If it holds two entrance wrappers,
            // both are bound in turn and the second one remains as the model.
            for (int i = 0; i < HomeCardManager.getInstance().cardList.size(); i++) {
                if (HomeCardManager.getInstance().cardList.get(i) instanceof CallcarEntranceModelWrapper) {
                    bindModel(HomeCardManager.getInstance().cardList.get(i));
                }
            }
        }
    };
}
