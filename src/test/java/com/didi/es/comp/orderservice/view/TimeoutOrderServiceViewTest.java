/*
 * Checks that after TimeoutOrderServiceView's timeout check gets a wait-info answer, a dialog
 * offering to call the car again is shown. For this class the wait-info endpoint on the local
 * AppServer is routed to an empty, successful reply. The test calls checkTimeout(false) and then
 * polls Robolectric's shown dialogs, idling the main looper each round, until one of them carries
 * the recall text.
 */
package com.didi.es.comp.orderservice.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The timed-out waiting page (1005): once the order times out, the wait-reply panel offers to call the car again. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutOrderServiceViewTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
        // The wait-info answer of an order waiting for a driver.
        AppServer.route("esapp.service.example/esapp/eWaitInfo", request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("errcode", 0);
            reply.put("errmsg", "");
            reply.put("data", new LinkedHashMap<>());
            return reply;
        });
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Searches the view tree depth-first for a TextView whose text matches exactly; visibility is
     * not checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void answeredWaitInfoOpensTheWaitReplyPanel() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        // The same activity serves as both the context and the activity of the component.
        context.context = page;
        context.activity = page;
        new TimeoutOrderServiceView(context).checkTimeout(false);

        String text = ResourceUtil.getString(R.string.you_may_recall_car);
        Dialog panel = null;
        // Up to 300 rounds, each sleeping 20 ms and advancing the main looper 50 ms. Each round
        // scans all shown dialogs and keeps the last one that is showing and holds the text;
        // otherwise panel keeps its earlier value. The loop ends as soon as panel is set.
        for (int i = 0; i < 300 && panel == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                panel = shown.isShowing() && shows(shown.getWindow().getDecorView(), text) ? shown : panel;
            }
        }
        // A null panel means no showing dialog held the recall text within the wait.
        assertNotNull(panel);
    }
}
