/*
 * Tests the route preference presenter against a local AppServer started once for the class. A
 * bubble click must load the preferences and open RouteSettingDialogFragment with three choices.
 * Picking the second choice must store it on the server for that token, trigger one route refresh
 * and show a toast. Picking the current choice again only shows a toast, and pointing the server
 * override at an unreachable port must show the load error toast. The answers arrive from real
 * network calls, so each step is followed by waitUntil, which polls its condition while advancing
 * the main looper.
 */
package com.didi.map.flow.scene.order.confirm.routerSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.map.flow.R;
import com.didi.map.flow.scene.user.SceneUserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import server.AppServer;

/** The route preference bubble of the order confirm map, built as its scene builds it. */
@RunWith(RobolectricTestRunner.class)
public class RouteSettingPresenterTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * Clearing the override property after all tests keeps it from reaching later test classes in
     * the same JVM.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Counts calls to the refresh callback given to the presenter. JUnit makes a new instance for
     * each test, so the count starts at zero every time.
     */
    private int refreshed;

    /** Lets the page run until the state that the server's answer brings is there. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 seconds. It returns early once done is true and
        // never fails on its own, so every caller asserts the state again afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The real sleep lets background network threads make progress; idleFor then runs the
            // main-looper tasks that fall due in the next 50 ms of the paused clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private RouteSettingPresenter presenter(FragmentActivity page, String token) {
        SceneUserInfo user = new SceneUserInfo() {
            @Override
            public String getToken() {
                return token;
            }

            @Override
            public String getPassengerId() {
                return "1001";
            }

            @Override
            public String getPhone() {
                return "13800000000";
            }
        };
        // The bubble id supplier always gives bubble-1, and the refresh callback counts its calls
        // and returns Unit, as a Kotlin function type requires.
        return new RouteSettingPresenter(page, user, () -> "bubble-1", () -> {
            refreshed++;
            return Unit.INSTANCE;
        });
    }

    @Test
    public void bubbleClickShowsPreferencesAndPickingOneKeepsItAndRedrawsTheRoute() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RouteSettingPresenter presenter = presenter(page, "token-a");

        presenter.onBubbleClick(null);
        waitUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RouteSettingDialogFragment)); // the preferences' answer
        RouteSettingDialogFragment dialog = (RouteSettingDialogFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RouteSettingDialogFragment).findFirst().get();
        RecyclerView grid = dialog.requireView().findViewById(R.id.rv_setting);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) grid.getAdapter();
        // The server's preference list must produce exactly three items.
        assertEquals(3, adapter.getItemCount());

        // Creates a view holder and binds position 1 by hand, so the second item can be clicked
        // without the grid laying itself out.
        RecyclerView.ViewHolder second = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(second, 1);
        assertEquals("高速优先", ((TextView) second.itemView.findViewById(R.id.tv_name)).getText().toString());
        second.itemView.performClick();
        waitUntil(() -> refreshed == 1 && LoginTestUsers.toastShown("已切换为高速优先", R.id.message)); // the pick's answer; its toast is laid out off the main thread
        // The server stores the pick under routes.prefer plus the token, and the second item
        // stands for type 2, the same value passed to selectPreferType below.
        assertEquals(2, AppServer.state.get("routes.prefer.token-a"));
        assertEquals(1, refreshed);
        assertTrue(LoginTestUsers.toastShown("已切换为高速优先", R.id.message));
        // The presenter's own state must now report the chosen preference as well.
        assertEquals("高速优先", presenter.buildPreferInfo(true, "").getMessage());

        // Picking the current preference again only says so: no request, no redraw.
        presenter.selectPreferType(2);
        // Only the toast is awaited; refreshed staying at 1 afterwards shows that no second
        // refresh ran.
        waitUntil(() -> LoginTestUsers.toastShown("当前已是高速优先", R.id.message));
        assertEquals(1, refreshed);
        assertTrue(LoginTestUsers.toastShown("当前已是高速优先", R.id.message));
    }

    @Test
    public void unreachableServiceShowsTheLoadError() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Saves the current override so that finally can put it back even if the wait throws.
        String server = System.getProperty(AppServer.OVERRIDE);
        // Port 1 on loopback, where the load request is expected to fail.
        System.setProperty(AppServer.OVERRIDE, "http://127.0.0.1:1");
        try {
            presenter(page, "token-b").onBubbleClick(null);
            waitUntil(() -> LoginTestUsers.toastShown(page.getString(R.string.route_setting_load_error), R.id.message));
        } finally {
            System.setProperty(AppServer.OVERRIDE, server);
        }
        assertTrue(LoginTestUsers.toastShown(page.getString(R.string.route_setting_load_error), R.id.message));
    }
}
