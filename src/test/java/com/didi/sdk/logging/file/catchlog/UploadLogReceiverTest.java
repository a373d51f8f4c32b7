/*
 * Launches the catch-log bundle through SwarmLauncher with a signed-in user's phone and an active
 * Wi-Fi network. It then sends push intents to UploadLogReceiver through LocalBroadcastManager and
 * waits for AppServer.state to record what arrived. The upload test writes a log file named for
 * today and expects one upload carrying the phone, package name and a nonzero size. The tree test
 * sends a push stamped a minute earlier and one stamped now, and expects a tree only for the fresh
 * one.
 */
package com.didi.sdk.logging.file.catchlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.didi.sdk.logging.file.Util;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadLogReceiverTest {

    /** The app with its catch-log bundle started for a signed-in user, on Wi-Fi. */
    private static Application start() {
        // Each test calls start itself, which also starts the server, so it has to run before any
        // file is written or push sent.
        AppServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle user = new Bundle();
        user.putString("phone", "13800000000");
        // The user info is set before launch, so the bundle has a phone number to send with the
        // upload.
        SwarmLauncher.getInstance().setUserInfo(user);
        SwarmLauncher.getInstance().launch(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow NetworkInfo is built without a type name; setting the private mTypeName field
        // makes getTypeName report "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        return app;
    }

    /**
     * The task JSON goes in under UploadLogReceiver.EXTRA. Idling the main looper then delivers
     * the local broadcast, which is posted there.
     */
    private static void send(Application app, String action, String extra) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra(UploadLogReceiver.EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls in real time only, up to 400 rounds of 100 ms (about 40 seconds), because the upload
     * finishes off the main thread. It returns null if nothing arrived.
     */
    private static Object await(String key) throws InterruptedException {
        Object value = null;
        for (int i = 0; i < 400 && value == null; i++) {
            Thread.sleep(100);
            value = AppServer.state.get(key);
        }
        return value;
    }

    @Test
    public void uploadPushSendsTodaysLogsWithTheUsersPhone() throws Exception {
        Application app = start();

        // Counter 0 of today's file name, which falls in the one-day range that log_type 0 gives.
        File log = new File(Util.getLogFileDirectory(), Util.convertToFileName(new Date(), 0));
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("今天的日志\n".getBytes("UTF-8"));
        }

        // log_type 0 limits collection to one day, so only the file written above is expected in
        // the single upload.
        send(app, UploadLogReceiver.ACTION_UPLOAD_LOG, "{\"task_id\":\"t1\",\"operate\":0,\"log_type\":0}");

        List<?> uploads = (List<?>) await("catchlog.uploads");
        assertNotNull("nothing uploaded", uploads);
        assertEquals(1, uploads.size());
        Map<?, ?> upload = (Map<?, ?>) uploads.get(0);
        assertEquals("13800000000", upload.get("phone"));
        assertEquals(app.getPackageName(), upload.get("appname"));
        // A size above zero shows the written file's content was included.
        assertTrue(((Number) upload.get("size")).intValue() > 0);
    }

    @Test
    public void treePushUploadsTheAppsFilesOnlyWhileFresh() throws Exception {
        Application app = start();
        File logs = Util.getLogFileDirectory();
        new File(logs, "a.log").createNewFile();

        long now = System.currentTimeMillis();
        // The first push is stamped 60 000 ms before now and is expected to be dropped. The
        // second, stamped now, is expected to be answered.
        send(app, UploadLogReceiver.ACTION_GET_TREE, "{\"task_id\":\"old\",\"push_timestamp\":" + (now - 60000) + "}");
        send(app, UploadLogReceiver.ACTION_GET_TREE, "{\"task_id\":\"new\",\"push_timestamp\":" + now + "}");

        // Each tree is stored under a key carrying its task id, which keeps the two pushes apart.
        JsonObject tree = (JsonObject) await("catchlog.tree.new");
        assertNotNull("no tree uploaded", tree);
        assertTrue(tree.toString(), tree.toString().contains("\"a.log\""));
        // Checked only after the newer push's tree has arrived; both broadcasts were delivered
        // when send idled the looper, the old one first.
        assertNull(AppServer.state.get("catchlog.tree.old"));
    }
}
