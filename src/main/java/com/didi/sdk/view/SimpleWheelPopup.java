package com.didi.sdk.view;

/**
 * The one-wheel bottom popups; pages that keep their wheel's rows hold them as a SimpleWheelAdapter.
 */
public abstract class SimpleWheelPopup extends SimplePopupBase {

    public interface SimpleWheelAdapter {
    }
}
