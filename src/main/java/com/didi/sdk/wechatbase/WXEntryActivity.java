/*
 * Receives WeChat SDK callbacks, fans each request and response out to handlers, then closes
 * itself. Every intent, whether at creation or on reuse, is passed to the WeChat API, which calls
 * back onReq or onResp. Both forward first to the handler held by WXEntryDispatcher and then to
 * every DiDiWxEventHandler found through DRouter, and then call finish. A response clears the
 * dispatcher's handler once it has been used, whereas a request leaves it in place.
 */
package com.didi.sdk.wechatbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.drouter.api.DRouter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.util.Collection;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and cleared in onDestroy; onNewIntent relies on it still being set.
     */
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        api = WXAPIFactory.createWXAPI(this, null);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent return it; otherwise the launch intent would be
        // handled a second time.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            if (showReq != null && showReq.message != null) {
                String mExt = showReq.message.messageExt;
                // Only show-message requests whose extension equals DD_EXT_INFO reach
                // MiniProgramHandler, and only when isBackground returns false, which includes the
                // case where the reflective lookup fails.
                if (DD_EXT_INFO.equals(mExt)) {
                    if (!isBackground()) {
                        new MiniProgramHandler().onReq(req, this);
                    }
                }
            }
        }

        if (WXEntryDispatcher.getEventHandler() != null) {
            WXEntryDispatcher.getEventHandler().onReq(req, this);
        }
        Collection<DiDiWxEventHandler> handlers = DRouter.build(DiDiWxEventHandler.class).getAllService();
        for (DiDiWxEventHandler handler : handlers) {
            handler.onReq(req, this);
        }

        // Finishes only after every handler has seen the request.
        finish();
    }

    /**
     * Looks up the lifecycle manager by reflection and returns its isMainActivityRunning result; a
     * null result or any exception, such as a missing class or method, gives false.
     */
    private boolean isBackground() {
        try {
            Class<?> clazz = Class.forName("com.didi.sdk.app.ActivityLifecycleManager");
            Method mGetInstanceMethod = clazz.getMethod("getInstance");
            Object mInstance = mGetInstanceMethod.invoke(null);
            Method mIsBackgroundMethod = clazz.getMethod("isMainActivityRunning");
            Boolean value = (Boolean) mIsBackgroundMethod.invoke(mInstance);
            return  value == null?false:value.booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResp(BaseResp resp) {
        if (WXEntryDispatcher.getEventHandler() != null) {
            WXEntryDispatcher.getEventHandler().onResp(resp, this);
            // Cleared after one response, so a later callback never reaches a stale handler.
            WXEntryDispatcher.setEventHandler(null);
        }
        Collection<DiDiWxEventHandler> handlers = DRouter.build(DiDiWxEventHandler.class).getAllService();
        for (DiDiWxEventHandler handler : handlers) {
            handler.onResp(resp, this);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api = null;
    }

    /**
     * Extension value that marks a show-message request for MiniProgramHandler.
     */
    private final static String DD_EXT_INFO = "wechat";

}
