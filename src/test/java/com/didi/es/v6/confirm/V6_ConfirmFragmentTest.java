package com.didi.es.v6.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.home.v3.home.MainV3ActivityTest;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.contact.activity.PassengerSelectActivity;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.biz.travel.TravelEntranceLauncher;
import com.didi.es.biz.travel.TravelEntranceType;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comp.HomeFormBookingTest;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.didi.es.v6.confirm.comp.comEstimate.EstimateComponent;
import com.didi.es.v6.confirm.comp.compSpecialPrice.SpecialPriceComponent;
import com.didi.es.v6.confirm.comp.form.reimbursement.ReimbursementV6Component;
import com.didi.es.v6.confirm.comp.passenger.PassengerComponent;
import com.didi.es.v6.confirm.comp.time.TimeComponent;
import com.didi.es.v6.store.EstimateStore;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The car hailing confirm page (10060) as the form opens it in the order flow: its entries are
 * those of the server's estimate for the signed-in user's company.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class V6_ConfirmFragmentTest {

    @BeforeClass
    public static void register() {
        AppServer.start();
        // As CarComponentRegistry registers the page and its components.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        ComponentFactory.getInstance().register("carhailing_estimated", EstimateComponent.class);
        ComponentFactory.getInstance().register("dnl_form_djc_contact_v6", PassengerComponent.class);
        ComponentFactory.getInstance().register("time_picker_v6", TimeComponent.class);
        ComponentFactory.getInstance().register("reimbursement_v6", ReimbursementV6Component.class);
        ComponentFactory.getInstance().register("confirm_special_price", SpecialPriceComponent.class);
        ComponentFactory.getInstance().register("send_order", com.didi.es.v6.confirm.comp.comSendOrder.SendOrderComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private ActivityController<OrderFlowActivity> page;

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    @After
    public void closePage() {
        page.pause().stop().destroy();
        EstimateStore.getInstance().clear();
        FormStore.getInstance().setCreatorBean(null);
    }

    private static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setCityId("1");
        address.setDisplayname(name);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    /** The signed-in passenger's form, its route and the page opened on it, once the server's estimate is in. */
    private View openForm(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // As the app's start sets them up for each new application.
        EsToastHelper.init(RuntimeEnvironment.getApplication());
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        CreatorBean passenger = new CreatorBean();
        passenger.name = "张三";
        passenger.phone = phone;
        FormStore.getInstance().setCreatorBean(passenger);
        FormStore.getInstance().setRealtime(true);
        FormStore.getInstance().setFromAddress(place("北京西站", 39.8946, 116.3220));
        FormStore.getInstance().setToAddress(place("首都机场", 40.0799, 116.6031));
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View form = page.get().findViewById(R.id.confirm_form_container);
        for (int i = 0; i < 200 && !shown(form).contains("特价说明"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // The tap guards keep the last tap of the test before; each test taps a while later.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return form;
    }

    static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        for (TextView text : texts(view)) {
            if (text.isShown()) {
                shown.add(text.getText().toString());
            }
        }
        return shown;
    }

    private static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View entry(View form, String text) {
        for (TextView view : texts(form)) {
            if (text.equals(view.getText().toString()) && view.isShown()) {
                return (View) view.getParent();
            }
        }
        throw new AssertionError(text + " not in " + shown(form));
    }

    /**
     * The server's estimate brings the entries the company allows: the passenger, the departure
     * time and the notice of the special-priced car; where the rule the form came with allows no
     * one else, the passenger stays.
     */
    @Test
    public void aShowsTheEntriesOfTheServersEstimate() throws Exception {
        View form = openForm("13600004321");
        List<String> shown = shown(form);
        assertTrue(shown.toString(), shown.contains("张三") && shown.contains("现在出发") && shown.contains("特价说明"));

        entry(form, "张三").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("当前制度要求不能更换乘车人"));
    }

    /** The special-price entry shows the server's notice of the special-priced car picked (快车). */
    @Test
    public void bSpecialPriceEntryShowsTheNoticeOfThePickedCar() throws Exception {
        View form = openForm("13600004322");
        entry(form, "特价说明").performClick();
        androidx.fragment.app.Fragment page10060 = page.get().getSupportFragmentManager().getFragments().get(0);
        androidx.fragment.app.DialogFragment dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            dialog = (androidx.fragment.app.DialogFragment) page10060.getChildFragmentManager().findFragmentByTag("special_price_dialog");
        }
        assertTrue(dialog != null);
        List<String> notice = shown(dialog.getDialog().getWindow().getDecorView());
        assertTrue(notice.toString(), notice.contains("特价车型说明") && notice.contains("快车特价"));
    }

    /** Under a rule that lets the user order for others, another passenger picked on the passenger page rides. */
    @Test
    public void cAnotherPassengerIsPickedWhereTheRuleAllowsIt() throws Exception {
        // As the home page's recommended trip hands the form its rule (riding for others allowed).
        TravelEntranceLauncher.launch(new Gson().fromJson("{\"institution_id\":\"r-1\",\"institution_source\":1,\"use_car_config\":{\"enable_guest\":1,"
                + "\"enable_self\":1}}", TripInstitutionModel.class), TravelEntranceType.RecommendView);
        View form = openForm("13600004323");
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // Later than the first test's tap on the passenger, which its tap guard keeps.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        entry(form, "张三").performClick();
        Intent pick = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(PassengerSelectActivity.class.getName(), pick.getComponent().getClassName());
        page.pause().stop(); // under the passenger page
        PassengerSelectActivity passengers = Robolectric.buildActivity(PassengerSelectActivity.class, pick).setup().get();
        ((EditText) passengers.findViewById(R.id.edit_passenger_name)).setText("李四");
        ((EditText) passengers.findViewById(R.id.edit_passenger_phone)).setText("13700002222");
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        passengers.findViewById(R.id.btn_passenger_submit).performClick();
        page.restart().start();
        shadowOf(page.get()).receiveResult(pick, shadowOf(passengers).getResultCode(), shadowOf(passengers).getResultIntent());
        page.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(form).toString(), shown(form).contains("李四"));
        assertEquals("13700002222", FormStore.getInstance().getCreatorBean().phone);
    }

    /** Waits up to 15 s for the order that the page sent. */
    private static String sentOrder() throws InterruptedException {
        for (int i = 0; i < 300 && com.didi.es.data.OrderStore.getInstance().getOrderID() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return com.didi.es.data.OrderStore.getInstance().getOrderID();
    }

    /** 确认呼叫 on the page, past the tap guard of the taps before. */
    private void send(View form) {
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        com.didi.es.data.OrderStore.getInstance().setOrderId(null);
        ((View) page.get().findViewById(R.id.ch_send_order_title).getParent()).performClick();
    }

    /**
     * The user's way to the confirm page as the newer shell opens it: its start page (the user's profile), the home
     * page, the row of the approval card (the travel approval of the user's company) opening the v6
     * form with the approval's rule, where the destination picked opens the confirm page; once its estimate is in.
     */
    public static ActivityController<OrderFlowActivity> confirmFromApproval(String phone, String destination) throws Exception {
        ActivityController<OrderFlowActivity> flow = approvalForm(phone);
        MainV3ActivityTest.waitUntil(() -> FormStore.getInstance().getFromAddress() != null);
        HomeFormBookingTest.pickDestination(flow, destination);
        MainV3ActivityTest.waitUntil(() -> HomeFormBookingTest.shownPage(flow.get()) instanceof V6_ConfirmFragment);
        View form = flow.get().findViewById(R.id.confirm_form_container);
        MainV3ActivityTest.waitUntil(() -> shown(form).contains("特价说明"));
        return flow;
    }

    /** The newer shell's start page (its terms agreed to), the home page and the row of its approval card, which opens the v6 form (10001). */
    private static ActivityController<OrderFlowActivity> approvalForm(String phone) throws Exception {
        String token = LoginTestUsers.login(phone, null);
        com.didi.unifylogin.store.LoginStore.getInstance().saveSession(token, phone, 1L, 1);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(token);
        EsToastHelper.init(RuntimeEnvironment.getApplication());
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        com.didi.es.biz.common.startpage.StartActivityTest.startPastTheTerms();
        MainV3ActivityTest.waitUntil(() -> com.didi.es.biz.common.home.DNLHelper.getInstance().isEnabled());

        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        MainV3ActivityTest.waitUntil(() -> MainV3ActivityTest.allShown(cards).contains("用车审批"));
        MainV3ActivityTest.tap(cards, "去用车");
        return Robolectric.buildActivity(OrderFlowActivity.class, MainV3ActivityTest.started(OrderFlowActivity.class.getName())).setup();
    }

    /**
     * A user of a company whose rule lets them order for others, on the confirm page opened from the approval card:
     * another passenger added and picked on the passenger page (the flow paused and stopped under it, as Android
     * does) rides, and the order carries their name and phone.
     */
    @Test
    public void dAnotherPassengerPickedFromTheApprovalsConfirmPageRides() throws Exception {
        String phone = "13600007788";
        page = confirmFromApproval(phone, "北京南站");
        View form = page.get().findViewById(R.id.confirm_form_container);
        // Later than the taps of the tests before, which the tap guard keeps.
        shadowOf(Looper.getMainLooper()).idleFor(180, TimeUnit.SECONDS);
        entry(form, "乘车人").performClick();
        Intent pick = MainV3ActivityTest.started(PassengerSelectActivity.class.getName());
        page.pause();
        PassengerSelectActivity passengers = Robolectric.buildActivity(PassengerSelectActivity.class, pick).setup().get();
        page.stop();
        ((EditText) passengers.findViewById(R.id.edit_passenger_name)).setText("李雷");
        ((EditText) passengers.findViewById(R.id.edit_passenger_phone)).setText("13912340088");
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        passengers.findViewById(R.id.btn_passenger_submit).performClick();
        page.restart().start();
        shadowOf(page.get()).receiveResult(pick, shadowOf(passengers).getResultCode(), shadowOf(passengers).getResultIntent());
        page.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(form).toString(), shown(form).contains("李雷"));

        send(form);
        String orderId = sentOrder();
        assertTrue(orderId + " " + ShadowToast.getTextOfLatestToast(), orderId != null);
        Map<String, Object> order = com.didi.biz.order.creator.OrderSteps.orders(phone).get(0);
        assertEquals("13912340088", order.get("passenger_phone"));
        assertEquals("李雷", order.get("passenger_name"));
    }

    /**
     * The budget note of a company with budget centres (page 1038), from the confirm page that its approval card
     * opens, lists them from the server: with none picked it asks for one; 市场部 picked goes out with the order.
     */
    @Test
    public void eTheBudgetCentrePickedOnTheNotePageGoesWithTheOrder() throws Exception {
        String phone = "13600002580";
        page = confirmFromApproval(phone, "北京南站");
        View form = page.get().findViewById(R.id.confirm_form_container);
        entry(form, "用车备注").performClick();
        androidx.recyclerview.widget.RecyclerView[] budgets = new androidx.recyclerview.widget.RecyclerView[1];
        for (int i = 0; i < 200 && (budgets[0] == null || budgets[0].getChildCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            budgets[0] = page.get().findViewById(R.id.budgetlist);
        }
        List<String> listed = shown(budgets[0]);
        assertTrue(listed.toString(), listed.contains("市场部") && listed.contains("研发部"));
        // Later than the taps of the tests before, which the tap guard keeps.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.SECONDS);
        page.get().findViewById(R.id.reimburse_make_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请选择预算中心"));

        for (int i = 0; i < budgets[0].getChildCount(); i++) {
            if (shown(budgets[0].getChildAt(i)).contains("市场部")) {
                budgets[0].getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        page.get().findViewById(R.id.reimburse_make_order).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        send(form);
        String orderId = sentOrder();
        assertTrue(orderId + " " + ShadowToast.getTextOfLatestToast(), orderId != null);
        assertEquals("b41", com.didi.biz.order.creator.OrderSteps.orders(phone).get(0).get("budget_center_id"));
    }

    /** The order sent from the confirm page that an approval card's form opened is tied to the approval (TA-4646). */
    @Test
    public void fTheApprovalCardsOrderCarriesItsRequisitionId() throws Exception {
        String phone = "13600014646";
        page = confirmFromApproval(phone, "北京南站");
        send(page.get().findViewById(R.id.confirm_form_container));
        assertTrue(ShadowToast.getTextOfLatestToast(), sentOrder() != null);
        assertEquals("TA-4646", com.didi.biz.order.creator.OrderSteps.orders(phone).get(0).get("requisition_id"));
    }

    /**
     * A round trip's approval (望京SOHO and 北京南站) opens the route selector on the form, offering both directions; the return picked opens the
     * confirm page, no form in between, and the order goes from 北京南站 to 望京SOHO under the approval and its rule.
     */
    @Test
    public void gTheReturnPickedOnARoundTripsRouteSelectorIsSent() throws Exception {
        String phone = "13600018642";
        page = approvalForm(phone);
        androidx.fragment.app.DialogFragment[] routes = new androidx.fragment.app.DialogFragment[1];
        MainV3ActivityTest.waitUntil(() -> (routes[0] = (androidx.fragment.app.DialogFragment) page.get().getSupportFragmentManager()
                .findFragmentByTag("addrSelPopup")) != null);
        View sheet = routes[0].getDialog().getWindow().getDecorView();
        assertTrue(shown(sheet).toString(), shown(sheet).containsAll(java.util.Arrays.asList("望京SOHO → 北京南站", "北京南站 → 望京SOHO")));
        MainV3ActivityTest.tap(sheet, "北京南站 → 望京SOHO");
        MainV3ActivityTest.waitUntil(() -> HomeFormBookingTest.shownPage(page.get()) instanceof V6_ConfirmFragment);
        View form = page.get().findViewById(R.id.confirm_form_container);
        MainV3ActivityTest.waitUntil(() -> shown(form).contains("特价说明"));

        send(form);
        assertTrue(ShadowToast.getTextOfLatestToast(), sentOrder() != null);
        Map<String, Object> order = com.didi.biz.order.creator.OrderSteps.orders(phone).get(0);
        assertEquals("北京南站", order.get("addr_from"));
        assertEquals("望京SOHO", order.get("addr_to"));
        assertEquals("TA-8642", order.get("requisition_id"));
        assertTrue(String.valueOf(order.get("rule_id")).endsWith("-1"));
    }
}
