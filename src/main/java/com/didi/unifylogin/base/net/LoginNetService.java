/*
 * Declares the login server's POST calls under /passport/login/v5 through the RPC framework, one
 * method per path. Each call sends its param through GsonSerializer and reads the reply into the
 * named response type with GsonDeserializer, and its result is delivered to the callback on the
 * MAIN thread type. Several calls share a param type, and many answer with only BaseResponse, so a
 * caller learns from them no more than what that base type holds.
 */
package com.didi.unifylogin.base.net;

import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.CodeParam;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRParam;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.IdentityStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * The login server's requests of the login pages.
 */
public interface LoginNetService extends RpcService {

    /**
     * Sends a GateKeeperParam and answers with a GateKeeperResponse, a type used by no other call
     * here.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/gateKeeper")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void gateKeeper(@BodyParameter("") GateKeeperParam param, @TargetThread(ThreadType.MAIN) Callback<GateKeeperResponse> callback);

    /**
     * Answers with only a BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/confirmQR")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void confirmQR(@BodyParameter("") ConfirmQRParam param, @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);

    /**
     * Shares CodeParam with both sign-in calls below, but answers with a BaseResponse rather than
     * a login success response.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/sendCode")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void sendCode(@BodyParameter("") CodeParam param, @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);

    /**
     * Takes the same CodeParam as sendCode and signInByFace; only the path tells the server which
     * of the three it is.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/signInByCode")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void signInByCode(@BodyParameter("") CodeParam param, @TargetThread(ThreadType.MAIN) Callback<BaseLoginSuccessResponse> callback);

    /**
     * Same param and response types as signInByCode, differing only in its path.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/signInByFace")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void signInByFace(@BodyParameter("") CodeParam param, @TargetThread(ThreadType.MAIN) Callback<BaseLoginSuccessResponse> callback);

    /**
     * Answers with a BaseResponse, while forgetPassword below answers with a
     * BaseLoginSuccessResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/resetPassword")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void resetPassword(@BodyParameter("") ResetPasswordParam param, @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);

    /**
     * Takes a ForgetPasswordParam and answers with the same BaseLoginSuccessResponse type as the
     * sign-in calls.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/forgetPassword")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void forgetPassword(@BodyParameter("") ForgetPasswordParam param, @TargetThread(ThreadType.MAIN) Callback<BaseLoginSuccessResponse> callback);

    /**
     * Sends a ResetEmailParam, whose name differs from the path, and answers with a
     * SetEmailResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/setEmail")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void setEmail(@BodyParameter("") ResetEmailParam param, @TargetThread(ThreadType.MAIN) Callback<SetEmailResponse> callback);

    /**
     * Sends a SetCellParam and answers with a SetCellResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/setCell")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void setCell(@BodyParameter("") SetCellParam param, @TargetThread(ThreadType.MAIN) Callback<SetCellResponse> callback);

    /**
     * Sends a DeleteAccountParam and answers with a DeleteAccountResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/deleteAccount")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void deleteAccount(@BodyParameter("") DeleteAccountParam param, @TargetThread(ThreadType.MAIN) Callback<DeleteAccountResponse> callback);

    /**
     * One of three calls taking a SimpleParam, the others being sendActivateEmail and
     * getIdentityStatus; this one answers with a GetEmailInfoResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/getEmailInfo")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getEmailInfo(@BodyParameter("") SimpleParam param, @TargetThread(ThreadType.MAIN) Callback<GetEmailInfoResponse> callback);

    /**
     * Takes a SimpleParam and answers with only a BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/sendActivateEmail")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void sendActivateEmail(@BodyParameter("") SimpleParam param, @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);

    /**
     * Takes a SimpleParam and answers with an IdentityStatusResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/getIdentityStatus")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getIdentityStatus(@BodyParameter("") SimpleParam param, @TargetThread(ThreadType.MAIN) Callback<IdentityStatusResponse> callback);

    /**
     * Sends a GetIdentityParam and answers with only a BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/getIdentity")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getIdentity(@BodyParameter("") GetIdentityParam param, @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);

    /**
     * Sends a CheckIdentityParam and answers with only a BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/checkIdentity")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void checkIdentity(@BodyParameter("") CheckIdentityParam param, @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);

    /**
     * Shares AuthParam with setAuth; this one answers with an AuthListResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/getAuthList")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getAuthList(@BodyParameter("") AuthParam param, @TargetThread(ThreadType.MAIN) Callback<AuthListResponse> callback);

    /**
     * Takes the same AuthParam as getAuthList but answers with only a BaseResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/setAuth")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void setAuth(@BodyParameter("") AuthParam param, @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);
}
