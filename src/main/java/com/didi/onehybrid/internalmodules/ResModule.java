/*
 * Answers the "loadRes" call from pages in the hybrid container through the shared resource
 * manager, using either a named offline bundle or the URL file cache. The inner listener turns the
 * manager's success or failure callback into a JSON response object and sends it back through the
 * JavaScript callback.
 */
package com.didi.onehybrid.internalmodules;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.resource.HybridResourceManager;
import com.didi.onehybrid.resource.IGetResourceListener;
import com.didi.onehybrid.util.FileUtil;
import com.didichuxing.omega.sdk.init.a;

import java.io.File;

public class ResModule extends BaseHybridModule {

    private static final String TAG = "ResModule";
    private Context appContext;

    public ResModule(HybridableContainer container) {
        super(container);
        // Keeps the application context rather than the activity, because the resource manager
        // singleton holds on to the context it is first created with.
        appContext = container.getActivity().getApplicationContext();
    }

    @JsInterface("loadRes")
    public void loadRes(String url, String version, CallbackFunction responseToJS) {
        HybridResourceManager  resourceManager = HybridResourceManager.getsInstance(appContext);
        // Non-HTTP(S) urls, or any call with a non-empty version, go to the bundle lookup with
        // version as the bundle name and url as the path inside it. For example, url "js/a.js"
        // with an empty version gets an empty bundle name and fails with 410.
        if (!(URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) || (!TextUtils.isEmpty(version)) ){
            resourceManager.getResource(version, url, new LoadResListener(responseToJS));
        } else {
            resourceManager.getResource(url, new LoadResListener(responseToJS));
        }
    }

    private class LoadResListener implements IGetResourceListener {

        private CallbackFunction responseToJS;

        public LoadResListener(CallbackFunction responseToJS) {
            this.responseToJS = responseToJS;
        }

        @Override
        public void onSuccess(File file ,int filetype) {
            LoadResResponse response = new LoadResResponse();
            // The reply always carries code 200 and version "1.0.0", whatever version was
            // requested; binary files are sent Base64-encoded and all others as text.
            response.setCode(200);
            response.setVersion("1.0.0");
            // 1 表示二进制文件
            if (filetype == 1){
                response.setMimeType("base64");
                response.setData(FileUtil.Base64File(file));
            } else {
                response.setMimeType("text");
                response.setData(FileUtil.readTextFile(file));
            }

            this.responseToJS.onCallBack(response.toJSON());
        }

        @Override
        public void onFail(int errorCode, String message) {
            LoadResResponse response = new LoadResResponse();
            response.setCode(errorCode);
            response.setVersion("1.0.0");
            response.setData(message);

            this.responseToJS.onCallBack(response.toJSON());
            a.a("tone_p_x_fusion_cache", String.valueOf(errorCode));
        }
    }

}
