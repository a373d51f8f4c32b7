/*
 * Each method writes its operation into the caller's parameters and sends them through HttpClient
 * with an anonymous listener that turns the typed reply into the page's own callbacks. No loading
 * dialog is used; the page's progress is hidden in onFinish. listener must not be null, since
 * every callback reaches it unchecked.
 */
package com.didi.es.service;

import com.didi.biz.contact.widget.PassengerRequestListener;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.model.EDelOrSaveUserContactModel;
import com.didi.es.model.EUpdateUserContactModel;
import com.didi.es.net.listener.ResponseListener;

/**
 * Adds a frequent passenger ("eAddUserContact", answered with the saved passenger) or changes one
 * ("eUpdateUserContact"); the page hears of the outcome, then that the request is over.
 */
public class PassengerService {

    public void addPassenger(RequestParams params, final PassengerRequestListener listener) {
        // Replaces any URL or path the page set.
        params.setMethod("eAddUserContact");
        HttpClient.getInstance().send(params, EDelOrSaveUserContactModel.class,
                new ResponseListener<EDelOrSaveUserContactModel>() {
                    @Override
                    public void onSuccess(EDelOrSaveUserContactModel response) {
                        // A reply without data reports a null id.
                        listener.onAddSuccess(response.getData() == null ? null : response.getData().getUserId());
                    }

                    @Override
                    public void onError(EDelOrSaveUserContactModel response) {
                        // The message of the server's error reply, or null without a reply.
                        listener.onAddError(response == null ? null : response.getErrmsg());
                    }

                    @Override
                    public void onFail(EDelOrSaveUserContactModel response) {
                        // Reports exactly as onError does, so the page cannot tell these two cases
                        // apart by the call it gets.
                        listener.onAddError(response == null ? null : response.getErrmsg());
                    }

                    @Override
                    public void onFinish(EDelOrSaveUserContactModel response) {
                        listener.hideAddProgress();
                    }
                });
    }

    public void editPassenger(RequestParams params, final PassengerRequestListener listener) {
        params.setMethod("eUpdateUserContact");
        HttpClient.getInstance().send(params, EUpdateUserContactModel.class,
                new ResponseListener<EUpdateUserContactModel>() {
                    @Override
                    public void onSuccess(EUpdateUserContactModel response) {
                        // The edit reply's contents are not passed on; success carries nothing.
                        listener.onEditSuccess();
                    }

                    @Override
                    public void onError(EUpdateUserContactModel response) {
                        listener.onEditError(response == null ? null : response.getErrmsg());
                    }

                    @Override
                    public void onFail(EUpdateUserContactModel response) {
                        listener.onEditError(response == null ? null : response.getErrmsg());
                    }

                    @Override
                    public void onFinish(EUpdateUserContactModel response) {
                        // Only the progress is hidden here; the page hears nothing else at the
                        // end.
                        listener.hideEditProgress();
                    }
                });
    }
}
