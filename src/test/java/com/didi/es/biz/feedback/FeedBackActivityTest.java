/*
 * Sends feedback from the feedback page to the local AppServer. The submit button stays disabled
 * until text is typed. After the tap the test waits for the page to finish and then reads what the
 * server kept for the token. The server starts once per class, and the remembered tap is forgotten
 * before each test.
 */
package com.didi.es.biz.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.didi.unifylogin.store.LoginStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The feedback page sends what the user typed to the server and closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    @Test
    public void typedFeedbackIsSentAndThePageCloses() throws Exception {
        // The server files the advice under this token, which is read back below as
        // advice.feedback-token.
        LoginStore.getInstance().setToken("feedback-token");
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Button submit = page.findViewById(R.id.submit_bt);
        EditText edit = page.findViewById(R.id.feedback_ed);
        assertFalse(submit.isEnabled());

        // The spaces around the text are typed on purpose, because the kept text is expected to be
        // trimmed.
        edit.setText("  司机很准时  ");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The answer arrives asynchronously, so the test alternates 50 ms real sleeps with 50 ms
        // of looper time, up to 100 rounds (about 5 s), until the page finishes.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertTrue(page.isFinishing());
        @SuppressWarnings("unchecked")
        List<String> sent = (List<String>) AppServer.state.get("advice.feedback-token");
        assertEquals(Collections.singletonList("司机很准时"), sent);
    }
}
