package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.allShown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.idle;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The home page's cards made from the user's travel requisitions: the to-do list and the approval card. */
@RunWith(RobolectricTestRunner.class)
public class HomeRequisitionCardsTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * The requisitions of the user's company (企业6271有限公司, company_requisitions.tsv): the one under approval is a
     * to-do, whose tap opens its application page; the approved one is a row of the approval card, whose button opens
     * the requisition (one test: the app's activity tracker keeps the first test's page across tests).
     */
    @Test
    public void requisitionsShowAsTodoAndApprovalCards() throws Exception {
        MainV3Activity home = openHome("13300006271");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        // The to-do and the approval card come with their own answers.
        waitUntil(() -> allShown(cards).contains("上海出差申请") && allShown(cards).contains("深圳出差|||已通过"));
        String shown = allShown(cards);
        assertTrue(shown, shown.contains("上海出差申请"));
        assertTrue(shown, shown.contains("深圳出差|||已通过"));

        tap(cards, "去用车");
        assertTrue(started("com.didi.es.fw.fusion.EsFusionWebActivity").getExtras().get("data_model").toString()
                .contains("requisition_id=RQ-6271-2"));
        cards.scrollToPosition(0);
        idle();
        tap(cards, "上海出差申请");
        assertTrue(started("com.didi.es.fw.fusion.EsFusionWebActivity").getExtras().get("data_model").toString()
                .contains("requisition_id=RQ-6271-1"));
    }
}
