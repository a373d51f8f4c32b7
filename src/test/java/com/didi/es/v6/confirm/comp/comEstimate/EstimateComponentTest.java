/*
 * Robolectric tests of the estimate list that the car hailing confirm page (10060) shows for the
 * route in FormStore. Most tests put both ends of the route in FormStore, launch
 * OrderFlowActivity, build the started intent, and then poll the main looper until the list shows
 * a car type. The ordering tests first sign in through ConfigManager and clear OrderStore, then
 * tap rows and send, wait for an order id, and read the order back from AppServer.state or
 * AppOrders. FormStore, OrderStore and the server state are singletons that all tests share, so
 * each test sets what it reads. One test builds EstimateAdapter with no page at all.
 */
package com.didi.es.v6.confirm.comp.comEstimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.data.OrderStore;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.confirm.comp.comEstimate.adapter.EstimateAdapter;
import com.didi.es.v6.confirm.comp.comSendOrder.SendOrderComponent;

import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;
import server.ChangedAnswer;

/** The confirm page's estimate list (carhailing_estimated), as the page opens it for the form's route. */
@RunWith(RobolectricTestRunner.class)
public class EstimateComponentTest {

    /**
     * Runs once for the class; the page id and the component keys are registered statically, so
     * every test's page is built from them.
     */
    @BeforeClass
    public static void register() {
        AppServer.start();
        // As CarComponentRegistry registers the page and the component.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        ComponentFactory.getInstance().register("carhailing_estimated", EstimateComponent.class);
        ComponentFactory.getInstance().register("send_order", SendOrderComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the AppServer.OVERRIDE system property once the class is done, so it does not
        // carry into test classes run later in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * City "1" is fixed here; callers on a route elsewhere overwrite it afterwards, as the 杭州 test
     * sets "6".
     */
    private static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setCityId("1");
        address.setDisplayname(name);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    /**
     * Walks the tree depth first and keeps views in child order; only TextViews whose isShown is
     * true count, so texts of hidden rows or hidden parents are left out.
     */
    private static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown;
    }

    /**
     * Waits for 豪华车 by default; the result can still be null or lack it after the 100 polls, which
     * the caller's asserts then reveal.
     */
    private static View estimateList(OrderFlowActivity activity) throws InterruptedException {
        return estimateList(activity, "豪华车");
    }

    /** The estimate list once it shows the car type (at most 5 s). */
    private static View estimateList(OrderFlowActivity activity, String car) throws InterruptedException {
        View list = null;
        // Each round sleeps 50 ms of real time, so the server can answer on its own thread, and
        // advances the looper 50 ms, so posted UI work runs; the list is looked up again each
        // round because it may not exist yet.
        for (int i = 0; i < 100 && (list == null || !shown(list).contains(car)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            list = activity.findViewById(R.id.estimate_full_recycler);
        }
        return list;
    }

    private static OrderFlowActivity openConfirmPage() {
        return openConfirmPage(place("北京西站", 39.8946, 116.3220), place("首都机场", 40.0799, 116.6031));
    }

    /**
     * The addresses go into FormStore before launch because the page takes its route from there.
     * Launch from the application context only records the intent, and buildActivity on
     * getNextStartedActivity creates the page and takes it through setup.
     */
    private static OrderFlowActivity openConfirmPage(Address from, Address to) {
        // As the app's start and the home page set them up.
        EsToastHelper.init(RuntimeEnvironment.getApplication());
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        PushConnectionManager.init();
        FormStore.getInstance().setFromAddress(from);
        FormStore.getInstance().setToAddress(to);
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        return Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The server's estimate of the route shows a row for each car type, with its price. */
    @Test
    public void showsTheServersEstimateOfTheFormsRoute() throws Exception {
        // Worked through the comment below: 10 + 2.5 × 31.6 = 89.0 and 20 + 4.5 × 31.6 = 162.2.
        List<String> rows = shown(estimateList(openConfirmPage()));
        assertTrue(rows.toString(), rows.contains("快车") && rows.contains("专车") && rows.contains("豪华车"));
        // Beijing's car types (cartypes.tsv); 31.6 km in a straight line: 快车 10 + 2.5 a kilometre, 豪华车 20 + 4.5.
        assertTrue(rows.toString(), rows.contains("约89.0元") && rows.contains("约162.2元"));
    }

    /**
     * A tap on a second car type (专车 beside the 快车 picked) picks it too; a tap on 快车 then leaves 专车, and the
     * order sent is kept and billed as 专车.
     */
    @Test
    public void aSecondCarTypeIsPickedAndSent() throws Exception {
        String phone = "13600008642";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // Cleared so that the wait after the send tap stops on this test's order id, not on one
        // left over from an earlier test.
        OrderStore.getInstance().setOrderId(null);
        OrderFlowActivity activity = openConfirmPage();
        ViewGroup list = (ViewGroup) estimateList(activity);
        TextView button = activity.findViewById(R.id.ch_send_order_title);
        // Before any tap the button names 快车 alone, so 快车 starts out picked.
        assertEquals("呼叫快车", button.getText().toString());

        View comfort = null;
        View fast = null;
        // Rows are matched on exact texts; because of the else-if, a row that shows both names is
        // taken as the 专车 row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains("专车")) {
                comfort = list.getChildAt(i);
            } else if (shown(list.getChildAt(i)).contains("快车")) {
                fast = list.getChildAt(i);
            }
        }
        // The second of looper time before each tap gets past the tap guard, which ignores a tap
        // that comes too soon after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        comfort.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确认呼叫", button.getText().toString());
        assertEquals("快车+专车", ((TextView) activity.findViewById(R.id.ch_send_order_sub_title)).getText().toString());
        // 快车 tapped again leaves 专车 alone, which the order is kept and billed as.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        fast.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("呼叫专车", button.getText().toString());
        // The 专车 row's price is read after 快车 is dropped, for comparison with the total billed
        // below.
        String price = shown(comfort).stream().filter(text -> text.matches("约[0-9.]+元")).findFirst().get();

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((View) button.getParent()).performClick();
        // Polls up to 300 rounds of 50 ms sleep plus 50 ms idle, so the order id has about 15 s to
        // arrive.
        for (int i = 0; i < 300 && OrderStore.getInstance().getOrderID() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> order = ((Map<String, Map<String, Object>>) AppServer.state.get("shell.orders"))
                .get(OrderStore.getInstance().getOrderID());
        String sent = String.valueOf(order.get("multi_require_product"));
        // As text, the sent products must contain an id ending in -2 and none ending in -1, so
        // only one of the two types went out.
        assertTrue(sent, !sent.contains("-1\"") && sent.contains("-2\""));
        AppOrders.serverOrder(OrderStore.getInstance().getOrderID(), 5, false);
        EOrderInfoModel ended = AppOrders.keep(OrderStore.getInstance().getOrderID());
        assertEquals(900, ended.getOrderDetail().getCarTypeId());
        // The billed total is formatted the way the row shows prices, with one decimal, e.g. 162.2
        // becomes "约162.2元".
        assertEquals(price, String.format("约%.1f元", ended.getOrderDetail().getTotalPrice()));
    }

    /** The price that the row shows ("约…元"). */
    private static double price(View row) {
        // For "约89.0元", substring(1, length − 1) drops 约 and 元 and leaves "89.0";
        // findFirst().get() throws when the row shows no price.
        String text = shown(row).stream().filter(shown -> shown.matches("约[0-9.]+元")).findFirst().get();
        return Double.parseDouble(text.substring(1, text.length() - 1));
    }

    /**
     * More riders waiting near the pick-up (杭州东站) than cars near it (drivers.tsv: one) raise the price by a fifth for
     * each one more: the estimate shows it raised, and the first tap on send opens the page that confirms
     * it; the order then sent is billed at it.
     */
    @Test
    public void ridersWaitingNearThePickUpRaiseThePriceToBeConfirmed() throws Exception {
        String phone = "13600006000";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        OrderStore.getInstance().setOrderId(null);
        // The two places are set to city "6" after place() has given them "1".
        Address station = place("杭州东站", 30.2906, 120.2126);
        Address lake = place("西湖", 30.2590, 120.1300);
        station.setCityId("6");
        lake.setCityId("6");
        // The calm price is taken from the first row, before any riders wait there.
        double calm = price(((ViewGroup) estimateList(openConfirmPage(station, lake), "快车")).getChildAt(0));

        // Three riders wait there, made as the order form makes them, no driver yet on their way.
        for (int i = 0; i < 3; i++) {
            // Three riders against the one driver is two more, so the price rises by 1 + 2 × 0.2 =
            // 1.4, the factor asserted below.
            AppOrders.serverOrder(AppOrders.make("杭州东站", 30.2910, 120.2130, "西湖", 30.2590, 120.1300, "0"), -1, true);
        }
        OrderFlowActivity activity = openConfirmPage(station, lake);
        double raised = price(((ViewGroup) estimateList(activity, "快车")).getChildAt(0));
        assertEquals(calm * 1.4, raised, 0.1);

        View send = (View) activity.findViewById(R.id.ch_send_order_title).getParent();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The first tap opens the confirm page instead of sending; started intents that are not
        // EsFusionWebActivity are skipped, and a null intent here fails the test.
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent confirm = shadowOf(activity).getNextStartedActivity();
        while (confirm != null && !com.didi.es.fw.fusion.EsFusionWebActivity.class.getName().equals(confirm.getComponent().getClassName())) {
            confirm = shadowOf(activity).getNextStartedActivity();
        }
        com.didi.es.fw.fusion.EsWebModel page = (com.didi.es.fw.fusion.EsWebModel) confirm.getSerializableExtra(
                com.didi.es.fw.fusion.EsFusionWebActivity.EXTRA_DATA_MODEL);
        assertTrue(page.url, page.url.endsWith("dynamic_price.html") && page.customParams.contains("estimate_id_list=e-"));
        // No order id yet shows that the first tap sent nothing.
        assertEquals(null, OrderStore.getInstance().getOrderID());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The second tap, a second later past the tap guard, sends the order at the raised price.
        send.performClick();
        for (int i = 0; i < 300 && OrderStore.getInstance().getOrderID() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        AppOrders.serverOrder(OrderStore.getInstance().getOrderID(), 5, false);
        // The billed total must match the shown raised price to within 0.05.
        assertEquals(raised, AppOrders.keep(OrderStore.getInstance().getOrderID()).getOrderDetail().getTotalPrice(), 0.05);
    }

    /** An estimate whose data leaves out is_support_multi_selection shows its rows all the same. */
    @Test
    @SuppressWarnings("unchecked")
    public void anEstimateWithoutTheMultiSelectionKeyShows() throws Exception {
        // The estimate reply loses the key from its data only while the block runs; answers
        // outside it are unchanged.
        ChangedAnswer.during("esapp.service.example/esapp/eEstimate",
                reply -> ((Map<String, Object>) reply.get("data")).remove("is_support_multi_selection"), () -> {
            List<String> rows = shown(estimateList(openConfirmPage()));
            assertTrue(rows.toString(), rows.contains("快车") && rows.contains("豪华车"));
        });
    }

    /** A recommend row whose background has one colour (a gradient needs two) is drawn with the list. */
    @Test
    public void aRecommendRowWithOneBackgroundColourIsDrawn() {
        // The adapter is built on a bare Activity with no page or server, from a single item
        // parsed from JSON.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EstimateItemData item = new Gson().fromJson("{\"estimate_id\":\"e-1\",\"car_name\":\"快车\",\"recommend_type\":\"upgrade\","
                + "\"multi_price_info\":[{\"price_detail\":[{\"price_desc\":\"约{89.0}元\"}]}],"
                + "\"recommend_guide_info\":{\"content\":\"推荐\",\"background_color\":[\"#FF7F41\"]}}", EstimateItemData.class);
        EstimateAdapter adapter = new EstimateAdapter(activity, false, new ArrayList<>(Collections.singletonList(item)), null);
        // Display mode 0 is set before the adapter is attached.
        adapter.setDisplayMode(0);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(list).toString(), shown(list).contains("推荐"));
        // Drawing onto a 480 × 800 bitmap runs the row's background drawing with its one colour;
        // the test fails only if drawing throws.
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }
}
