/*
 * Tests the network receiver the app registers at start. The config version is forced to -1, a
 * connectivity broadcast reports wifi connected, and each registered MapLocationListener should
 * hear of it once. The app should then fetch the config again, which shows as a positive version.
 * waitForConfig treats any version below zero as a missing config.
 */
package com.didi.es.comm.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.network.MapLocationListener;
import com.didi.es.comm.network.NetworkStateDispatcher;
import com.didi.es.main.BaseApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The receiver the app registers at start: the network back without a config fetches it, and the pages hear of it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitForConfig() throws InterruptedException {
        // Polls up to 200 times 50 ms, about ten seconds, while the version is negative, running
        // the main looper so replies posted there can set it.
        for (int i = 0; i < 200 && ConfigManager.getInstance().getConfigVersion() < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void networkBackFetchesAMissingConfigAndTellsThePages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // Waits for the start fetch first, so it cannot land after the version is forced to -1 and
        // pass the test by itself.
        waitForConfig(); // the one the app fetches at start
        ConfigManager.getInstance().setConfigVersion(-1);
        final List<String> heard = new ArrayList<>();
        NetworkStateDispatcher.register(new MapLocationListener() {
            @Override
            protected void onLocationFound(String netType) {
                heard.add(netType);
            }
        });

        // Makes a connected wifi network the active one, so the broadcast reports the network as
        // back.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast's delivery, queued on the main looper, before the listeners are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one notification for one broadcast.
        assertEquals(1, heard.size());
        waitForConfig();

        assertTrue(ConfigManager.getInstance().getConfigVersion() > 0);
    }
}
