/*
 * Builds the intent that WeChat's SDK sends back after a payment, runs the app's entry page on it,
 * and checks that the answer reaches the callback given to PayManager. The private wechatAnswer
 * packs a PayResp into MMessageActV2 args addressed to the app's package and a named class, sends
 * it, and captures the started intent from Robolectric's shadow application. deliverWechatAnswer
 * resolves which page the system finds for that intent and starts it. The test registers its
 * callback through PayManager.pay before delivering, because the answer only has somewhere to go
 * once a payment is under way.
 */
package com.didi.es.psngr.esbase.pay.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.didi.es.psngr.esbase.pay.PayManager;
import com.didi.es.psngr.esbase.pay.callback.PayCallback;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answer to a payment, where WeChat delivers it, reaches the callback of the payment that the app started. */
@RunWith(RobolectricTestRunner.class)
public class MyWXPayEntryActivityTest {

    /** The intent WeChat sends back to the entry page with its answer. */
    public static Intent wechatAnswer(Class<?> entry, int errCode, String errStr) {
        return wechatAnswer(entry.getName(), errCode, errStr);
    }

    /**
     * WeChat's answer where WeChat delivers it, the page of the app's package (.wxapi.WXPayEntryActivity
     * or .wxapi.WXEntryActivity), and the page of the app that the system finds there.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T deliverWechatAnswer(String wxapiPage, int errCode, String errStr) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent answer = wechatAnswer(app.getPackageName() + ".wxapi." + wxapiPage, errCode, errStr);
        // The intent must match a page declared in the manifest; if nothing matches,
        // resolveActivity returns null and this line throws.
        ActivityInfo page = app.getPackageManager().resolveActivity(answer, 0).activityInfo;
        // targetActivity is set when the declared entry is an activity-alias, so the class loaded
        // is the real activity behind the alias rather than the alias name.
        Class<T> type = (Class<T>) Class.forName(page.targetActivity != null ? page.targetActivity : page.name);
        return Robolectric.buildActivity(type, answer).setup().get();
    }

    private static Intent wechatAnswer(String entry, int errCode, String errStr) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        resp.prepayId = "prepay-1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry;
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        // Robolectric records the activity start instead of running it, so the next line reads
        // back exactly the intent the SDK built; it is null if send started nothing.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void paidAnswerReachesThePaymentCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<PayResult<WXPayResult>> successes = new ArrayList<>();
        WXPayParam param = new WXPayParam();
        param.setAppid("wx-app-1");
        PayParam2<WXPayParam> payParam = new PayParam2<>();
        payParam.setParamData(param);
        PayManager.pay(payParam, new PayCallback<WXPayResult>() {
            public void onStart() {
            }

            public void onSuccess(PayResult<WXPayResult> payResult) {
                successes.add(payResult);
            }

            public void onFinish() {
            }

            public void onFailure(PayResult<WXPayResult> payResult) {
            }
        });

        // An errCode of 0 is WeChat's success code, so this answer should take the onSuccess path.
        Activity entry = deliverWechatAnswer("WXPayEntryActivity", 0, "");
        // Runs the tasks the entry page posted to the main looper, so the callback has fired
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, successes.size());
        assertEquals(0, successes.get(0).getResultCode());
        // After handing the answer on, the entry page finishes itself.
        assertTrue(entry.isFinishing());
    }
}
