package com.didi.sdk.dface.core;

/**
 * Told whether the camera opened.
 */
public interface OpenCallBack {
    void onOpen(boolean isOpen);
}
