/*
 * As soon as the component is added, asks the order agent service whether the user may place an
 * order and acts on the answer. On success it shows any user status tip and publishes an event to
 * continue. A failure response is passed to the view, and an error gets only the callback's
 * default handling. Pausing the page clears the shared OrderStore.
 */
package com.didi.es.comp.ordercheck.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.model.user.UserInfo;
import com.didi.es.car.model.ECheckIsMakeOrderModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.ordercheck.OrderCheckContract;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;

public class OrderCheckPresenterImpl extends OrderCheckContract.OrderCheckPresenter {

    private boolean resumed = true;

    public OrderCheckPresenterImpl(ComponentContext context) {
        super(context);
    }


    @Override
    public void checkOrder() {

        final RequestParams requestParams = new RequestParams();
        final FormStore model = FormStore.getInstance();
        // use_type is 1 only when the form's scene id equals REPLACE, and 0 otherwise. A null
        // scene id gives 0, since equals is called on the constant.
        if (SceneId.REPLACE.equals(model.getSceneId())) {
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


            // The callback's default failure handling runs before the view inspects the model.
            public void showCheckResult(ECheckIsMakeOrderModel model) {
                super.onFail(model);
                OrderCheckPresenterImpl.this.mView.showCheckResult(OrderCheckPresenterImpl.this.mContext, model);
            }

            // The model is not examined, and reaching onSuccess is enough to show the tip and
            // publish the event.
            public void onOrderCheckSuccess(ECheckIsMakeOrderModel o) {
                OrderCheckPresenterImpl.this.showUserStatusTip();
                OrderCheckPresenterImpl.this.doPublish("EVENT_CAN_MAKE_ORDER_AND_CHECK_LOCATION_PERMISSION");//授权
            }

            public void onOrderCheckFailed(ECheckIsMakeOrderModel errorDetailInfo) {
                super.onError(errorDetailInfo);
            }
        });


    }


    @Override
    public void onErrorConfirmed() {
        goBack();
    }

    /**
     * Shows a dialog only for existing user info whose status is not 1 and whose tip message is
     * non-empty. A missing view is skipped.
     */
    private void showUserStatusTip() {
        final UserInfo userInfo = CarPreferences.getInstance3().getUserInfo();
        if (userInfo != null && userInfo.getStatus() != 1 && !TextUtils.isEmpty(userInfo.getStatusTipMsg())) {
            if (mView != null) {
                mView.showErrorMessage(mContext, userInfo.getStatusTipMsg());
            }
        }
    }


    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Each time the component is added, a new check request is sent.
        checkOrder();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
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
