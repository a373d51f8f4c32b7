package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;

/**
 * Told the server's in-app notices for an order; onReceive hands on to onPublicInClient and
 * onMessage.
 */
public abstract class PublicInClientListener extends PushListener<ESPublicInClientReq> {

    /** The notice's scene (msg_scene): a booked order's info, a carpool companion change, a member upgrade. */
    public static final String SCENE_BOOK_INFO = "book_info";
    public static final String SCENE_CARPOOL_FRIEND_CHANGE = "carpool_friend_change";
    public static final String SCENE_MEMBER_UPGRADE = "member_upgrade";

    public PublicInClientListener() {
    }

    public PublicInClientListener(String oid) {
        super(oid);
    }

    @Override
    public void onReceive(ESPublicInClientReq message, Object... args) {
        onPublicInClient(message, args);
        onMessage(message, args);
    }

    public void onPublicInClient(ESPublicInClientReq message, Object... args) {
    }

    public void onMessage(ESPublicInClientReq message, Object... args) {
    }
}
