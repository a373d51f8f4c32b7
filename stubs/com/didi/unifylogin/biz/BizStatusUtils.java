// Stand-in for com.didi.unifylogin.biz.BizStatusUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.biz;

import android.content.Context;

import com.didi.unifylogin.base.model.BizAccountModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Fetches the account's businesses again and keeps them in the login store.
 */
public class BizStatusUtils {

    public static void refreshBizStatus(Context context) {
        BizAccountModel.get(context).getAllBizStatus(new BaseParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum()),
                new RpcService.Callback<AllBizStatusResponse>() {
                    @Override
                    public void onSuccess(AllBizStatusResponse response) {
                        if (response != null && response.errno == 0 && response.data != null) {
                            LoginStore.getInstance().setBizStatusData(response.data);
                        } else {
                            LoginLog.log("refreshBizStatus failed: " + (response == null ? null : response.error));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LoginLog.log("refreshBizStatus failed: " + e);
                    }
                });
    }
}
