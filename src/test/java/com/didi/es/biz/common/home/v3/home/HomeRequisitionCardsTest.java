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

import com.didi.es.biz.travel.traveldetail.ScheduleDetailActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The home page's cards made from the user's travel requisitions: the to-do list, the approval card and the travel card. */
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

    @Before
    public void freshApp() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // as the app's start sets it up for each new application
        EarlierTaps.forget();
    }

    /**
     * The requisitions of the user's company (企业6271有限公司, company_requisitions.tsv): the one under approval is a
     * to-do, whose tap opens its application page; the approved one is a row of the approval card, whose button opens
     * the requisition.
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

    /** The approved requisition of 企业6271有限公司 is a row of the travel card (差旅), whose 详情 opens its schedule by city. */
    @Test
    public void approvedRequisitionOpensItsScheduleFromTheTravelCard() throws Exception {
        MainV3Activity home = openHome("13300006271");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        waitUntil(() -> allShown(cards).contains("差旅|深圳出差|已通过|"));

        tap(cards, "详情");
        ScheduleDetailActivity schedule = Robolectric.buildActivity(ScheduleDetailActivity.class,
                started(ScheduleDetailActivity.class.getName())).setup().get();
        waitUntil(() -> shown(schedule.getWindow().getDecorView()).contains("深圳出差|已通过|3月1日—3月5日|深圳||广州|"));
    }
}
