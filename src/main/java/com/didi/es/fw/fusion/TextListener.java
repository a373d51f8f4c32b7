/*
 * Callback pair reporting either a text result or an error message.
 */
package com.didi.es.fw.fusion;

public interface TextListener {
    public void onText(String text);
    public void onError(String msg);
}
