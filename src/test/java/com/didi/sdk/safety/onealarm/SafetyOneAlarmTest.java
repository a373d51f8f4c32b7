package com.didi.sdk.safety.onealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.unifylogin.store.LoginStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import sdk.didi.com.safety.R;
import server.AppServer;

/** The one-key alarm: the shield's alarm button opens the page, which shows the server's info, raises the alarm on a call and uploads a recording once stopped. */
@RunWith(RobolectricTestRunner.class)
public class SafetyOneAlarmTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void shieldAlarmOpensPageAndCallRaisesAlarm() throws Exception {
        LoginStore.getInstance().saveSession("alarm-token", "13900000001", 7L, 1);
        // The user authorized recording before (SafetyUploadService.auth stores it on the server).
        AppServer.state.put("safety.recordAuth.alarm-token", "1");
        Map<String, Object> order = new HashMap<>();
        order.put("order_id", "order-9");
        order.put("phone", "13900000001");
        order.put("addr_from", "北京西站北广场");
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> orders = (Map<String, Map<String, Object>>) AppServer.state.computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<String, Map<String, Object>>());
        orders.put("order-9", order);
        // The shield's alarm button hands the order id to the listener that SafetyManager set at the app's start.
        SafetyGuardCore.getInstance().getEventListener().onEmergencyClickEvent("order-9");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SafetyOneAlarmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("order-9", started.getStringExtra("oid"));

        SafetyOneAlarmActivity page = Robolectric.buildActivity(SafetyOneAlarmActivity.class, started).setup().get();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof SafetyOneAlarmFragment);
        TextView call = page.findViewById(R.id.tv_alarm_call_110);
        waitFor(() -> call.getText().toString().endsWith("110") && page.findViewById(R.id.ll_alarm_todo_add_contact).getVisibility() == View.VISIBLE);
        assertEquals("拨打110", call.getText().toString());
        // No emergency contacts yet: the first tip offers to add one, and there is no SMS button.
        assertEquals("添加紧急联系人", ((TextView) page.findViewById(R.id.ll_alarm_todo_add_contact)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_alarm_sms).getVisibility());
        // The order's place is shown, and so is the recording block.
        assertEquals("北京西站北广场", ((TextView) page.findViewById(R.id.tv_location_info)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_alarm_record_layout).getVisibility());

        page.findViewById(R.id.ll_alarm_call).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        waitFor(() -> AppServer.state.get("safety.alarms") != null);
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> alarms = (Map<String, Map<String, Object>>) AppServer.state.get("safety.alarms");
        Map<String, Object> alarm = alarms.values().iterator().next();
        assertEquals("order-9", alarm.get("oid"));
        assertEquals("alarm", alarm.get("caller"));

        // Recording, with the microphone granted: it runs until stopped, then its file goes up through SafetyUploadService.
        shadowOf(page).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.ll_alarm_start_record_btn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_alarm_recording_stop_btn).getVisibility());
        waitFor(() -> AudioRecordManager.get().isRecording());
        assertTrue(AudioRecordManager.get().isRecording());
        page.findViewById(R.id.ll_alarm_recording_stop_btn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_alarm_start_record_btn).getVisibility());
        waitFor(() -> AppServer.state.get("safety.records") != null);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> records = (List<Map<String, Object>>) AppServer.state.get("safety.records");
        assertEquals("flash", records.get(0).get("business"));
    }
}
