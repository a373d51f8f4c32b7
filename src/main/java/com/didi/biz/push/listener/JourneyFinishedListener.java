package com.didi.biz.push.listener;

import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;

/**
 * Told when a journey is finished; onReceive hands on to onJourneyFinished.
 */
public abstract class JourneyFinishedListener {

    public void onReceive(ESJourneyFinishedReq message, Object... args) {
        onJourneyFinished(message, args);
    }

    public void onJourneyFinished(ESJourneyFinishedReq message, Object... args) {
    }
}
