/*
 * Reaches the city picker the way a user would: the main page opens the booking form, the form's
 * row with request code 3005 opens the address search, and the search's city control opens
 * CityPickActivity. Each page is built from the intent its predecessor started, found with opened,
 * and results go back with receiveResult. One test types a filter after the city list has loaded
 * and checks that the search page shows the picked city. The other types it before loading and
 * checks the picker's own result intent.
 */
package com.didi.biz.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.addr.search.SearchAddressActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.CreatorMainActivity;
import com.didi.biz.ui.view.MakeOrderConditionsView;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.model.City;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The address search's city row opens the city list that the server's config gave; the city picked is where the search looks. */
@RunWith(RobolectricTestRunner.class)
public class CityPickActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Up to 200 rounds of a 25 ms real sleep and a 25 ms looper advance, then a failing assert if
     * the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Drains the activity's started intents, skipping any without an explicit component, and
     * returns the first one that has one, or null once none are left.
     */
    private static Intent opened(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @Test
    public void aCityPickedFromTheConfigsListIsWhereTheSearchLooks() throws Exception {
        String phone = "13900007601";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        CreatorMainActivity.startCreatorByType(main, ServiceType.Booking.value()); // as its 预约用车 entry does
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, opened(main)).setup().get();
        // Lets the form finish posted setup work before its rows are looked up by request code.
        shadowOf(Looper.getMainLooper()).idle();
        ((MakeOrderConditionsView) form.findViewById(R.id.makeOrderConditionsView)).getRcToCreatorItemView().get(3005).performClick();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, opened(form)).setup().get();

        search.findViewById(R.id.address_search_city_select_container).performClick();
        Intent pickIntent = opened(search);
        assertEquals(CityPickActivity.class.getName(), pickIntent.getComponent().getClassName());
        CityPickActivity pick = Robolectric.buildActivity(CityPickActivity.class, pickIntent).setup().get();
        ListView cities = pick.findViewById(R.id.allCityList);
        // More than one entry in the adapter marks the city list from the config as loaded.
        await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
        // The user types 上海 and taps the row that reads 上海市 where the screen shows it.
        ((EditText) pick.findViewById(R.id.filter_edit)).setText("上海");
        // The filter must leave exactly one laid-out row.
        await(() -> cities.getChildCount() == 1);
        View row = cities.getChildAt(0);
        assertEquals("上海市", ((TextView) row.findViewById(R.id.cityName)).getText().toString());
        // getGlobalVisibleRect returns true only when some part of the row lies within the visible
        // screen area.
        assertTrue(row.isShown() && row.getGlobalVisibleRect(new Rect()));
        cities.performItemClick(row, 0, 0);
        // Hands the picker's result to the search page, whose city label is checked next.
        shadowOf(search).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        assertEquals("上海市", ((TextView) search.findViewById(R.id.address_search_city_select_result)).getText().toString());
    }

    /** The user types 上海 before the city list has loaded: the list that then shows holds 上海市 alone, and its row picks it. */
    @Test
    public void aNameTypedBeforeTheListLoadsNarrowsTheListThatShows() throws Exception {
        String phone = "13900007602";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        CreatorMainActivity.startCreatorByType(main, ServiceType.Booking.value());
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, opened(main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((MakeOrderConditionsView) form.findViewById(R.id.makeOrderConditionsView)).getRcToCreatorItemView().get(3005).performClick();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, opened(form)).setup().get();
        search.findViewById(R.id.address_search_city_select_container).performClick();
        CityPickActivity pick = Robolectric.buildActivity(CityPickActivity.class, opened(search)).setup().get();

        ((EditText) pick.findViewById(R.id.filter_edit)).setText("上海");
        ListView cities = pick.findViewById(R.id.allCityList);
        // A non-null adapter with a single child shows that the filter typed early was applied to
        // the list once it loaded.
        await(() -> cities.getAdapter() != null && cities.getChildCount() == 1);
        View row = cities.getChildAt(0);
        assertEquals("上海市", ((TextView) row.findViewById(R.id.cityName)).getText().toString());
        cities.performItemClick(row, 0, 0);
        // The picker's result carries the chosen City parcelable under city_select_result.
        assertEquals("上海市", ((City) shadowOf(pick).getResultIntent().getParcelableExtra("city_select_result")).getCityName());
    }
}
