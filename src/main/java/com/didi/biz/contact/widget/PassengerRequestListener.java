package com.didi.biz.contact.widget;

/**
 * Told how adding or changing a passenger went: the new passenger's id or the server's message,
 * then that the request is over.
 */
public interface PassengerRequestListener {

    void onAddSuccess(String userId);

    void onAddError(String errorMsg);

    void hideAddProgress();

    void onEditSuccess();

    void onEditError(String errorMsg);

    void hideEditProgress();
}
