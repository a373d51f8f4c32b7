/*
 * Builds the approval page directly from an intent that carries a WebViewModel under WebActivity's
 * DATA_MODEL key. It checks only which web view class the page creates.
 */
package com.didi.es.biz.web.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didi.biz.web.models.WebViewModel;
import com.didi.es.base.web.CommonWebViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The approval web page (a page of the newer web activity) opens with the intent that startForResult builds. */
@RunWith(RobolectricTestRunner.class)
public class BusinessApproveWebActivityTest {

    @Test
    public void approvalPageOpensOnTheNewerWebView() {
        WebViewModel model = new WebViewModel();
        model.url = "https://page.example/approval/detail";
        // customparams rides along in the model; the test does not check how the page uses it.
        model.customparams = "id=R-7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessApproveWebActivity.class)
                .putExtra(WebActivity.DATA_MODEL, model);
        BusinessApproveWebActivity page = Robolectric.buildActivity(BusinessApproveWebActivity.class, intent).setup().get();
        // The instanceof check on the getter's result requires the page to have built a
        // CommonWebViewEx.
        assertTrue(page.getmCommonWebView() instanceof CommonWebViewEx);
    }
}
