/*
 * Covers emergency contacts from the add page through to the trip-sharing page, against the local
 * AppServer. Each test logs in with its own token, and AppServer keeps the contact state under
 * "safety.share." plus that token, so tests do not see each other's data. waitFor alternates real
 * sleeps, which let network threads answer, with looper time, which lets main-thread callbacks
 * run. It never fails by itself, so each caller asserts afterwards. The tests cover a contact
 * being saved and listed, the user's own number being refused, the address-book row opening the
 * contact picker, and the sharing switch turning auto-share on.
 */
package com.didi.sdk.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.sdk.safety.contacter.EmergencyContacterAddActivity;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didi.sdk.safety.share.SafetyAutoShareTravelActivity;
import com.didi.sdk.safety.share.SafetyAutoShareTravelFragment;
import com.didi.sdk.safetyguard.api.SafetyGuardMgr;
import com.didi.sdk.safety.view.SafetyDContacterView;
import com.didi.unifylogin.store.LoginStore;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.didi.com.safety.R;
import server.AppServer;

/** Emergency contacts: added on their page (as the recording-authorization web page opens it), which tells the safety shield, and listed on the trip-sharing page with the sharing hours. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {

    /**
     * The server is started once for the class, before any page sends a request.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the system property keyed by AppServer.OVERRIDE once every test in the class has
        // run.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls for up to 100 rounds of 50 ms, about 5 s, returning early once the condition holds. A
     * timeout shows up as a failed assert in the caller.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The intent names the activity by string, as a caller that does not link the class would.
     * Robolectric then builds the page through setup().
     */
    private static Activity openAddPage() {
        // RecordingAuthorizationActivity.addEmergencyContact starts the page by its name.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.didi.sdk.safety.contacter.EmergencyContacterAddActivity");
        return Robolectric.buildActivity(EmergencyContacterAddActivity.class, intent).setup().get();
    }

    @Test
    public void addedContactIsSavedAndListed() throws Exception {
        // The token also names this test's server record, "safety.share.safety-add".
        LoginStore.getInstance().setToken("safety-add");
        LoginStore.getInstance().setCell("13900000000");
        // As SafetyManager.initSafety sets up the safety guard; its contact listener then asks the shield to refresh.
        SafetyGuardMgr.init(RuntimeEnvironment.getApplication(), 0, "1.0", "es");
        // A one-element array lets the anonymous receiver change the count, since a captured local
        // int could not be assigned.
        int[] refreshes = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter("action.REFRESH_MAIN_VIEW"));
        Activity page = openAddPage();
        TextView confirm = page.findViewById(R.id.add_confirm);
        // Confirm stays disabled until both the name and the phone have text.
        assertFalse(confirm.isEnabled());
        ((EditText) page.findViewById(R.id.emergency_add_user)).setText("妈妈");
        ((EditText) page.findViewById(R.id.emergency_add_phone)).setText("138 0013-8000");
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        // Saving goes to the server and back, so the page finishes only after the answer arrives.
        waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JsonObject saved = (JsonObject) AppServer.state.get("safety.share.safety-add");
        JsonObject contact = saved.getAsJsonArray("contacts").get(0).getAsJsonObject();
        assertEquals("妈妈", contact.get("name").getAsString());
        // Spaces and the hyphen are stripped before saving: "138 0013-8000" becomes "13800138000".
        assertEquals("13800138000", contact.get("phone").getAsString());
        // The page read the list back: the contact has the server's id.
        assertEquals(1L, AutoShareTravelManager.getInstance(page).getAutoShareState().mDefaultContacter.get(0).cid);
        // SgEmergencyContactChangeListener, found as an EmcChangeListener, sent the refresh.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes[0]);

        // The trip-sharing page lists the contact.
        Activity sharing = Robolectric.buildActivity(SafetyAutoShareTravelActivity.class).setup().get();
        SafetyDContacterView list = sharing.findViewById(R.id.contacter_container);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(((FragmentActivity) sharing).getSupportFragmentManager().getFragments().get(0) instanceof SafetyAutoShareTravelFragment);
        assertEquals(View.VISIBLE, sharing.findViewById(R.id.normal_page).getVisibility());
        // Exactly one row, matching the single contact saved above.
        assertEquals(1, list.getChildCount());
        // The sharing hours are those the server holds for a new user.
        assertEquals("21:00-07:00", ((TextView) sharing.findViewById(R.id.time_setting_btn).findViewById(R.id.state_button_state)).getText().toString());
    }

    @Test
    public void ownNumberIsRefused() throws Exception {
        // The logged-in cell is the same number that is typed below, which is the case the page
        // refuses.
        LoginStore.getInstance().setToken("safety-own");
        LoginStore.getInstance().setCell("13911112222");
        Activity page = openAddPage();
        ((EditText) page.findViewById(R.id.emergency_add_user)).setText("我");
        ((EditText) page.findViewById(R.id.emergency_add_phone)).setText("13911112222");

        page.findViewById(R.id.add_confirm).performClick();
        String wrong = page.getString(R.string.emergency_phone_self_wrong);
        // The refusal is shown as a toast; the test polls until LoginTestUsers finds that text.
        waitFor(() -> LoginTestUsers.toastShown(wrong, R.id.message));

        assertTrue(LoginTestUsers.toastShown(wrong, R.id.message));
        assertFalse(page.isFinishing());
        // Nothing was sent, so the server holds no record for this token.
        assertNull(AppServer.state.get("safety.share.safety-own"));
    }

    @Test
    public void addressBookRowOpensTheContactPicker() {
        LoginStore.getInstance().setToken("safety-pick");
        LoginStore.getInstance().setCell("13933334444");
        Activity page = openAddPage();

        page.findViewById(R.id.emergency_add_address).performClick();

        // The page starts the picker without waiting for any answer, so it is already recorded as
        // soon as the click returns.
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Picking from the phone-number content URI returns a single number, not a whole contact.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.getData());
    }

    @Test
    public void sharingSwitchTurnsAutoShareOnForTheContacts() throws Exception {
        LoginStore.getInstance().setToken("safety-switch");
        LoginStore.getInstance().setCell("13922223333");
        // A contact that the user added on its page.
        Activity add = openAddPage();
        ((EditText) add.findViewById(R.id.emergency_add_user)).setText("爸爸");
        ((EditText) add.findViewById(R.id.emergency_add_phone)).setText("13700137000");
        // A contact must exist before the switch matters; adding it also creates the server record
        // that the wait below reads.
        add.findViewById(R.id.add_confirm).performClick();
        waitFor(add::isFinishing);
        Activity sharing = Robolectric.buildActivity(SafetyAutoShareTravelActivity.class).setup().get();
        SafetyDContacterView list = sharing.findViewById(R.id.contacter_container);
        waitFor(() -> list.getChildCount() > 0);

        View switcher = sharing.findViewById(R.id.switcher);
        // A single click sends the turn-on request to the server.
        switcher.performClick();
        // The switch shows on once the answer is back, a turn after the server stored it.
        waitFor(() -> ((JsonObject) AppServer.state.get("safety.share.safety-switch")).get("is_open").getAsBoolean()
                && ((android.widget.Switch) switcher).isChecked());

        JsonObject saved = (JsonObject) AppServer.state.get("safety.share.safety-switch");
        assertTrue(saved.get("is_open").getAsBoolean());
        // Turning sharing on also marks the contact for automatic sharing.
        assertTrue(saved.getAsJsonArray("contacts").get(0).getAsJsonObject().get("is_auto").getAsBoolean());
        assertTrue(((android.widget.Switch) switcher).isChecked());
    }
}
