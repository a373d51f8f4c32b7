/*
 * Drives the public-notice view. bind accepts only PublicNoticeModelWrapper cards, keeps the card,
 * makes the view visible, has the view render the notice, then refreshes. The stored model is the
 * state that getSchema reads when the view is tapped and that refresh passes to SkinBackState.
 */
package com.didi.es.biz.common.home.v3.home.comPublicNotice.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.comPublicNotice.PublicNoticeContract;
import com.didi.es.biz.common.home.v3.home.comPublicNotice.model.PublicNoticeModelWrapper;

public class PublicNoticePresenter extends PublicNoticeContract.Presenter {

    private final ComponentContext component2;

    public PublicNoticePresenter(ComponentContext componentContext) {
        super(componentContext);
        this.component2 = componentContext;
    }

    /**
     * Holds the last matching card bound. It is null before the first one, and cards of other
     * types leave it unchanged.
     */
    PublicNoticeModelWrapper model;

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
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
        if(card instanceof PublicNoticeModelWrapper){
            model = (PublicNoticeModelWrapper) card;
            view.getView().setVisibility(View.VISIBLE);

            view.showNotice(card);

            // Called last because refresh reads model and the view, which are set just above.
            refresh();
        }

    }



    @Override
    public String getSchema() {
        // Returns an empty string rather than null when nothing is bound, and the view's emptiness
        // check treats that as no link.
        if(model != null && model.notice != null){
            return model.notice.schema;
        }
        return "";
    }

    /**
     * Passes the current view and model to the shared SkinBackState singleton. model is null if
     * this runs before any matching bind.
     */
    @Override
    public void refresh() {
        //刷新皮肤
        SkinBackState.getInstance().measureHeight(view.getView(), model);
    }
}
