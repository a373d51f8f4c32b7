package com.didi.biz.state;

/**
 * The order state of the session: the home page starts it afresh, so that no order page
 * starts from the pushes of an earlier session.
 */
public class StateManager {

    public static void init() {
        OrderStateStore.clearAll();
    }
}
