package com.didi.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.didi.biz.activity.ScheduleDetailActivity;
import com.didi.biz.activity.TravelListActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.travel.core.order.request.DNL_MakeOrderReqParamBean;
import com.didi.es.main.MainActivity;
import com.didi.es.model.Passenger;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The main page's approval banner tells of an order waiting for approval; the approval helper opens the approvals to apply with; the history lists those used. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalPagesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String signIn(String phone) throws Exception {
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        ApprovalTopNotifyView.clearMsgs(); // as the login pages do: the banner's queue is shared by all its views
        return token;
    }

    /** An order under the first rule of 企业<company>有限公司, made as the order form makes it. */
    private static String placeOrder(String company) throws Exception {
        DNL_MakeOrderReqParamBean form = new DNL_MakeOrderReqParamBean();
        form.poi_from_name = "西二旗";
        form.lat_from = 40.053;
        form.lng_from = 116.30;
        form.poi_to_name = "望京";
        form.lat_to = 39.99;
        form.lng_to = 116.47;
        form.service_type = 1;
        form.settlement_type = "0";
        form.rule_id = Integer.toHexString(("企业" + company + "有限公司").hashCode()) + "-1";
        return AppOrders.make(form);
    }

    private static Intent next(Activity activity, Class<?> page) {
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(page.getName())) {
                return intent;
            }
        }
        throw new AssertionError(page.getName() + " not opened");
    }

    /** The titles of the approvals the page's list shows. */
    private static List<String> titles(Activity page) {
        ViewGroup list = page.findViewById(R.id.approval_apply_car_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.adapter_power_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void bannerTellsOfTheOrderWaitingAndTheHelperOpensTheApprovalsToApplyWith() throws Exception {
        signIn("13900007101");
        placeOrder("7101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        View banner = main.findViewById(R.id.approvalTopNotifyView);
        await(() -> banner.getVisibility() == View.VISIBLE);
        // 企业7101有限公司's daily rule asks approval (company_rules.tsv): its order waits for it.
        assertTrue(((TextView) banner.findViewById(R.id.msgTV)).getText().toString().contains("待审批"));

        ApprovalHelperActivity.start(main);
        ApprovalHelperActivity helper = Robolectric.buildActivity(ApprovalHelperActivity.class, next(main, ApprovalHelperActivity.class)).setup().get();
        assertEquals(false, ConfigManager.getInstance().useApprovalHelper());
        helper.findViewById(R.id.approval_apply_now).performClick();
        ApprovalApplyActivity apply = Robolectric.buildActivity(ApprovalApplyActivity.class, next(helper, ApprovalApplyActivity.class)).setup().get();

        await(() -> titles(apply).size() == 1);
        assertEquals(List.of("接送机用车"), titles(apply));
    }

    /**
     * An order sent on the ride form under 企业7101有限公司's daily rule, which asks approval, gets no driver while it
     * waits for it (its orderer can't approve it); once a colleague approves it, as an approver's page would, a driver takes it.
     */
    @Test
    public void anOrderWaitingForApprovalGetsADriverOnlyOnceApproved() throws Exception {
        String approver = LoginTestUsers.login("13900017101", null);
        String phone = "13900027101";
        String token = signIn(phone);
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        OrderSteps.idle(); // the form takes the company's first rule from the server
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("望京", 39.99, 116.47), new Passenger("", phone), "0"));
        String orderId = OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class).getStringExtra("oid");

        AppOrders.serverOrder(orderId, -1, false); // past the time a driver takes an order
        assertEquals(0, AppOrders.keep(orderId).getStatus());
        assertTrue(LoginTestUsers.call("eApproveOrder", "token=" + token + "&oid=" + orderId).contains("\"errcode\":403"));
        assertEquals(0, AppOrders.keep(orderId).getStatus());

        assertTrue(LoginTestUsers.call("eApproveOrder", "token=" + approver + "&oid=" + orderId).contains("\"errcode\":0"));
        AppOrders.serverOrder(orderId, -1, false);
        EOrderInfoModel taken = AppOrders.keep(orderId);
        assertEquals(3, taken.getStatus());
        assertEquals("王师傅", taken.getDriverInfo().getNickname());
    }

    /** 企业7202有限公司's approver rejects its orders (company_rules.tsv): the banner tells of it, and opens the history, where the rule reads 已驳回. */
    @Test
    public void rejectedOrderIsToldAndItsBannerOpensTheHistory() throws Exception {
        signIn("13900007202");
        String orderId = placeOrder("7202");
        ConfigManager.getInstance().setNeedShowApprovalHelper(false); // as the approval helper leaves it once seen
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        View banner = main.findViewById(R.id.approvalTopNotifyView);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("您的用车申请 " + orderId + " 未通过审批", ((TextView) banner.findViewById(R.id.msgTV)).getText().toString());
        EarlierTaps.forget();
        banner.performClick();
        ApprovalApplyActivity apply = Robolectric.buildActivity(ApprovalApplyActivity.class, next(main, ApprovalApplyActivity.class)).setup().get();
        ApprovalApplyHistoryActivity history = Robolectric.buildActivity(ApprovalApplyHistoryActivity.class, next(apply, ApprovalApplyHistoryActivity.class)).setup().get();
        await(() -> titles(history).size() == 1);
        ViewGroup list = history.findViewById(R.id.approval_apply_car_list);
        assertEquals("已驳回", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_power_status)).getText().toString());
        java.util.Map<?, ?> order = (java.util.Map<?, ?>) ((java.util.Map<?, ?>) AppServer.state.get("shell.orders")).get(orderId);
        await(() -> Boolean.TRUE.equals(order.get("read"))); // the tap told the server it was read
    }

    /** 企业6271有限公司's approved requisition (company_requisitions.tsv) is told once; its banner opens the 出差 list, whose row opens its schedule. */
    @Test
    public void approvedTripIsToldAndItsBannerOpensTheTripList() throws Exception {
        signIn("13300006271");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        View banner = main.findViewById(R.id.approvalTopNotifyView);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("您的出差申请 深圳出差 已通过审批", ((TextView) banner.findViewById(R.id.msgTV)).getText().toString());
        EarlierTaps.forget();
        banner.performClick();
        TravelListActivity trips = Robolectric.buildActivity(TravelListActivity.class, next(main, TravelListActivity.class)).setup().get();
        RecyclerView rows = trips.findViewById(R.id.recycleView);
        await(() -> rows.getChildCount() > 1 && rows.getChildAt(1).findViewById(R.id.approvalNameTV) != null);
        assertEquals("深圳出差", ((TextView) rows.getChildAt(1).findViewById(R.id.approvalNameTV)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("RQ-6271-2", next(trips, ScheduleDetailActivity.class).getStringExtra("travel_id"));
        await(() -> ((java.util.Map<?, ?>) AppServer.state.get("shell.read")).containsKey("13300006271:RQ-6271-2")); // the tap told the server it was read
    }

    @Test
    public void rejectedApprovalOpensTheHistoryOfTheUsedOnes() throws Exception {
        signIn("13900007101");
        placeOrder("7101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        ApprovalApplyActivity.start(main, true);
        ApprovalApplyActivity apply = Robolectric.buildActivity(ApprovalApplyActivity.class, next(main, ApprovalApplyActivity.class)).setup().get();
        ApprovalApplyHistoryActivity history = Robolectric.buildActivity(ApprovalApplyHistoryActivity.class, next(apply, ApprovalApplyHistoryActivity.class)).setup().get();

        await(() -> titles(history).size() == 1);
        assertEquals(List.of("日常用车"), titles(history));
    }

    /** Opened on the history, the list of approvals to apply with is loaded again when the user comes back from it. */
    @Test
    public void theApprovalsToApplyWithAreReloadedOnReturnFromTheHistory() throws Exception {
        signIn("13900057101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        ApprovalApplyActivity.start(main, true);
        ActivityController<ApprovalApplyActivity> page = Robolectric.buildActivity(ApprovalApplyActivity.class, next(main, ApprovalApplyActivity.class)).setup();
        ApprovalApplyActivity apply = page.get();
        next(apply, ApprovalApplyHistoryActivity.class);
        await(() -> apply.listAdapter.getItemCount() == 2); // both rules of 企业7101有限公司
        page.pause().stop(); // the history covers the list
        placeOrder("7101"); // meanwhile an order uses 企业7101有限公司's daily rule
        page.restart().start().resume();

        await(() -> apply.listAdapter.getItemCount() == 1);
        assertEquals(List.of("接送机用车"), titles(apply));
    }
}
