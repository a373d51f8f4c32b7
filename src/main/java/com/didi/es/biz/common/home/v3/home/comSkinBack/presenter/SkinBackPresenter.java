/*
 * Keeps the skin-background view hidden from the moment the presenter is added until a card
 * arrives. bind then shows the view and hands it the card.
 */
package com.didi.es.biz.common.home.v3.home.comSkinBack.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comSkinBack.SkinBackContract;

public class SkinBackPresenter  extends SkinBackContract.Presenter{

    private final ComponentContext component3;

    public SkinBackPresenter(ComponentContext compponent) {
        super(compponent);
        this.component3 = compponent;
    }


    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Hidden on add, so nothing is visible before the first bind.
        view.getView().setVisibility(View.GONE);

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    public void bind(HomeCard card){
        // Shows the view for a card of any type, unlike the notice presenter, which filters by
        // type.
        view.getView().setVisibility(View.VISIBLE);
        view.setSkinBackImage(card);
    }
}
