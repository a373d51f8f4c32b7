package com.didi.es.v6.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.v6.confirm.comp.form.reimbursement.ReimbursementV6Component;
import com.didi.es.v6.confirm.comp.compSpecialPrice.SpecialPriceComponent;
import com.didi.es.v6.confirm.comp.passenger.PassengerComponent;
import com.didi.es.travel.core.estimate.response.estimate.EstimateData;
import com.didi.es.v6.store.EstimateStore;
import com.didi.component.core.event.BaseEventPublisher;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The car hailing confirm page (10060) as the form opens it in the order flow activity. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class V6_ConfirmFragmentTest {

    @BeforeClass
    public static void register() {
        AppServer.start();
        // As CarComponentRegistry registers the page and its components.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        ComponentFactory.getInstance().register("dnl_form_djc_contact_v6", PassengerComponent.class);
        ComponentFactory.getInstance().register("reimbursement_v6", ReimbursementV6Component.class);
        ComponentFactory.getInstance().register("confirm_special_price", SpecialPriceComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private ActivityController<OrderFlowActivity> page;

    /** Each test has a new application: the toasts go to it, as the app's start sets them up. */
    @Before
    public void toastsToThisApplication() {
        EsToastHelper.init(RuntimeEnvironment.getApplication());
    }

    private OrderFlowActivity launch() {
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    private static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        for (TextView text : texts(view)) {
            if (text.isShown()) {
                shown.add(text.getText().toString());
            }
        }
        return shown;
    }

    @After
    public void closePage() {
        page.pause().stop().destroy();
        EstimateStore.getInstance().clear();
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

    /**
     * The page shows the form's passenger and the budget note entry; before an estimate allows
     * it, the passenger can't be changed.
     */
    @Test
    public void showsThePassengerAndKeepsItUntilTheEstimateAllowsAChange() {
        CreatorBean passenger = new CreatorBean();
        passenger.name = "张三";
        passenger.phone = "13800000000";
        FormStore.getInstance().setCreatorBean(passenger);

        launch();

        List<TextView> form = texts(page.get().findViewById(R.id.confirm_form_container));
        List<String> shown = new ArrayList<>();
        for (TextView text : form) {
            shown.add(text.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("张三"));
        assertTrue(shown.toString(), shown.contains("用车备注"));

        // The emulated clock starts anew each test while the tap guards keep their last tap: each
        // test taps later than the one before (tests run by name).
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        ((View) form.get(shown.indexOf("张三")).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前制度要求不能更换乘车人", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The special-price entry shows once the estimate offers it; a tap shows the server's notice
     * of the special-priced car picked.
     */
    @Test
    public void specialPriceEntryShowsTheNoticeOfThePickedCar() throws Exception {
        OrderFlowActivity activity = launch();
        View form = activity.findViewById(R.id.confirm_form_container);
        assertTrue(shown(form).toString(), !shown(form).contains("特价说明"));

        EstimateStore.getInstance().setEstimateData(new Gson().fromJson("{\"estimate_trace_id\":\"t-1\","
                + "\"module_list\":[{\"type\":\"special_price\",\"default_content\":\"特价说明\",\"enable_selected\":true}],"
                + "\"estimate_data\":[{\"estimate_id\":\"e-1\",\"car_name\":\"快车\",\"is_selected\":0},"
                + "{\"estimate_id\":\"e-2\",\"car_name\":\"特惠快车\",\"is_selected\":1,\"bill_info\":{\"is_special_price\":1}}]}",
                EstimateData.class));
        BaseEventPublisher.getPublisher().publish("event_estimate_finished");
        shadowOf(Looper.getMainLooper()).idle();
        TextView entry = null;
        for (TextView text : texts(form)) {
            if ("特价说明".equals(text.getText().toString()) && text.isShown()) {
                entry = text;
            }
        }
        assertTrue(shown(form).toString(), entry != null);

        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        ((View) entry.getParent()).performClick();
        androidx.fragment.app.Fragment page10060 = activity.getSupportFragmentManager().getFragments().get(0);
        androidx.fragment.app.DialogFragment dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            dialog = (androidx.fragment.app.DialogFragment) page10060.getChildFragmentManager().findFragmentByTag("special_price_dialog");
        }
        assertTrue(dialog != null);
        List<String> notice = shown(dialog.getDialog().getWindow().getDecorView());
        assertTrue(notice.toString(), notice.contains("特价车型说明"));
        assertTrue(notice.toString(), notice.contains("特惠快车特价"));
        assertTrue(notice.toString(), !notice.contains("快车特价"));
    }
}
