package com.didi.payment.base.router.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.didi.didipay.pay.hybird.DidipayWebIntent;
import com.didi.payment.base.view.webview.PayFusionWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The payment module's router opens web addresses in its web page and other addresses as intent actions; a web page's closePage ends it with the page's data. */
@RunWith(RobolectricTestRunner.class)
public class RouterFactoryTest {

    @Test
    public void webAddressOpensThePaymentWebPage() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new RouterFactory().create("https://pay.example/cashier?oid=7").open(from, "https://pay.example/cashier?oid=7", null, null);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PayFusionWebActivity.class.getName(), started.getComponent().getClassName());
        PayFusionWebActivity page = Robolectric.buildActivity(PayFusionWebActivity.class, started).setup().get();
        WebView web = find(page.getWindow().getDecorView());
        assertEquals("https://pay.example/cashier?oid=7", shadowOf(web).getLastLoadedUrl().split("[&?]token=")[0]);
    }

    @Test
    public void otherAddressIsSentAsTheIntentAction() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router router = new RouterFactory().create("com.didi.payment.action.SIGN");
        router.open(from, "com.didi.payment.action.SIGN", null, null);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("com.didi.payment.action.SIGN", started.getAction());
        assertEquals(from.getPackageName(), started.getPackage());
        assertEquals("com.didi.payment.action.SIGN", router.getUrl());
    }

    @Test
    public void didipayPagesClosePageEndsItWithThePagesData() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidipayWebIntent proxy = new DidipayWebIntent();
        proxy.onAttach(page);
        proxy.getJsFunctions().get("closePage").callback("closePage", new JSONObject("{\"pay_status\":1}"));

        assertEquals(true, page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(10001, result.getIntExtra("close_page_code", 0));
        assertEquals("{\"pay_status\":1}", result.getStringExtra("result_data"));
    }

    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
