package com.didi.es.orderflow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.didi.component.core.IPresenter;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.data.FormStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.page.home.HomeFragment;
import com.didi.es.orderflow.page.waitrsp.WaitRspFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The order flow's pages as OrderFlowActivity opens them under their page ids (as the component registries register them). */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowPagesTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @After
    public void forgetPages() {
        IPresenter.PAGE_MAP.remove(1001);
        IPresenter.PAGE_MAP.remove(1005);
    }

    private static OrderFlowActivity open(int pageId, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFlowActivity.class);
        intent.putExtra(OrderFlowActivity.EXTRA_PAGE_ID, pageId);
        intent.putExtra(OrderFlowActivity.EXTRA_ARGS, args);
        return Robolectric.buildActivity(OrderFlowActivity.class, intent).setup().get();
    }

    @Test
    public void theHomePageFillsTheFormWithTheSceneItWasOpenedFor() {
        IPresenter.PAGE_MAP.put(1001, HomeFragment.class);
        Bundle args = new Bundle();
        args.putSerializable("sceneTypeId", SceneId.TRAVEL);
        args.putSerializable("key_service_type", ServiceType.Booking);

        OrderFlowActivity page = open(1001, args);

        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertEquals(SceneId.TRAVEL, FormStore.getInstance().getSceneId());
        assertEquals(ServiceType.Booking, FormStore.getInstance().getServiceType());
        assertTrue(FormStore.getInstance().getAddressList().isEmpty());
    }

    @Test
    public void theWaitingPageKeepsTheBackKey() {
        IPresenter.PAGE_MAP.put(1005, WaitRspFragment.class);
        Bundle args = new Bundle();
        args.putString("oid", "1000001");

        OrderFlowActivity page = open(1005, args);

        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
    }
}
