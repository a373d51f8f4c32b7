/*
 * Builds the waiting panel component the way an order flow page does, binds a predict view into
 * it, checks where that view lands, and checks that the back view finishes the activity. register
 * fills the page map and the component factory once for the class, before any test needs the key.
 * The test then starts OrderFlowActivity from the intent that launch queued, takes the first
 * fragment as the page, and swaps in a bare FrameLayout as the root the component attaches to.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.model.ContainerType;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.model.PanelModel;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.presenter.WaitRspPanelPresenter;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelController;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The waiting page's panel, created as the waiting page creates it (initComponent of its key on
 * an order flow page; the waiting page itself is not in the build yet): it shows the cards bound
 * to it, and its back view leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitRspPanelComponentTest {

    @BeforeClass
    public static void register() {
        // Runs once per class, because page id 10060 and the panel key must be in place before
        // launch and initComponent look them up.
        AppServer.start();
        // As CarComponentRegistry registers them.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        ComponentFactory.getInstance().register("carhailing_wait_panel_v6", WaitRspPanelComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the AppServer.OVERRIDE system property. System properties are JVM-wide, so
        // leaving it set would reach later test classes.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void showsItsCardsAndItsBackViewLeavesThePage() {
        // launch only records a start intent on the application, and Robolectric does not run it,
        // so the next line builds the activity from that recorded intent.
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        WaitRspPanelComponent panel = (WaitRspPanelComponent) page.initComponent("carhailing_wait_panel_v6", root,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The component's view is the PanelController, and the presenter is given that same object
        // as its panel view before any card is bound.
        PanelController controller = (PanelController) panel.getView();
        ((WaitRspPanelPresenter) panel.getPresenter()).setPanelView(controller);
        TextView predict = new TextView(activity);
        predict.setText("正在为您呼叫司机");
        ((PanelView) panel.getView()).bind(new PanelModel(predict, ContainerType.EXPECT_VIEW, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One second of main-looper time lets anything the bind posted within that span run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertSame(root, controller.getView().getParent());
        assertSame(root.findViewById(R.id.top_panel_predict_container), predict.getParent());
        assertTrue(predict.isShown());
        assertEquals(1, controller.getCurrentContainerState());

        root.findViewById(R.id.wt_back_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
