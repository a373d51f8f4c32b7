// Stand-in for com.didi.trackupload.sdk.datachannel.IAckObserver: the track-upload SDK (outside code).
package com.didi.trackupload.sdk.datachannel;

import java.math.BigInteger;

/**
 * 长连接上一条消息的应答: 收到(onAck)或被拒(onNack), 按发送时的序号
 */
public interface IAckObserver {

    void onAck(BigInteger seq);

    void onNack(BigInteger seq);
}
