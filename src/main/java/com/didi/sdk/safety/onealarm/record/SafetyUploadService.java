/*
 * Sends recorded-audio uploads and a recording authorization request through the RPC framework.
 * post builds a fresh RPC service for the given URL on every call, sends the map as a multipart
 * body and turns the string reply into an UploadResponse for the caller's callback. auth is static
 * and separate from post: it reads the login token, calls the authorization endpoint and, on an
 * errno of 0, sets the shared RecordConfig.RECORD_AUTH flag to true.
 */
package com.didi.sdk.safety.onealarm.record;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didi.sdk.audiorecorder.net.UploadService;
import com.didi.sdk.safety.manager.SafetyManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

/**
 * Marked as a provider for the UploadService interface; it holds no fields, so each post call
 * stands on its own.
 */
@ServiceProvider(UploadService.class)
public class SafetyUploadService implements UploadService {
      public SafetyUploadService() {
      }
      @Override
      public void post(String url, Map<String, Object> map, final Callback callback) {
            // The context comes from the SafetyManager singleton, not from the caller, so post
            // depends on that singleton having been given a context.
            RpcServiceFactory factory = new RpcServiceFactory(SafetyManager.getInstance().getContext());
            // url becomes the base address of the generated service, and the whole map is handed
            // over as the request body.
            factory.newRpcService(IAudioRecordService.class, url).uploadAudioRecord(map, new RpcService.Callback<String>() {
                  // With a null callback neither branch runs, so the reply is dropped.
                  @Override public void onSuccess(String response) {
                        // An empty response body is reported to the caller through onFailed.
                        if (callback != null && !TextUtils.isEmpty(response)) {
                              UploadResponse res = new Gson().fromJson(response, UploadResponse.class);
                              callback.onSuccess(res);
                        } else if (callback != null) {
                              callback.onFailed();
                        }
                  }

                  // Only an IOException or an empty body reaches onFailed; any non-empty body,
                  // whatever it contains, goes to onSuccess.
                  @Override public void onFailure(IOException e) {
                        if (callback != null) {
                              callback.onFailed();
                        }
                  }
            });
      }

      /**
       * Declares the upload call for the RPC factory: a POST whose map body is written by
       * MultipartSerializer as multipart/form-data, with the reply handed back unparsed as a
       * String.
       */
      interface IAudioRecordService extends RpcService {
            @Post(contentType = "multipart/form-data")
            @Serialization(MultipartSerializer.class)
            @Deserialization(StringDeserializer.class) void uploadAudioRecord(
                    @BodyParameter("") Map<String, Object> map, Callback<String> callback);
      }

      /**
       * 获取录音鉴权
       */
      public static void auth(Context context) {
            // A null context ends the call with no request, so RECORD_AUTH keeps whatever value it
            // had.
            if (context == null) {
                  return;
            }
            RpcServiceFactory factory = new RpcServiceFactory(context);
            // The token is read from the login service at call time; recordAuth is sent as 1 and
            // appid as 10000.
            factory.newRpcService(IRecordAuth.class, "https://common.example")
                    .setRecordAuth(OneLoginFacade.getLoginService().getAccessToken(),
                            1, 10000, new RpcService.Callback<String>() {
                        @Override
                        public void onSuccess(String s) {
                              if (!TextUtils.isEmpty(s)) {
                                    RecordAuthResponse response = new Gson().fromJson(s, RecordAuthResponse.class);
                                    // Only a parsed reply with errno 0 grants permission; another
                                    // errno, an empty body or a network failure leaves the flag
                                    // untouched, and nothing here sets it back to false.
                                    if (response != null && response.errno == 0) {
                                          RecordConfig.RECORD_AUTH = true;
                                    }
                              }
                        }

                        // A network failure is ignored: no retry and no change to RECORD_AUTH.
                        @Override public void onFailure(IOException e) {

                        }
                    });
      }

      /**
       * A GET to /safe/setRecordAuth under the base address, sending token, recordAuth and appid
       * as query parameters and returning the reply as a raw String.
       */
      interface IRecordAuth extends RpcService {
            @Get
            @Serialization(GsonSerializer.class)
            @Deserialization(StringDeserializer.class) @Path("/safe/setRecordAuth") void setRecordAuth(
                    @QueryParameter("token") String token, @QueryParameter("recordAuth") int recordAuth,
                    @QueryParameter("appid") int appId, Callback<String> callback);
      }
}
