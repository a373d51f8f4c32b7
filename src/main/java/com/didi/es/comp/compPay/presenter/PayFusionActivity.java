/*
 * Web activity for payment pages. start builds a web model with the close view and back button
 * hidden and the URL marked final, then launches this activity with the model under the
 * "data_model" extra. On destroy, a page whose custom parameter matches PayPresenter's
 * transfer-pay tag publishes "event_on_transfer_pay_info", which makes PayPresenter fetch the
 * order again.
 */
package com.didi.es.comp.compPay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class PayFusionActivity extends EsFusionWebActivity{


    public static void start(Activity activity, String url) {
        EsWebModel webModel = new EsWebModel();
        webModel.url = url;
        webModel.showCloseView = false;
        webModel.showBackButton = false;
        webModel.isFinalUrl = true;

        // The emptiness check runs after the model is built, so a null or empty URL returns
        // without starting anything.
        if (TextUtils.isEmpty(webModel.url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, PayFusionActivity.class);
        intent.putExtra("data_model", webModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // webModel is the inherited model of the page being closed. The event is published before
        // super.onDestroy, while the activity is still alive.
        if(webModel!=null && !StringUtils2.isEmpty(webModel.customParams) && PayPresenter.isTransferPayEvent(webModel.customParams)){
            BaseEventPublisher.getInstance().publish("event_on_transfer_pay_info");
        }
        super.onDestroy();
    }
}
