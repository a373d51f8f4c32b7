// Stand-in for com.didi.beatles.im.module.entity.IMMessage, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.module.entity;

/**
 * One message of a session.
 */
public class IMMessage {

    private final long sessionId;
    private final long senderUid;
    private final String content;
    private final long createTime;

    public IMMessage(long sessionId, long senderUid, String content, long createTime) {
        this.sessionId = sessionId;
        this.senderUid = senderUid;
        this.content = content;
        this.createTime = createTime;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
