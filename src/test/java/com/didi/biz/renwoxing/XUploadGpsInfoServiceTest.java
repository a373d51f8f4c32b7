/*
 * Signs a user in, builds the main page, and finds the upload service's start intent among the
 * services the page started. The test then runs that service itself, because Robolectric records
 * started services without running them. It waits for the next started service, which must be the
 * stop intent, after the server has received exactly one position for the phone.
 */
package com.didi.biz.renwoxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.AppServer;

/**
 * The main page of a signed-in user starts the trip-sharing position upload; the service reports at
 * once, and as the server finds no ride of the user to share it stops itself.
 */
@RunWith(RobolectricTestRunner.class)
public class XUploadGpsInfoServiceTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void theMainPageStartsTheUploadWhichStopsWithoutARide() throws Exception {
        String phone = "13600008765";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent start;
        // Skips services other than the upload one. If the main page started none, start ends up
        // null and the action check throws.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start != null && !XUploadGpsInfoService.class.getName().equals(start.getComponent().getClassName()));
        assertEquals("ACTION_START_X_UPLOAD_GPS_SERVICE", start.getAction());

        // Creates the service and delivers its start with flags 0 and start id 1.
        Robolectric.buildService(XUploadGpsInfoService.class, start).create().startCommand(0, 1);
        Intent next = null;
        // Polls up to 250 times, sleeping 20 ms and draining the main looper each round (about 5
        // s), for the next started service.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedService();
        }
        // The server keeps uploads in AppServer.state under biz.gps. plus the phone. One entry
        // means the service reported once before stopping.
        assertEquals(1, ((List<?>) AppServer.state.get("biz.gps." + phone)).size());
        assertEquals("ACTION_STOP_X_UPLOAD_GPS_SERVICE", next.getAction());
        assertEquals(XUploadGpsInfoService.class.getName(), next.getComponent().getClassName());
    }
}
