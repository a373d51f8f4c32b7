/*
 * Checks that a connectivity broadcast on Wi-Fi makes the app's receiver upload the map log files
 * and delete them. The test hands the SDK the application context, writes one log under
 * files/hawaii_log, and makes a single connected Wi-Fi network the only one. It then sends the
 * broadcast, polls until the file is gone, and reads what the server stored under nav.logs, keyed
 * by file name.
 */
package com.didi.hawaii.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** On a Wi-Fi network the manifest's connectivity receiver uploads the map SDK's log files. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkStateReceiverTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static File writeLog(Application app, String name) throws Exception {
        // mkdirs returns false when the folder already exists, which does no harm here.
        File dir = new File(app.getFilesDir(), "hawaii_log");
        dir.mkdirs();
        File log = new File(dir, name);
        Files.write(log.toPath(), ("engine log " + name).getBytes(StandardCharsets.UTF_8));
        return log;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> uploaded() {
        return (Map<String, String>) AppServer.state.get("nav.logs");
    }

    @Test
    public void wifiUploadsTheLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the navigation SDK keeps the context when it starts (NaviWrapper)
        HWContextProvider.setContextIfNecessary(app);
        File log = writeLog(app, "nav-1.log");
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Robolectric's default networks are removed first, so the connected Wi-Fi network is the
        // only one the receiver can see.
        connectivity.clearAllNetworks();
        connectivity.addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Each round gives the main looper 50 ms and the test thread a 50 ms sleep for off-thread
        // upload work, for up to 100 rounds. The loop stops as soon as the log is deleted.
        for (int i = 0; i < 100 && log.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        assertFalse(log.exists());
        assertEquals("engine log nav-1.log", uploaded().get("nav-1.log"));
    }
}
