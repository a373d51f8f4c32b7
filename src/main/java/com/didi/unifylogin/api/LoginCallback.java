package com.didi.unifylogin.api;

/**
 * What the caller of LoginStarter.startLoginWithCallback hands in to hear of the login it
 * started; the starter that the app provides calls it.
 */
public interface LoginCallback {
}
