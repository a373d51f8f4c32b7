package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.home.v3.home.comIBM.view.IBMFusionActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The home page's identification card: a user whose staff identification is still to be done sees only it. */
@RunWith(RobolectricTestRunner.class)
public class HomeIdentificationCardTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * A rider of 企业2962有限公司, whose staff identification is still to be done (company_identification.tsv): the
     * identification card takes the place of the other cards and opens the identification page.
     */
    @Test
    public void pendingIdentificationShowsOnlyItsCard() throws Exception {
        MainV3Activity home = openHome("13300002962");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        // The other cards show until the identification's answer takes their place.
        MainV3ActivityTest.waitUntil(() -> shown(cards).contains("去认证"));
        String shown = shown(cards);
        assertFalse(shown, shown.contains("用车制度"));
        tap(cards, "去认证");
        assertTrue(started(IBMFusionActivity.class.getName()).getExtras().toString().contains("ibm/identify"));
    }
}
