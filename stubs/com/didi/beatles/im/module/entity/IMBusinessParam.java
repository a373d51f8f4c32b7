// Stand-in for com.didi.beatles.im.module.entity.IMBusinessParam, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.module.entity;

import java.io.Serializable;

/**
 * The chat to open: its session and the two users.
 */
public class IMBusinessParam implements Serializable {

    private long sessionId;
    private long selfUid;
    private long peerUid;
    private int businessId;
    private String peerUserName;
    private String secret;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSelfUid() {
        return selfUid;
    }

    public void setSelfUid(long selfUid) {
        this.selfUid = selfUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getPeerUserName() {
        return peerUserName;
    }

    public void setPeerUserName(String peerUserName) {
        this.peerUserName = peerUserName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
