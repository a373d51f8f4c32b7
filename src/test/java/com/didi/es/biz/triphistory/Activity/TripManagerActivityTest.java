/*
 * Runs the trip records page against the local server for two logged-in users, each with one order
 * made through AppOrders. The first test marks its order finished on the server and checks the
 * row's addresses. It also checks that tapping the row starts OrderFlowActivity for that order.
 * The second test cancels its order through BannerService, swipes its row left, and confirms
 * deletion in the dialog. It then checks that the server holds no orders for the phone. trips
 * counts only real rows, and waitUntil pumps the main looper so server answers reach the page.
 */
package com.didi.es.biz.triphistory.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The trip records page that the home page's "my trips" opens: the user's orders from the server, each opening its order page. */
@RunWith(RobolectricTestRunner.class)
public class TripManagerActivityTest {

    /**
     * Starts the app server before any test of the class sends requests.
     */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    /**
     * Clears the JVM-wide property named by AppServer.OVERRIDE so it does not leak into later test
     * classes.
     */
    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Runs up to 300 rounds of a 50 ms real sleep plus a 50 ms main-looper advance, about 15 s,
     * before the final assert fails the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The trips the list shows, its headers and footers aside. */
    private static int trips(ListView list) {
        // The adapter a ListView returns counts header and footer views once any are added. For
        // example, a count of 3 with one header and one footer is 1 trip. No adapter yet counts as
        // 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void tripsOfTheUserShowAndAFinishedOneOpensOnItsEndPage() throws Exception {
        String phone = "13300005555";
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // Creates an order for the logged-in user from 西二旗 to 望京 with coordinates; the returned id
        // is what the row must pass on when tapped.
        String id = AppOrders.make("西二旗", 40.053, 116.297, "望京", 39.996, 116.470, "0");
        AppOrders.serverOrder(id, 6, true); // the ride over, as its course ends

        // Built with no intent, the way the home page's entry opens it.
        TripManagerActivity page = Robolectric.buildActivity(TripManagerActivity.class).setup().get();
        ListView list = page.findViewById(R.id.listViewTrips);
        waitUntil(() -> trips(list) > 0); // the server's answer

        // Once rows are in, both the loading view and the empty-state view must be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rtEmptyTripView).getVisibility());
        assertEquals(1, trips(list));
        // Position getHeaderViewsCount() skips the headers to reach the first trip; getView
        // inflates that row on its own.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("西二旗", ((TextView) row.findViewById(R.id.tvAddrFrom)).getText().toString());
        assertEquals("望京", ((TextView) row.findViewById(R.id.tvAddrTo)).getText().toString());

        ((ViewGroup) row).getChildAt(0).performClick();
        // A one-slot array lets the lambda keep the intent. getNextStartedActivity removes what it
        // returns, so once the intent is found, the short-circuit stops further calls that would
        // overwrite it with null.
        Intent[] next = new Intent[1];
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        Intent opened = next[0];
        assertEquals(OrderFlowActivity.class.getName(), opened.getComponent().getClassName());
        // A finished order opens with page ID 1015 in EXTRA_PAGE_ID, and the order id travels
        // inside the EXTRA_ARGS bundle.
        assertEquals(1015, opened.getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        assertEquals(id, opened.getBundleExtra(OrderFlowActivity.EXTRA_ARGS).getString("oid"));
    }

    /**
     * Feeds one synthetic event straight to the list's onTouchEvent, bypassing dispatch, with down
     * time and event time both now and meta state 0; recycle returns the event to MotionEvent's
     * pool.
     */
    private static void touch(ListView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** A view of the tree whose text is the given one, or null. */
    private static View withText(View view, String text) {
        // Searches depth-first, checking a view before its children, so the first match in
        // pre-order wins; it returns null when no TextView in the tree shows exactly this text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCancelledTripSwipedAwayIsDeletedOnTheServer() throws Exception {
        String phone = "13300006666";
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        String id = AppOrders.make("国贸", 39.909, 116.459, "首都机场", 40.080, 116.585, "0");
        boolean[] cancelled = new boolean[1];
        // Cancels the order through the app's own service call; onSuccess sets the flag the next
        // wait watches, so the page opens only after the server has the order cancelled.
        BannerService.getInstance().cancelOrder(id, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel result) {
                cancelled[0] = true;
            }
        }, false);
        waitUntil(() -> cancelled[0]);

        TripManagerActivity page = Robolectric.buildActivity(TripManagerActivity.class).setup().get();
        ListView list = page.findViewById(R.id.listViewTrips);
        waitUntil(() -> trips(list) > 0);
        // Measuring and laying out the list at a fixed 1080x1920 gives it row children with
        // positions, which the touch coordinates below depend on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(list.getHeaderViewsCount());
        // Touches at the vertical middle of the first trip row; for example, a row at top 0 that
        // is 200 px high is touched at y=100.
        float y = row.getTop() + row.getHeight() / 2f;
        // A press at x=900 followed by a move to x=500 drags 400 px leftward, the swipe that is to
        // reveal the row's delete button.
        touch(list, MotionEvent.ACTION_DOWN, 900, y);
        touch(list, MotionEvent.ACTION_MOVE, 500, y);
        list.layout(0, 0, 1080, 1920);
        // Finds the view reading 删除 in a freshly built first-trip row and clicks it, which must
        // bring up a confirmation dialog.
        withText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "删除").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's decor view holds its whole tree, and the 删除 in it confirms the deletion.
        withText(dialog.getWindow().getDecorView(), "删除").performClick();
        waitUntil(() -> trips(list) == 0); // the row goes with the server's answer

        // OrderSteps reads the server's orders for this phone; none may remain after the deletion.
        assertTrue(OrderSteps.orders(phone).isEmpty());
    }
}
