// Stand-in for com.didi.beatles.im.access.IMAssister: the IM SDK's engine and its context (outside code).
package com.didi.beatles.im.access;

import com.didi.beatles.im.access.core.IMNotifyLister;

/**
 * What the app does for IM: it hands the IM pushes it receives on to the lister.
 */
public interface IMAssister {

    void createPushChannel(IMNotifyLister lister);
}
