package com.didi.es.v6.waitrsp.comp.waitrsppanel.listener;

/**
 * Hears a container of the waiting panel change size.
 */
public interface SizeListener {
    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
