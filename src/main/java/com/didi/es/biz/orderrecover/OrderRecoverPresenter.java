/*
 * Plugs a RecoveryPresenter and RecoveryView into the MvpDelegate lifecycle. createPresenter and
 * createView delegate to the overridable createCardModel and createCardView. The public methods
 * forward to the inherited presenter field cast to RecoveryPresenter. Button and status updates
 * are forwarded only when CarPreferences reports support. Activity results and the ThingListener
 * are forwarded whenever a presenter exists.
 */
package com.didi.es.biz.orderrecover;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.didi.es.biz.recovery.presenter.RecoveryPresenter;
import com.didi.es.biz.recovery.view.RecoveryView;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.fw.mvp.MvpView;
import com.didi.es.psngr.esbase.callback.ThingListener;

public class OrderRecoverPresenter extends MvpDelegate {
    public OrderRecoverPresenter(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * An override must still return a RecoveryPresenter, because every forwarding method casts the
     * presenter field to that type.
     */
    protected RecoveryPresenter createCardModel(Context context) {
        return new RecoveryPresenter(context);
    }

    /**
     * The container is not used by the view created here.
     */
    protected RecoveryView createCardView(Context context, ViewGroup container) {
        return new RecoveryView(context);
    }


    public void onVisibilityChanged(boolean isVisibility) {
        // When support is on, the presenter must already exist: this cast is made without a null
        // check, as is the one in updateState.
        if (CarPreferences.getInstance().isSupported()) {
            ((RecoveryPresenter) presenter).setButtonsEnabled(isVisibility);
        }
    }


    @Override
    protected BasePresenter2 createPresenter(Context context) {
        return createCardModel(context);
    }

    @Override
    protected MvpView createView(Context context, ViewGroup container) {
        return createCardView(context, container);
    }

    public void updateState(boolean isCarpool, int productType) {
        if (CarPreferences.getInstance().isSupported()) {
            ((RecoveryPresenter) presenter).updateStatus(isCarpool, productType);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter == null) return;
        ((RecoveryPresenter) presenter).onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchEvent(ThingListener event) {
        if (presenter == null) return;
        ((RecoveryPresenter) presenter).setCallback(event);
    }
}
