/*
 * Base for push records that must handle their own response payload, by making the response hook
 * abstract.
 */
package com.didi.frame.push;

import java.io.IOException;

public abstract class PushOptionRecordEx extends PushOptionRecord {

    private static final long serialVersionUID = 7732331050184060231L;

    @Override
    abstract void onPushOptionResponsed(int resultCode, byte[] payload) throws IOException;
}
