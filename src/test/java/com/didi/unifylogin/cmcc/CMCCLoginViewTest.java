/*
 * Drives the carrier's one-key login view inside a bare Robolectric activity and records, in
 * order, every listener callback it fires. A click on next before the terms row is clicked must
 * only show the agree-first toast and call nothing. After the row is clicked, next reports a start
 * and the other-way link reports a back.
 */
package com.didi.unifylogin.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The carrier's one-key login view: login starts only once the terms are agreed; the other way goes back. */
@RunWith(RobolectricTestRunner.class)
public class CMCCLoginViewTest {

    @Test
    public void loginStartsOnlyWithTheTermsAgreed() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CMCCLoginView view = new CMCCLoginView(host);
        host.setContentView(view);
        view.setActtivity(host);
        List<String> heard = new ArrayList<>();
        view.setListenerHandler(new CMCCLoginViewBase.Listener() {
            public void onSuccess() {
                heard.add("success");
            }

            public void onFailure() {
                heard.add("failure");
            }

            public void onLoginStart() {
                heard.add("start");
            }

            public void onBack() {
                heard.add("back");
            }
        });

        view.findViewById(R.id.btn_next).performClick();
        // The toast appears asynchronously, so the loop sleeps and drains the main looper for up
        // to 750 rounds of 20 ms, about 15 seconds, and stops as soon as the toast is found.
        for (int i = 0; i < 750 && !LoginTestUsers.toastShown("请先阅读并同意相关协议", com.didi.es.psngr.R.id.message); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LoginTestUsers.toastShown("请先阅读并同意相关协议", com.didi.es.psngr.R.id.message));
        assertEquals(0, heard.size());

        // Clicking the row marks the terms agreed. The list must then be exactly start followed by
        // back, so a success or failure callback, or a second start, fails the equality.
        view.findViewById(R.id.ll_cb_law).performClick();
        view.findViewById(R.id.btn_next).performClick();
        view.findViewById(R.id.tv_other_way).performClick();
        assertEquals(List.of("start", "back"), heard);
    }
}
