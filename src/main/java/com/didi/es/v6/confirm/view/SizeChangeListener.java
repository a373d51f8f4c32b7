/*
 * Callback that receives a new width and height as ints.
 */
package com.didi.es.v6.confirm.view;

public interface SizeChangeListener {
    void onSizeChanged(int w, int h);
}
