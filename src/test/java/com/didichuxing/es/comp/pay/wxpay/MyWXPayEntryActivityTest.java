/*
 * Starts a pay request through PayManager with a callback that collects failures, then opens the
 * pay entry activity with an intent carrying an answer of code -2 and a message. It checks that
 * the callback receives exactly one failure carrying that code and message, and that the entry
 * activity finishes itself. The callback skips the not-installed failure the request raises on its
 * own, so only the answer delivered through the entry activity is counted. The param's app id
 * matches the one passed to isInstalled.
 */
package com.didichuxing.es.comp.pay.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.es.psngr.esbase.pay.PayManager;
import com.didi.es.psngr.esbase.pay.callback.PayCallback;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayHelper;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The pay component's entry page hands a cancelled WeChat payment to the payment's callback as a failure. */
@RunWith(RobolectricTestRunner.class)
public class MyWXPayEntryActivityTest {

    @Test
    public void cancelledAnswerReachesThePaymentCallbackAsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        WxPayHelper.isInstalled(app, "wx-app-2");
        // Final so the anonymous callback can add to it; it is read only after the main looper has
        // been idled.
        final List<PayResult<WXPayResult>> failures = new ArrayList<>();
        WXPayParam param = new WXPayParam();
        param.setAppid("wx-app-2");
        PayParam2<WXPayParam> payParam = new PayParam2<>();
        payParam.setParamData(param);
        // The callback is registered before the entry activity exists, since the answer has to
        // find a payment already waiting for it.
        PayManager.pay(payParam, new PayCallback<WXPayResult>() {
            public void onStart() {
            }

            public void onSuccess(PayResult<WXPayResult> payResult) {
            }

            public void onFinish() {
            }

            public void onFailure(PayResult<WXPayResult> payResult) {
                // Without WeChat on the device the request itself fails first (-101); the answer is what counts here.
                if (payResult.getResultCode() != WxPayProcessor.ERROR_NOT_INSTALLED) {
                    failures.add(payResult);
                }
            }
        });

        // The launch intent comes from a helper in another test class, which takes the activity
        // class, the result code and the message; the assertions below expect that code and
        // message to reach the callback unchanged.
        MyWXPayEntryActivity entry = Robolectric.buildActivity(MyWXPayEntryActivity.class,
                com.didi.es.psngr.esbase.pay.wxpay.MyWXPayEntryActivityTest.wechatAnswer(MyWXPayEntryActivity.class, -2, "用户取消")).setup().get();
        // Idling runs whatever the entry activity posted to the main looper, so the callback has
        // run before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failures.size());
        assertEquals(-2, failures.get(0).getResultCode());
        assertEquals("用户取消", failures.get(0).getResultMsg());
        // isFinishing is true once finish has been called, so the page closes itself after handing
        // the answer on.
        assertTrue(entry.isFinishing());
    }
}
