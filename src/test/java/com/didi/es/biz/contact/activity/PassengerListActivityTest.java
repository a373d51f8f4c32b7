/*
 * Tests the passenger list opened from the settings page. Each test logs in its own phone number,
 * clicks the settings entry, builds the started PassengerListActivity and waits until its adapter
 * holds the user as the only Passenger. The first test clicks the add button in the last adapter
 * row, fills and submits the add page, and hands its result back to the list until the new name
 * appears. The second drags a passenger row left with synthetic touch events and expects a shown
 * 删除 button and no started page. The third clicks the last row itself and expects nothing to open.
 */
package com.didi.es.biz.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.setting.SettingActivity;
import com.didi.es.car.model.Passenger;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The settings page's passenger entry: the list shows the user, a passenger added on the add page then shows in it. */
@RunWith(RobolectricTestRunner.class)
public class PassengerListActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Up to 200 rounds of a 25 ms sleep plus 25 ms of main-looper time, about 5 s. The sleep lets
     * server answers arrive, and the idle runs callbacks posted to the main thread. The final
     * assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the adapter, not the laid-out views, so rows off screen count too. Items that are not
     * Passenger, such as the add row the tests click, are skipped, and a null adapter gives an
     * empty list.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Passenger) {
                names.add(((Passenger) rows.getItem(i)).getNickname());
            }
        }
        return names;
    }

    @Test
    public void passengerAddedOnTheAddPageShowsInTheList() throws Exception {
        // A different number in each test keeps the tests' users apart on the server they share.
        String phone = "13900003333";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_passengers).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        // Clicking the passengers entry must start the list page.
        assertEquals(PassengerListActivity.class.getName(), opened.getComponent().getClassName());

        PassengerListActivity page = Robolectric.buildActivity(PassengerListActivity.class, opened).setup().get();
        ListView list = page.findViewById(R.id.lvPassengers);
        // At first only the user is listed.
        await(() -> names(list).size() == 1); // the user

        ListAdapter rows = list.getAdapter();
        // getView with a null convertView builds the last row, the add row, afresh, and clicking
        // its button starts the add page.
        rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.rtAddButtonBg).performClick();
        Intent addIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(PassengerAddActivity.class.getName(), addIntent.getComponent().getClassName());
        PassengerAddActivity add = Robolectric.buildActivity(PassengerAddActivity.class, addIntent).setup().get();
        // Lets the add page run its posted setup before the fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((EditText) add.findViewById(R.id.etPassengerName)).setText("王五");
        ((EditText) add.findViewById(R.id.etPassengerPhone)).setText("13700004444");
        add.findViewById(R.id.tv_submit).performClick();
        // The add page finishes once the submit has gone through.
        await(add::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The list does not receive results from a separately built activity on its own.
        // receiveResult hands the add page's result intent to the list as the answer to addIntent,
        // and the list then reloads.
        shadowOf(page).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        await(() -> names(list).contains("王五"));
    }

    /** A row swiped to the left shows its 删除 button and stays on the list: it opens no passenger's page. */
    @Test
    public void aRowSwipedLeftShowsItsDeleteButtonAndOpensNoPassengerPage() throws Exception {
        String phone = "13900003334";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_passengers).performClick();
        PassengerListActivity page = Robolectric.buildActivity(PassengerListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(R.id.lvPassengers);
        // Also waits for laid-out rows beyond the headers, so there is a row view to touch.
        await(() -> names(list).size() == 1 && list.getChildCount() > list.getHeaderViewsCount());

        // The child index is the first item's adapter position, which equals the header count,
        // minus the first visible position. With one header and nothing scrolled, that is child 1.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // The gesture starts at the row's vertical middle and 80% of the list's width. It then
        // moves left by half the width: with a width of 1000, from x 800 to 300.
        float x = list.getWidth() * 0.8f;
        long down = SystemClock.uptimeMillis();
        // Every event of the gesture shares the same down time.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x - list.getWidth() / 2f, y, 0));
        // Runs whatever the move posted before the finger lifts.
        shadowOf(Looper.getMainLooper()).idle();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x - list.getWidth() / 2f, y, 0));
        // Lets the row settle after the swipe before the check.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertNotNull(deleteButton(list));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A tap on the add row beside its button opens nothing and leaves the list. */
    @Test
    public void aTapOnTheAddRowBesideItsButtonLeavesTheList() throws Exception {
        String phone = "13900003335";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_passengers).performClick();
        PassengerListActivity page = Robolectric.buildActivity(PassengerListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(R.id.lvPassengers);
        await(() -> names(list).size() == 1);

        // The last adapter position is the add row. With the user and the add row, the count is 2
        // and footer is 1.
        int footer = list.getAdapter().getCount() - 1;
        // Clicks the row as a whole, passing its position as the id too, rather than its add
        // button.
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(!page.isFinishing());
    }

    private static TextView deleteButton(View view) {
        // Matches only a TextView reading exactly 删除 whose isShown() holds, so the view and all of
        // its ancestors must be visible. A hidden delete button does not count.
        if (view instanceof TextView && "删除".equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        // Searches children depth first and returns the first match.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = deleteButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
