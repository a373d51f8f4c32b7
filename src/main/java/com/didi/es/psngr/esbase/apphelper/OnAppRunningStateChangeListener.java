package com.didi.es.psngr.esbase.apphelper;

/**
 * Told when the app moves to the foreground or to the background. EventCode is the one of
 * com.didi.es.biz.application.OnAppRunningStateChangeListener; its callback hands on to onChange.
 */
public interface OnAppRunningStateChangeListener extends com.didi.es.biz.application.OnAppRunningStateChangeListener {

    void onChange(EventCode code);

    @Override
    default void onAppStateChanged(EventCode code) {
        onChange(code);
    }
}
