// Stand-in for the old WeChat SDK's factory: an IWXAPI that hands each call on to the served open
// SDK and turns what it hands back into the old SDK's request and response types.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return api.isWXAppInstalled();
            }

            @Override
            public boolean sendReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                return api.sendReq(req);
            }

            @Override
            public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
                // Each request or response reaches the handler as a bare Req or Resp that keeps
                // only its type, error code and text, transaction and openId, unlike the WeChat
                // SDK, which hands over the specific subclass (such as SendAuth.Resp) with its own
                // fields.
                return api.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                    @Override
                    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                        handler.onReq(new Req(req));
                    }

                    @Override
                    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        handler.onResp(new Resp(resp));
                    }
                });
            }
        };
    }

    private static class Req extends BaseReq {
        private final int type;

        Req(com.tencent.mm.opensdk.modelbase.BaseReq req) {
            type = req.getType();
            transaction = req.transaction;
            openId = req.openId;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }

    private static class Resp extends BaseResp {
        private final int type;

        Resp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
            type = resp.getType();
            errCode = resp.errCode;
            errStr = resp.errStr;
            transaction = resp.transaction;
            openId = resp.openId;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
