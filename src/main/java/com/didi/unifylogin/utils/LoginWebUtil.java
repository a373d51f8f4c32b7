package com.didi.unifylogin.utils;

/**
 * The login flow's web pages under the name the carrier login view uses.
 */
public class LoginWebUtil extends LoginWebUtils {
}
