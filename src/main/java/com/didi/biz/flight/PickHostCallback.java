package com.didi.biz.flight;

/** The flight page's host: leaving the flight list goes back a step. */
public interface PickHostCallback {
    void handleBack();
}
