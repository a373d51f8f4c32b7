/*
 * Builds and sends request messages over the push channel and fans incoming push messages out to
 * registered listeners. Outgoing requests wrap a serialized protobuf body in a
 * PushMessageESBodyReq, or pass it as is, then in a BinaryMsg carrying city id, hint content and
 * product id, and send the result as a PushRequest through PushManager. Incoming traffic is
 * handled by registering a listener under an oid: it is stored in a static ConcurrentHashMap for
 * its kind, and the first listener of a kind also registers one PushReceiveListener for that
 * kind's message type. When a message arrives, the matching dispatch method parses it with Wire
 * and calls listeners from a Runnable handed to ThreadUtil2.execute. Removing the last listener of
 * a kind unregisters its receiver, and PushContext.provider supplies city, location, trace and
 * company data, with defaults when it is null.
 */
package com.didi.es.psngr.esbase.push.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.protobuf.BinaryMsg;
import com.didi.es.psngr.esbase.protobuf.DispatchMessageType;
import com.didi.es.psngr.esbase.protobuf.ESApproveStatusChangeReq;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.protobuf.ESRealEtaInfoReq;
import com.didi.es.psngr.esbase.protobuf.ESRealTimeInfoReq;
import com.didi.es.psngr.esbase.protobuf.ESReqBodyQueryPayStatus;
import com.didi.es.psngr.esbase.protobuf.ESReqBodyRealEtaInfo;
import com.didi.es.psngr.esbase.protobuf.ESReqBodyRealTimeInfo;
import com.didi.es.psngr.esbase.protobuf.ESReqBodySynStatus;
import com.didi.es.psngr.esbase.protobuf.ESReqBodyWaitRsp;
import com.didi.es.psngr.esbase.protobuf.ESReqRealInClientInfo;
import com.didi.es.psngr.esbase.protobuf.ESSynOrderStatusReq;
import com.didi.es.psngr.esbase.protobuf.ESWaitResponseReq;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.MessageTypeESReq;
import com.didi.sdk.protobuf.MsgType;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.psngr.esbase.protobuf.PassengerDiverLocGetReq;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.es.psngr.esbase.protobuf.PublicPrivateCarsMessage;
import com.didi.es.psngr.esbase.protobuf.PushMessageESBodyReq;
import com.didi.es.psngr.esbase.protobuf.PushMessageESType;
import com.didi.es.psngr.esbase.protobuf.PushMessageType;
import com.garvidor.didi.protobuf.Role;
import com.didi.es.psngr.esbase.protobuf.SecurityCommonClientCheckReq;
import com.didi.es.psngr.esbase.push.core.PushContext;
import com.didi.es.psngr.esbase.push.core.listener.ApproveStatusListener;
import com.didi.es.psngr.esbase.push.core.listener.JourneyFinishedListener;
import com.didi.es.psngr.esbase.push.core.listener.NearDriverListener;
import com.didi.es.psngr.esbase.push.core.listener.OrderStatusListener;
import com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener;
import com.didi.es.psngr.esbase.push.core.listener.PublicPrivateCarsListener;
import com.didi.es.psngr.esbase.push.core.listener.PushListener;
import com.didi.es.psngr.esbase.push.core.listener.RealEtaListener;
import com.didi.es.psngr.esbase.push.core.listener.RealTimeInfoListener;
import com.didi.es.psngr.esbase.push.core.listener.RouteResListener;
import com.didi.es.psngr.esbase.push.core.listener.SecurityCheckListener;
import com.didi.es.psngr.esbase.push.core.listener.SpecialDriverListener;
import com.didi.es.psngr.esbase.push.core.listener.SynOrderStatusListener;
import com.didi.es.psngr.esbase.push.core.listener.WaitResponseListener;
import com.didi.es.psngr.esbase.util.LogTextUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.sdk.push.PushResponse;
import com.squareup.wire.Wire;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and static state, so every caller in the process shares the same
 * listener maps and push receivers.
 */
public class EsPushHelper {
    /**
     * Log tag used only by logSendRequest and logRequestCallback when writing to logcat.
     */
    private static final String TAG = "espush";


    /**
     * Each listener map below holds one listener per oid for one listener kind. A second put with
     * the same oid replaces the earlier listener. Each map is also the monitor that
     * registerListener and removeListeners lock. That lock keeps the "add then register receiver
     * if missing" step and the "remove then unregister receiver if empty" step from interleaving
     * for the same kind.
     */
    private static final ConcurrentHashMap<String, WaitResponseListener> waitRespListeners = new ConcurrentHashMap<String, WaitResponseListener>();
    private static final ConcurrentHashMap<String, OrderStatusListener> orderStatusListeners = new ConcurrentHashMap<String, OrderStatusListener>();
    private static final ConcurrentHashMap<String, RealTimeInfoListener> realTimeInfoListeners = new ConcurrentHashMap<String, RealTimeInfoListener>();
    private static final ConcurrentHashMap<String, JourneyFinishedListener> journeyFinishedListeners = new ConcurrentHashMap<String, JourneyFinishedListener>();
    private static final ConcurrentHashMap<String, SynOrderStatusListener> synOrderStatusListeners = new ConcurrentHashMap<String, SynOrderStatusListener>();
    /**
     * Near-driver and special-driver listeners are keyed to PushMessageType values rather than
     * PushMessageESType values, unlike the ES kinds above.
     */
    private static final ConcurrentHashMap<String, NearDriverListener> nearDriverListeners = new ConcurrentHashMap<String, NearDriverListener>();
    private static final ConcurrentHashMap<String, SpecialDriverListener> specialDriverListeners = new ConcurrentHashMap<String, SpecialDriverListener>();
    /**
     * Security-check listeners are removed as a whole group by removeListeners, never one oid at a
     * time.
     */
    private static final ConcurrentHashMap<String, SecurityCheckListener> securityCheckListeners = new ConcurrentHashMap<String, SecurityCheckListener>();
    private static final ConcurrentHashMap<String, RealEtaListener> realEtaListeners = new ConcurrentHashMap<String, RealEtaListener>();
    private static final ConcurrentHashMap<String, ApproveStatusListener> approveStatusListeners = new ConcurrentHashMap<String, ApproveStatusListener>();
    /**
     * Holds PublicInClientListener instances and is drained by dispatchBookInfo.
     */
    private static final ConcurrentHashMap<String, PublicInClientListener> bookInfoListeners = new ConcurrentHashMap<String, PublicInClientListener>();
    /**
     * Filled only through registerRouteListener and emptied through unregisterRouteListener or
     * removeRouteListeners.
     */
    private static final ConcurrentHashMap<String, RouteResListener> routeListeners = new ConcurrentHashMap<String, RouteResListener>();
    private static final ConcurrentHashMap<String, PublicPrivateCarsListener> publicPrivateCarsListeners = new ConcurrentHashMap<String, PublicPrivateCarsListener>();

    /** 订单Id，等待应答 */
    public static void getWaitRespResult(String oid) {
        // The trace is written before the oid check, so calls with an empty oid still leave a
        // trace entry even though nothing is sent.
        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push get", getTraceInfo(),
                "getWaitRespResult,param::oid=" + oid);
        // A null or empty oid sends nothing, because TextUtils.isEmpty treats both as empty.
        if (TextUtils.isEmpty(oid)) return;

        // Builds the same two-layer envelope as sendEsMessage, but inline: the inner ES body
        // records which ES request this is, and the outer BinaryMsg records that the payload is an
        // ES message at all.
        PushMessageESBodyReq.Builder bodyBuilder = new PushMessageESBodyReq.Builder();
        bodyBuilder.type(MessageTypeESReq.kMessageTypeESReqWaitRspStatus);

        // The whole serialized array is wrapped, from offset 0 to its full length.
        byte[] requestBody = new ESReqBodyWaitRsp.Builder().oid(oid).build().toByteArray();
        bodyBuilder.body(ByteString.of(requestBody, 0, requestBody.length));

        BinaryMsg.Builder binaryMsg = new BinaryMsg.Builder();
        // The outer type is always the ES message request dispatch type; the specific request kind
        // lives only in the inner body's type.
        binaryMsg.type(DispatchMessageType.kDispatchMessageTypeESMessageReq.getValue());
        binaryMsg.payload(ByteString.of(bodyBuilder.build().toByteArray()));
        // There is no empty check here, unlike sendEsMessage. An empty or non-numeric city id such
        // as "abc" throws NumberFormatException, which is caught, and the message goes out with
        // city_id left unset.
        try {
            binaryMsg.city_id(Long.parseLong(getCityId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Adds the JSON string built by getHintContent, which carries the provider's company id.
        binaryMsg.hint_content(getHintContent());
        // The product id is fixed to the ProductESP value here, whatever the order's product.
        binaryMsg.product_id(Long.valueOf(Product.ProductESP.getValue()));

        TraceLogger.log("EsPushHelper", "sendMessage",
                "send push payloadType= kMessageTypeESReqWaitRspStatus");
        // A fresh 8-byte array is passed to seqIdOut on each request; nothing in this method reads
        // it afterwards.
        byte pushDataModel[] = new byte[8];

        // Uses the dispatch-server no-response message type, so any reply arrives as a separate
        // push and not through the callback.
        PushRequest request = new PushRequest.Builder() //
                .msgType(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue()) //
                .data(binaryMsg.build().toByteArray()) //
                .seqIdOut(pushDataModel) //
                .build();

        logSendRequest(request);
        // The callback only logs the message type and return code; failures are not retried or
        // reported to the caller.
        PushManager.getInstance().sendRequest(request, new PushRequestCallback() { //
                    @Override
                    public void onRequest(CallbackInfo info) {
                        logRequestCallback(info);
                    };
                });
    }

    /** 订单Id，订单状态 */
    public static void getRealtimeResp(String oid, int status) {
        // Traces the request, then sends an ES real-time-info request for the oid with the given
        // status through sendEsMessage.
        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push get", getTraceInfo(),
                "getRealtimeResp,param::oid=" + oid + ",status=" + status);
        // Null or empty oid ends the call after the trace, with no request sent.
        if (TextUtils.isEmpty(oid)) return;

        // The status int is copied into the body unchanged; no range is checked here.
        byte[] requestBody = new ESReqBodyRealTimeInfo.Builder().oid(oid).status(status).build().toByteArray();
        sendEsMessage(MessageTypeESReq.kMessageTypeESReqRealTimeInfo, requestBody);
    }


    /** 订单Id,订单状态 */
    public static void getOrderStatusSyncResp(String oid, int status) {
        // Same flow as getRealtimeResp, but builds an ESReqBodySynStatus and tags it with the
        // sync-status request type.
        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push get", getTraceInfo(),
                "getOrderStatusSyncResp,param::oid=" + oid + ",status=" + status);
        if (TextUtils.isEmpty(oid)) return;

        // The oid and status go into the body exactly as passed.
        byte[] requestBody = new ESReqBodySynStatus.Builder().oid(oid).status(status).build().toByteArray();
        sendEsMessage(MessageTypeESReq.kMessageTypeESReqSynStatus, requestBody);
    }


    /** 订单Id */
    public static void getOrderPayStatusResp(String oid) {
        // Sends a pay-status query for the oid; the body carries only the oid.
        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push get", getTraceInfo(),
                "getOrderPayStatusResp,param::oid=" + oid);
        if (TextUtils.isEmpty(oid)) return;

        byte[] requestBody = new ESReqBodyQueryPayStatus.Builder().oid(oid).build().toByteArray();
        sendEsMessage(MessageTypeESReq.kMessageTypeESReqPayStatus, requestBody);
    }


    /** 订单Id,起终点坐标 */
    public static void getETAResp(String oid, double flat, double flng, double tlat, double tlng) {
        // Traces all four coordinates, then sends a real-ETA request for the oid through
        // sendEsMessage.
        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push get", getTraceInfo(),
                "getETAResp,param::oid=" + oid + ",flat=" + flat + ",flng=" + flng + ",tlat=" + tlat + ",tlng="
                        + tlng);
        // The oid check uses StringUtils2.isEmpty instead of TextUtils.isEmpty, which the sibling
        // request methods use.
        if (StringUtils2.isEmpty(oid)) return;

        // Start coordinates go to flat/flng and the destination tlat/tlng go to the tflat/tflng
        // fields; the values are not range-checked.
        byte[] requestBody = new ESReqBodyRealEtaInfo.Builder() //
                .oid(oid) //
                .flat(flat) //
                .flng(flng) //
                .tflat(tlat) //
                .tflng(tlng) //
                .build().toByteArray();
        sendEsMessage(MessageTypeESReq.kMessageTypeESReqRealEtaInfo, requestBody);
    }


    /**
     * Shared envelope builder for the ES request methods. It wraps the caller's already-serialized
     * body under the given ES request type, wraps that in a BinaryMsg with city, hint and ESP
     * product id, and sends it as a no-response dispatch request. The request is logged before
     * sending and the callback result is logged too. requestBody must be non-null, because its
     * length is read directly.
     */
    private static void sendEsMessage(MessageTypeESReq type, byte[] requestBody) {
        PushMessageESBodyReq.Builder bodyBuilder = new PushMessageESBodyReq.Builder();
        bodyBuilder.type(type);
        bodyBuilder.body(ByteString.of(requestBody, 0, requestBody.length));

        BinaryMsg.Builder binaryMsg = new BinaryMsg.Builder();
        binaryMsg.type(DispatchMessageType.kDispatchMessageTypeESMessageReq.getValue());
        binaryMsg.payload(ByteString.of(bodyBuilder.build().toByteArray()));
        // Skips city_id when getCityId returns null or empty, so the common empty case avoids the
        // parse. A non-numeric value such as "bj" still reaches parseLong and is caught, leaving
        // city_id unset.
        if (!TextUtils.isEmpty(getCityId())) {
            try {
                binaryMsg.city_id(Long.parseLong(getCityId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        binaryMsg.hint_content(getHintContent());
        // Always tags the message with the ProductESP product id, as getWaitRespResult does.
        binaryMsg.product_id(Long.valueOf(Product.ProductESP.getValue()));

        // Fresh 8-byte buffer for seqIdOut, the same convention as the other send paths in this
        // class.
        byte pushDataModel[] = new byte[8];
        PushRequest request = new PushRequest.Builder() //
                .msgType(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue()) //
                .data(binaryMsg.build().toByteArray()) //
                .seqIdOut((pushDataModel)) //
                .build();
        logSendRequest(request);
        PushManager.getInstance().sendRequest(request, new PushRequestCallback() { //
                    @Override
                    public void onRequest(CallbackInfo info) {
                        logRequestCallback(info);
                    };
                });
    }



    /**
     * Shorthand that sends raw content with priority 0, no response requested and no callback.
     */
    public static int sendPushRequest(int msgTypein, byte[] content, byte[] msgIdOut) {
        return sendPushRequestWithPriority(msgTypein, content, 0, msgIdOut);
    }

    /**
     * Adds a priority but still passes needResp=false and a null callback to sendPushRequestFull.
     */
    public static int sendPushRequestWithPriority(int msgTypein, byte[] content, int priority, byte[] msgIdOut) {
        return sendPushRequestFull(msgTypein, content, priority, msgIdOut, false, null);
    }

    /**
     * Sends content as given, with no BinaryMsg wrapping, using the caller's message type,
     * priority and response flag. The int returned is whatever PushManager.sendRequest returns.
     * Unlike the ES helpers, cb may be null here, and no callback logging is attached.
     */
    public static int sendPushRequestFull(int msgTypein, byte[] content, int priority, byte[] msgIdOut,
            boolean needResp, PushRequestCallback cb) {
        PushRequest request = new PushRequest.Builder() //
                .msgType(msgTypein) //
                .data(content) //
                .priority(priority) //
                .seqIdOut(msgIdOut) //
                .needResponse(needResp) //
                .build();

        logSendRequest(request);
        return PushManager.getInstance().sendRequest(request, cb);
    }


    /**
     * Picks the listener kind by the first matching instanceof test, in the order written. An
     * object implementing several listener interfaces is stored only under the first one that
     * matches. A null listener matches none and is ignored, and an empty oid returns before any
     * check.
     */
    public static void registerListener(String oid, final PushListener listener) {
        if (TextUtils.isEmpty(oid)) return;

        if (listener instanceof WaitResponseListener) {
            // Holding the map's lock while adding and checking isRegistered pairs with
            // removeListeners. The receiver is then registered at most once per kind here and is
            // not dropped between this put and the check.
            synchronized (waitRespListeners) {
            waitRespListeners.put(oid, (WaitResponseListener) listener);
            int msgTpe = PushMessageESType.kPushMessageESTypeWaitResponseReq.getValue();
            // Only the first listener of a kind registers a receiver; later listeners are just
            // added to the map and reached by the same receiver through the dispatch loop.
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                TraceLogger.log("EsPushHelper", "registerListener", "WaitResponsePushListener registed");
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        TraceLogger.log("EsPushHelper", "on Rec", "WaitResponsePushListener.onReceive pushResponse != null?="
                                + (pushResponse != null));
                        // Responses that are not PushMsgResponse, including null, are ignored
                        // without logging.
                        if (pushResponse instanceof PushMsgResponse) {
                            // The payload bytes are extracted here and passed on; parsing and
                            // listener calls happen in the dispatch method.
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchWaitResponse(body);
                        }
                    }
                });
            }
            }


        } else if (listener instanceof OrderStatusListener) {
            synchronized (orderStatusListeners) {
            orderStatusListeners.put(oid, (OrderStatusListener) listener);
            // The message type comes from PushMessageESType, the same value that removeListeners
            // later unregisters for this kind.
            int msgTpe = PushMessageESType.kPushMessageESTypeOrderStatusChangedReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchOrderStatusChanged(body);
                        }
                    }
                });
            }
            }


        } else if (listener instanceof JourneyFinishedListener) {
            synchronized (journeyFinishedListeners) {
            journeyFinishedListeners.put(oid, (JourneyFinishedListener) listener);
            int msgTpe = PushMessageESType.kPushMessageESTypeJourneyFinishedReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchJourneyFinished(body);
                        }
                    }
                });
            }
            }



        } else if (listener instanceof RealTimeInfoListener) {
            synchronized (realTimeInfoListeners) {
            realTimeInfoListeners.put(oid, (RealTimeInfoListener) listener);
            // Uses the real-time-info push type; dispatchRealTimeInfo filters receivers by each
            // listener's own oid.
            int msgTpe = PushMessageESType.kPushMessageESTypeRealTimeInfoReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchRealTimeInfo(body);
                        }
                    }
                });
            }
            }



        } else if (listener instanceof SynOrderStatusListener) {
            synchronized (synOrderStatusListeners) {
            synOrderStatusListeners.put(oid, (SynOrderStatusListener) listener);
            // The sync push type is distinct from the order-status-changed type above, so the two
            // kinds get separate receivers.
            int msgTpe = PushMessageESType.kPushMessageESTypeSynOrderStatusReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchOrderStatusSync(body);
                        }
                    }
                });


            }
            }
        } else if (listener instanceof NearDriverListener) {
            synchronized (nearDriverListeners) {
            nearDriverListeners.put(oid, (NearDriverListener) listener);
            // Near-driver pushes use a PushMessageType value, not a PushMessageESType, and
            // dispatchNearDrivers delivers to every listener without oid filtering.
            int msgTpe = PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                TraceLogger.log("EsPushHelper", "registerListener",
                        "NearDriverPushListener registed");
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        TraceLogger.log("EsPushHelper", "on Rec", "NearDriverPushListener.onReceive pushResponse != null?="
                                + (pushResponse != null));
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchNearDrivers(body);
                        }
                    }
                });


            }
            }
        } else if (listener instanceof SpecialDriverListener) {
            synchronized (specialDriverListeners) {
            specialDriverListeners.put(oid, (SpecialDriverListener) listener);
            // Special drivers listen on the by-ids variant of the driver location push and reuse
            // the same protobuf as near drivers when parsed.
            int msgTpe = PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocByIdsReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchSpecialDrivers(body);
                        }
                    }
                });


            }
            }
        } else if (listener instanceof SecurityCheckListener) {
            synchronized (securityCheckListeners) {
            securityCheckListeners.put(oid, (SecurityCheckListener) listener);
            // Security checks are delivered only to listeners whose getOid() is empty; see
            // dispatchSecurityCommonClientCheck.
            int msgTpe = PushMessageType.kPushMessageTypeSecurityCommonClientCheckReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchSecurityCommonClientCheck(body);
                        }
                    }
                });


            }
            }
        } else if (listener instanceof RouteResListener) {
            // Route listeners are handled by registerRouteListener, which locks routeListeners
            // itself; the oid here is already known to be non-empty.
            registerRouteListener(oid, (RouteResListener) listener);
        } else if (listener instanceof RealEtaListener) {
            synchronized (realEtaListeners) {
            realEtaListeners.put(oid, (RealEtaListener) listener);
            // Real-ETA pushes reach only listeners whose getOid() is empty; see dispatchRealEta.
            int msgTpe = PushMessageESType.kPushMessageESTypeRealEtaReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchRealEta(body);
                        }
                    }
                });
            }
            }
        } else if (listener instanceof ApproveStatusListener) {
            synchronized (approveStatusListeners) {
            approveStatusListeners.put(oid, (ApproveStatusListener) listener);
            int msgTpe = PushMessageESType.kPushMessageESTypeApproveStatusChangeReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchApproveStatus(body);
                        }
                    }
                });
            }
            }
        } else if (listener instanceof PublicPrivateCarsListener) {
            synchronized (publicPrivateCarsListeners) {
            publicPrivateCarsListeners.put(oid, (PublicPrivateCarsListener) listener);
            // Public/private car messages go to every registered listener of this kind, with no
            // oid check.
            int msgTpe = PushMessageESType.kPushMessagePublicPrivateCarsReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchPublicPrivateCars(body);
                        }
                    }
                });
            }
            }
        } else if (listener instanceof PublicInClientListener) {
            synchronized (bookInfoListeners) {
            bookInfoListeners.put(oid, (PublicInClientListener) listener);
            // Delivered through dispatchBookInfo to every PublicInClientListener, with no oid
            // check.
            int msgTpe = PushMessageESType.kPushMessagePublicInClientReq.getValue();
            if (!PushManager.getInstance().isRegistered(msgTpe)) {
                PushManager.getInstance().registerReceiver(msgTpe, new PushReceiveListener() {
                    @Override
                    public void onReceive(final PushResponse pushResponse) {
                        if (pushResponse instanceof PushMsgResponse) {
                            byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                            dispatchBookInfo(body);
                        }
                    }
                });
            }
            }
        }


    }

    /**
     * Adds a route listener under oid and registers the route-result receiver if none is
     * registered yet. Only a null listener is rejected; the oid is not checked for emptiness, and
     * it must be non-null because ConcurrentHashMap rejects null keys.
     */
    public static void registerRouteListener(String oid, RouteResListener l) {
        if (l == null) return;

        int msgType = PushMessageType.kPushMessageTypeMapPassengerOrderRouteRes.getValue();

        // Locks the same monitor as unregisterRouteListener and removeRouteListeners so the
        // empty-map unregister and this registration cannot cross.
        synchronized (routeListeners) {
        routeListeners.put(oid, l);
        if (!PushManager.getInstance().isRegistered(msgType)) {
            PushManager.getInstance().registerReceiver(msgType, new PushReceiveListener() {
                @Override
                public void onReceive(final PushResponse pushResponse) {
                    if (pushResponse instanceof PushMsgResponse) {
                        byte[] body = ((PushMsgResponse) pushResponse).getPushMsg().payload.toByteArray();
                        dispatchRouteResponse(body);
                    }
                }
            });
        }
        }
    }


    /**
     * Removes whatever listener is stored under oid; the passed listener is only checked for null,
     * not compared with the stored one. oid must be non-null because ConcurrentHashMap.remove
     * rejects a null key.
     */
    public static void unregisterRouteListener(String oid, RouteResListener l) {
        if (l == null) return;
        synchronized (routeListeners) {
            routeListeners.remove(oid);
            // When the last route listener is gone the receiver is unregistered, so a later
            // registerRouteListener registers a new one.
            if (routeListeners.isEmpty()) {
                int msgTpe = PushMessageType.kPushMessageTypeMapPassengerOrderRouteRes.getValue();
                PushManager.getInstance().unregisterReceiver(msgTpe);
            }
        }
    }

    /**
     * Route results are not parsed: each listener receives the raw payload bytes and decodes them
     * itself.
     */
    private static void dispatchRouteResponse(final byte[] body) {
        if (body == null) return;
        try {
            // Listener calls run inside the Runnable given to ThreadUtil2.execute; the outer catch
            // only covers failures while scheduling it.
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    if (routeListeners == null || routeListeners.isEmpty()) return;
                    // ConcurrentHashMap iteration is weakly consistent, so listeners added or
                    // removed during the loop may or may not be called, and no
                    // ConcurrentModificationException is thrown.
                    for (Iterator<Map.Entry<String, RouteResListener>> iterator = routeListeners.entrySet()
                            .iterator(); iterator.hasNext();) {
                        Map.Entry<String, RouteResListener> entry = iterator.next();
                        RouteResListener v = entry.getValue();
                        if (v == null) continue;
                        // Each call has its own try, so an exception in one listener is logged and
                        // the loop continues with the next.
                        try {
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "onRecForNearDrivers onRecForSctxData");
                            v.onPushReceived(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onRecForNearDrivers Exception e=" + e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 等待服务端回应 */
    private static void dispatchWaitResponse(final byte[] payload) {
        // A new Wire instance is created for each message; it is used only to parse this payload.
        Wire wire = new Wire();
        try {

            // Parsing happens before scheduling, so a malformed payload throws here, is logged by
            // the outer catch, and no Runnable is queued.
            final ESWaitResponseReq req  = wire.parseFrom(payload, ESWaitResponseReq.class);
            // A null parse result is traced and dropped, so listeners never receive a null
            // request.
            if (req == null) {
                TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                        "onRecForWaitResponse req is null");
                return;
            }

            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.log("EsPushHelper", "push rec",
                            "onRecForWaitResponse waitRespListenerMap.length=" + waitRespListeners.size()
                                    + ",req=" + LogTextUtil.format(req.toString()));
                    // Walks all stored wait-response listeners; which of them are called depends
                    // on the check below, not on the map key.
                    for (Map.Entry<String, WaitResponseListener> entry : waitRespListeners.entrySet()) {

                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onRecForWaitResponse,for key=" + entry.getKey());
                        WaitResponseListener l = entry.getValue();
                        if (l == null) continue;
                        // A listener with no oid of its own receives every wait response; one with
                        // an oid receives only matching ones. For example, getOid() "A" and
                        // req.oid "B" skips it, while getOid() "" receives it.
                        if (TextUtils.isEmpty(l.getOid()) || l.getOid().equals(req.oid)) {
                            try {
                                l.onPushReceived(req);
                            } catch (Exception e) {
                                e.printStackTrace();
                                TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                        "Error onRecForWaitResponse e=" + e.getMessage());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger.log("EsPushHelper", "onRecForWaitResponse", "Exception err=" + e.toString());
        }
    }


    /** 订单状态变更 */
    private static void dispatchOrderStatusChanged(final byte[] payload) {
        // A null payload is dropped before parsing.
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // Parsed on the calling thread; a parse failure is caught at the bottom and never
            // reaches the listeners.
            final ESOrderStatusChangedReq req = wire.parseFrom(payload, ESOrderStatusChangedReq.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                            "EsPushHelper onRecForOrderStatusChange orderStatusListenerMap.length="
                                    + orderStatusListeners.size() + ",req=" + req);
                    for (Iterator<Map.Entry<String, OrderStatusListener>> iterator = orderStatusListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, OrderStatusListener> entry = iterator.next();
                        OrderStatusListener v = entry.getValue();
                        if (v == null) continue;
                        // Same matching rule as wait responses: an empty listener oid takes every
                        // change, otherwise getOid() must equal req.oid.
                        if (TextUtils.isEmpty(v.getOid()) || v.getOid().equals(req.oid)) {
                            try {
                                v.onPushReceived(req);
                            } catch (Exception e) {
                                TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                        "Error onRecForOrderStatusChange e=" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dispatchJourneyFinished(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // Parsed up front; the Runnable then captures the finished request.
            final ESJourneyFinishedReq req = wire.parseFrom(payload, ESJourneyFinishedReq.class);
            ThreadUtil2.execute(new Runnable() {

                @Override
                public void run() {
                    for (Iterator<Map.Entry<String, JourneyFinishedListener>> iterator = journeyFinishedListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, JourneyFinishedListener> entry = iterator.next();
                        JourneyFinishedListener v = entry.getValue();
                        if (v == null) continue;
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onRecForOrderOrderFinish,data:: key=" + entry.getKey() + ",req=" + req);
                        // Skips a listener only when it has its own oid and that oid differs from
                        // req.oid; an oid-less listener gets every journey-finished message.
                        if (!TextUtils.isEmpty(v.getOid()) && !v.getOid().equals(req.oid)) continue;
                        try {
                            v.onPushReceived(req);
                        } catch (Exception e) {
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onRecForOrderOrderFinish e=" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 订单dara */
    private static void dispatchRealTimeInfo(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // Parse errors are caught by the Throwable handler below, which also traces them.
            final ESRealTimeInfoReq req = wire.parseFrom(payload, ESRealTimeInfoReq.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<Map.Entry<String, RealTimeInfoListener>> iterator = realTimeInfoListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, RealTimeInfoListener> entry = iterator.next();
                        RealTimeInfoListener v = entry.getValue();
                        if (v == null) continue;
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onRecForRealtime,for key=" + entry.getKey());
                        // Same filter as journey-finished: oid-less listeners take every update,
                        // others only their own order's.
                        if (!TextUtils.isEmpty(v.getOid()) && !v.getOid().equals(req.oid)) continue;
                        try {
                            v.onPushReceived(req);
                        } catch (Exception e) {
                            e.printStackTrace();

                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onRecForRealtime Exception e=" + e.getMessage());
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                    "Error onRecForRealtime Global Exception e=" + e.getMessage());
        }
    }

    /** 订单状态的数据 */
    private static void dispatchOrderStatusSync(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // The sync request is parsed once and the same instance is handed to every matching
            // listener.
            final ESSynOrderStatusReq req = wire.parseFrom(payload, ESSynOrderStatusReq.class);
            ThreadUtil2.execute(new Runnable() {

                @Override
                public void run() {
                    for (Iterator<Map.Entry<String, SynOrderStatusListener>> iterator = synOrderStatusListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, SynOrderStatusListener> entry = iterator.next();
                        SynOrderStatusListener v = entry.getValue();
                        if (v == null) continue;
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onRecForOrderStatusSync,for key=" + entry.getKey());
                        // Listeners bound to another order are skipped; listeners without an oid
                        // receive every sync.
                        if (!TextUtils.isEmpty(v.getOid()) && !v.getOid().equals(req.oid)) continue;
                        try {
                            v.onPushReceived(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onRecForOrderStatusSync Exception e=" + e.getMessage());
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dispatchNearDrivers(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // Near-driver payloads are parsed as GulfstreamPassengerDriverLocReq, the same type
            // dispatchSpecialDrivers uses.
            final GulfstreamPassengerDriverLocReq driverLocReqReq = wire.parseFrom(payload, GulfstreamPassengerDriverLocReq.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.log("EsPushHelper", "push rec",
                            "onRecForNearDrivers nearDriverListenerMap.length="
                                    + nearDriverListeners.size() + "，driverLocReqReq=" + driverLocReqReq);
                    // There is no oid filtering: every near-driver listener receives each location
                    // push.
                    for (Iterator<Map.Entry<String, NearDriverListener>> iterator = nearDriverListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, NearDriverListener> entry = iterator.next();
                        NearDriverListener v = entry.getValue();
                        if (v == null) continue;
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onRecForNearDrivers,for key=" + entry.getKey());
                        try {
                            // The second argument is the fixed source string "from push" that
                            // marks how the data arrived.
                            v.onPushReceived(driverLocReqReq, "from push");
                        } catch (Exception e) {
                            e.printStackTrace();
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onRecForNearDrivers Exception e=" + e.getMessage());
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger.log("EsPushHelper", "push rec",
                    "onRecForNearDrivers Exception err=" + e.toString());
        }
    }

    private static void dispatchSecurityCommonClientCheck(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // A parse failure is caught at the end of the method; no listener is called in that
            // case.
            final SecurityCommonClientCheckReq req = wire.parseFrom(payload,
                    SecurityCommonClientCheckReq.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.log("EsPushHelper", "push rec",
                            "onRecForSecurityCommonClientSync securityCommonClientCheckSyncListenerMap.length="
                                    + securityCheckListeners.size() + "，SecurityCommonClientCheckReq=" + req);
                    for (Iterator<Map.Entry<String, SecurityCheckListener>> iterator = securityCheckListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, SecurityCheckListener> entry = iterator.next();
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onRecForSecurityCommonClientSync,data:: key=" + entry.getKey()
                                        + ",SecurityCommonClientCheckReq req=" + req);
                        SecurityCheckListener v = entry.getValue();
                        if (v == null) continue;
                        // The opposite of the order filters: only listeners whose getOid() is
                        // empty are called, and any listener with an oid is skipped whatever its
                        // value.
                        if (TextUtils.isEmpty(v.getOid())) {
                            try {
                                v.onPushReceived(req);
                            } catch (Exception e) {
                                e.printStackTrace();
                                TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                        "Error onRecForSecurityCommonClientSync Exception e=" + e.getMessage());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** eta数据 */
    private static void dispatchRealEta(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // The ETA payload is parsed before scheduling, so listeners always get a parsed
            // request.
            final ESRealEtaInfoReq realEtaInfoReq = wire.parseFrom(payload, ESRealEtaInfoReq.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.log("EsPushHelper", "push rec",
                            "onETAPushReceived etaPushListenerMap.length=" + realEtaListeners.size()
                                    + "，realEtaInfoReq=" + realEtaInfoReq);
                    for (Iterator<Map.Entry<String, RealEtaListener>> iterator = realEtaListeners.entrySet()
                            .iterator(); iterator.hasNext();) {
                        Map.Entry<String, RealEtaListener> entry = iterator.next();
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onETAPushReceived,data:: key=" + entry.getKey() + ",realEtaInfoReq="
                                        + realEtaInfoReq);
                        RealEtaListener v = entry.getValue();
                        if (v == null) continue;
                        // As with security checks, only listeners without an oid receive ETA
                        // pushes; listeners with an oid are passed over.
                        if (TextUtils.isEmpty(v.getOid())) {
                            try {
                                v.onPushReceived(realEtaInfoReq);
                            } catch (Exception e) {
                                e.printStackTrace();
                                TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                        "Error onETAPushReceived Exception e=" + e.getMessage());
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void dispatchPublicPrivateCars(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // Parsed once and shared by all listeners.
            final PublicPrivateCarsMessage req = wire.parseFrom(payload, PublicPrivateCarsMessage.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<Map.Entry<String, PublicPrivateCarsListener>> iterator = publicPrivateCarsListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, PublicPrivateCarsListener> entry = iterator.next();
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onXMsgPushReceived,data:: key=" + entry.getKey()
                                        + ",publicPrivateCarsMessage=" + req);
                        PublicPrivateCarsListener v = entry.getValue();
                        if (v == null) continue;
                        // Every public/private car listener is called with no oid check.
                        try {
                            v.onPushReceived(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onXMsgPushReceived Exception e=" + e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void dispatchApproveStatus(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // The parsed request is shared by all listeners of this kind.
            final ESApproveStatusChangeReq req = wire.parseFrom(payload, ESApproveStatusChangeReq.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<Map.Entry<String, ApproveStatusListener>> iterator = approveStatusListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, ApproveStatusListener> entry = iterator.next();
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onApprovalMsgPushReceived,data:: key=" + entry.getKey()
                                        + ",esApproveStatusChangeReq=" + req);
                        ApproveStatusListener v = entry.getValue();
                        if (v == null) continue;
                        // No oid filtering; every approve-status listener receives the change.
                        try {
                            v.onPushReceived(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onApprovalMsgPushReceived Exception e=" + e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void dispatchBookInfo(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            // Parsed as ESPublicInClientReq; a failure leaves the listeners untouched.
            final ESPublicInClientReq req = wire.parseFrom(payload, ESPublicInClientReq.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<Map.Entry<String, PublicInClientListener>> iterator = bookInfoListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, PublicInClientListener> entry = iterator.next();
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onBookInfoMsgPushReceived,data:: key=" + entry.getKey() + ",esPublicInClientReq="
                                        + req);
                        PublicInClientListener v = entry.getValue();
                        if (v == null) continue;
                        // Called for every stored PublicInClientListener regardless of oid.
                        try {
                            v.onPushReceived(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onBookInfoMsgPushReceived Exception e=" + e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes one kind's listener for oid and unregisters that kind's receiver if no listener is
     * left.
     */
    public static void unregisterListener(String oid, Class<? extends PushListener> clazz) {
        removeListeners(oid, false, clazz);
    }

    /**
     * Picks the branch by comparing clazz's name with each listener interface's name exactly. An
     * implementing class, or any other class, matches no branch and nothing happens. With clearAll
     * the map is emptied; otherwise only oid is removed, and a null or empty oid removes nothing.
     * In most branches the receiver is unregistered when the map is empty afterwards.
     */
    public static void removeListeners(String oid, boolean clearAll, Class<? extends PushListener> clazz) {
        String key = clazz.getName();
        if (key.equals(WaitResponseListener.class.getName())) {
            synchronized (waitRespListeners) {
                if (clearAll) {
                    waitRespListeners.clear();
                } else {
                    // With clearAll false and an empty oid nothing is removed, but the emptiness
                    // check still runs and unregisters the receiver if the map was already empty.
                    if (!TextUtils.isEmpty(oid)) {
                        waitRespListeners.remove(oid);
                    }
                }
                // Unregisters as soon as the map is empty, so a later registerListener of this
                // kind registers a fresh receiver.
                if (waitRespListeners.isEmpty()) {
                    int msgType = PushMessageESType.kPushMessageESTypeWaitResponseReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }
            }


        } else if (key.equals(OrderStatusListener.class.getName())) {
            synchronized (orderStatusListeners) {
                if (clearAll) {
                    orderStatusListeners.clear();
                } else {
                    if (!TextUtils.isEmpty(oid)) {
                        orderStatusListeners.remove(oid);
                    }
                }
                if (orderStatusListeners.isEmpty()) {
                    int msgType = PushMessageESType.kPushMessageESTypeOrderStatusChangedReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }

            }
        } else if (key.equals(JourneyFinishedListener.class.getName())) {
            synchronized (journeyFinishedListeners) {
                if (clearAll) {
                    journeyFinishedListeners.clear();
                } else {
                    if (!TextUtils.isEmpty(oid)) {
                        journeyFinishedListeners.remove(oid);
                    }
                }
                if (journeyFinishedListeners.isEmpty()) {
                    int msgType = PushMessageESType.kPushMessageESTypeJourneyFinishedReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }

            }
        } else if (key.equals(RealTimeInfoListener.class.getName())) {
            synchronized (realTimeInfoListeners) {
                if (clearAll) {
                    realTimeInfoListeners.clear();
                } else {
                    if (!TextUtils.isEmpty(oid)) {
                        realTimeInfoListeners.remove(oid);
                    }
                }
                if (realTimeInfoListeners.isEmpty()) {
                    int msgType = PushMessageESType.kPushMessageESTypeRealTimeInfoReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }
            }
        } else if (key.equals(SynOrderStatusListener.class.getName())) {
            synchronized (synOrderStatusListeners) {
                if (clearAll) {
                    synOrderStatusListeners.clear();
                } else {
                    if (!TextUtils.isEmpty(oid)) {
                        synOrderStatusListeners.remove(oid);
                    }
                }
                if (synOrderStatusListeners.isEmpty()) {
                    int msgType = PushMessageESType.kPushMessageESTypeSynOrderStatusReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }
            }
        } else if (key.equals(SecurityCheckListener.class.getName())) {
            // Unlike the other branches this one ignores both oid and clearAll: it always clears
            // every security-check listener and unregisters the security-check receiver.
            synchronized (securityCheckListeners) {
                if (securityCheckListeners != null) {
                    securityCheckListeners.clear();
                }
                int msgType = PushMessageType.kPushMessageTypeSecurityCommonClientCheckReq.getValue();
                PushManager.getInstance().unregisterReceiver(msgType);
            }
        } else if (key.equals(NearDriverListener.class.getName())) {
            synchronized (nearDriverListeners) {
                if (clearAll) {
                    nearDriverListeners.clear();
                } else {
                    if (!TextUtils.isEmpty(oid)) {
                        nearDriverListeners.remove(oid);
                    }
                }
                if (nearDriverListeners.isEmpty()) {
                    int msgType = PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }
            }
        } else if (key.equals(SpecialDriverListener.class.getName())) {
            synchronized (specialDriverListeners) {
                if (clearAll) {
                    specialDriverListeners.clear();
                } else {
                    if (!TextUtils.isEmpty(oid)) {
                        specialDriverListeners.remove(oid);
                    }
                }
                if (specialDriverListeners.isEmpty()) {
                    int msgType = PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocByIdsReq
                            .getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }
            }
        } else if (key.equals(RouteResListener.class.getName())) {
            // Route listeners are removed by removeRouteListeners, which takes the routeListeners
            // lock itself.
            removeRouteListeners(oid, clearAll);
        } else if (key.equals(RealEtaListener.class.getName())) {
            synchronized (realEtaListeners) {
                if (clearAll) {
                    realEtaListeners.clear();
                } else {
                    // From here on the emptiness test uses StringUtils2.isEmpty instead of
                    // TextUtils.isEmpty.
                    if (!StringUtils2.isEmpty(oid)) {
                        realEtaListeners.remove(oid);
                    }
                }
                if (realEtaListeners.isEmpty()) {
                    int msgType = PushMessageESType.kPushMessageESTypeRealEtaReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }
            }
        } else if (key.equals(PublicPrivateCarsListener.class.getName())) {
            synchronized (publicPrivateCarsListeners) {
                if (clearAll) {
                    publicPrivateCarsListeners.clear();
                } else {
                    if (!StringUtils2.isEmpty(oid)) {
                        publicPrivateCarsListeners.remove(oid);
                    }
                }
                if (publicPrivateCarsListeners.isEmpty()) {
                    int msgType = PushMessageESType.kPushMessagePublicPrivateCarsReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }
            }
        } else if (key.equals(ApproveStatusListener.class.getName())) {
            synchronized (approveStatusListeners) {
                if (clearAll) {
                    approveStatusListeners.clear();
                } else {
                    if (!StringUtils2.isEmpty(oid)) {
                        approveStatusListeners.remove(oid);
                    }
                }
                if (approveStatusListeners.isEmpty()) {
                    int msgType = PushMessageESType.kPushMessageESTypeApproveStatusChangeReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgType);
                }
            }
        } else if (key.equals(PublicInClientListener.class.getName())) {
            synchronized (bookInfoListeners) {
                if (clearAll) {
                    bookInfoListeners.clear();
                } else {
                    if (!StringUtils2.isEmpty(oid)) {
                        bookInfoListeners.remove(oid);
                    }
                }
                if (bookInfoListeners.isEmpty()) {
                    int msgTpe = PushMessageESType.kPushMessagePublicInClientReq.getValue();
                    PushManager.getInstance().unregisterReceiver(msgTpe);
                }
            }
        }
    }

    /**
     * Same pattern as removeListeners for the route map: clear everything or remove one non-empty
     * oid, then unregister the route-result receiver once the map is empty.
     */
    public static void removeRouteListeners(String oid, boolean clearAll) {
        synchronized (routeListeners) {
            if (clearAll) {
                routeListeners.clear();
            } else {
                if (!StringUtils2.isEmpty(oid)) {
                    routeListeners.remove(oid);
                }
            }
            if (routeListeners.isEmpty()) {
                int msgType = PushMessageType.kPushMessageTypeMapPassengerOrderRouteRes.getValue();
                PushManager.getInstance().unregisterReceiver(msgType);
            }
        }

    }


    /**
     * Clears, with clearAll=true, the listener kinds named below and the route listeners, and
     * unregisters their receivers; the empty oid is ignored because clearAll is set. Kinds not
     * named here keep their listeners and receivers.
     */
    public static void unregisterAll() {
        removeListeners("", true, WaitResponseListener.class);
        removeListeners("", true, OrderStatusListener.class);
        removeListeners("", true, JourneyFinishedListener.class);
        removeListeners("", true, RealTimeInfoListener.class);
        removeListeners("", true, SynOrderStatusListener.class);
        removeListeners("", true, NearDriverListener.class);
        removeListeners("", true, SecurityCheckListener.class);
        removeListeners("", true, PublicPrivateCarsListener.class);
        removeListeners("", true, ApproveStatusListener.class);
        removeRouteListeners("", true);
    }




    /**
     * Builds a driver-location query around the pickup point and sends it as a no-response
     * dispatch request. The caller's coordinates are used when both are positive; otherwise the
     * provider's location is used, and nothing is sent if that is not positive either. Unlike the
     * ES helpers, product_id comes from the caller and the body is wrapped directly in a BinaryMsg
     * with no ES body layer.
     */
    public static void requestNearDrivers(int product_id, int car_level, int order_model,
            OrderStat order_stat, double lat, double lng, double tlat, double tlng, boolean is_carpool,
            boolean order_tab, String bubble_id, String pid, String app_version, String orderId, long routeId,
            String multi_product) {
        AppLogger.debug("near drivers getNearDriversResp by push");
        double flat = lat;
        double flng = lng;
        // Any non-positive value counts as missing. For example, lat 39.9 and lng 0 triggers the
        // fallback, and both coordinates are replaced by the provider's values.
        if (flat <= 0 || flng <= 0) {
            flat = getLat();
            flng = getLng();
        }

        // With no provider, getLat and getLng return 0, so the call ends here without sending
        // anything.
        if (flat <= 0 || flng <= 0) return;

        getPhone();
        PassengerDiverLocGetReq.Builder sbuilder = new PassengerDiverLocGetReq.Builder();
        // The phone field is always sent as an empty string.
        sbuilder.phone_num("");
        sbuilder.role(Role.ESPassenger.getValue());
        sbuilder.lat(flat);
        sbuilder.lng(flng);
        sbuilder.tlat(tlat);
        sbuilder.tlng(tlng);
        // The search radius is the fixed value 5000.0 for every request.
        sbuilder.radius(5000.0);
        sbuilder.channel(product_id);
        sbuilder.type(order_model);
        // The boolean becomes 1 or 0, and order_model is set to 16 only for carpool requests;
        // otherwise it stays unset.
        sbuilder.is_carpool(is_carpool ? 1 : 0);
        if(is_carpool){
            sbuilder.order_model(16);
        }
        sbuilder.car_level(car_level);

        sbuilder.order_stat(order_stat);
        // Seconds since the epoch, truncated to int; for example, 1700000000123 ms becomes
        // 1700000000.
        sbuilder.timestamp((int) (System.currentTimeMillis() / 1000));
        sbuilder.data_type = "android";
        sbuilder.src = "enterprisecar";
        // true maps to 1 and false to 2, never 0.
        sbuilder.order_tab = (order_tab ? 1 : 2);
        sbuilder.bubble_id = (bubble_id);
        sbuilder.pid = (pid);
        sbuilder.app_version = app_version;

        sbuilder.device_id = ("");
        // Token from the push context provider, read directly from PushContext.provider.
        sbuilder.token(PushContext.provider.getToken());

        // A routeId of 0 means no route, and the field stays unset; otherwise it is sent as a
        // decimal string, so 42 becomes "42".
        if (routeId != 0) {
            sbuilder.route_id = (routeId + "");
        }

        // Only when multi_product is non-empty is it sent, along with an extra JSON object holding
        // the destination and two fixed keys. A JSONException leaves extra unset but the request
        // is still sent.
        if (!TextUtils.isEmpty(multi_product)) {
            sbuilder.multi_product((multi_product));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tlat", tlat);
                jsonObject.put("tlng", tlng);
                jsonObject.put("menu_id", "dache_anycar");
                jsonObject.put("estimate_style_type", "0");
                sbuilder.extra(jsonObject.toString());
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        // The dispatch type here is the location-by-coordinates request, not the ES message type
        // used by sendEsMessage.
        int msgType = DispatchMessageType.kDispatchMessageTypePassengerDiverLocGetByLocReq.getValue();
        byte[] bytes = sbuilder.build().toByteArray();
        BinaryMsg.Builder b = new BinaryMsg.Builder();
        b.type(msgType);
        b.payload(ByteString.of(bytes, 0, bytes.length));
        // Like getWaitRespResult, this parses without an empty check; a failed parse is caught and
        // city_id is left unset.
        try {
            b.city_id(Long.parseLong(getCityId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        b.hint_content(getHintContent());

        // Uses the caller's product_id, unlike the ES requests, which always use ProductESP.
        b.product_id(Long.valueOf(product_id));
        byte requestId[] = new byte[8];

        PushRequest request = new PushRequest.Builder() //
                .msgType(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue()) //
                .data(b.build().toByteArray()) //
                .seqIdOut(requestId) //
                .build();

        logSendRequest(request);
        PushManager.getInstance().sendRequest(request, new PushRequestCallback() { //
                    @Override
                    public void onRequest(CallbackInfo info) {
                        logRequestCallback(info);
                    };
                });
    }

    /**
     * Sends an in-client-info request carrying the oid and the scene string through sendEsMessage;
     * an empty oid is traced and then ignored.
     */
    public static void getWaitRespBookInfoResult(String oid, String sceneMsg) {
        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push get", getTraceInfo(),
                "getWaitRespBookInfoResult,param::oid=" + oid + ",sceneMsg=" + sceneMsg);
        if (TextUtils.isEmpty(oid)) return;
        byte[] requestBody = new ESReqRealInClientInfo.Builder() //
                .oid(oid) //
                .msg_scene(sceneMsg) //
                .build().toByteArray();
        sendEsMessage(MessageTypeESReq.kMessageTypeESReqRealInClientInfo, requestBody);
    }

    /**
     * Sends already-built data under the given message type with a fresh 8-byte seqIdOut buffer,
     * logging the request and the callback result.
     */
    private static void sendRequestWithContext(int msgType, byte[] data, Context context) {
        byte pushDataModel[] = new byte[8];
        PushRequest request = new PushRequest.Builder() //
                .msgType(msgType) //
                .data(data) //
                .seqIdOut(pushDataModel) //
                .build();
        logSendRequest(request);
        PushManager.getInstance().sendRequest(request, new PushRequestCallback() { //
                    @Override
                    public void onRequest(CallbackInfo info) {
                        logRequestCallback(info);
                    };
                });
    }

    /**
     * Wraps a caller-serialized route request in a BinaryMsg and sends it as a no-response
     * dispatch request. bytes must be non-null because its length is read directly. The route
     * result arrives later as a push handled by dispatchRouteResponse.
     */
    public static void sendRouteReq(Context mContext, byte[] bytes) {
        BinaryMsg.Builder binaryMsg = new BinaryMsg.Builder();
        binaryMsg.type(DispatchMessageType.kDispatchMessageTypeMapPassengerOrderRouteReq.getValue());
        binaryMsg.payload(ByteString.of(bytes, 0, bytes.length));

        // An empty or non-numeric city id is caught here and city_id is left unset, as in the
        // other direct BinaryMsg builders.
        try {
            binaryMsg.city_id(Long.parseLong(getCityId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        binaryMsg.hint_content(getHintContent());
        binaryMsg.product_id(Long.valueOf(Product.ProductESP.getValue()));

        sendRequestWithContext(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), binaryMsg.build()
                .toByteArray(), mContext);
    }


    /**
     * Parses the payload as a driver location message and hands it to every special-driver
     * listener with no oid filtering. The method is protected rather than private, so same-package
     * code and subclasses can feed payloads in directly.
     */
    protected static void dispatchSpecialDrivers(final byte[] payload) {
        if (payload == null) return;
        Wire wire = new Wire();
        try {
            final GulfstreamPassengerDriverLocReq driverLocReqReq = wire.parseFrom(payload, GulfstreamPassengerDriverLocReq.class);
            ThreadUtil2.execute(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<Map.Entry<String, SpecialDriverListener>> iterator = specialDriverListeners
                            .entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, SpecialDriverListener> entry = iterator.next();
                        TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                "onRecForSpecialDrivers,data:: key=" + entry.getKey() + ",GulfstreamPassengerDriverLocReq driverLocReqReq="
                                        + (driverLocReqReq == null ? null : driverLocReqReq));
                        SpecialDriverListener v = entry.getValue();
                        if (v == null) continue;
                        try {
                            v.onPushReceived(driverLocReqReq);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TraceLogger.trace(ActivityTracker.getInstance().getCurrentActivityName(), "push rec", getTraceInfo(),
                                    "Error onRecForSpecialDrivers e=" + e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the provider's city id, or "1" when no provider is set; the value is parsed as a
     * long by the send paths.
     */
    private static String getCityId() {
        return (PushContext.provider != null) ? PushContext.provider.getCityId() : "1";
    }

    /**
     * Returns 0 when no provider is set, which makes requestNearDrivers treat the location as
     * missing.
     */
    private static double getLat() {
        return (PushContext.provider != null) ? PushContext.provider.getLat() : 0;
    }

    /**
     * Returns 0 without a provider, the same fallback as getLat.
     */
    private static double getLng() {
        return (PushContext.provider != null) ? PushContext.provider.getLng() : 0;
    }

    /**
     * Trace text attached to each TraceLogger.trace call; empty when no provider is set.
     */
    private static String getTraceInfo() {
        return (PushContext.provider != null) ? PushContext.provider.getTraceInfo() : "";
    }

    /**
     * Builds the hint string by concatenation: company id "c1" gives {"es-company-id": "c1"}, and
     * with no provider the id is left empty, giving {"es-company-id": ""}.
     */
    private static String getHintContent() {
        String id = "";
        if (PushContext.provider != null) id = PushContext.provider.getCompanyId();

        return "{\"es-company-id\": \"" + id + "\"}";
    }

    /**
     * Returns the provider's phone, or an empty string when no provider is set.
     */
    private static String getPhone() {
        return (PushContext.provider != null) ? PushContext.provider.getPhone() : "";
    }

    /**
     * Logs only the message type of a request about to be sent; a null request logs nothing.
     */
    private static void logSendRequest(PushRequest request) {
        if (request != null) {
            Log.i(TAG, "sendRequest: msgType = " + request.getMsgType());
        }
    }

    /**
     * Logs the message type and return code from a send callback; null info is ignored.
     */
    private static void logRequestCallback(PushRequestCallback.CallbackInfo info) {
        if (info != null) {
            Log.i(TAG, "onRequest: msgType = " + info.msgType + ", retCode = " + info.retCode);
        }
    }
}
