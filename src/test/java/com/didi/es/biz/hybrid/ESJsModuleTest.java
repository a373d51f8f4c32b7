/*
 * Opens pages of the app's web container and calls CommonModule through the JavaScript bridge the
 * web view exposes, as a page's script would. Each call names a module, a method and a JSON array
 * of arguments. When the array ends with a __callback__ number, the answer comes back as script
 * evaluated in the web view, Fusion.__callback with that number, which the tests read as the last
 * evaluated JavaScript. The main looper is idled after each call so that posted answers and
 * started activities show up.
 */
package com.didi.es.biz.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.es.biz.preapproval.ApprovalHelperActivity;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.onehybrid.jsbridge.JavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A page in the app's web container, with the bridge modules that the app's start exports: it keeps a value through the CommonModule (ESJsModule) and reads it back, and opens the approval history. */
@RunWith(RobolectricTestRunner.class)
public class ESJsModuleTest {

    @Test
    public void pageStoresAndReadsItsLocalCache() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts the container; the intent it started is taken from the application's
        // shadow and built into a real page.
        EsFusionWebActivity.launch(host, "https://h5.es.example/trip", "行程");
        Intent opened = shadowOf(app).getNextStartedActivity();
        EsFusionWebActivity page = Robolectric.buildActivity(EsFusionWebActivity.class, opened).setup().get();
        ShadowWebView web = shadowOf(page.getWebView());
        // The bridge the page registered under NATIVE_NAME is fetched from the shadow web view and
        // called directly, in place of page script.
        JavascriptBridge.NativeInterface bridge =
                (JavascriptBridge.NativeInterface) web.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);

        // The set call has no callback; its value is read back by the get call, which answers with
        // callback id 3.
        bridge.invoke("CommonModule", "setH5LocalCache", "[{\"key\":\"seat\",\"value\":\"12A\"}]");
        bridge.invoke("CommonModule", "getH5LocalCache", "[{\"key\":\"seat\"},{\"__callback__\":3}]");
        shadowOf(Looper.getMainLooper()).idle();

        // The answer puts the kept entry as a JSON string inside an array, hence the double
        // escaping around key seat and value 12A.
        assertEquals("window.Fusion&&Fusion.__callback(3,[\"{\\\"key\\\":\\\"seat\\\",\\\"value\\\":\\\"12A\\\"}\"])",
                web.getLastEvaluatedJavascript());
    }

    /** The page's approval history, asked for the first time, opens the approval help page, which the system finds. */
    @Test
    public void approvalHistoryOpensTheApprovalHelpFirst() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsFusionWebActivity.launch(host, "https://h5.es.example/approval", "审批");
        EsFusionWebActivity page = Robolectric.buildActivity(EsFusionWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        JavascriptBridge.NativeInterface bridge =
                (JavascriptBridge.NativeInterface) shadowOf(page.getWebView()).getJavascriptInterface(JavascriptBridge.NATIVE_NAME);

        // The call has an empty argument array and no callback, so its only visible effect is the
        // activity it starts.
        bridge.invoke("CommonModule", "openApprovalHistory", "[]");
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ApprovalHelperActivity.class.getName(), opened.getComponent().getClassName());
        // resolveActivity is non-null only when a declared activity matches, so the started intent
        // is checked to resolve, not just to name the class.
        assertTrue(app.getPackageManager().resolveActivity(opened, 0) != null);
        ApprovalHelperActivity help = Robolectric.buildActivity(ApprovalHelperActivity.class, opened).setup().get();
        assertEquals("立即申请", ((TextView) help.findViewById(R.id.approval_apply_now)).getText().toString());
    }

    /** A pay call that names no pay parameters is answered as failed, so the page does not wait for it. */
    @Test
    public void aPayCallWithoutItsParametersIsAnsweredAsFailed() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsFusionWebActivity.launch(host, "https://h5.es.example/insurance", "保险");
        EsFusionWebActivity page = Robolectric.buildActivity(EsFusionWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf(page.getWebView());
        JavascriptBridge.NativeInterface bridge =
                (JavascriptBridge.NativeInterface) web.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);

        // The arguments give only a type and no pay parameters, with callback id 5.
        bridge.invoke("CommonModule", "commonPay", "[{\"type\":\"weixin\"},{\"__callback__\":5}]");
        shadowOf(Looper.getMainLooper()).idle();

        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer != null && answer.startsWith("window.Fusion&&Fusion.__callback(5,"));
        // Backslashes are removed before looking for "errno":1, because the answer's JSON may be
        // escaped inside a string.
        assertTrue(answer, answer.replace("\\", "").contains("\"errno\":1"));
    }

    /** The page's parameters are signed for the app's own pages only, not for a page of another host. */
    @Test
    public void onlyTheAppsOwnPagesGetASignature() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The same signature call runs on a page of the app's host and on a page of another host,
        // and each page is launched and built anew.
        for (String url : new String[] {"https://h5.es.example/company/apply", "https://www.partner.com/offer.html"}) {
            EsFusionWebActivity.launch(host, url, "签名");
            EsFusionWebActivity page = Robolectric.buildActivity(EsFusionWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ShadowWebView web = shadowOf(page.getWebView());
            JavascriptBridge.NativeInterface bridge =
                    (JavascriptBridge.NativeInterface) web.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);

            // The data to sign is passed as a query-style string, with callback id 7.
            bridge.invoke("CommonModule", "getApiParamSignature", "[{\"data\":\"city=1&amount=20\"},{\"__callback__\":7}]");
            shadowOf(Looper.getMainLooper()).idle();

            String answer = web.getLastEvaluatedJavascript();
            // The URL is the failure message; callback 7 is expected for the es.example page and
            // not for the other host.
            assertEquals(url, url.contains("es.example"), answer != null && answer.startsWith("window.Fusion&&Fusion.__callback(7,"));
        }
    }
}
