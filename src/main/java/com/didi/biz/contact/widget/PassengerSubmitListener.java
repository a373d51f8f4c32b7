package com.didi.biz.contact.widget;

/**
 * Told how registering a passenger goes: started, the new passenger's id or the server's message,
 * then finished; progress and cancelling are told by the pages that report them.
 */
public interface PassengerSubmitListener {

    void onSubmitStarted();

    void onSubmitProgress(String name);

    void onSubmitSuccess(String passengerId);

    void onSubmitFailed(String errmsg);

    void onSubmitFinished();

    void onSubmitCancelled();
}
