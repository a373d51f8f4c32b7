/*
 * Runs a full sign-in against the local AppServer, through the login SDK page and into the newer
 * home. It then opens the message center from the home banner and talks to its web page through
 * the DidiJSBridge interface. Steps that depend on server replies or posted work are polled with
 * SdkSignIn.await and awaitPage rather than asserted at once. The answer to getUserInfo is read
 * back from the last URL the web view loaded.
 */
package com.didi.es.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.psngr.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SdkSignIn;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The message center, opened from the newer home page's banner icon, asks the bridge for the user: it gets the signed-in user's phone and company. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityUserInfoTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so the sign-in and the config fetch go to the local server;
        // its OVERRIDE system property is cleared after the class.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void getUserInfoAnswersTheSignedInUsersPhoneAndCompany() throws Exception {
        String phone = "13800007046";
        // go2Login starts the SDK's login page. awaitPage returns the intent for that page, and
        // the page is built from it before signIn types the phone.
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, SdkSignIn.awaitPage(OneLoginActivity.class)).setup().get(), phone);
        // After sign-in, MainV3Activity must be launched; a null intent here means it never
        // started.
        Intent started = SdkSignIn.awaitPage(MainV3Activity.class);
        assertNotNull(started);
        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class, started).setup().get();
        // The network comes up, as the device tells the app: its receiver fetches the server's config (the white list).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waiting on the white URL fixes the order of steps: the message center opens only after
        // the config fetch triggered by the broadcast has stored it.
        SdkSignIn.await(() -> CarPreferences.getInstance().getWhiteUrl() != null);
        assertNotNull(CarPreferences.getInstance().getWhiteUrl());
        // The profile must be stored as well, because the returned companyId is compared against
        // it. The icon is polled too, since it may not exist right after setup.
        SdkSignIn.await(() -> AppPreferences.getInstance2().getUserProfile() != null && home.findViewById(R.id.msg_center_comp_view) != null);
        View icon = home.findViewById(R.id.msg_center_comp_view);
        assertNotNull(icon);
        icon.performClick(); // the banner's message center
        WebActivity page = Robolectric.buildActivity(WebActivity.class, SdkSignIn.awaitPage(WebActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.webView);

        ((WebActivity) shadowOf(web).getJavascriptInterface("DidiJSBridge")).callHandler("getUserInfo", "{}");
        shadowOf(Looper.getMainLooper()).idle();

        // The reply is delivered by loading a javascript: URL, so the last loaded URL carries the
        // callback and its argument.
        String called = shadowOf(web).getLastLoadedUrl();
        assertTrue(called, called.startsWith("javascript:getUserInfoBack("));
        // Cuts off the getUserInfoBack( prefix and the closing parenthesis, leaving the JSON
        // object that was passed to the callback.
        JSONObject user = new JSONObject(called.substring("javascript:getUserInfoBack(".length(), called.length() - 1));
        assertEquals(phone, user.getString("phone"));
        assertEquals(AppPreferences.getInstance2().getUserProfile().getUserinfo().getCompanyId(), user.getString("companyId"));
        // A non-empty companyId rules out both sides being empty and still equal.
        assertTrue(user.getString("companyId").length() > 0);
    }
}
