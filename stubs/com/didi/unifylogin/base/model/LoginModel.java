// Stand-in for com.didi.unifylogin.base.model.LoginModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.model;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginNetService;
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
import com.didi.unifylogin.base.net.pojo.response.IdentityStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * The login pages' requests to the login server.
 */
public class LoginModel {

    private static LoginModel instance;

    private final LoginNetService service;

    private LoginModel(Context context) {
        service = new RpcServiceFactory(context).newRpcService(LoginNetService.class, BizAccountModel.BASE_URL);
    }

    public static synchronized LoginModel getNet(Context context) {
        if (instance == null) {
            instance = new LoginModel(context.getApplicationContext());
        }
        return instance;
    }

    public static LoginModel getInstance(Context context) {
        return getNet(context);
    }

    public void gateKeeper(GateKeeperParam param, RpcService.Callback<GateKeeperResponse> callback) {
        service.gateKeeper(param, callback);
    }

    public void confirmQR(ConfirmQRParam param, RpcService.Callback<BaseResponse> callback) {
        service.confirmQR(param, callback);
    }

    public void sendCode(CodeParam param, RpcService.Callback<BaseResponse> callback) {
        service.sendCode(param, callback);
    }

    public void signInByCode(CodeParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        service.signInByCode(param, callback);
    }

    public void signInByFace(CodeParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        service.signInByFace(param, callback);
    }

    public void resetPassword(ResetPasswordParam param, RpcService.Callback<BaseResponse> callback) {
        service.resetPassword(param, callback);
    }

    public void forgetPassword(ForgetPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        service.forgetPassword(param, callback);
    }

    public void setEmail(ResetEmailParam param, RpcService.Callback<SetEmailResponse> callback) {
        service.setEmail(param, callback);
    }

    public void setCell(SetCellParam param, RpcService.Callback<SetCellResponse> callback) {
        service.setCell(param, callback);
    }

    public void deleteAccount(DeleteAccountParam param, RpcService.Callback<DeleteAccountResponse> callback) {
        service.deleteAccount(param, callback);
    }

    public void getEmailInfo(SimpleParam param, RpcService.Callback<GetEmailInfoResponse> callback) {
        service.getEmailInfo(param, callback);
    }

    public void sendActivateEmail(SimpleParam param, RpcService.Callback<BaseResponse> callback) {
        service.sendActivateEmail(param, callback);
    }

    public void getIdentity(GetIdentityParam param, RpcService.Callback<BaseResponse> callback) {
        service.getIdentity(param, callback);
    }

    public void checkIdentity(CheckIdentityParam param, RpcService.Callback<BaseResponse> callback) {
        service.checkIdentity(param, callback);
    }

    public void getIdentityStatus(SimpleParam param, RpcService.Callback<IdentityStatusResponse> callback) {
        service.getIdentityStatus(param, callback);
    }

    public void getAuthList(AuthParam param, RpcService.Callback<AuthListResponse> callback) {
        service.getAuthList(param, callback);
    }

    public void setAuth(AuthParam param, RpcService.Callback<BaseResponse> callback) {
        service.setAuth(param, callback);
    }
}
