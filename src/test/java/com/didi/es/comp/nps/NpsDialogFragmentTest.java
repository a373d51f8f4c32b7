package com.didi.es.comp.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.comp.HomeFormBookingTest;
import com.didi.es.comp.nps.fragment.NpsDialogFragment;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.page.home.DNL_HomeFragment;
import com.didi.es.orderflow.page.endservice.EndServiceFragment;
import com.didi.es.orderflow.page.onservice.OnServiceFragment;
import com.didi.es.psngr.R;
import com.didi.es.v6.confirm.V6_ConfirmFragmentTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/**
 * After a trip of a company that surveys its riders (nps_surveys.tsv), sent from the v6 form that its travel approval
 * (company_approvals.tsv) opens from the home page, the ended trip's panel (1015) shows the survey that the order
 * service fetched ("nps_comp"): its question and each face with its word; a tap on a face's word opens the survey
 * dialog with that face chosen. The back key on that page then shows the form.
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

    /** Waits up to 15 s, the suite's limit for background work (the server's answers). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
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
        return card(view, -1);
    }

    /** The panel's list of the ended trip's cards, scrolled to its card at the position (-1: the last). */
    private static View card(View view, int position) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(position < 0 ? ((RecyclerView) view).getAdapter().getItemCount() - 1 : position);
            shadowOf(Looper.getMainLooper()).idle();
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = card(((ViewGroup) view).getChildAt(i), position);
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
        // A rider of the surveying company sends a trip from the v6 form that the home page's approval card opens.
        ActivityController<OrderFlowActivity> flow = V6_ConfirmFragmentTest.confirmFromApproval("13300005353", "北京南站");
        OrderFlowActivity trip = flow.get();
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS); // past the send button's fast-tap guard
        ((View) trip.findViewById(R.id.ch_send_order_title).getParent()).performClick();

        // The server takes the trip to its end; the flow's page follows it to the ended trip's page.
        for (int i = 0; i < 1200 && trip.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof EndServiceFragment && f.isVisible()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
        assertTrue(trip.getSupportFragmentManager().getFragments().toString(), trip.getSupportFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof EndServiceFragment && f.isVisible()));
        View page = trip.getWindow().getDecorView();

        // The rider's company offers a red pack after its trips (promotions.tsv): its entry shows, and its pop-up opens
        // as the trip ends; the company's member favor (member_favors.tsv) and the approval that the trip was made
        // under show as the panel's cards after its pay.
        waitUntil(() -> shown(page, "领红包") != null
                && trip.getSupportFragmentManager().findFragmentByTag("es_app_complete_popup") != null);
        waitUntil(() -> shown(card(page, 1), "本次行程使用审批单：因公用车审批") != null && shown(page, "查看审批单") != null);
        waitUntil(() -> shown(card(page, 2), "企业会员权益") != null);
        assertTrue(shown(page, "本单已享会员专属价") != null && shown(page, "会员本月已省12.5元") != null);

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

        // The back key on the ended trip's page shows the form, not the order's trip, waiting or confirm page.
        trip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        trip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trip.getSupportFragmentManager().getFragments().toString(),
                HomeFormBookingTest.shownPage(trip) instanceof DNL_HomeFragment);
        flow.pause().stop().destroy();
    }

    /**
     * A member's ride from the approval card of the newer shell's home page, from a pick-up with an AR guide
     * (scene_cards.tsv): while the driver comes the trip page's panel shows the member's banner (member_banners.tsv)
     * and the AR guide, at the pick-up the notice to board, in trip the trip's share guide instead of the AR guide.
     */
    @Test
    public void theTripPagesPanelShowsTheCardsOfTheTripsStates() throws Exception {
        ActivityController<OrderFlowActivity> flow = V6_ConfirmFragmentTest.confirmFromApproval("13300015353", "北京南站");
        OrderFlowActivity page = flow.get();
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS); // past the send button's fast-tap guard
        ((View) page.findViewById(R.id.ch_send_order_title).getParent()).performClick();

        // The panel's cards (each its texts shown) at each status of the order that the trip page shows.
        Map<Integer, Set<String>> seen = new HashMap<>();
        for (int i = 0; i < 600 && !seen.getOrDefault(5, new HashSet<>()).contains("分享行程 一键报警"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            if (page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OnServiceFragment && f.isVisible())) {
                seen.computeIfAbsent(OrderStore.getInstance().getOrderInfo().getStatus(), k -> new HashSet<>())
                        .addAll(cards(page.getWindow().getDecorView()));
            }
        }
        assertTrue(seen.toString(), seen.get(5).contains("分享行程 一键报警"));
        assertTrue(seen.toString(), seen.get(3).contains("黄金会员专享：本单司机已为您优先派出") && seen.get(3).contains("中关村软件园"));
        assertTrue(seen.toString(), seen.get(11).contains("司机已到达上车点，请尽快上车") && seen.get(11).contains("中关村软件园"));
        assertTrue(seen.toString(), !seen.get(11).contains("黄金会员专享：本单司机已为您优先派出") && !seen.get(5).contains("中关村软件园"));
        flow.pause().stop().destroy();
    }

    /**
     * A rider of a company that offers a carpool (company_carpools.tsv) picks 拼车 alone on the confirm page that its
     * approval card opens (拼车 tapped beside the 快车 picked, then 快车 tapped off): while the driver comes the trip
     * page's panel shows the carpool's card, looking for riders to share it.
     */
    @Test
    public void aCarpoolPickedOnTheConfirmPageShowsItsCardOnTheTripPage() throws Exception {
        ActivityController<OrderFlowActivity> flow = V6_ConfirmFragmentTest.confirmFromApproval("13300004141", "北京南站");
        OrderFlowActivity page = flow.get();
        RecyclerView cars = page.findViewById(R.id.estimate_full_recycler);
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS); // past the fast-tap guard
        cars.scrollToPosition(cars.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown(cars, "拼车"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        cars.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown(cars, "快车"));
        assertEquals("呼叫拼车", ((TextView) page.findViewById(R.id.ch_send_order_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((View) page.findViewById(R.id.ch_send_order_title).getParent()).performClick();

        String card = "正在为您寻找拼友… 拼成后将在这里显示同行乘客";
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 600 && !seen.contains(card); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            if (page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OnServiceFragment && f.isVisible())) {
                seen.addAll(cards(page.getWindow().getDecorView()));
            }
        }
        assertTrue(seen.toString(), seen.contains(card) && OrderStore.getInstance().getOrderInfo().getStatus() == 3);
        // Cancelled, so its driver, the only one near the pick-up, takes the class's next ride.
        com.didi.es.comm.order.AppOrders.serverOrder(OrderStore.getInstance().getOrderID(), 8, true);
        flow.pause().stop().destroy();
    }

    /** The texts shown on each card of the page's panel, each card scrolled into view. */
    private static List<String> cards(View view) {
        List<String> cards = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView panel = (RecyclerView) view;
            for (int i = 0; i < panel.getAdapter().getItemCount(); i++) {
                panel.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder card = panel.findViewHolderForAdapterPosition(i);
                cards.add(card == null ? "" : String.join(" ", texts(card.itemView, new ArrayList<>())));
            }
            panel.scrollToPosition(0);
        }
        for (int i = 0; cards.isEmpty() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            cards.addAll(cards(((ViewGroup) view).getChildAt(i)));
        }
        return cards;
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
