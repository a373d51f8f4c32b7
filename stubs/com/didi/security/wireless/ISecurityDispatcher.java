// Stand-in for com.didi.security.wireless.ISecurityDispatcher: the native security (wireless cipher) library (no native library here).
package com.didi.security.wireless;

/**
 * What the security component asks of the app: the signed-in user, and where to report that it
 * started.
 */
public interface ISecurityDispatcher {

    /**
     * The component started; code 0 is success.
     */
    void onInit(int code);

    String getPhone();

    String getUid();

    String getTicket();
}
