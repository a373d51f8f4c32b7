/*
 * Presenter for the skin background card: it keeps the view hidden until a SkinBackModel is bound.
 * While created, it adjusts the skin's alpha from "update_header_height" events. It answers bitmap
 * and height queries from the bound model and the SkinBackState singleton.
 */
package com.didi.es.biz.common.home.v3.home.comHomeSkinBack.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.SkinBackContract;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackModel;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.sdk.util.SystemUtil;

public class SkinBackPresenter extends SkinBackContract.SkinBackPresenterBase {
    SkinBackModel skinModel;

    public SkinBackPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        view.getView().setVisibility(View.GONE);
        // Subscribed here and unsubscribed in onDestroy with the same listener instance, so the
        // publisher stops calling into a destroyed presenter.
        BaseEventPublisher.getInstance().subscribe("update_header_height", headerHeightListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.resetSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseEventPublisher.getInstance().unsubscribe("update_header_height", headerHeightListener);
    }

    public void bindModel(HomeCard homeCard) {
        // Other card types are ignored, leaving the view as it was.
        if (homeCard instanceof SkinBackModel) {
            this.skinModel = (SkinBackModel) homeCard;
            this.view.getView().setVisibility(View.VISIBLE);
            this.view.setSkinBackImage(homeCard);
            applySkin();
        }
    }


    public BaseEventPublisher.OnEventListener<Integer> headerHeightListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String eventName, Integer height) {
            view.setSkinAlpha(height);
        }
    };

    @Override
    public Bitmap getSkinBitmap() {
        // Null until a SkinBackModel is bound.
        return skinModel != null ? skinModel.bitmap : null;
    }

    @Override
    public int getSkinHeight() {
        // fullHeight forces 78% of the screen height (e.g. 2000 px gives 1560). Otherwise
        // SkinBackState.getHeight2 supplies the height; it is called twice, walking the card list
        // each time.
        if (SkinBackState.getInstance().fullHeight) {
            return (int) (SystemUtil.getScreenHeight() * 0.78);
        } else {
            return SkinBackState.getInstance().getHeight2() != -1 ? SkinBackState.getInstance().getHeight2() : (int) (SystemUtil.getScreenHeight() * 0.78);
        }
    }

    @Override
    public void applySkin() {

    }
}
