package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import com.didi.es.orderflow.OrderFlowActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The newer home page's card of a prepay order not yet paid (the user's company, 企业6688有限公司, has its personal-pay orders paid first). */
@RunWith(RobolectricTestRunner.class)
public class HomePrepayOrderCardTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The card opens the order's waiting page, which shows the order (not a blank trip page). */
    @Test
    public void unpaidPrepayOrdersCardOpensAPageShowingTheOrder() throws Exception {
        OrderFlowActivity page = HomeOrderCardsTest.tapWaitingCard("13300016688", "1");

        assertEquals(10055, page.getIntent().getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        waitUntil(() -> shown(page.getWindow().getDecorView()).contains("已等待")); // the waiting card: how long the order has waited
    }
}
