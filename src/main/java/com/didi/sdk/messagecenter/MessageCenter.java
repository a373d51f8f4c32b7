/*
 * Static facade whose subscription calls go to the SubscribeCenter singleton and whose send calls
 * go to the MessageSender singleton. A receiver is bound first, its wrapper then collects
 * subscribe calls and finally a handler, and release later removes its subscriptions from the
 * shared store.
 */
package com.didi.sdk.messagecenter;

import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.lifecircle.ILifeCircleListener;
import com.didi.sdk.messagecenter.lifecircle.ILifeHost;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.pb.MsgType;
import com.squareup.wire.Message;

/**
 * 消息中心入口:
 *  1. 订阅/释放 Push 消息
 *  2. 发送消息
 */
public class MessageCenter {

    /**
     * 绑定消息到接受者
     */
    public static ISubscribe.ISubscribeWrapper bind(Object target) {
        return SubscribeCenter.getInstance().bind(target);
    }

    /**
     * 绑定生命周期宿主
     */
    public static ISubscribe.ISubscribeWrapper autoBind(ILifeHost target) {
        // Builds the same kind of wrapper as bind; the host is stored as the target like any other
        // object.
        return SubscribeCenter.getInstance().autoBind(target);
    }

    /**
     * 释放消息
     */
    public static void release(Object target) {
        SubscribeCenter.getInstance().release(target);
    }

    /**
     * Removes only the subscriptions of target for one message class and leaves its other
     * subscriptions in place.
     */
    public static void release(Object target, Class<? extends PushMessage> message) {SubscribeCenter.getInstance().release(target,message);}

    public static ILifeCircleListener getLifeCircleListener() {
        // The returned listener is the subscription store itself, so life-cycle callbacks act on
        // the same subscriptions.
        return SubscribeCenter.getInstance().getLifeCircleListener();
    }

    /**
     * 发送消息，默认类型为 kMsgTypeDispatchSvrNoRspReq
     */
    public static void send(Message body) {
        MessageSender.getInstance().send(body);
    }

    /**
     * 发送消息
     */
    public static void send(MsgType type, Message body) {
        MessageSender.getInstance().send(type, body);
    }
}
