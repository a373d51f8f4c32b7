/*
 * As soon as the component is added, asks the order agent service whether the user may place an
 * order, then routes the answer. On success it shows any user status tip and publishes an event to
 * continue. A failure response goes to the view, and an error goes to the callback's default
 * handling. While the component is added, it also listens for a redirect event carrying an order
 * id and forwards to the page named by the stored notice code. Pausing the page resets the shared
 * OrderStore.
 */
package com.didi.es.comp.ordercheck.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.model.user.UserInfo;
import com.didi.es.car.model.ECheckIsMakeOrderModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.ordercheck.DnlOrderCheckContract;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;

public class DnlOrderCheckPresenterImpl extends DnlOrderCheckContract.DnlOrderCheckPresenter {

    private boolean resumed = true;

    public DnlOrderCheckPresenterImpl(ComponentContext context) {
        super(context);
    }


    @Override
    public void checkOrder() {

        final RequestParams requestParams = new RequestParams();
        final FormStore model = FormStore.getInstance();
        // use_type is 1 only when the form's scene id equals DNL_REPLACE, and 0 otherwise. A null
        // scene id also gives 0, because equals is called on the constant.
        if (SceneId.DNL_REPLACE.equals(model.getSceneId())) {
            requestParams.put("use_type", 1);
        } else {
            requestParams.put("use_type", 0);
        }
        OrderAgentService.getInstance().checkIsMakeOrder(requestParams, new HttpCallback2() {
            @Override
            public void onSuccess(Object object) {
                onOrderCheckSuccess((ECheckIsMakeOrderModel) object);
            }

            @Override
            public void onFail(Object object) {
                showCheckResult((ECheckIsMakeOrderModel) object);
            }

            @Override
            public void onError(Object object) {
                onOrderCheckFailed((ECheckIsMakeOrderModel) object);
            }


            // Runs the callback's default failure handling first, then lets the view decide what
            // to show from the returned model.
            public void showCheckResult(ECheckIsMakeOrderModel model) {
                super.onFail(model);
                DnlOrderCheckPresenterImpl.this.mView.showCheckResult(DnlOrderCheckPresenterImpl.this.mContext, model);
            }

            // The returned model is not read, so a passed check alone triggers the status tip and
            // the follow-up event.
            public void onOrderCheckSuccess(ECheckIsMakeOrderModel o) {
                DnlOrderCheckPresenterImpl.this.showUserStatusTip();
                DnlOrderCheckPresenterImpl.this.doPublish("EVENT_CAN_MAKE_ORDER_AND_CHECK_LOCATION_PERMISSION");
            }

            public void onOrderCheckFailed(ECheckIsMakeOrderModel errorDetailInfo) {
                // Errors get only the callback's default handling, and the view is not told.
                super.onError(errorDetailInfo);
            }
        });


    }


    @Override
    public void onErrorConfirmed() {
        goBack();
    }

    /**
     * A dialog appears only when user info exists, its status is not 1 and its tip message is
     * non-empty. mView is checked because the view may not be attached yet.
     */
    private void showUserStatusTip() {
        final UserInfo userInfo = CarPreferences.getInstance3().getUserInfo();
        if (userInfo != null && userInfo.getStatus() != 1 && !TextUtils.isEmpty(userInfo.getStatusTipMsg())) {
            if (mView != null) {
                mView.showErrorMessage(mContext, userInfo.getStatusTipMsg());
            }
        }
    }

    /**
     * Takes the order id from the event data and forwards with a bundle that marks the page as a
     * replacement. The target is the notice code read from CarPreferences when the event arrives.
     */
    private final BaseEventPublisher.OnEventListener<String> replaceListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String data) {
            final Bundle bundle = new Bundle();
            bundle.putString("oid", data);
            bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);
            final int noticeCode = CarPreferences.getInstance3().getNoticeCode();
            DnlOrderCheckPresenterImpl.this.forward(noticeCode, bundle);
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The check request starts before the listener is registered, so a redirect event is only
        // handled after subscribe has run.
        checkOrder();
        subscribe("event_start_pre_payment_redirect_waitresp", replaceListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removes the same listener instance that onAdd registered, which is why it is kept in a
        // final field.
        unsubscribe("event_start_pre_payment_redirect_waitresp", replaceListener);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        resumed = false;
        OrderStore.getInstance().reset();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        resumed = true;
    }


}
