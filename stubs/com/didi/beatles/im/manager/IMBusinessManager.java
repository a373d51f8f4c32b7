// Stand-in for com.didi.beatles.im.manager.IMBusinessManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.manager;

/**
 * Session ids: one per business and peer. Single chats and helper sessions of the same peer get
 * different ids; ids are always positive.
 */
public final class IMBusinessManager {

    private static final long HELPER_FLAG = 1L << 62;

    private IMBusinessManager() {
    }

    /**
     * The id of the single chat with the peer.
     */
    public static long generateSid(int businessId, long peerUid) {
        return generateSid(businessId, peerUid, true);
    }

    /**
     * @param single true for the chat with the peer, false for the peer's helper session
     */
    public static long generateSid(int businessId, long peerUid, boolean single) {
        long sid = ((long) (businessId & 0x3FFF) << 48) | (peerUid & 0xFFFFFFFFFFFFL);
        return single ? sid : sid | HELPER_FLAG;
    }

    public static boolean isHelperSession(long sessionId) {
        return (sessionId & HELPER_FLAG) != 0;
    }
}
