/*
 * Wraps the track-upload SDK for the passenger-enterprise client. `init` gives the SDK a
 * push-channel connection and user info, and remembers whether init succeeded. `startUpload` and
 * `stopUpload` drive one track client that is created lazily and then reused, and `uploadOnce`
 * sends a single point. Every upload carries the current order id as custom data. Push sequence
 * ids are 8-byte arrays that are reversed and read as unsigned, in both the send and the ack path,
 * so the ids the SDK gets from `sendMessage` match those in ack callbacks.
 */
package com.didi.es.biz.common.traceupload;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.trackupload.sdk.CommonInfoDelegate;
import com.didi.trackupload.sdk.CustomDataProvider;
import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackInitConfig;
import com.didi.trackupload.sdk.TrackOptions;
import com.didi.trackupload.sdk.TrackUploadSdk;
import com.didi.trackupload.sdk.datachannel.IConnection;
import com.didi.trackupload.sdk.datachannel.IAckObserver;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;

import java.math.BigInteger;

public class TraceUploader {

    /**
     * Both values identify the client in `getTrackClient` and `trackOnce`, so the same pair is
     * used for continuous and single uploads.
     */
    final TrackClientType clientType = TrackClientType.PASSENGER_ENTERPRISE;
    final String extraTag = "";
    private TrackClient trackManager;
    /**
     * True only when the last `init` call returned 0; `TraceUploadManager.ensureTraceUpload` calls
     * `init` again while it is false.
     */
    private boolean enabled = false;

    private TraceUploader() {
    }

    public static TraceUploader getInstance() {
        return SingletonHolder.getInstance(TraceUploader.class);
    }

    public void init(Context context) {
        TrackInitConfig.Builder configBuilder = new TrackInitConfig.Builder();
        configBuilder.setConnection(new IConnection() {
            // Shared with `sendMessage`, which passes it with every request. It stays null until
            // an observer is registered, and registering null clears it.
            private PushRequestCallback pushCallback;

            @Override
            public boolean isConnected() {
                return PushConnectionManager.getInstance().isConnected();
            }

            @Override
            public void registerAckObserver(final IAckObserver channelCallback) {
                // 从 PushRequestCallback.onRequest 回调的 CallbackInfo.retCode 为 0 表示成功。
                if (channelCallback != null) {
                    pushCallback = new PushRequestCallback() {
                        @Override
                        public void onRequest(CallbackInfo callbackInfo) {
                            if (callbackInfo != null) {
                                TraceLogger.log("TraceUploading", "trace", "callbackInfo retCode=" + callbackInfo.retCode + "," + callbackInfo.msgType);
                                // The sequence id is converted exactly as in `sendMessage`, so
                                // `onAck` and `onNack` receive the same number that send returned.
                                // Note that `reverseBytes` rewrites the callback's array in place.
                                BigInteger requestId = new BigInteger(1, reverseBytes(callbackInfo.seqId));
                                if (callbackInfo.retCode == 0) {
                                    channelCallback.onAck(requestId);
                                } else {
                                    channelCallback.onNack(requestId);
                                }
                            }
                        }
                    };
                } else {
                    pushCallback = null;
                }
            }

            @Override
            public BigInteger sendMessage(int api, BinaryMsg binaryMsg) {
                // The id is converted after `sendRequest` returns. For example, bytes 01 00 00 00
                // 00 00 00 00 reverse to 00 … 01, giving the id 1.
                byte[] seqId = new byte[8];
                PushRequest request = new PushRequest.Builder().msgType(api).data(binaryMsg.toByteArray()).seqIdOut(seqId).build();
                PushClient.getClient().sendRequest(request, pushCallback);
                return new BigInteger(1, reverseBytes(seqId));
            }
        });

        configBuilder.setCommonInfoDelegate(new CommonInfoDelegate() {
            @Override
            public String getUid() {
                AppLogger.d("TraceUploading getUid=" + AppPreferences.getInstance().getUserId());
                return "" + AppPreferences.getInstance().getUserId();
            }

            @Override
            public String getToken() {
                return AppPreferences.getInstance().getToken();
            }

            @Override
            public long getCityId() {
                // An empty city id gives 0; a non-numeric one makes `Long.parseLong` throw
                // `NumberFormatException`.
                String sid = LocationHelper.getCityId();
                if (!TextUtils.isEmpty(sid)) {
                    return Long.parseLong(sid);
                }
                return 0;
            }

            @Override
            public String getPhone() {
                return "";
            }

            @Override
            public long getOrderTime() {
                return 0;
            }
        });

        int ret = TrackUploadSdk.getInstance().init(context, configBuilder.build());
        TraceLogger.log("TraceUploading", "trace", "initRetCode=" + ret);
        // Only return code 0 counts as success; any other code leaves `enabled` false.
        if (ret == 0) {
            enabled = true;
        } else {
            enabled = false;
        }
    }

    public void startUpload(TrackOptions.UploadIntervalMode uploadInterval) {
        // Created on first use and reused afterwards; `stopUpload` and `updateIntervals` do
        // nothing until this has happened.
        if (trackManager == null) {
            trackManager = TrackUploadSdk.getInstance().getTrackClient(clientType, extraTag);
        }
        // Options and the data provider are reapplied on every call, so calling this on a running
        // client changes its upload interval without restarting it. The gather mode is always
        // `NEVER`.
        TrackOptions trackOptions = new TrackOptions(TrackOptions.GatherIntervalMode.NEVER, uploadInterval);
        trackManager.setTrackOptions(trackOptions);
        trackManager.setCustomDataProvider(new CustomDataProvider() {
            @Override
            public byte[] getCustomData() {
                return buildCustomData();
            }
        });
        // Start only if not already running, so repeated calls are harmless.
        if (!trackManager.isRunning()) {
            trackManager.startTracking();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void updateIntervals(TrackOptions.GatherIntervalMode gatherIntervalMode, TrackOptions.UploadIntervalMode uploadInterval) {
        // Does nothing unless a client exists and is running, so it cannot start tracking by
        // itself.
        if (trackManager != null && trackManager.isRunning()) {
            TrackOptions trackOptions = new TrackOptions(gatherIntervalMode, uploadInterval);
            trackManager.setTrackOptions(trackOptions);
        }
    }

    /**
     * 停止定位
     */
    public void stopUpload() {
        // Does nothing when the client was never created or is already stopped.
        if (trackManager == null || !trackManager.isRunning()) {
            return;
        }
        trackManager.stopTracking();
    }

    public void uploadOnce() {
        // Goes straight through the SDK with the same client type and tag, so it works even before
        // `startUpload` has created a client.
        TrackUploadSdk.getInstance().trackOnce(clientType, extraTag, new CustomDataProvider() {
            @Override
            public byte[] getCustomData() {
                return buildCustomData();
            }
        });
    }

    // 当前订单号作为自定义数据，无订单时返回null
    private byte[] buildCustomData() {
        String orderId = OrderDataManager.getInstance().getOrderId();
        AppLogger.d("TraceUploading getCustomData orderId=" + orderId);
        if (!TextUtils.isEmpty(orderId)) {
            // The order id is sent as an encoded `CollectSvrCoordinateReq` with only `order_id`
            // set.
            CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder();
            builder.order_id(orderId);
            CollectSvrCoordinateReq request = builder.build();
            return request.toByteArray();
        }
        return null;
    }

    private byte[] reverseBytes(byte[] bytes) {
        // Swaps bytes from both ends toward the middle, in place, and returns the same array. For
        // 8 bytes that is 4 swaps; with an odd length the middle byte stays put.
        int length = bytes.length >> 1;
        byte tmp;
        for (int i = 0; i < length; i++) {
            tmp = bytes[i];
            bytes[i] = bytes[bytes.length - i - 1];
            bytes[bytes.length - i - 1] = tmp;
        }
        return bytes;
    }
}
