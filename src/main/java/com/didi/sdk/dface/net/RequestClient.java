/*
 * Sends the face check's three requests (guide, Face++ image comparison, failed-liveness report)
 * through one RPC service that is built on the first request and kept after that. Each public
 * method copies the fields of its parameter object into a map, posts that map through the matching
 * FaceService method, and wraps the caller's listener in Answer. The service delivers the reply to
 * Answer on the main thread, and Answer passes it on to the listener. None of the calls needs
 * another to run first.
 */
package com.didi.sdk.dface.net;

import android.content.Context;

import com.didi.sdk.dface.model.BaseResult;
import com.didi.sdk.dface.model.FacePlusCompareParam;
import com.didi.sdk.dface.model.FacePlusCompareResult;
import com.didi.sdk.dface.model.FacePlusDetectionFailedParam;
import com.didi.sdk.dface.model.GuideParam;
import com.didi.sdk.dface.model.GuideResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The face check's requests: the guide (which plan, whose name), the Face++ image comparison and
 * the report of a failed liveness check.
 */
public class RequestClient {

    /**
     * Every path declared in FaceService is resolved against this base.
     */
    private static final String BASE_URL = "https://face.example";
    /**
     * Built eagerly, so every caller shares one client and, through it, one cached service.
     */
    private static final RequestClient INSTANCE = new RequestClient();

    /**
     * Null until the first request; only service() writes it.
     */
    private FaceService mService;

    public static RequestClient getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads making their first request at the same moment cannot each
     * build and store a service. The application context is used so that the cached service never
     * holds on to an activity.
     */
    private synchronized FaceService service(Context context) {
        if (mService == null) {
            mService = new RpcServiceFactory(context.getApplicationContext()).newRpcService(FaceService.class, BASE_URL);
        }
        return mService;
    }

    public void getGuideInfo(Context context, GuideParam param, ResponseListener<GuideResult> listener) {
        Map<String, Object> body = new HashMap<>();
        // The map keys are the field names the server receives; a null field of the parameter
        // object is still put in the map, as a null value.
        body.put("token", param.token);
        body.put("bizCode", param.bizCode);
        body.put("productType", param.productType);
        body.put("sdkVersion", param.sdkVersion);
        service(context).guide(body, new Answer<>(listener));
    }

    /** names.get(i) is the form field of files.get(i). */
    public void uploadFacePlusImages(Context context, FacePlusCompareParam param, List<String> names, List<File> files,
                                     ResponseListener<FacePlusCompareResult> listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", param.token);
        body.put("delta", param.delta);
        // The loop stops at the shorter list: with 3 names and 2 files, only the first two pairs
        // are sent. A repeated name, or a name equal to "token" or "delta", replaces the earlier
        // entry, because the body is a map.
        for (int i = 0; i < names.size() && i < files.size(); i++) {
            body.put(names.get(i), files.get(i));
        }
        // Only compare uses the multipart serializer, so this is the one body that can carry the
        // File values.
        service(context).compare(body, new Answer<>(listener));
    }

    public void facePlusDetectionFailed(Context context, FacePlusDetectionFailedParam param, ResponseListener<BaseResult> listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", param.token);
        body.put("facePlan", param.facePlan);
        body.put("aliveErrorCode", param.aliveErrorCode);
        body.put("aliveErrorMsg", param.aliveErrorMsg);
        service(context).detectionFailed(body, new Answer<>(listener));
    }

    /** Hands the answer on to a listener, if there is one. */
    private static final class Answer<T> implements RpcService.Callback<T> {
        /**
         * May be null; the reply is then dropped.
         */
        private final ResponseListener<T> listener;

        Answer(ResponseListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(T result) {
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

        /**
         * The IOException is handed on as the listener's Throwable.
         */
        @Override
        public void onFailure(IOException exception) {
            if (listener != null) {
                listener.onFail(exception);
            }
        }
    }

    /**
     * Each method posts its whole map as the body (BodyParameter with an empty name), decodes the
     * JSON reply with Gson into the callback's type, and runs the callback on the main thread.
     */
    interface FaceService extends RpcService {
        @Post
        @Path("/dface/guide")
        @Deserialization(GsonDeserializer.class)
        Object guide(@BodyParameter("") Map<String, Object> body,
                     @TargetThread(ThreadType.MAIN) Callback<GuideResult> callback);

        @Post(contentType = "multipart/form-data")
        @Path("/dface/faceplus/compare")
        @Serialization(MultipartSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object compare(@BodyParameter("") Map<String, Object> body,
                       @TargetThread(ThreadType.MAIN) Callback<FacePlusCompareResult> callback);

        @Post
        @Path("/dface/faceplus/failed")
        @Deserialization(GsonDeserializer.class)
        Object detectionFailed(@BodyParameter("") Map<String, Object> body,
                               @TargetThread(ThreadType.MAIN) Callback<BaseResult> callback);
    }
}
