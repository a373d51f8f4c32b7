/*
 * Robolectric tests of the waiting page's cards, each driven with hand-written poll answers rather
 * than a live page. create launches page 10060 through OrderFlowActivity and replaces the
 * activity's content with an empty FrameLayout. It then asks the page fragment to initialise the
 * component registered under a key inside that frame, runs its presenter's create, and returns the
 * card's root view. poll parses a JSON answer into AddCarResult, publishes it on the wait-data
 * refresh event and drains the main looper, so the card is updated when it returns. shows and find
 * search the view tree for an exact text. The last test also makes a real order on the local
 * AppServer and reads the server's copy of it.
 */
package com.didi.es.v6.waitrsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.component.base.BaseComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;
import com.didi.es.rpc.base.L2UGsonAdapter;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The waiting page's cards, each created as the waiting page creates it (initComponent of its
 * registered key on an order flow page, then created with the page), shown from the poll's answer
 * that the wait-reply manager publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitRspComponentsTest {

    @BeforeClass
    public static void startServer() {
        // Starts the test server once for the class; only the last test sends requests to it.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the OVERRIDE property so its value does not reach later test classes.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * OrderFlowActivity.launch only records the intent; buildActivity(...).setup() then runs the
     * activity with it.
     */
    private static View create(String name) {
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Assumes the order flow page is the first fragment the activity holds.
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        FrameLayout root = new FrameLayout(activity);
        // The card is attached to the activity's window through this frame. shows relies on
        // isShown, which is true only for a view attached to a window whose ancestors are all
        // visible.
        activity.setContentView(root);
        BaseComponent<?, ?> component = (BaseComponent<?, ?>) page.initComponent(name, root,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null saved state, as for a page created fresh.
        component.getPresenter().performCreate(null);
        // getView() gives the component's view object, whose own getView() is the Android view
        // that was placed in the frame.
        return component.getView().getView();
    }

    /**
     * idle() runs every task already queued on the main looper, so all main-thread updates the
     * card posted in reply have run when poll returns.
     */
    private static void poll(String answer) {
        BaseEventPublisher.getPublisher().publish("event_wait_rsp_match_info_data_refresh",
                new Gson().fromJson(answer, AddCarResult.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first: returns true when any TextView whose text equals the argument exactly is shown.
     * A hidden match returns false for its branch and the search goes on among its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void communicateCardShowsThePollsFirstCardAndGoesWhenNoneIsLeft() {
        View card = create("carhailing_communicate_card_v6");

        poll("{\"communicate_cards\":[{\"card_id\":\"c1\",\"title_info\":{\"title\":\"加价可更快应答\"}},"
                + "{\"card_id\":\"c2\",\"title_info\":{\"title\":\"拼车更省钱\"}}]}");
        // Only the first of the two cards is checked; the second's title is not looked at.
        assertTrue(shows(card, "加价可更快应答"));

        poll("{\"communicate_cards\":[]}");
        // An empty card list hides the whole card view with GONE.
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void sceneCardShowsItsSceneAndItsActionOpensItsPage() {
        View card = create("carhailing_communicate_card_v6");

        // A card_type 3 card whose body holds one scene item of type 1 carrying a URL.
        poll("{\"communicate_cards\":[{\"card_id\":\"s1\",\"card_type\":3,\"card_body\":{\"title\":\"雨天路滑，司机正在赶来\","
                + "\"scene_detail\":{\"title\":\"您可以\",\"items\":[{\"type\":1,\"text\":\"查看安全指南\",\"url\":\"https://h5.example/safety\"}]}}}]}");
        // Runs main-thread work queued for the next second before the check, rather than only the
        // work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(shows(card, "雨天路滑，司机正在赶来"));

        // find returns the parent of the matching TextView, so the click lands on the row that
        // holds the text.
        find(card, "查看安全指南").performClick();
        // The item's tap opens EsFusionWebActivity, which Robolectric records as the next started
        // activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A card whose body carries an estimate is the carpool offer: its price, seats and a button that counts down while it shows. */
    @Test
    public void carpoolCardShowsItsOfferAndItsButtonActs() {
        View card = create("carhailing_communicate_card_v6");

        poll("{\"communicate_cards\":[{\"card_id\":\"p1\",\"card_body\":{\"title\":\"拼车更省钱\",\"link_text\":\"拼车规则\","
                + "\"button\":{\"type\":1,\"text\":\"确认拼车\",\"countdown\":5,\"url\":\"https://h5.example/carpool\"},"
                + "\"estimate_item_data\":{\"multi_price_style\":\"single_line\",\"multi_price_info\":[{\"price_type_desc\":\"拼成\","
                + "\"price_detail\":[{\"price_desc\":\"23元\",\"pay_type_style\":\"company_pay_tag\"}]}],"
                + "\"carpool_seat_module\":{\"title\":\"乘车人数\",\"select_value\":1,\"seat_config\":["
                + "{\"label\":\"1人\",\"value\":1,\"disabled\":0},{\"label\":\"2人\",\"value\":2,\"disabled\":0}]}}}}]}");
        assertTrue(shows(card, "拼车更省钱"));
        assertTrue(shows(card, "23元"));
        assertTrue(shows(card, "2人"));
        // The button names its countdown; it runs once the panel has placed the card.
        assertTrue(shows(card, "确认拼车(5秒)"));

        // findViewById searches the view and its descendants only, so the commit button must sit
        // inside the parent of the "拼车规则" text.
        find(card, "拼车规则").findViewById(com.didi.es.psngr.R.id.wt_communicate_carpool_commit_btn).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * A card's call of one more car type adds it to the waiting order; the loading it shows goes with
     * the next wait answer, and no later answer takes away a loading shown since.
     */
    @Test
    public void carTypeCalledFromACardEndsItsLoadingOnceOnly() throws Exception {
        // Signs in a test user and makes an order on the local server. serverOrder returns the
        // server's own map for that order, which the test reads after the tap.
        ConfigManager.getInstance().setPhone("13300030060");
        ConfigManager.getInstance().setToken(LoginTestUsers.login("13300030060", null));
        String id = AppOrders.make("高碑店", 39.909, 116.52, "中关村", 39.984, 116.307, "0");
        Map<String, Object> order = AppOrders.serverOrder(id, -1, true);
        View card = create("carhailing_communicate_card_v6");
        // Past the double-tap window of the taps that the other cases made.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Action type 6 carries the order id and multi_require_product, a JSON string nested
        // inside JSON, hence the escaped quotes; it asks for require_level 200. This answer is
        // parsed with L2UGsonAdapter's Gson instead of a plain Gson.
        BaseEventPublisher.getPublisher().publish("event_wait_rsp_match_info_data_refresh", new L2UGsonAdapter().getGson().fromJson(
                "{\"communicate_cards\":[{\"card_id\":\"a1\",\"card_type\":1,\"title_info\":{\"title\":\"同时呼叫优享更快应答\","
                        + "\"action\":{\"type\":6,\"params\":{\"order_id\":\"" + id + "\",\"multi_require_product\":\"[{\\\"require_level\\\":200}]\"}}}}]}",
                AddCarResult.class));
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the listener lambda record the event.
        boolean[] added = new boolean[1];
        BaseEventPublisher.getPublisher().subscribe("reset_wait_rsp_panel_view", (category, event) -> added[0] = true);

        find(card, "同时呼叫优享更快应答").findViewById(R.id.wt_communicate_normal_title).performClick();
        // Up to 200 rounds of 25 ms real sleep plus 25 ms of looper time.
        for (int i = 0; i < 200 && !added[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        // Both the panel reset event and the server's record of car type 200 must be present.
        assertTrue(added[0] && ((List<?>) order.get("added_car_types")).contains(200));
        // The next wait answer must close the loading the tap opened; afterwards no dialog shown
        // so far may still be showing.
        OrderWaitReplyManager.getInstance().notifyWaitDataListeners();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        // A loading opened after that answer; the second notification must leave it open, so the
        // card closes its own loading once only.
        AppDialog later = DialogHelper.showLoading(R.string.es_app_call_car_loading);
        assertTrue(later.isShowing());
        OrderWaitReplyManager.getInstance().notifyWaitDataListeners();
        assertTrue(later.isShowing());
    }

    /**
     * Depth-first, visibility ignored: returns the parent of the first TextView whose text equals
     * the argument, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
