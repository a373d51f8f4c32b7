/*
 * Saves a session and company id and turns app logging on. It then sends a privacy-protocol
 * request to the local server and waits for the callback's onFinish. Finally it reads the server's
 * record of the last request to that path, checks the client and company-hint headers, and scans
 * the captured log for the request line.
 */
package com.didi.es.biz.rpchttp.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.common.protocol.PrivacyProtocolService;
import com.didi.es.biz.common.protocol.PrivacyProtocolModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The app's request interceptors (its @ServiceProvider(RpcInterceptor) classes, which the request
 * client loads): a request of the app leaves with the company hint and client headers, and is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInterceptorsTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void requestCarriesTheCompanyHeadersAndIsLogged() throws Exception {
        com.didi.unifylogin.store.LoginStore.getInstance().saveSession("head-token", "13300007009", 7009, 0);
        // Company id 4242 is the value the hint header must carry, as the JSON {"es-company-id":
        // "4242"}.
        ConfigManager.getInstance().saveCompanyId("4242");
        // A debug build logs (TraceConfig): the log interceptor writes each request.
        com.didi.es.psngr.esbase.log.AppLogger.setEnabled(true);
        // A one-element array gives the anonymous callback a flag it can set and the test thread
        // can read.
        final boolean[] answered = new boolean[1];
        new PrivacyProtocolService().fetchProtocols(new HttpCallback<PrivacyProtocolModel>() {
            @Override
            public void onFinish() {
                answered[0] = true;
            }
        }, true);
        // Waits up to 100 rounds of 50 ms, about 5 seconds. It waits on onFinish, so the test
        // needs the request to have gone and returned, not any particular body.
        for (int i = 0; i < 100 && !answered[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(answered[0]);

        // The server files the last request per host and path under the key "last " plus that host
        // and path.
        AppServer.Request sent = (AppServer.Request) AppServer.state.get("last mobile.example/category/privacy/signedList");
        assertEquals("es-android", sent.headers.getFirst("client"));
        assertEquals("{\"es-company-id\": \"4242\"}", sent.headers.getFirst("didi-header-hint-content"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The |= keeps logged true once any entry matches. A match needs both the GET prefix
            // and the path followed by a query string.
            logged |= item.msg.startsWith("http_request_rpc request method=GET url=")
                    && item.msg.contains("/mobile.example/category/privacy/signedList?");
        }
        assertTrue(logged);
    }
}
