/*
 * Builds the intents that third-party wallets hand back to payment entry activities and launches
 * those activities in Robolectric. It then checks what arrives at the registered callbacks. Two
 * tests go through DIDIPay's registered PayCallback, and one goes through the QQ channel's own
 * manager and its QqCallback. Each answer is handled while the activity is being set up, because
 * nothing idles the looper before the asserts run.
 */
package com.didi.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.didi.es.psngr.esbase.pay.wxpay.MyWXPayEntryActivityTest;
import com.didi.payment.thirdpay.api.QqCallback;
import com.didi.payment.thirdpay.channel.qq.QQPayManager;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.sdk.wechatbase.WXEntryActivity;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The answers WeChat and QQ wallet send to the entry pages reach the payment callbacks. */
@RunWith(RobolectricTestRunner.class)
public class DIDIPayTest {

    /**
     * Records each callback call in arrival order, so the asserts can check both how many answers
     * came and in what sequence.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Success becomes "paid", and failure becomes the code and message joined by a space, for
     * example -1 and a message m give "-1 m".
     */
    private final DIDIPay.PayCallback callback = new DIDIPay.PayCallback() {
        @Override
        public void onSuccess() {
            results.add("paid");
        }

        @Override
        public void onFail(int errCode, String msg) {
            results.add(errCode + " " + msg);
        }
    };

    /** The intent QQ wallet sends back to an entry page with its answer. */
    private static Intent qqAnswer(Class<?> entry, int retCode, String retMsg) {
        // PayResponse.toBundle writes the answer's fields into the extras. Those extras are what
        // the entry activity reads back from its launching intent.
        PayResponse response = new PayResponse();
        response.retCode = retCode;
        response.retMsg = retMsg;
        response.apiName = "pay";
        Bundle extras = new Bundle();
        response.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras);
    }

    @Test
    public void qqWalletAnswersReachThePayCallback() {
        // The callback is registered under an app id before any entry opens; an answer that
        // arrives with no callback registered has nowhere to go.
        DIDIPay.getInstance().registerQQPayCallback("qq-app-1", callback);

        // Return code 0 is the success case and is expected to produce "paid". The second launch
        // uses -1 and is expected to produce the failure entry.
        QQPayEntryActivity entry = Robolectric.buildActivity(QQPayEntryActivity.class,
                qqAnswer(QQPayEntryActivity.class, 0, "")).setup().get();
        Robolectric.buildActivity(QQPayEntryActivity.class,
                qqAnswer(QQPayEntryActivity.class, -1, "用户取消")).setup();

        assertEquals(2, results.size());
        assertEquals("paid", results.get(0));
        assertEquals("-1 用户取消", results.get(1));
        // Only the first entry is kept; once it has handled its answer, the test expects it to
        // close itself.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatAnswerReachesThePayCallback() {
        DIDIPay.getInstance().registerWXPayCallback("wx-app-1", callback);

        // The WeChat answer intent comes from a helper on another test class. Its code -2 and
        // message "cancel" are expected to reach onFail unchanged.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                MyWXPayEntryActivityTest.wechatAnswer(WXEntryActivity.class, -2, "cancel")).setup().get();

        assertEquals(1, results.size());
        assertEquals("-2 cancel", results.get(0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qqChannelEntryHandsTheAnswerToTheChannelCallback() {
        final List<QQPayResult> answers = new ArrayList<>();
        // The app id is set on the channel manager before its callback, and before the entry
        // activity opens.
        QQPayManager.getInstance().setAppId("qq-app-1");
        QQPayManager.getInstance().setCallback(new QqCallback() {
            @Override
            public void onResult(QQPayResult result) {
                answers.add(result);
            }
        });

        // The class is named in full because this channel-level entry has the same simple name as
        // the one in this package.
        Robolectric.buildActivity(com.didi.payment.thirdpay.channel.qq.QQPayEntryActivity.class,
                qqAnswer(com.didi.payment.thirdpay.channel.qq.QQPayEntryActivity.class, -1, "failed")).setup();

        assertEquals(1, answers.size());
        assertEquals(-1, answers.get(0).errCode);
        assertEquals("failed", answers.get(0).errMsg);
        // Runs only after the answer has been checked.
        QQPayManager.release();
    }
}
