/*
 * Models the network coming back with no stored config. The test empties the preferences' stored
 * version, registers the receiver for the connectivity action, sets a connected Wi-Fi network as
 * active and broadcasts the change. It then polls, advancing the main looper, until a version has
 * been saved, and requires it to be positive.
 */
package com.didi.es.biz.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.didi.es.car.prefs.CarPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** When the network comes back without a stored config, the receiver fetches the config and it is saved. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    @BeforeClass
    public static void startServer() {
        // The receiver's config fetch goes to this local server, so it must be running before the
        // test.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // OVERRIDE is a system property holding the local server's base address. Clearing it after
        // the class keeps later classes from inheriting it.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void networkBackFetchesAndSavesAMissingConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nulling instance3 and saving version -1 make the stored version read as negative, which
        // is the missing-config state the receiver acts on.
        CarPreferences.instance3 = null;
        CarPreferences.getInstance().saveVersion(-1);
        // registered as the application delegate registers it
        app.registerReceiver(new NetworkReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits at most 400 rounds of 50 ms, about 20 seconds. Each round sleeps for the network
        // thread, then idles the main looper for callbacks posted there.
        for (int i = 0; i < 400 && CarPreferences.getInstance().getVersion() < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        // A saved version of 0 would end the wait above but still fail here.
        assertTrue(CarPreferences.getInstance().getVersion() > 0);
    }
}
