package com.didi.es.travel.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTimerTest {

    private final List<String> calls = new ArrayList<>();

    private final CountdownCallback callback = new CountdownCallback() {
        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onTick() {
            calls.add("tick");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksEachIntervalUntilStoppedThenFinishes() {
        CountdownTimer timer = new CountdownTimer(callback, 3000);
        timer.start();
        advance(2999);
        assertEquals(List.of("start"), calls);
        advance(1);
        advance(3000);
        assertEquals(List.of("start", "tick", "tick"), calls);

        timer.stop();
        advance(9000);
        assertEquals(List.of("start", "tick", "tick", "stop", "finish"), calls);
        assertFalse(timer.isRunning());
    }

    @Test
    public void cancelEndsWithoutFinishAndANewIntervalAppliesFromTheNextTick() {
        CountdownTimer timer = new CountdownTimer(callback, 1000);
        timer.start();
        advance(1000);
        timer.setInterval(5000);
        advance(1000);
        advance(4000);
        assertEquals(List.of("start", "tick", "tick"), calls);

        timer.cancel();
        advance(10000);
        assertEquals(List.of("start", "tick", "tick", "cancel"), calls);
    }
}
