/*
 * Declares one empty nested class per push message kind, each extending BaseMessage with the
 * protobuf payload it carries as the type argument and tagged with a Subscriber annotation. The
 * classes hold no code of their own, so the annotation and the type argument are all that tell
 * them apart. Callers pass these classes to a subscription wrapper's subscribe call, and its
 * interpreter derives topics and a type from the class.
 */
package com.didi.sdk.messagecenter;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.pb.CdntSvrDownReq;
import com.didi.sdk.messagecenter.pb.CommonMsgReq;
import com.didi.sdk.messagecenter.pb.GulfstreamPassengerDriverLocReq;
import com.didi.sdk.messagecenter.pb.MsgType;
import com.didi.sdk.messagecenter.pb.OrderPaySuccReq;
import com.didi.sdk.messagecenter.pb.OrderRealtimeFeeReq;
import com.didi.sdk.messagecenter.pb.OrderTotalFeeReq;
import com.didi.sdk.messagecenter.pb.POPEActionReq;
import com.didi.sdk.messagecenter.pb.PreAuthResultReq;
import com.didi.sdk.messagecenter.pb.PushMessageType;
import com.squareup.wire.Message;

/**
 * 每一个消息就是一个实体类.
 * 每条消息通过 {@link Subscriber} 注解声明所订阅的topic
 */
public class M {

    @Subscriber(topic = PushMessageType.kPushMessageTypePreAuthResultReq)
    public static class PreAuthResultMsg extends BaseMessage<PreAuthResultReq> {
    }

    @Subscriber(topic = PushMessageType.kPushMessageTypePOPEActionReq)
    public static class PopeActionMsg extends BaseMessage<POPEActionReq> {
    }

    /**
     * The payload type here is the generic wire Message rather than a specific request class, as
     * is also true of OrderRouteResMsg below.
     */
    @Subscriber(topic = PushMessageType.kPushMessageTypeMapPassengerOrderRouteNotifyReq)
    public static class OrderRouteNotifyReqMsg extends BaseMessage<Message> {
    }

    @Subscriber(topic = PushMessageType.kPushMessageTypeMapPassengerOrderRouteRes)
    public static class OrderRouteResMsg extends BaseMessage<Message> {
    }

    @Subscriber(topic = PushMessageType.kPushMessageTypeOrderPaySuccReq)
    public static class OrderPaySucMsg extends BaseMessage<OrderPaySuccReq> {
    }

    @Subscriber(topic = PushMessageType.kPushMessageTypeOrderTotalFeeReq)
    public static class OrderTotalFeeMsg extends BaseMessage<OrderTotalFeeReq> {
    }

    @Subscriber(topic = PushMessageType.kPushMessageTypeOrderRealtimeFeeReq)
    public static class OrderRealtimeFeeMsg extends BaseMessage<OrderRealtimeFeeReq> {
    }

    /**
     * Only entry that uses alternativeTopic with a MsgType value instead of topic with a
     * PushMessageType value.
     */
    @Subscriber(alternativeTopic = MsgType.kMsgTypeCdntSvrDownReq)
    public static class CdntSvrDownMsg extends BaseMessage<CdntSvrDownReq> {
    }

    /**
     * Carries the same GulfstreamPassengerDriverLocReq payload as DriverLocMsg below; only the
     * topic differs, so the two are subscribed separately.
     */
    @Subscriber(topic = PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocByIdsReq)
    public static class DriverLocByIdMsg extends BaseMessage<GulfstreamPassengerDriverLocReq> {
    }

    @Subscriber(topic = PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocReq)
    public static class DriverLocMsg extends BaseMessage<GulfstreamPassengerDriverLocReq> {
    }

    @Subscriber(topic = PushMessageType.kPushMessageTypeCommonMsgReq)
    public static class CommonMsg extends BaseMessage<CommonMsgReq> {
    }
}
