package com.didi.es.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.onehybrid.container.FusionWebActivityInternal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** A link into the app (didies://passenger) opens its web page, or the app from its splash. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        assertTrue(scheme.isFinishing());
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linkWithUrlOpensTheWebPage() {
        Intent opened = follow("didies://passenger?type=1&url=https%3A%2F%2Fh5.es.example%2Fevent%3Fid%3D9");

        assertEquals(FusionWebActivityInternal.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.es.example/event?id=9", opened.getStringExtra(FusionWebActivityInternal.KEY_URL));
    }

    @Test
    public void plainLinkStartsTheAppFromItsSplash() {
        Intent opened = follow("didies://passenger");

        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * The links that the app's scheme dispatcher handles open their pages: the message center's page, the safety
     * center of the order (one-touch alarm), and the sign-in link the start page of the newer shell with its token.
     */
    @Test
    public void dispatchersLinksOpenTheirPages() {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // this test's application, as in a process of its own
        Intent message = follow("didies://passenger/msgCenter?url=https%3A%2F%2Fh5.example%2Fmsg%3Fid%3D3");
        assertEquals(EsFusionWebActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("https://h5.example/msg?id=3", ((EsWebModel) message.getSerializableExtra("data_model")).url);

        Intent sos = follow("didies://passenger/safety_sos?oid=7001");
        assertEquals(EsFusionWebActivity.class.getName(), sos.getComponent().getClassName());
        assertTrue(((EsWebModel) sos.getSerializableExtra("data_model")).url.endsWith("?oid=7001"));

        Intent signIn = follow("didies://passenger?type=2&destPage=h5login&token=T-1&phone=13300004602");
        assertEquals(com.didi.es.biz.common.startpage.StartActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("T-1", signIn.getStringExtra("token"));
    }

    /** A link to a waiting order's page (type=2, destPage waitforcararriveactivity) opens the newer shell, then the order's page. */
    @Test
    public void orderLinkOpensTheOrdersPage() throws Exception {
        // This test's application, as in a process of its own: the tracker and the dispatcher follow its pages.
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        com.didi.es.biz.roam.SchemeDispatcher.getInstance().register(RuntimeEnvironment.getApplication());
        String phone = "13300004603";
        com.didi.biz.config.ConfigManager.getInstance().setPhone(phone);
        com.didi.biz.config.ConfigManager.getInstance().setToken(com.didi.es.comm.login.LoginTestUsers.login(phone, null));
        String id = com.didi.es.comm.order.AppOrders.make("软件园一期", 40.0430, 116.2890, "首都机场T3", 40.0799, 116.6031, "0");
        com.didi.es.comm.order.AppOrders.serverOrder(id, -1, true);

        Intent start = follow("didies://passenger?type=2&destPage=waitForCarArriveActivity&oid=" + id);
        assertEquals(com.didi.es.biz.common.startpage.StartActivity.class.getName(), start.getComponent().getClassName());
        // The newer shell goes on to its home page, where the link is taken up.
        Robolectric.buildActivity(com.didi.es.biz.common.home.v3.home.MainV3Activity.class).setup();
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(25, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened = next != null && com.didi.es.orderflow.OrderFlowActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertEquals(id, opened.getBundleExtra(com.didi.es.orderflow.OrderFlowActivity.EXTRA_ARGS).getString("oid"));
    }
}
