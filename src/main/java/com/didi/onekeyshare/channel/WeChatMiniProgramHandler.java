/*
 * Shares a WeChat mini program card to a chat session. share stores the platform, callback and
 * context in fields, sets up the IWXAPI and checks that WeChat is installed and recent enough. It
 * then gets a thumbnail and calls sendMiniProgram, which builds the request from the extra map and
 * registers the callback. When the thumbnail must be downloaded, a pool thread fetches it and
 * posts back to the UI thread before sending. Because the fields are shared, each share call
 * replaces the platform, callback and context used by any download still in progress.
 */
package com.didi.onekeyshare.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.onekeyshare.AppKeyManager;
import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.LoadingView2;
import com.didi.share.ShareErrorCode;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.sdk.wxapi.WXEntryHandler;
import com.didi.util.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatMiniProgramHandler implements ShareHandler {
    /**
     * Keys that sendMiniProgram reads from the share info's extra map.
     */
    public interface MiniProgramKeys {
        String MINI_APP = "miniApp";
        // 小程序appId
        String APP_ID = "appId";
        // 小程序页面path
        String PATH = "path";
        // 值为 "1" 时携带 shareTicket
        String WITH_SHARE_TICKET = "withShareTicket";
        // 小程序版本：0：正式版，1：开发版，2：体验版
        String MINIPROGRAM_TYPE = "miniprogramType";
    }

    private IWXAPI api;
    private SharePlatform platform;
    private ShareCallbacks.ShareListener2 callback;
    private Context context;
    /**
     * Set only when the callback also implements ShareErrorListener, so that notifyError can pass
     * on the specific error code.
     */
    private ShareCallbacks.ShareErrorListener extendedCallback;
    private LoadingView2 loadingView;


    @Override
    public boolean supports(String platform) {
        // Always false, so a lookup by platform name never selects this handler.
        return false;
    }

    @Override
    public void share(Context context, OneKeyShareInfo data, ShareCallbacks.ShareListener2 callback) {
        WXEntryDispatcher.setEventHandler(new WXEntryHandler());
        platform = data.platform;
        this.callback = callback;
        if (callback instanceof ShareCallbacks.ShareErrorListener) {
            extendedCallback = (ShareCallbacks.ShareErrorListener) callback;
        }
        this.context = context;
        // The app id comes from AppKeyManager for the WeChat platform and falls back to
        // WeChatAppKeys.DEFAULT_APP_ID when it is empty.
        String appId = AppKeyManager.getManager().getKey(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(appId)) {
            appId = WeChatAppKeys.DEFAULT_APP_ID;
        }
        // The IWXAPI is created once per handler instance and then reused, but registerApp runs on
        // every share.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, false);
        }
        api.registerApp(appId);
        // Each failed check shows a toast, reports a specific error code and returns before
        // anything is sent.
        if (!isWeChatInstalled()) {
            ToastHelper.showLongError(context, context.getString(R.string.tip_weixin_not_install));
            notifyError(ShareErrorCode.WX_NOT_INSTALLED);
            return;
        }

        if (!isSupportMiniProgram()) {
            ToastHelper.showLongError(context, context.getString(R.string.tip_weixin_low_version));
            notifyError(ShareErrorCode.WX_LOW_VERSION);
            return;
        }

        // The thumbnail is taken from imageData first, then from a decodable file at imagePath,
        // then by downloading imageUrl. If imagePath is set but does not decode and imageUrl is
        // empty, nothing is sent and no callback fires.
        if (data.imageData != null) {
            sendMiniProgram(data, ImageUtil.compress(data.imageData, false));
        } else if (!TextUtils.isEmpty(data.imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(data.imagePath).getAbsolutePath());
            if (bitmap != null) {
                sendMiniProgram(data, ImageUtil.compress(bitmap, false));
            } else if (!TextUtils.isEmpty(data.imageUrl)) {
                loadImageAndShare(data);
            }
        } else if(!TextUtils.isEmpty(data.imageUrl)) {
            loadImageAndShare(data);
        }
    }

    private void notifyError(int errorCode) {
        // onError always fires, and onShareError also fires with the code when the extended
        // listener is present.
        callback.onError(platform);
        if (extendedCallback != null) {
            extendedCallback.onShareError(platform, errorCode);
        }
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    protected boolean isSupportMiniProgram() {
        // Compares the support level reported by WeChat against a fixed minimum.
        return api.getWXAppSupportAPI() >= 620756993;
    }

    private void loadImageAndShare(final OneKeyShareInfo data) {
        if (loadingView == null) {
            loadingView = new LoadingView2();
        }
        // The loading view is shown on the calling thread, and the download runs on AsyncTask's
        // shared thread pool.
        loadingView.show(context);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final byte[] result;
                byte[] resultImageData = null;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                InputStream image = null;
                try {
                    image = new URL(data.imageUrl).openStream();
                    DataInputStream imageStream = new DataInputStream(image);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    // The loop reads in 1024-byte chunks and ends when read returns -1 at end of
                    // stream.
                    while((read = imageStream.read(buffer)) > 0){
                        output.write(buffer, 0, read);
                    }
                    // Any caught exception leaves resultImageData null, and the stream is closed
                    // in finally either way.
                    resultImageData = ImageUtil.compress(output.toByteArray(),false);
                } catch (MalformedURLException e) {
                    Log.e("SYNC getUpdate", "malformed url error", e);
                } catch (IOException e) {
                    Log.e("SYNC getUpdate", "io error", e);
                } catch (SecurityException e) {
                    Log.e("SYNC getUpdate", "security error", e);
                } finally {
                    if (image != null) {
                        try {
                            image.close();
                        } catch (IOException e) {
                            Log.e("SYNC getUpdate", "close error", e);
                        }
                    }
                }
                result = resultImageData;
                // Back on the UI thread the loading view is always dismissed. The card is sent
                // only if the download produced bytes, so a failed download ends with no callback.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.dismiss();
                        if(result != null){
                            sendMiniProgram(data,result);
                        }
                    }
                });
            }
        });
    }

    private void sendMiniProgram(OneKeyShareInfo data, byte[] thumbData){
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = data.url;
        //设置小程序的appId
        if (data.extra != null) {
            miniProgramObj.userName = data.extra.get(MiniProgramKeys.APP_ID);
            //设置小程序页面的路径
            miniProgramObj.path = data.extra.get(MiniProgramKeys.PATH);
            // Only the exact string "1" turns on the share ticket.
            if ("1".equals(data.extra.get(MiniProgramKeys.WITH_SHARE_TICKET))) {
                miniProgramObj.withShareTicket = true;
            }

            String miniProgramType = data.extra.get(MiniProgramKeys.MINIPROGRAM_TYPE);
            if (miniProgramType != null) {
                // Only "0", "1" or "2" set the type. Any other value leaves the object's default.
                switch (miniProgramType) {
                    case "0":
                        miniProgramObj.miniprogramType = 0;
                        break;
                    case "1":
                        miniProgramObj.miniprogramType = 1;
                        break;
                    case "2":
                        miniProgramObj.miniprogramType = 2;
                        break;
                }
            }
        }

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        //小程序消息title
        msg.title = data.title;
        //小程序消息desc
        msg.description = data.content;
        // The thumbnail bytes passed in are the compressed image from one of the three sources.
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        // WXSceneSession sends the card to a chat conversation rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
        // The callback is registered after sendReq, so the result can be delivered to it through
        // ShareCallbackRegistry.
        ShareCallbackRegistry.getInstance().register(callback);
    }
}
