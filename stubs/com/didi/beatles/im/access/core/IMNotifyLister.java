// Stand-in for com.didi.beatles.im.access.core.IMNotifyLister, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.access.core;

/**
 * Takes the IM pushes that the app's push channel receives.
 */
public interface IMNotifyLister {

    /**
     * @param content the push's text, a JSON object {"session_id", "sender_uid", "content"}
     * @param type    the push's type
     */
    void onPushArrive(String content, int type);
}
