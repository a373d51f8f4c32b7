/*
 * Drives the ride form's start-address search under Robolectric against a test server that is
 * started once for the class, and signs each test in with its own phone number. Each test clicks
 * the start address, builds the search page from the intent the form started, and polls the list
 * by sleeping and idling the main looper, because results arrive asynchronously. Activities built
 * separately are not linked, so results of child pages are handed back by hand with receiveResult.
 * The home-tag test uses the search helper twice from one form.
 */
package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.biz.addr.search.SearchAddressActivity;
import com.didi.biz.city.CityPickActivity;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The ride form's start address is searched by name on the server's places and the one picked shows on the form. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeAddressSearchTest {

    /**
     * Runs once before the first test, so all three tests share one server and whatever it has
     * stored.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the system property named by AppServer.OVERRIDE after the last test, so it does
        // not carry into later test classes in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void aSearchedPlacePickedBecomesTheFormsStartAddress() throws Exception {
        String phone = "13500008888";
        // The phone is set before the token from LoginTestUsers.login is saved. A distinct number
        // in each test keeps the home tag and the earlier order saved by the other tests out of
        // this user's data.
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        // Runs the tasks that setup() left queued on the main looper, before the start address is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tvAddrFrom).performClick();
        // Pops the intent that the click started. It both builds the search page and is passed
        // back as the request in receiveResult.
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchAddressActivity.class.getName(), search.getComponent().getClassName());

        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, search).setup().get();
        ((EditText) page.findViewById(R.id.address_search_input)).setText("国贸");
        ListView list = page.findViewById(R.id.list);
        // Waits up to 300 rounds of a 50 ms real sleep plus 50 ms of looper time (about 15 s)
        // until the adapter holds exactly two places for 国贸. If the adapter stays null, the count
        // below throws instead of failing the assert.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() != 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second row, which must be 国贸地铁站 for the final check to pass.
        list.performItemClick(null, 1, 1);

        // The two activities were built separately, so the page's result code and intent are
        // delivered to the form by hand, as if the search had returned to it.
        shadowOf(form).receiveResult(search, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Lets the form apply the result before its start address is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("国贸地铁站", ((TextView) form.findViewById(R.id.tvAddrFrom)).getText().toString());
    }

    /** A place of the search tagged 家 in its row's menu is saved as the user's home: the search shows it so again. */
    @Test
    public void aSearchedPlaceTaggedHomeShowsAsHome() throws Exception {
        String phone = "13500008899";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The helper waits for laid-out rows, so getChildAt(0) below is the first result row.
        ListView list = search(form, "国贸");
        ((RadioGroup) list.getChildAt(0).findViewById(R.id.address_fav_menu)).check(R.id.add_fav_menu_item_home);
        // Same polling as the search wait, here until the 更新成功 toast shows that the home tag was
        // saved.
        for (int i = 0; i < 300 && !LoginTestUsers.toastShown("更新成功", R.id.txtViewContent); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(LoginTestUsers.toastShown("更新成功", R.id.txtViewContent));

        // A second search from the same form opens a fresh page. Its first row must now be 国贸商城
        // carrying the home icon.
        ListView again = search(form, "国贸");
        ImageView tag = again.getChildAt(0).findViewById(R.id.search_list_item_tag);
        assertEquals("国贸商城", ((TextView) again.getChildAt(0).findViewById(R.id.search_list_item_line1)).getText().toString());
        assertEquals(R.drawable.common_icon_home, shadowOf(tag.getDrawable()).getCreatedFromResId());
    }

    /** The start address's page switched to 上海市 lists none of the 北京 places of the user's earlier order. */
    @Test
    public void anotherCityListsNoneOfTheEarlierOrdersPlaces() throws Exception {
        EarlierTaps.forget();
        String phone = "13500007204";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        // Places an order from 西二旗 to 望京 through the form's handler, so these two places become
        // the user's earlier order in 北京.
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("望京", 39.99, 116.47), new Passenger("李四", "13900001234"), "1"));
        OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        form.findViewById(R.id.tvAddrFrom).performClick();
        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, OrderSteps.awaitOpened(form, SearchAddressActivity.class)).setup().get();
        ListView list = page.findViewById(R.id.list);
        // The earlier pick-up must show in the default city first, so the later absence comes from
        // the city switch.
        OrderSteps.waitUntil(() -> OrderSteps.showing(list, "西二旗") != null);

        page.findViewById(R.id.address_search_city_select_container).performClick();
        Intent pickIntent = OrderSteps.awaitOpened(page, CityPickActivity.class);
        CityPickActivity pick = Robolectric.buildActivity(CityPickActivity.class, pickIntent).setup().get();
        ListView cities = pick.findViewById(R.id.allCityList);
        // The city list must load more than one row before filtering. Otherwise the one-row wait
        // below could pass on a partly loaded list.
        OrderSteps.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
        ((EditText) pick.findViewById(R.id.filter_edit)).setText("上海");
        OrderSteps.waitUntil(() -> cities.getChildCount() == 1);
        // The filter leaves one visible row, and clicking it puts the chosen city in the pick
        // page's result intent.
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        shadowOf(page).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("上海市", ((TextView) page.findViewById(R.id.address_search_city_select_result)).getText().toString());
        // Waits for the reload in 上海市 to end before the list is checked.
        OrderSteps.waitUntil(() -> !page.findViewById(R.id.loading_view).isShown());
        // Passes when the list is hidden, or when it shows neither earlier place.
        assertTrue(!list.isShown() || OrderSteps.showing(list, "西二旗") == null && OrderSteps.showing(list, "望京") == null);
    }

    /** Opens the search for the form's start address and types the keyword; the list once both places of it show. */
    private static ListView search(RealtimeActivity form, String keyword) throws InterruptedException {
        form.findViewById(R.id.tvAddrFrom).performClick();
        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.address_search_input)).setText(keyword);
        ListView list = page.findViewById(R.id.list);
        // Unlike the first test's loop, this one also waits for child views. Callers read rows
        // with getChildAt, which returns nothing until the list has laid them out.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() != 2 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, list.getAdapter().getCount());
        return list;
    }
}
