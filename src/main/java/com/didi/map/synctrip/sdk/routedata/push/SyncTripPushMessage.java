package com.didi.map.synctrip.sdk.routedata.push;

/**
 * A push the host hands on to the sync trip SDK: what it is about and its protobuf payload.
 */
public class SyncTripPushMessage {

    public enum MessageType {
        /** New route data for the trip; the payload is the route answer. */
        PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA,
        /** The cheaper carpool route was confirmed. */
        PUSH_MSG_TYPE_CHEAPER_CARPOOL_ROUTE_CONFIRM
    }

    private final MessageType messageType;
    private final byte[] data;

    public SyncTripPushMessage(MessageType messageType, byte[] data) {
        this.messageType = messageType;
        this.data = data;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public byte[] getData() {
        return data;
    }
}
