// Stand-in for the Tencent IM SDK's manager. No IM service is reached: it keeps the settings
// it is given and the conversations (none until a chat adds one).
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMConversation> conversations = new ArrayList<>();
    private TIMOfflinePushListener offlinePushListener;
    private TIMLogLevel logLevel = TIMLogLevel.INFO;
    private Context context;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public TIMLogLevel getLogLevel() {
        return logLevel;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    /** Signs in; an empty identifier or signature fails. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (callBack != null) {
                callBack.onError(6013, "not signed in");
            }
            return;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public void logout(TIMCallBack callBack) {
        conversations.clear();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public synchronized TIMConversation getConversation(String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        TIMConversation conversation = new TIMConversation(peer);
        conversations.add(conversation);
        return conversation;
    }

    public synchronized List<TIMConversation> getConversionList() {
        return new ArrayList<>(conversations);
    }
}
