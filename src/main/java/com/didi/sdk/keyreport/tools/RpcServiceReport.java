/*
 * Declares the reporting RPC calls. They upload a report with optional media files and text as a
 * multipart POST, count and list the past reports for an order, and reverse-geocode a location.
 * Every method takes a HashMap bound as its query parameter and hands a Gson-parsed result to a
 * callback on the main thread.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.config.ToastConfig;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.ReverseResult;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didi.sdk.keyreport.unity.fromserver.HistoryOrderResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.io.File;
import java.util.HashMap;

/**
 * The transport and interceptor are the same pair RpcServiceHistoryItem uses, declared at
 * interface level.
 */
@Transportation(ToastConfig.class)
@Interception(UrlRpcInterceptorV2.class)
public  interface RpcServiceReport extends RpcService {

    @Post(contentType = "multipart/form-data")
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object reportImplement(@QueryParameter("") HashMap<String, Object> mHashMap,
                           @BodyParameter(value = "") String orderId,// 订单号
                           @BodyParameter(value = "piccontent") File image,// 图片
                           @BodyParameter(value = "photocontent") File photo, // 拍照
                           @BodyParameter(value = "audiocontent") File audio,// 录音
                           @BodyParameter(value = "speechcontent") String payload,// 文本
                           @TargetThread(ThreadType.MAIN) Callback<ReportResult> callback);

    /**
     * It binds the query map and order id the same way getReportHistoryByOrder below does, but the
     * reply is parsed as HistoryCountResult.
     */
    @Get
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getReportHistoryCountByOrder(@QueryParameter("") HashMap<String, Object> mHashMap,
                                        @BodyParameter(value = "") String orderId,// 订单号
                                        @TargetThread(ThreadType.MAIN) Callback<HistoryCountResult> callback);
    /**
     * Reports for an order, parsed as HistoryOrderResult (the order and its reports).
     */
    @Get
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getReportHistoryByOrder(@QueryParameter("") HashMap<String, Object> mHashMap,
                                        @BodyParameter(value = "") String orderId,// 订单号
                                        @TargetThread(ThreadType.MAIN) Callback<HistoryOrderResult> callback);

    /**
     * This is the only method here with its own path. The location map is serialized with Gson and
     * the reply is parsed as ReverseResult.
     */
    @Path("/reversegeotop")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchReverseLocation(@QueryParameter("") HashMap<String, Object> localLocationHashMap,
                                @TargetThread(ThreadType.MAIN) Callback<ReverseResult> callback);
}
