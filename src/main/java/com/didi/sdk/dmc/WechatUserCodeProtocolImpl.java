/*
 * Requests a WeChat authorization code and hands it to a callback as a JSON string.
 * getWechatUserTempCode first installs a one-off handler on WXEntryDispatcher, then builds a
 * SendAuth request and sends it through an IWXAPI instance. The reply arrives later on that
 * handler, which wraps the code as a "code" field, passes the JSON to the callback and finishes
 * the activity. The handler is installed before the request is sent, so it is in place when the
 * reply comes back.
 */
package com.didi.sdk.dmc;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.nimble.imc.annotation.ImcProvider;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@ImcProvider
public class WechatUserCodeProtocolImpl implements WechatUserCodeProtocol {

    @Override
    public void getWechatUserTempCode(final Context context, final WechatTempCodeCallback codeCallback) {
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler() {

            // Starts empty, so a cancel, a denial or a reply of another command type still reaches
            // the callback, with an empty "code".
            String code = "";

            @Override
            public void onResp(BaseResp baseResp, Activity activity) {
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH
                        && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // This cast is reached only when the reply is a SendAuth of type
                    // COMMAND_SENDAUTH that returned ERR_OK.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    code = resp.code; //即为所需的code
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("code", code);
                    if (codeCallback != null) {
                        codeCallback.onResp(object.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity is finished on every reply, whether or not a callback was given or
                // the JSON step failed.
                activity.finish();
            }

            @Override
            public void onReq(BaseReq baseReq, Activity activity) {

            }

        });
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "didi.login";
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);

    }
}
