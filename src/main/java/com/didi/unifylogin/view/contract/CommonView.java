package com.didi.unifylogin.view.contract;

/**
 * A login dialog or panel that a presenter drives.
 */
public interface CommonView {
}
