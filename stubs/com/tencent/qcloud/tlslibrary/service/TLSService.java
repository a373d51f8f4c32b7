// Stand-in for the Tencent sign-in (TLS) service: remembers the last identifier and its
// signature that the app stored.
package com.tencent.qcloud.tlslibrary.service;

import java.util.HashMap;
import java.util.Map;

public class TLSService {
    private static final TLSService instance = new TLSService();
    private final Map<String, String> sigs = new HashMap<>();
    private String lastUser;

    public static TLSService getInstance() {
        return instance;
    }

    public synchronized void setUserSig(String identifier, String sig) {
        lastUser = identifier;
        sigs.put(identifier, sig);
    }

    public synchronized String getLastUserIdentifier() {
        return lastUser;
    }

    public synchronized String getUserSig(String identifier) {
        return sigs.get(identifier);
    }
}
