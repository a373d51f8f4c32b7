/*
 * Shares OneKeyShareInfo content to the DD app through IDDShareApi. It acts as a ShareHandler
 * found by service lookup and chosen through supports. share stores the platform and callbacks in
 * fields and registers the callback in ShareCallbackRegistry, so DDShareActivity can deliver the
 * app's answer later. It then checks that the app is installed and supports the API, and builds
 * one message type. A url gives a web page, with a thumbnail if an image is present. Without a url
 * it sends plain text, a remote image, a local image file or an in-memory bitmap. Failures before
 * sending go through notifyError, and the result after sending arrives through DDShareActivity.
 */
package com.didi.share.dingding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.AppKeyManager;
import cn.sharesdk.onekeyshare.R;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.channel.ShareHandler;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.BitmapUtils;
import com.didi.onekeyshare.util.ImageDownloader;
import com.didi.onekeyshare.view.LoadingView2;
import com.didi.sdk.util.ToastHelper;
import com.didi.share.ShareErrorCode;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.File;

@ServiceProvider(ShareHandler.class)
public class DingDingShareProvider implements ShareHandler {

    /**
     * Created on the first share and reused afterwards; it is shown only while a link thumbnail
     * downloads.
     */
    private LoadingView2 loadingView;
    /**
     * Built on the first share with the key chosen at that time and kept for every later share on
     * this instance. Later shares only call registerApp with their own key.
     */
    private IDDShareApi api;
    /**
     * Fallback key used when AppKeyManager returns an empty key; DDShareActivity falls back to
     * this same field. It is public and not final, so it can be replaced at runtime.
     */
    public static String APP_KEY = "YOUR_DINGTALK_APP_KEY";

    /**
     * These three fields hold the values of the latest share call. A new call overwrites them, and
     * notifyError and the download callbacks read whatever was stored last.
     */
    private SharePlatform platform;
    private ShareCallbacks.ShareListener2 callback;
    private ShareCallbacks.ShareErrorListener errorCallback;

    /**
     * Matches only the exact platform name of DINGD_DING_PLATFORM, compared with equals, so it is
     * case-sensitive.
     */
    @Override
    public boolean supports(String method) {
        return SharePlatform.DINGD_DING_PLATFORM.platformName().equals(method);
    }

    /**
     * The message type is chosen as follows. A url takes precedence over everything else. Without
     * a url, text is sent only when no image source is set. Otherwise imageUrl is preferred over
     * imagePath, and imagePath over imageData. For example, info with a url and an imagePath sends
     * a web page whose thumbnail is that file scaled to 250x250, while info with only content
     * sends text.
     */
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ShareCallbacks.ShareListener2 callback) {

        this.platform = shareInfo.platform;

        this.callback = callback;
        // errorCallback is cleared when the listener does not implement ShareErrorListener, so an
        // error listener from an earlier share is never reused.
        if (callback instanceof ShareCallbacks.ShareErrorListener) {
            this.errorCallback = (ShareCallbacks.ShareErrorListener) callback;
        } else {
            this.errorCallback = null;
        }

        if (loadingView == null) {
            loadingView = new LoadingView2();
        }

            //到回调回来前需要一直保持可用，所以直接加到注册中
            ShareCallbackRegistry.getInstance().setListener(callback);

            // An exception from key lookup, API creation or sending lands in the catch below,
            // which calls only callback.onError and never errorCallback with a code.
            try {
                String appKey = AppKeyManager.getManager().getKey(context, SharePlatform.DINGD_DING_PLATFORM);
                if (TextUtils.isEmpty(appKey)) {
                    appKey = APP_KEY;
                }
                if (api == null) {
                    api = DDShareApiFactory.createDDShareApi(context, appKey, false);
                }
                // registerApp runs on every share, including when api already existed.
                api.registerApp(appKey);

                //已安装则不需要弹窗
                if (!api.isDDAppInstalled()) {
                    // 提示用户未安装钉钉
                    ToastHelper.showLongError(context, context.getString(R.string.tip_dingding_not_install));
                    // On a failed app check share reports the error and sends nothing; a toast has
                    // already been shown.
                    notifyError(ShareErrorCode.APP_NOT_INSTALLED);
                } else if (!api.isDDSupportAPI()) {
                    // 提示用户钉钉版本过低，不支持分享
                    ToastHelper.showLongError(context, context.getString(R.string.tip_dingding_low_version));

                    notifyError(ShareErrorCode.VERSION_NOT_SUPPORTED);
                } else {
                    //1：发链接
                    if (!TextUtils.isEmpty(shareInfo.url)) {
                        // Link branch: the page carries the url, title and content. The thumbnail
                        // comes from imageUrl (downloaded), else from imagePath or imageData. When
                        // none of these is set, the page is sent without one.
                        DDWebpageMessage webPageMsg = new DDWebpageMessage();
                        webPageMsg.mUrl = shareInfo.url;

                        final DDMediaMessage mediaMessage = new DDMediaMessage();
                        mediaMessage.mMediaObject = webPageMsg;
                        mediaMessage.mTitle = shareInfo.title;
                        mediaMessage.mContent = shareInfo.content;

                        // With imageUrl the send moves into the download callback, and share
                        // returns right after starting the download, so the send further down is
                        // skipped.
                        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                            loadingView.show(context);

                            ImageDownloader.download(context, shareInfo.imageUrl, new ImageDownloader.DownloadCallback() {
                                @Override
                                public void onSuccess(String url, String path) {
                                    //设置缩略图
                                    Bitmap bitmap = BitmapUtils.scale(BitmapFactory.decodeFile(path), 250, 250, ImageView.ScaleType.CENTER, true);

                                    // The thumbnail is the downloaded file decoded and scaled to
                                    // 250x250 with CENTER scaling.
                                    mediaMessage.setThumbImage(bitmap);

                                    // 发送请求消息到钉钉
                                    final SendMessageToDD.Req req = new SendMessageToDD.Req();
                                    req.mMediaMessage = mediaMessage;
                                    // This callback runs after share has returned, so an exception
                                    // from sendReq here is outside share's try block and its
                                    // catch.
                                    api.sendReq(req);
                                    loadingView.dismiss();

                                }

                                @Override
                                public void onFailure() {
                                    // If the download fails nothing is sent, and the listener is
                                    // told IMAGE_DOWNLOAD_FAILED.
                                    loadingView.dismiss();
                                    notifyError(ShareErrorCode.IMAGE_DOWNLOAD_FAILED);
                                }
                            });

                            //异步
                            return;
                        } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {

                            // For the thumbnail imagePath takes precedence over imageData; the
                            // file is decoded and then scaled to 250x250.
                            if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                                Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.imagePath);

                                bitmap = BitmapUtils.scale(bitmap, 250, 250, ImageView.ScaleType.CENTER, true);

                                //设置缩略图
                                mediaMessage.setThumbImage(bitmap);
                            } else if (shareInfo.imageData != null) {
                                // imageData is used as the thumbnail as it is, without scaling.
                                mediaMessage.setThumbImage(shareInfo.imageData);
                            }
                        }

                        // 发送请求消息到钉钉
                        SendMessageToDD.Req req = new SendMessageToDD.Req();
                        req.mMediaMessage = mediaMessage;

                        api.sendReq(req);
                    } else {

                        // This branch is reached only when url is empty. Text is sent only when
                        // there is no image source, so content given together with an image is
                        // dropped and the image is sent.
                        if (TextUtils.isEmpty(shareInfo.imageUrl) && TextUtils.isEmpty(shareInfo.imagePath) && shareInfo.imageData == null) {
                            //2：只发文本内容
                            if (!TextUtils.isEmpty(shareInfo.content)) {
                                DDTextMessage textMessage = new DDTextMessage();
                                textMessage.mText = shareInfo.content;

                                final DDMediaMessage mediaMessage = new DDMediaMessage();
                                mediaMessage.mMediaObject = textMessage;

                                // 发送请求消息到钉钉
                                final SendMessageToDD.Req req = new SendMessageToDD.Req();
                                req.mMediaMessage = mediaMessage;

                                api.sendReq(req);
                            } else {
                                // Nothing to share (no url, no image and empty content), so only
                                // EMPTY_CONTENT is reported.
                                notifyError(ShareErrorCode.EMPTY_CONTENT);
                            }
                        } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                            //3：发图
                            //3.1：图片优先使用url
                            String url = shareInfo.imageUrl;

                            DDImageMessage imageMessage = new DDImageMessage();
                            // The remote image is shared by its URL and is not downloaded here,
                            // unlike the thumbnail in the link branch.
                            imageMessage.mImageUrl = url;

                            final DDMediaMessage mediaMessage = new DDMediaMessage();
                            mediaMessage.mMediaObject = imageMessage;

                            // 发送请求消息到钉钉
                            final SendMessageToDD.Req req = new SendMessageToDD.Req();
                            req.mMediaMessage = mediaMessage;

                            api.sendReq(req);
                        } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {

                            if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                                String path = shareInfo.imagePath;

                                // The file must exist before sending; a missing file reports
                                // IMAGE_FILE_NOT_FOUND and sends nothing.
                                if (!new File(path).exists()) {
                                    notifyError(ShareErrorCode.IMAGE_FILE_NOT_FOUND);
                                } else {
                                    DDImageMessage imageMessage = new DDImageMessage();
                                    imageMessage.mImagePath = path;

                                    final DDMediaMessage mediaMessage = new DDMediaMessage();
                                    mediaMessage.mMediaObject = imageMessage;

                                    // 发送请求消息到钉钉
                                    final SendMessageToDD.Req req = new SendMessageToDD.Req();
                                    req.mMediaMessage = mediaMessage;

                                    api.sendReq(req);
                                }
                            } else if (shareInfo.imageData != null) {
                                Bitmap bitmap = shareInfo.imageData;

                                DDImageMessage imageMessage = new DDImageMessage(bitmap);

                                // The caller's imageData bitmap is recycled after the message is
                                // built and before sendReq, so the caller cannot draw it again
                                // after this share.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }

                                final DDMediaMessage mediaMessage = new DDMediaMessage();
                                mediaMessage.mMediaObject = imageMessage;

                                // 发送请求消息到钉钉
                                final SendMessageToDD.Req req = new SendMessageToDD.Req();
                                req.mMediaMessage = mediaMessage;

                                api.sendReq(req);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during setup or sending is printed and reported to the callback.
                e.printStackTrace();
                callback.onError(platform);
            }
    }

    /**
     * Calls the plain callback first, then errorCallback with the ShareErrorCode when the listener
     * accepts codes. Both use the platform and listeners stored by the latest share call.
     */
    private void notifyError(int errorCode) {
        callback.onError(platform);

        if (null != errorCallback) {
            errorCallback.onError(platform, errorCode);
        }
    }
}
