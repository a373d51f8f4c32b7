// Stand-in for com.didi.trackupload.sdk.datachannel.IConnection: the track-upload SDK (outside code).
package com.didi.trackupload.sdk.datachannel;

import com.didi.sdk.protobuf.BinaryMsg;

import java.math.BigInteger;

/**
 * 轨迹数据走的长连接: 是否连着, 发一条消息(返回它的序号, 没发出去时不大于 0), 登记应答的观察者
 */
public interface IConnection {

    boolean isConnected();

    BigInteger sendMessage(int type, BinaryMsg msg);

    void registerAckObserver(IAckObserver observer);
}
