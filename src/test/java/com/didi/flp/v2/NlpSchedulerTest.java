/*
 * Drives the singleton network-location scheduler with a main-looper handler, a fake provider
 * callback, and a listener that collects the answers passed on. The fake callback records each
 * request and keeps the net-location callback it is given. The test seeds a GPS fix and lets three
 * poll intervals pass. It then feeds two answers through the kept callback and checks that only
 * the confident, nearby one comes out, stamped with its answer's time.
 */
package com.didi.flp.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.didi.flp.LocationProvider;
import com.didi.flp.data_structure.NetLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The network-location scheduler polls its model with the last GPS fix and hands on the most
 * confident answer, dropping one that jumps too far from the last.
 */
@RunWith(RobolectricTestRunner.class)
public class NlpSchedulerTest {

    @Test
    public void pollsWithTheLastFixAndPassesOnTheBestAnswer() {
        List<Long> requests = new ArrayList<>();
        // A one-element array lets the anonymous callback store the net callback, so the test can
        // call it later.
        LocationProvider.NetLocationCallback[] answer = new LocationProvider.NetLocationCallback[1];
        List<NetLocation> results = new ArrayList<>();
        NlpScheduler scheduler = NlpScheduler.getInstance();
        // as the fused-location provider sets it up
        scheduler.setHandler(new Handler(Looper.getMainLooper()));
        scheduler.setListener(results::add);
        scheduler.setCallback(new LocationProvider.ProviderCallback() {
            @Override
            public void onLocation(long seqno, Location location) {
                requests.add(seqno);
            }

            @Override
            public void setNetCallback(LocationProvider.NetLocationCallback callback) {
                answer[0] = callback;
            }
        });
        Location gps = new Location("gps");
        gps.setLatitude(39.98);
        gps.setLongitude(116.31);
        scheduler.setLastLocation(gps);
        scheduler.setPostInterval(5000);

        scheduler.start();
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        // With a 5000 ms interval, 11 s of looper time yields three requests, at 0, 5 and 10 s.
        assertEquals(3, requests.size());

        NetLocation near = new NetLocation(1000, 116.3101, 39.9801, 30, 0.9);
        answer[0].onNetLocations(2000, Arrays.asList(new NetLocation(1000, 116.32, 39.99, 80, 0.5), near));
        // 5 km further one second later: a jump
        answer[0].onNetLocations(3000, Arrays.asList(new NetLocation(2000, 116.37, 39.98, 30, 0.9)));
        shadowOf(Looper.getMainLooper()).idle();
        // The scheduler is a singleton, so stopping it keeps its polling from running on into
        // later tests.
        scheduler.stop();

        assertEquals(Arrays.asList(near), results);
        assertEquals(2000, near.getTimeStamp());
    }
}
