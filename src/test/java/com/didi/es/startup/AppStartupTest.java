package com.didi.es.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.db.EsDBContent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The application's start (BaseApplication, as the manifest names it) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** Lets the main looper run until the config version is stored, at most five seconds. */
    private static void awaitConfig() throws InterruptedException {
        for (int i = 0; i < 400 && ConfigManager.getInstance().getConfigVersion() < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** At its start the app fetches the server's config and stores its hot cities. */
    @Test
    public void startStoresTheServersConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().setConfigVersion(-1);
        awaitConfig();

        assertTrue(ConfigManager.getInstance().getConfigVersion() > 0);
        List<String> names = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(EsDBContent.Hotcity.CONTENT_URI5, null, null, null, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow(EsDBContent.City.Columns.CITY_NAME.getName())));
            }
        }
        assertTrue(names.toString(), names.contains("北京市"));
    }

    /** When the network comes back and no config is stored, the app fetches it again. */
    @Test
    public void networkBackFetchesAMissingConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitConfig();
        ConfigManager.getInstance().setConfigVersion(-1);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitConfig();

        assertTrue(ConfigManager.getInstance().getConfigVersion() > 0);
    }
}
