/*
 * Callback pair that delivers an event's type and data as strings, or an error message.
 */
package com.valrelin.hummer.contract;

/**
 * Hummer事件回调类
 */

public interface EventCallback {

    void onEvent(String type, String data);

    void onError(String error);

}
