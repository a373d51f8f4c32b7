/*
 * Drives the recharge page end to end under Robolectric. It builds the page from a WebViewModel,
 * takes the JavaScript bridge object from the web view's shadow and asks it to pay with WeChat,
 * then polls until an activity in the WeChat package has been started. It then delivers WeChat's
 * result through the helper in MyWXPayEntryActivityTest and checks that the page's script callback
 * was loaded into the web view. WeChat is marked installed before the page is built, and the
 * answer is delivered only after the hand-off was seen.
 */
package com.didi.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.didi.biz.web.models.WebViewModel;
import com.didi.es.comm.pay.WeChatOnPhone;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.pay.wxpay.MyWXPayEntryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The company recharge page's WeChat pay goes out through the app's own WeChat pay processor, and WeChat's answer reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeWebActivityTest {

    @Test
    public void weChatPayGoesToWeChatAndItsAnswerReachesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeChatOnPhone.install(app, true); // WeChat is on the phone
        WebViewModel model = new WebViewModel(); // as the side menu's 企业充值 opens the page
        model.isShowProgressDialog = false;
        model.url = "https://h5.es.example/company/recharge?company=1";
        // setup() runs the activity through create, start and resume, so the web view and its
        // bridge exist when the next lines look them up; the model travels under the "data_model"
        // extra key.
        RechargeWebActivity page = Robolectric.buildActivity(RechargeWebActivity.class,
                new Intent(app, RechargeWebActivity.class).putExtra("data_model", model)).setup().get();
        WebView web = page.findViewById(R.id.webView);

        ((WebActivity) shadowOf(web).getJavascriptInterface("DidiJSBridge")).callHandler("payByWX",
                "{\"appid\":\"wx-es\",\"partnerid\":\"1900000109\",\"prepayid\":\"prepay-1\",\"package\":\"Sign=WXPay\","
                        + "\"noncestr\":\"n5\",\"timestamp\":\"1700000000\",\"sign\":\"c0ffee\"}");
        Intent toWechat = null;
        // Polls for up to 100 rounds, about five seconds in all: the real sleep lets work on other
        // threads progress, while idleFor advances the main looper's clock and runs what has come
        // due.
        for (int i = 0; i < 100 && toWechat == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes each intent it returns from the queue, so intents
            // aimed elsewhere are consumed and skipped; only an intent whose component's package
            // is com.tencent.mm ends the loop.
            Intent next = shadowOf(app).getNextStartedActivity();
            toWechat = next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName()) ? next : null;
        }
        assertNotNull("the payment is handed to WeChat", toWechat);

        MyWXPayEntryActivityTest.deliverWechatAnswer("WXPayEntryActivity", 0, ""); // WeChat answers: paid
        // Runs what the delivered answer posted to the main looper, so the page's callback has
        // been loaded before the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:paybackWX({\"errno\":\"1\"})", shadowOf(web).getLastLoadedUrl());
    }
}
