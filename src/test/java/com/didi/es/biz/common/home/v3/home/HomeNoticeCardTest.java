/*
 * A test that opens the home page as a rider of company 2961 and waits for that company's
 * announcement to show in the card list. It then taps the announcement and checks that the web
 * page it starts carries the notice's address with the company's id.
 */
package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The home page's notice card: the announcement of the user's company. */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeCardTest {

    @BeforeClass
    public static void startServer() {
        // The server starts once for the class, because the notice card is filled from its answer.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // The address property is cleared so it does not reach later classes.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The announcement of 企业2961有限公司 (company_notices.tsv) shows to its rider on its colour and opens its page. */
    @Test
    public void companyNoticeShowsAndOpensItsPage() throws Exception {
        // Phone 13300002961 belongs to the rider of company 2961, whose notice is the one expected
        // below.
        MainV3Activity home = openHome("13300002961");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        // The card shows only after the notice's answer arrives, so the test waits for the text
        // instead of reading the list at once.
        MainV3ActivityTest.waitUntil(() -> shown(cards).contains("春节期间用车规则调整")); // the notice's answer
        assertTrue(shown(cards), shown(cards).contains("春节期间用车规则调整"));
        tap(cards, "春节期间用车规则调整");
        // The started page's data model must name the notice path with id 2961, tying the tap to
        // this company's announcement.
        assertTrue(started("com.didi.es.fw.fusion.EsFusionWebActivity").getExtras().get("data_model").toString()
                .contains("company/notice?id=2961"));
    }
}
