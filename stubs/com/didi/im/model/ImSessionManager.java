// Stand-in for the IM module's session holder: the IM identifier and signature of the user.
package com.didi.im.model;

public class ImSessionManager {
    private static final ImSessionManager instance = new ImSessionManager();
    private String identifier;
    private String userSig;

    public static ImSessionManager getInstance() {
        return instance;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
