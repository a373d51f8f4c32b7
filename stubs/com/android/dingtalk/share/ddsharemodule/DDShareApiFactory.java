// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): the share target
// is the DingTalk app, found by its package. A request goes to it as a SEND intent carrying the
// message's text, title and link; DingTalk answers by starting the app's ddshare.DDShareActivity
// with the result code in the extra "dd_errcode", which handleIntent reads back.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public final class DDShareApiFactory {

    public static final String DD_PACKAGE = "com.alibaba.android.rimet";
    public static final String EXTRA_ERR_CODE = "dd_errcode";
    public static final String EXTRA_ERR_STR = "dd_errstr";
    public static final String EXTRA_APP_KEY = "dd_appkey";

    private DDShareApiFactory() {
    }

    /**
     * checkSignature is ignored in this stub. The DingTalk SDK uses it to decide whether to check
     * the signature of the installed DingTalk app before talking to it.
     */
    public static IDDShareApi createDDShareApi(Context context, String appKey, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appKey);
    }

    private static final class Api implements IDDShareApi {
        private final Context context;
        private String appKey;

        Api(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp(String appKey) {
            this.appKey = appKey;
            return isDDAppInstalled();
        }

        @Override
        public boolean isDDAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isDDSupportAPI() {
            return isDDAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendMessageToDD.Req) || ((SendMessageToDD.Req) req).mMediaMessage == null
                    || !isDDAppInstalled()) {
                return false;
            }
            SendMessageToDD.Req send = (SendMessageToDD.Req) req;
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(DD_PACKAGE);
            intent.putExtra(EXTRA_APP_KEY, appKey);
            intent.putExtra(Intent.EXTRA_SUBJECT, send.mMediaMessage.mTitle);
            Object object = send.mMediaMessage.mMediaObject;
            if (object instanceof DDWebpageMessage) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ((DDWebpageMessage) object).mUrl);
            } else if (object instanceof DDTextMessage) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ((DDTextMessage) object).mText);
            } else if (object instanceof DDImageMessage) {
                DDImageMessage image = (DDImageMessage) object;
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, image.mImageUrl != null ? image.mImageUrl : image.mImagePath);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(EXTRA_ERR_CODE) || handler == null) {
                return false;
            }
            SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
            resp.mErrCode = extras.getInt(EXTRA_ERR_CODE);
            resp.mErrStr = extras.getString(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
