/*
 * Robolectric tests that open the newer home page for a test phone, wait until the call-car
 * entrances appear in its card list, and then drive them. Tapping the airport entrance must start
 * RealtimeActivity with scene id 4 and the scene's name, and that form, built from the same
 * intent, must show its tabs and destination hint. A long press on an entrance must open the sort
 * dialog, and its finish button must toast success and remove the dialog. The test server starts
 * once before the class, and its address property is cleared after the class.
 */
package com.didi.es.biz.common.home.v3.home;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.openHome;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.started;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.DragAndSortDialogFragment;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The home page's call-car entrance: an entrance a use-car rule of the company, each opening the ride form in its scene. */
@RunWith(RobolectricTestRunner.class)
public class HomeCallCarEntranceTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any home page opens, because the entrances come
        // from the server's answers.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clearing the property keeps this class's server address from carrying over to whatever
        // runs next in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void theCompanysRulesShowAsEntrancesThatOpenTheRideForm() throws Exception {
        // Each test signs in with its own phone number, so each sees its own user and company.
        MainV3Activity home = openHome("13300009999");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        // The entrances come with the company's rules, the last card.
        MainV3ActivityTest.waitUntil(() -> MainV3ActivityTest.allShown(cards).contains("日常用车") && MainV3ActivityTest.allShown(cards).contains("接送机用车"));
        // The joined text is read once and passed as each assertion's message, so a failure prints
        // everything the list showed.
        String shown = MainV3ActivityTest.allShown(cards);
        assertTrue(shown, shown.contains("日常用车"));
        assertTrue(shown, shown.contains("接送机用车"));

        tap(cards, "接送机用车");
        Intent form = started(RealtimeActivity.class.getName());
        // The airport entrance carries scene id 4, and the -1 default makes a missing extra fail
        // instead of passing.
        assertEquals(4, form.getIntExtra("sceneTypeId", -1));
        assertEquals("接送机用车", form.getStringExtra("sceneName"));
        // The form is built from the very intent the tap started, so its extras decide which scene
        // it shows.
        RealtimeActivity page = Robolectric.buildActivity(RealtimeActivity.class, form).setup().get();
        // The form's text comes back with '|' between the views, which is the form the tab
        // assertion below matches.
        String onForm = shown(page.getWindow().getDecorView());
        assertTrue(onForm, onForm.contains("接送机用车"));
        // The airport scene's form offers 现在, 预约 and 接送机 above the pick-up and the destination.
        assertTrue(onForm, onForm.contains("|现在|预约|接送机|"));
        // The destination field's hint is checked, not its text, because nothing has been entered
        // yet.
        assertEquals("您要去哪儿", ((TextView) page.findViewById(R.id.tvAddrTo)).getHint().toString());
    }

    /** A long press on an entrance opens the sort dialog over the home page; finishing the sort saves it and closes the dialog. */
    @Test
    public void longPressOpensTheSortDialogThatSavesAndCloses() throws Exception {
        MainV3Activity home = openHome("13300008888");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        MainV3ActivityTest.waitUntil(() -> MainV3ActivityTest.allShown(cards).contains("日常用车"));
        android.view.View entrance = MainV3ActivityTest.find(cards, "日常用车");
        // The label that was found sits inside the entrance, so the loop climbs its parents until
        // it reaches the view that takes long clicks.
        while (!entrance.isLongClickable()) {
            entrance = (android.view.View) entrance.getParent();
        }
        entrance.performLongClick();
        // The queued work is run so the dialog's fragment transaction has finished before it is
        // looked up by its tag.
        MainV3ActivityTest.idle();
        androidx.fragment.app.Fragment sort = home.getSupportFragmentManager().findFragmentByTag("show_sort_institution_dialog");
        assertTrue(sort instanceof DragAndSortDialogFragment);
        assertTrue(shown(sort.getView()), shown(sort.getView()).contains("日常用车"));

        sort.getView().findViewById(R.id.btn_finish_sort).performClick();
        MainV3ActivityTest.idle();

        // The toast is how the save reports success.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("保存成功"));
        // Once the sort is finished, the tag no longer finds the dialog, which shows it was
        // removed and not just hidden.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("show_sort_institution_dialog"));
    }
}
