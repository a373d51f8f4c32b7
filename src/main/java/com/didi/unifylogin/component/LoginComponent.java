package com.didi.unifylogin.component;

/**
 * A service of the login component that the app finds through the service loader.
 */
public interface LoginComponent {
}
