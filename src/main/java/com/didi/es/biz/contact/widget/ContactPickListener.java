package com.didi.es.biz.contact.widget;

/** Hears the add and edit requests of a passenger: success, the server's message, and the end. */
public interface ContactPickListener {

    void onAddSuccess();

    void onEditSuccess();

    void showToast(String msg);

    void showError(String msg);

    void onSubmitFailed();

    void dismissProgress();
}
