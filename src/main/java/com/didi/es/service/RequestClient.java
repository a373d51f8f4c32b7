/*
 * Extends ConfigService with send, which is plain request, and a request variant that can hold the
 * loading dialog up until the reply. The two paths choose the reply type differently.
 */
package com.didi.es.service;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.model.BaseResult;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;

/** The flight requests ("eFlightInfo", "eFlightList"), sent and answered as {@link ConfigService#request} does. */
public class RequestClient extends ConfigService {

    @SuppressWarnings("rawtypes")
    public void send(RequestParams params, ResponseListener listener) {
        // Reply type: the listener's declared type, else the operation at the end of the URL, else
        // BaseResult.
        request(params, listener);
    }

    /** As request; showLoading shows the loading dialog until the reply comes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(RequestParams params, final ResponseListener listener, boolean showLoading) {
        if (!showLoading) {
            // Without the dialog, ConfigService's operation table can pick the type; with it, only
            // the listener's type or BaseResult is used.
            request(params, listener);
            return;
        }
        // Localized loading text; the user may close this dialog.
        DialogHelper.show(ResourceUtils.getString(R.string.common_loading_msg), true);
        HttpClient.getInstance().send(params, HttpClient.typeOf(listener, BaseResult.class), new ResponseListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(BaseResult response) {
                listener.onError(response);
            }

            @Override
            public void onFailure(BaseResult response) {
                listener.onFailure(response);
            }

            @Override
            public void onComplete(BaseResult response) {
                // Closed before the caller hears onComplete; listener must not be null on this
                // dialog path.
                DialogHelper.dismissLoading();
                listener.onComplete(response);
            }
        });
    }
}
