/*
 * Callback pair that is told when a host object is added or removed.
 */
package com.didi.sdk.messagecenter.lifecircle;

public interface ILifeCircleListener {

    void onLifeAdd(Object host);

    void onLifeRemove(Object host);
}
