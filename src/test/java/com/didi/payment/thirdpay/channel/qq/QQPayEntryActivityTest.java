package com.didi.payment.thirdpay.channel.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** QQ wallet's answer to a payment reaches the app through the callback scheme the app names (qwalletpay + its QQ app id). */
@RunWith(RobolectricTestRunner.class)
public class QQPayEntryActivityTest {

    @Test
    public void qqWalletsAnswerReachesThePayChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the payment SDK's QQ channel registers and waits for QQ's answer.
        QQPayChannel channel = new QQPayChannel(app);
        channel.registerApp(QQPayConstants.APP_ID);
        List<Integer> results = new ArrayList<>();
        channel.setCallback(result -> results.add(result.errCode));

        // QQ opens the callback scheme with its answer.
        PayResponse response = new PayResponse();
        response.retCode = 0;
        response.apiName = "pay";
        Bundle extras = new Bundle();
        response.toBundle(extras);
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(QQPayConstants.CALLBACK_SCHEME + "://pay"))
                .addCategory(Intent.CATEGORY_BROWSABLE).putExtras(extras);
        ActivityInfo page = app.getPackageManager().resolveActivity(answer, 0).activityInfo;
        assertEquals(QQPayEntryActivity.class.getName(), page.name);
        Activity entry = Robolectric.buildActivity(QQPayEntryActivity.class, answer).setup().get();

        assertEquals("[0]", results.toString());
        assertTrue(entry.isFinishing());
    }
}
