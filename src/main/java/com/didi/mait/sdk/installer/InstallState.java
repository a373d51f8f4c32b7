/*
 * Progress states of a module install, from idle to done.
 */
package com.didi.mait.sdk.installer;

public @interface InstallState {

    int IDLE = 1;
    int DOING = 2;
    int DONE = 3;
}
