package com.didi.es.comp.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.comp.nps.fragment.NpsDialogFragment;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.unifylogin.store.LoginStore;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * After a trip of a company that surveys its riders (nps_surveys.tsv), the ended trip's panel (1015) shows the survey
 * that the order service fetched ("nps_comp"): its question and each face with its word; a tap on a face's word opens
 * the survey dialog with that face chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class NpsDialogFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The shown text view of the text under the view, or null. */
    private static TextView shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The panel's list of the ended trip's cards, scrolled to its last card. */
    private static View lastCard(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = lastCard(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** A finger's tap on the middle of the view, as the window hands it to the views under it. */
    private static void tap(View view) {
        int[] at = location(view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSurveyShowsAfterTheTripAndAFaceTapOpensItsDialog() throws Exception {
        String phone = "13300005353";
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        LoginStore.getInstance().saveSession(token, phone, 5353L, 1);
        // A trip made as the order form makes it, at its end on the server.
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        AppOrders.serverOrder(id, 6, true);

        // The ended trip opens from its order (the trip list's route) on the ended trip's page.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        DRouter.build(OrderDetailKey.class).setAlias("openOrderDetail").getService().route(params);
        Intent[] opened = new Intent[1];
        waitUntil(() -> opened[0] != null || (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(1015, opened[0].getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        OrderFlowActivity trip = Robolectric.buildActivity(OrderFlowActivity.class, opened[0]).setup().get();
        View page = trip.getWindow().getDecorView();

        waitUntil(() -> shown(lastCard(page), "您对本次行程满意吗") != null); // the survey's answer, the panel's last card
        // The card's faces, each with its word, side by side under the question; a tap on 一般 takes its face.
        TextView low = shown(page, "不满意");
        TextView middle = shown(page, "一般");
        TextView high = shown(page, "满意");
        assertTrue(low != null && middle != null && high != null);
        assertTrue(location(low)[0] < location(middle)[0] && location(middle)[0] < location(high)[0]);
        assertTrue(location(shown(page, "您对本次行程满意吗"))[1] < location(middle)[1]);
        tap(middle);

        NpsDialogFragment dialog = (NpsDialogFragment) trip.getSupportFragmentManager().findFragmentByTag("npsdialog");
        assertNotNull(dialog);
        assertEquals("您对本次行程满意吗", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("一般", ((TextView) dialog.getView().findViewById(R.id.tvSelectEmoticon)).getText().toString());
        assertEquals("驾驶不平稳", ((NpsQuestionnaireModel.NpsEmoticonLabel) ((GridView) dialog.getView()
                .findViewById(R.id.gvNpsTags)).getAdapter().getItem(1)).getValue());
        // The face chosen, the survey offers its submit; its close takes it away.
        TextView submit = dialog.getView().findViewById(R.id.tvSubmit);
        assertEquals("提交", submit.getText().toString());
        assertTrue(submit.isShown() && submit.getHeight() > 0);
        View close = dialog.getView().findViewById(R.id.rtClose);
        assertTrue(close.isShown() && close.getHeight() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(trip.getSupportFragmentManager().findFragmentByTag("npsdialog"));
    }
}
