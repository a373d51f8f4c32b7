// Stand-in for the international payment SDK's card removal presenter (billing, not rebuilt): it asks the
// pay service to cancel the card's signing, and tells the detail page once it is done.
package com.didi.sdk.global.creditcard.presenter;

import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.client.HttpManager;
import com.didi.payment.base.util.PayParamUtil;
import com.didi.sdk.global.creditcard.contract.CreditCardDetailContract;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GlobalRemoveAccountPresenter implements CreditCardDetailContract.Presenter {

    private final CreditCardDetailContract.View view;

    public GlobalRemoveAccountPresenter(CreditCardDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void removeCard(int payWay, String cardId) {
        view.showLoadingDialog("");
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("token", PayParamUtil.getParam(view.getContext(), "token"));
        params.put("channel_id", payWay);
        params.put("card_index", cardId);
        HttpManager.getInstance().get("https://pay.example/web_wallet/passenger/sign/cancel", null, params, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                view.dismissLoadingDialog();
                JSONObject reply;
                try {
                    reply = new JSONObject(String.valueOf(response));
                } catch (Exception e) {
                    reply = new JSONObject();
                }
                if (reply.optInt("errNo", -1) == 0) {
                    view.onCancelSignSuccess();
                } else {
                    view.showToast(reply.optString("errMsg"));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.dismissLoadingDialog();
                view.showToast(error.errMsg);
            }
        });
    }
}
