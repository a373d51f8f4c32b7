/*
 * Walks a logged-in user from the settings page to the favorite address list. It then goes through
 * an add page, whose address comes from the address search and whose tag comes from a drop-down
 * picker, and an edit page that changes that tag, checking the list's on-screen rows after each
 * step. Robolectric builds each page by hand from the intent the previous page started, and
 * results travel back through receiveResult. Waits go through await, which lets the main looper
 * and background work run together. AppServer is started once before the tests and its override
 * property is cleared after them.
 */
package com.didi.biz.addr.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.addr.search.SearchAddressActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.biz.activity.SettingActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The settings page's 常用地址 row: the list of the user's tagged addresses, adding one found by search, editing its tag. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAddressTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls the condition up to 200 times; each round sleeps 25 ms of real time, so work on other
     * threads can finish, then advances the main looper by 25 ms so posted and delayed UI tasks
     * run. That bounds the wait near 5 s of each, and the last check fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the list's rows that show on the screen. */
    private static List<String> rowsShown(ListView list) {
        List<String> shown = new ArrayList<>();
        // Reads laid-out child views, not adapter items, so only rows on screen count; a hidden
        // list gives an empty result.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(android.R.id.text1);
            if (row.isShown() && name != null) {
                shown.add(name.getText().toString());
            }
        }
        return shown;
    }

    /** The view shows on the screen with its text. */
    private static boolean showsText(View view, String text) {
        // A height above zero means layout has run; the cast assumes a TextView and throws
        // ClassCastException on any other view.
        return view.isShown() && view.getHeight() > 0 && text.equals(((TextView) view).getText().toString());
    }

    /** Taps the view, which the user sees once the page has drawn. */
    private static void tap(View view) {
        // Running pending main-thread tasks first lets layout finish, so the visibility and height
        // check sees the drawn page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown() && view.getHeight() > 0);
        view.performClick();
    }

    /** Picks the tag at the given row of the picker that the tag row drops down. */
    private static void pickTag(Activity page, int row) {
        tap(page.findViewById(R.id.address_fav_add_input_tag_trigger));
        // The picker is the popup window the app opened most recently; its content view must be a
        // ListView.
        ListView tags = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tags.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity page) {
        page.findViewById(R.id.title_bar).findViewById(R.id.title_bar_textview_right).performClick();
    }

    @Test
    public void anAddressFoundBySearchIsSavedUnderItsTagAndItsTagEdited() throws Exception {
        String phone = "13900007201";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_addresses).performClick();
        Intent listIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FavoriteAddressListActivity.class.getName(), listIntent.getComponent().getClassName());
        FavoriteAddressListActivity list = Robolectric.buildActivity(FavoriteAddressListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.address_fav_list_content_swipe_list);
        // Before anything is added, the list page shows its empty-state text.
        await(() -> showsText(list.findViewById(R.id.address_search_empty_result), "暂无常用地址"));

        assertTrue(showsText(list.findViewById(R.id.address_fav_add_new), "添加常用地址"));
        tap(list.findViewById(R.id.address_fav_add_new));
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        FavoriteAddressAddActivity add = Robolectric.buildActivity(FavoriteAddressAddActivity.class, addIntent).setup().get();
        save(add); // nothing picked: the page stays
        assertTrue(!add.isFinishing());
        tap(add.findViewById(R.id.address_fav_add_input_address_trigger));
        Intent searchIntent = shadowOf(add).getNextStartedActivity();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.address_search_input)).setText("国贸");
        ListView results = search.findViewById(R.id.list);
        await(() -> results.isShown() && results.getChildCount() > 0);
        // Taps the first result, which must end the search page with its pick.
        results.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // Feeds the search page's result intent to the add page, as the system would on return.
        shadowOf(add).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        pickTag(add, 0); // 家
        save(add);
        // Waits for the add page to finish after the save, then checks that it reported RESULT_OK.
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The list page gets RESULT_OK with no data; the row then awaited shows the tag and the
        // address joined by two spaces.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        await(() -> rowsShown(rows).equals(List.of("家  国贸商城")));

        // Passes position 1 and id 0 for the saved address; the edit page's intent is then read
        // from the list page.
        rows.performItemClick(null, 1, 0);
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        FavoriteAddressEditActivity edit = Robolectric.buildActivity(FavoriteAddressEditActivity.class, editIntent).setup().get();
        pickTag(edit, 1); // 公司
        save(edit);
        await(edit::isFinishing);
        // The edit's result reaches the list page the same way, and the row must then read 公司 in
        // place of 家.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        await(() -> rowsShown(rows).equals(List.of("公司  国贸商城")));
    }
}
