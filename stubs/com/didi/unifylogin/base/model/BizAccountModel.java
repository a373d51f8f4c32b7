// Stand-in for com.didi.unifylogin.base.model.BizAccountModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.model;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginBizService;
import com.didi.unifylogin.base.net.pojo.request.ActiveBizAccountParam;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.net.pojo.response.ActiveBizAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * The account's businesses on the login server.
 */
public class BizAccountModel {

    public static final String BASE_URL = "https://passport.login.example";

    private static BizAccountModel instance;

    private final LoginBizService service;

    private BizAccountModel(Context context) {
        service = new RpcServiceFactory(context).newRpcService(LoginBizService.class, BASE_URL);
    }

    public static synchronized BizAccountModel get(Context context) {
        if (instance == null) {
            instance = new BizAccountModel(context.getApplicationContext());
        }
        return instance;
    }

    public void activeBizAccount(ActiveBizAccountParam param, RpcService.Callback<ActiveBizAccountResponse> callback) {
        service.activeBizAccount(param, callback);
    }

    public void getAllBizStatus(BaseParam param, RpcService.Callback<AllBizStatusResponse> callback) {
        service.getAllBizStatus(param, callback);
    }
}
