/*
 * Serializable command record for the push engine: cmd picks the Push operation, args carries its
 * positional parameters, and seqId identifies the message. doOption sends the record to the
 * matching Push method. Results come back through onOptionCallback, which reports to
 * optionCallback on the UI thread. Responses with a payload go to onPushOptionResponsed, which
 * subclasses must supply.
 */
package com.didi.frame.push;

import com.didi.es.util.ThreadUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

public class PushOptionRecord implements Serializable {

    private static final long serialVersionUID = 1339037478093514803L;

    public int cmd;                // push 消息类型
    public Object[] args;        // 参数
    private Push mPushContext;    // push 上下文

    public interface PushOptionCallback {
        boolean onOptionCallback(PushOptionRecord option, boolean success, int errorCode, Object... retvals);
    }

    public PushOptionCallback optionCallback;
    public int priority;
    public byte[] seqId = new byte[8];    // 消息id
    public int waitForResponse;    // 是否等待响应

    /**
     * Binds the record to the current singleton; a null singleton makes doOption throw later.
     */
    public PushOptionRecord() {
        mPushContext = Push.getInstance();
    }

    /**
     * Sets only the command and arguments; the push context stays null.
     */
    public PushOptionRecord(int cmd, Object[] args) {
        this.cmd = cmd;
        this.args = args;
    }

    public PushOptionRecord(Push pushContext) {
        mPushContext = pushContext;
    }

    public PushOptionRecord(Push pushContext, Object[] args) {
        mPushContext = pushContext;
        this.args = args;
    }

    public void doOption() {
        doOption(false);
    }

    public void doOption(boolean foreground) {
        // The foreground flag is passed unchanged to the Push method, and an unlisted cmd does
        // nothing.
        if (mPushContext == null) throw new IllegalArgumentException("push context is null!");
        switch (cmd) {
            case 1:
                mPushContext.configPushParams(this, foreground);
                break;
            case 4:
                mPushContext.sendPushMessage(this, foreground);
                break;
            case 12:
                mPushContext.cancelPushMessage(this, foreground);
                break;
            case 3:
                mPushContext.createPushConnection(this, foreground);
                break;
            case 10:
                mPushContext.closePushConnection(this, foreground);
                break;
            case 0:
                mPushContext.exitPush(this, foreground);
                break;
            case 7:
                mPushContext.setPushFileChannel(this, foreground);
                break;
            case 8:
                mPushContext.sendPushFile(this, foreground);
                break;
            case 9:
                mPushContext.recvPushFile(this, foreground);
                break;
            default:
                break;
        }
    }

    /**
     * Success is derived as res == 0, and the error code is passed along either way. Without a
     * callback the result is dropped.
     */
    public void onOptionCallback(final int res, final Object... args) {
        if (optionCallback != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    optionCallback.onOptionCallback(PushOptionRecord.this, res == 0, res, args);
                }
            });
        }
    }

    /**
     * The base version always throws, so only subclasses that override this can receive a response
     * payload.
     */
    void onPushOptionResponsed(int resultCode, byte[] payload) throws IOException {
        throw new IllegalAccessError("must implement");
    }

    @Override
    public int hashCode() {
        // Only cmd and seqId decide identity: two records with the same command and sequence id
        // are equal and hash alike, whatever their arguments, callback or priority.
        final int prime = 31;
        int result = 1;
        result = prime * result + cmd;
        result = prime * result + Arrays.hashCode(seqId);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PushOptionRecord other = (PushOptionRecord) obj;
        if (cmd != other.cmd)
            return false;
        if (!Arrays.equals(seqId, other.seqId))
            return false;
        return true;
    }
}
