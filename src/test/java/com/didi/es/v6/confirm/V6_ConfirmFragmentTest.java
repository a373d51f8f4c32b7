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
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.v6.confirm.comp.form.reimbursement.ReimbursementV6Component;
import com.didi.es.v6.confirm.comp.passenger.PassengerComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The car hailing confirm page (10060) as the form opens it in the order flow activity. */
@RunWith(RobolectricTestRunner.class)
public class V6_ConfirmFragmentTest {

    @BeforeClass
    public static void register() {
        // As CarComponentRegistry registers the page and its components.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        ComponentFactory.getInstance().register("dnl_form_djc_contact_v6", PassengerComponent.class);
        ComponentFactory.getInstance().register("reimbursement_v6", ReimbursementV6Component.class);
    }

    private ActivityController<OrderFlowActivity> page;

    @After
    public void closePage() {
        page.pause().stop().destroy();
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

        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<TextView> form = texts(page.get().findViewById(R.id.confirm_form_container));
        List<String> shown = new ArrayList<>();
        for (TextView text : form) {
            shown.add(text.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("张三"));
        assertTrue(shown.toString(), shown.contains("用车备注"));

        ((View) form.get(shown.indexOf("张三")).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前制度要求不能更换乘车人", ShadowToast.getTextOfLatestToast());
    }
}
