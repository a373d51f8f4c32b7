/*
 * Routes every contact request through the private send, which writes the operation name into the
 * caller's RequestParams and hands it to HttpClient with the model class to parse the reply into.
 * The parameters object is changed in place, and HttpClient adds its token, phone and timestamp to
 * that same object. addContact never uses the loading dialog and turns the typed reply into the
 * page's submit calls.
 */
package com.didi.es.service;

import com.didi.biz.contact.widget.PassengerSubmitListener;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EDelContactModel;
import com.didi.es.model.EDelOrSaveUserContactModel;
import com.didi.es.model.EListUserContactModel;
import com.didi.es.net.listener.ResponseListener;

/**
 * The user's frequent passengers: the list ("eListUserContact"), deleting one ("eDelUserContact")
 * and adding one ("eAddUserContact", told to the page's submit listener); each request goes to its
 * operation, whatever path the page set. With showLoading the loading dialog shows until the reply.
 */
public class ContactService {

    /**
     * Whatever URL or path params held before is replaced by the list operation.
     */
    public void getContactList(RequestParams params, ResponseListener<EListUserContactModel> listener,
                               boolean showLoading) {
        send(params, "eListUserContact", EListUserContactModel.class, listener, showLoading);
    }

    public void deleteContact(RequestParams params, ResponseListener<EDelContactModel> listener,
                              boolean showLoading) {
        send(params, "eDelUserContact", EDelContactModel.class, listener, showLoading);
    }

    /** Adds the passenger; the listener hears the start, the new passenger's id or the server's message, and the end. */
    public void addContact(RequestParams params, final PassengerSubmitListener listener) {
        // Called at once on the caller's thread, before the request is built, so the page can show
        // its own progress.
        listener.onSubmitStarted();
        send(params, "eAddUserContact", EDelOrSaveUserContactModel.class, new ResponseListener<EDelOrSaveUserContactModel>() {
            @Override
            public void onSuccess(EDelOrSaveUserContactModel response) {
                // A reply without data gives the page a null id rather than failing.
                listener.onSubmitSuccess(response.getData() == null ? null : response.getData().getUserId());
            }

            @Override
            public void onError(EDelOrSaveUserContactModel response) {
                // A missing reply or a missing message reaches the page as null.
                listener.onSubmitFailed(response == null ? null : response.getErrmsg());
            }

            @Override
            public void onFail(EDelOrSaveUserContactModel response) {
                listener.onSubmitFailed(response == null ? null : response.getErrmsg());
            }

            @Override
            public void onFinish(EDelOrSaveUserContactModel response) {
                listener.onSubmitFinished();
            }
        }, false);
    }

    /**
     * listener may be null only when showLoading is false, because the dialog wrapper calls it
     * without checking.
     */
    private <T extends BaseResult> void send(RequestParams params, String method, Class<T> type,
                                             final ResponseListener<T> listener, boolean showLoading) {
        params.setMethod(method);
        if (!showLoading) {
            HttpClient.getInstance().send(params, type, listener);
            return;
        }
        // An empty message and a dialog the user may cancel; it stays up until onComplete closes
        // it.
        DialogHelper.show("", true);
        HttpClient.getInstance().send(params, type, new ResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(T response) {
                listener.onError(response);
            }

            @Override
            public void onFailure(T response) {
                listener.onFailure(response);
            }

            @Override
            public void onComplete(T response) {
                // Closed before the caller's onComplete runs, so the caller finds the dialog
                // already gone.
                DialogHelper.dismissLoading();
                listener.onComplete(response);
            }
        });
    }
}
