package com.didi.es.biz.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.didi.es.biz.db.EsDBContent;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.esbase.http.model.RequestData;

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

/** When the network comes back without a stored config, the receiver fetches it and the config is saved. */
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

    /** The request layer's servers, as the application delegate sets them at start (initHttp). */
    private static void initHttp() {
        HttpConfig.init(new HttpConfig.ParamsProvider() {
            public String getBaseUrl() {
                return "https://esapp.service.example";
            }

            public String getApiUrl() {
                return "https://esapp.service.example/esapp/";
            }

            public String getCommonUrl() {
                return getBaseUrl();
            }

            public String getEsUrl() {
                return getBaseUrl();
            }

            public String getWebUrl() {
                return getBaseUrl() + "/";
            }

            public String getCompanyId() {
                return "";
            }

            public void addDefaultParams() {
            }

            public void addChannel(RequestData data) {
            }

            public void addTokenAndTimestamp(RequestData data) {
            }

            public boolean needSign(String path) {
                return false;
            }
        }, null);
    }

    @Test
    public void networkBackFetchesAndSavesAMissingConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        initHttp();
        CarPreferences.instance3 = null;
        CarPreferences.getInstance().saveVersion(-1);
        // registered as the application delegate registers it
        app.registerReceiver(new NetworkReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 100 && CarPreferences.getInstance().getVersion() < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertTrue(CarPreferences.getInstance().getVersion() > 0);
        List<String> names = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(EsDBContent.Hotcity.CONTENT_URI5, null, null, null, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow(EsDBContent.Hotcity.Columns.CITY_NAME.getName())));
            }
        }
        assertTrue(names.toString(), names.contains("北京市"));
    }
}
