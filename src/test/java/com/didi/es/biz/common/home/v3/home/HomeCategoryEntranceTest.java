package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.allShown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.EPerceiveModel;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service.PerceiveModelManager;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The home page's category entrance: the tiles of the user's company, with their badges. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoryEntranceTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** 企业3366有限公司's tiles (company_categories.tsv) show, the flight's with its badge (getPerceiveMemberList); a tile opens its page. */
    @Test
    public void companysTilesShowWithTheirBadgesAndOpenTheirPages() throws Exception {
        EarlierTaps.forget();
        MainV3Activity home = openHome("13300003366");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        MainV3ActivityTest.waitUntil(() -> allShown(cards).contains("特惠")); // the badges' answer
        String shown = allShown(cards);
        assertTrue(shown, shown.contains("出行服务|机票|特惠|差旅机票预订|酒店|协议酒店|火车票|高铁火车票|"));
        // The tiles share the row: a third of it each, less the gaps between them.
        View tile = (View) MainV3ActivityTest.find(cards, "机票").getParent().getParent();
        assertTrue(tile.getWidth() + " of " + cards.getWidth(), tile.getWidth() > cards.getWidth() / 4);
        tap(cards, "机票");
        assertTrue(started("com.didi.es.fw.fusion.EsFusionWebActivity").getExtras().get("data_model").toString().contains("category/flight"));
    }

    /** A badges' answer without its list (no perceptionList) is kept; the tiles still show when the home opens again. */
    @Test
    public void tilesShowAfterAnAnswerWithoutBadges() throws Exception {
        EarlierTaps.forget();
        RecyclerView first = openHome("13300003366").findViewById(R.id.main_home_recycler);
        MainV3ActivityTest.waitUntil(() -> allShown(first).contains("特惠"));
        EPerceiveModel earlier = PerceiveModelManager.getInstance().getCachedModel();
        PerceiveModelManager.getInstance().setCachedModel(new EPerceiveModel());
        try {
            RecyclerView cards = openHome("13300003366").findViewById(R.id.main_home_recycler);
            MainV3ActivityTest.waitUntil(() -> allShown(cards).contains("机票"));
            String shown = allShown(cards);
            assertTrue(shown, shown.contains("出行服务|机票|差旅机票预订|酒店|协议酒店|火车票|高铁火车票|"));
        } finally {
            PerceiveModelManager.getInstance().setCachedModel(earlier);
        }
    }
}
