// Stand-in for the share-track SDK's business message kinds (the SDK is not here).
package com.didi.map.sdk.sharetrack.entity;

/**
 * 业务方告诉同图的消息：特价拼车路线已确认。
 */
public enum PsgBusinessMsgType {
    MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM
}
