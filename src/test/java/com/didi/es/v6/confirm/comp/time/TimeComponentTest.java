package com.didi.es.v6.confirm.comp.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.estimate.EstimateData;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.store.EstimateStore;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The confirm page's departure-time entry (time_picker_v6), as the page opens it in the order flow. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TimeComponentTest {

    @BeforeClass
    public static void register() {
        // As CarComponentRegistry registers the page and the component.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        ComponentFactory.getInstance().register("time_picker_v6", TimeComponent.class);
    }

    @After
    public void clear() {
        EstimateStore.getInstance().clear();
    }

    private static OrderFlowActivity openConfirmPage() {
        EsToastHelper.init(RuntimeEnvironment.getApplication());
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static TextView timeEntry(OrderFlowActivity page, boolean enabled) {
        EstimateStore.getInstance().setEstimateData(new Gson().fromJson("{\"estimate_trace_id\":\"t-1\","
                + "\"module_list\":[{\"type\":\"time\",\"enable_selected\":" + enabled + "}],"
                + "\"estimate_data\":[{\"estimate_id\":\"e-1\",\"car_name\":\"快车\",\"is_selected\":1}]}", EstimateData.class));
        BaseEventPublisher.getPublisher().publish("event_estimate_finished");
        shadowOf(Looper.getMainLooper()).idle();
        ViewHolder found = new ViewHolder();
        find(page.findViewById(R.id.confirm_form_container), found);
        return found.text;
    }

    private static final class ViewHolder {
        TextView text;
    }

    private static void find(View view, ViewHolder found) {
        if (view.getId() == R.id.reimbursement_txt && "现在出发".contentEquals(((TextView) view).getText())) {
            found.text = (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                find(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A car wanted now shows 现在出发; where the estimate allows a change, a tap opens the departure-time picker. */
    @Test
    public void aTapOpensTheDepartureTimePicker() {
        FormStore.getInstance().setRealtime(true);
        OrderFlowActivity page = openConfirmPage();
        TextView entry = timeEntry(page, true);
        assertTrue(entry != null && entry.isShown());

        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        ((View) entry.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment confirmPage = page.getSupportFragmentManager().getFragments().get(0);
        DialogFragment picker = (DialogFragment) confirmPage.getChildFragmentManager().findFragmentByTag("form_time_picker");
        assertTrue(picker != null && picker.getDialog().isShowing());
        TextView title = picker.getDialog().findViewById(com.sdk.address.R.id.tv_title);
        assertEquals("选择出发时间", title.getText().toString());
    }

    /** Where the estimate allows no change of time, a tap gets the code's toast. */
    @Test
    public void bNoChangeAllowedIsToldSo() {
        OrderFlowActivity page = openConfirmPage();
        TextView entry = timeEntry(page, false);
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        ((View) entry.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前制度不支持修改用车时间", ShadowToast.getTextOfLatestToast());
    }
}
