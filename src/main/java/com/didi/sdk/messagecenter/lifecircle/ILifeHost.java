/*
 * Object whose lifecycle can be observed by setting one listener on it.
 */
package com.didi.sdk.messagecenter.lifecircle;

public interface ILifeHost {

    void setLifeCircleListener(ILifeCircleListener listener);
}
