package com.didi.biz.neardriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.es.model.ENearDriverModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.esbase.protobuf.DriverLocationInfo;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The cars that the main page asks for around its point: the drivers of the server's data (drivers.tsv) near it. */
@RunWith(RobolectricTestRunner.class)
public class NearDriverRulesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The answer for the point, as the main page asks it. */
    private static GulfstreamPassengerDriverLocReq nearDrivers(double lat, double lng) throws InterruptedException {
        GulfstreamPassengerDriverLocReq[] answer = new GulfstreamPassengerDriverLocReq[1];
        NearDriverRules.requestNearDrivers(260, lat, lng, 600, OrderStat.HomePage, new ResponseListener<ENearDriverModel>() {
            @Override
            public void onSuccess(ENearDriverModel response) {
                answer[0] = response.getReq();
            }
        });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(answer[0] != null);
        return answer[0];
    }

    @Test
    public void theDriversNearThePointAreAnsweredWithTheNearestOnesMinutes() throws Exception {
        // At 国贸: 1001 (about 140 m away) and 1002 (about 8 km); the others are further than 10 km.
        GulfstreamPassengerDriverLocReq near = nearDrivers(39.909, 116.459);
        List<Long> ids = new ArrayList<>();
        for (DriverLocationInfo driver : near.loc) {
            ids.add(driver.dirverId);
        }
        assertEquals(List.of(1001L, 1002L), ids);
        assertEquals(39.91, near.loc.get(0).coords.get(0).y, 1e-6);
        assertEquals(Integer.valueOf(1), near.eta);

        // Where no driver waits, no car and no minutes.
        GulfstreamPassengerDriverLocReq none = nearDrivers(45.0, 100.0);
        assertTrue(none.loc == null || none.loc.isEmpty());
        assertNull(none.eta);
    }
}
