package com.didi.unifylogin.base.view;

/**
 * The backgrounds a login page can have.
 */
public enum FragmentBgStyle {
    DEFAULT_STYLE,
    LOGIN_STYLE,
    INFO_STYLE,
    TRANSPARENT_STYLE
}
