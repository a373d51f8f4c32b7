/*
 * Base step of a chain of order actions: each step holds an optional next step, set by setNext,
 * and its execute decides whether to call it.
 */
package com.didi.es.v6.confirm.comp.comSendOrder.presenter;

import android.app.Activity;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public abstract class SendOrderAction {
    protected Logger logger = LoggerFactory.getLogger(getClass().getName());
    protected SendOrderAction nextAction;
    public void setNext(SendOrderAction next){
        nextAction=next;
    }
    public abstract void execute(Activity activity);
}
