package com.didi.hawaii.ar.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.didi.hawaii.ar.jni.DARCNetworkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The AR navigation's battery and connectivity receivers, registered through their monitors. */
@RunWith(RobolectricTestRunner.class)
public class ArMonitorsTest {

    @Test
    public void batteryBroadcastReachesTheListenerAsAPercentage() {
        Application app = RuntimeEnvironment.getApplication();
        List<Float> levels = new ArrayList<>();
        BatteryMonitor.init(app);
        BatteryMonitor.startMonitoring(levels::add);

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        BatteryMonitor.stopMonitoring();

        assertEquals(List.of(74f), levels);
        assertEquals(74f, BatteryMonitor.batteryLevel, 0f);
    }

    @Test
    public void connectivityBroadcastGivesTheNetworkType() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> types = new ArrayList<>();
        NetworkState.init(app);
        NetworkState.register(types::add);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        NetworkState.unregister();

        assertEquals(List.of(NetworkState.NETWORK_MOBILE, NetworkState.NETWORK_NONE), types);
        assertEquals(DARCNetworkStatus.DARCNetworkStatus_ReachableViaWWAN, NetworkState.toDarcStatus(types.get(0)));
    }
}
