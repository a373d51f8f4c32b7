/*
 * Follows the one-key alarm from a live ride to the server. A user is logged in and an order is
 * made and held by the server, then the ride page is opened through DRouter. Its safety shield
 * opens the dashboard dialog, and that dialog's alarm row starts SafetyOneAlarmActivity. On the
 * alarm page the test checks the shown info, dials 110, which is expected to record an alarm on
 * the server, then records audio with consent and stops it. The test expects the stopped recording
 * to be uploaded. Each network step is awaited with waitFor, and shownText finds controls by their
 * visible text because the dashboard's rows are matched by label.
 */
package com.didi.sdk.safety.onealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import sdk.didi.com.safety.R;
import server.AppServer;

/** The one-key alarm: the ride's safety dashboard opens the page, which shows the server's info, raises the alarm on a call and uploads a recording once stopped. */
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

    /**
     * Polls for up to 100 rounds of 50 ms, about 5 s, and returns early once the condition holds.
     * It does not fail by itself.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** A shown text view of the view's tree that reads the text, or null. */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The instanceof check runs on every pass, so a plain view skips the loop and returns
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theDashboardsAlarmOpensThePageWhichRaisesTheAlarmAndKeepsARecording() throws Exception {
        String phone = "13900000001";
        // The same phone and token go into both LoginStore and ConfigManager, so every client
        // reads the same session.
        String token = LoginTestUsers.login(phone, null);
        LoginStore.getInstance().saveSession(token, phone, 7L, 1);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        // A ride from the station, made as the order form makes it, its driver coming (the server holds it there).
        String id = AppOrders.make("北京西站北广场", 39.8966, 116.3220, "中关村", 39.984, 116.307, "0");
        // Stage 3 with true is the server-side state given to the order before any page reads it.
        AppOrders.serverOrder(id, 3, true);
        PushConnectionManager.init(); // as the home page does before any order page opens

        // The ride's page, opened from its order: its shield opens the safety dashboard, whose 一键报警 opens the alarm page.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        DRouter.build(OrderDetailKey.class).setAlias("openOrderDetail").getService().route(params);
        Intent[] opened = new Intent[1];
        // The assignment inside the condition keeps the first intent found. Later polls
        // short-circuit on opened[0] != null and do not take another intent from the queue.
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        FragmentActivity ride = Robolectric.buildActivity(OrderFlowActivity.class, opened[0]).setup().get();
        waitFor(() -> ride.findViewById(com.didi.sdk.safetyguard.R.id.default_safety_center) != null
                && ride.findViewById(com.didi.sdk.safetyguard.R.id.default_safety_center).isShown());
        ride.findViewById(com.didi.sdk.safetyguard.R.id.default_safety_center).performClick();
        NzPsgMainDialog[] dashboard = new NzPsgMainDialog[1];
        // Waits until the dashboard fragment exists, its dialog is created, and the 一键报警 text is
        // shown inside it.
        waitFor(() -> (dashboard[0] = (NzPsgMainDialog) ride.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NzPsgMainDialog).findFirst().orElse(null)) != null
                && dashboard[0].getDialog() != null && shownText(dashboard[0].getDialog().getWindow().getDecorView(), "一键报警") != null);
        ((View) shownText(dashboard[0].getDialog().getWindow().getDecorView(), "一键报警").getParent()).performClick();
        Intent[] alarmPage = new Intent[1];
        // Drains every intent the application has started and keeps the alarm page's. Any other
        // intent sets the slot back to null and is dropped.
        waitFor(() -> {
            for (Intent next; alarmPage[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                alarmPage[0] = next.getComponent() != null && SafetyOneAlarmActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return alarmPage[0] != null;
        });
        Intent started = alarmPage[0];
        assertEquals(SafetyOneAlarmActivity.class.getName(), started.getComponent().getClassName());
        // The order id travels to the alarm page as the "oid" extra.
        assertEquals(id, started.getStringExtra("oid"));

        SafetyOneAlarmActivity page = Robolectric.buildActivity(SafetyOneAlarmActivity.class, started).setup().get();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof SafetyOneAlarmFragment);
        TextView call = page.findViewById(R.id.tv_alarm_call_110);
        // Both values come from the server, so the wait covers the call button's text and the
        // add-contact tip.
        waitFor(() -> call.getText().toString().endsWith("110") && page.findViewById(R.id.ll_alarm_todo_add_contact).getVisibility() == View.VISIBLE);
        assertEquals("拨打110", call.getText().toString());
        // No emergency contacts yet: the first tip offers to add one, and there is no SMS button.
        assertEquals("添加紧急联系人", ((TextView) page.findViewById(R.id.ll_alarm_todo_add_contact)).getText().toString());
        // With no contacts there is no one to text, so the SMS row is gone.
        assertEquals(View.GONE, page.findViewById(R.id.ll_alarm_sms).getVisibility());
        // The order's place is shown, and so is the recording block.
        assertEquals("北京西站北广场", ((TextView) page.findViewById(R.id.tv_location_info)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_alarm_record_layout).getVisibility());

        page.findViewById(R.id.ll_alarm_call).performClick();
        // Dialing only opens the dialer; the test expects the alarm report to go to the server
        // separately, in the background.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        waitFor(() -> AppServer.state.get("safety.alarms") != null && !((Map<?, ?>) AppServer.state.get("safety.alarms")).isEmpty());
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> alarms = (Map<String, Map<String, Object>>) AppServer.state.get("safety.alarms");
        // Only one alarm is expected, so the first value is the one for this order.
        Map<String, Object> alarm = alarms.values().iterator().next();
        assertEquals(id, alarm.get("oid"));
        assertEquals("alarm", alarm.get("caller"));

        // Recording, with the microphone granted: the page asks for the user's consent first, which it sends to the
        // server; it runs until stopped, then its file goes up through SafetyUploadService.
        shadowOf(page).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        assertEquals("开始录音", ((TextView) page.findViewById(R.id.ll_alarm_start_record_btn)).getText().toString());
        page.findViewById(R.id.ll_alarm_start_record_btn).performClick();
        // The consent dialog is shown by a fragment transaction, which commits only when the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("record dialog");
        shownText(consent.getDialog().getWindow().getDecorView(), "开启").performClick();
        waitFor(() -> AppServer.state.get("last common.example/safe/setRecordAuth") != null);
        // The server records the last request to each path; recordAuth "1" is the consent the user
        // gave.
        assertEquals("1", ((AppServer.Request) AppServer.state.get("last common.example/safe/setRecordAuth")).param("recordAuth"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_alarm_recording_stop_btn).getVisibility());
        assertEquals("录音中", ((TextView) page.findViewById(R.id.ll_alarm_start_record_title)).getText().toString());
        // The recorder starts asynchronously after consent, so the stop button is pressed only
        // once it reports recording.
        waitFor(() -> AudioRecordManager.get().isRecording());
        assertTrue(AudioRecordManager.get().isRecording());
        page.findViewById(R.id.ll_alarm_recording_stop_btn).performClick();
        // Stopping brings the start button straight back, before the upload finishes.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_alarm_start_record_btn).getVisibility());
        waitFor(() -> AppServer.state.get("safety.records") != null);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> records = (List<Map<String, Object>>) AppServer.state.get("safety.records");
        // The upload reaches the server under the business value "flash".
        assertEquals("flash", records.get(0).get("business"));
    }
}
