/*
 * Drives the company switcher and then the home page against the test server. It waits for the
 * server's list and checks both company names. It then picks 星河科技有限公司, confirms the dialog and
 * waits for the page to finish, reads the selection AppServer stored for the phone, and opens
 * MainV3Activity to find that name on its 工作台 tab. Three helpers walk view trees: waitUntil polls
 * a condition and fails if it never holds, find returns the first TextView with a given text, and
 * texts collects every TextView's text.
 */
package com.didi.es.biz.common.home.changecompany;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The company switcher that the settings row of a user of several companies opens. */
@RunWith(RobolectricTestRunner.class)
public class EsChangeCompanyActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * This polls up to 300 times at 50 ms, about 15 seconds, then asserts once more. A timeout
     * therefore fails here rather than at a later null lookup.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The search is depth-first: a matching TextView is returned before its children are searched,
     * and siblings are tried in child order. It returns null if nothing matches. The loop's
     * instanceof check ends at once on a leaf view.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * This visits TextViews in depth-first order, visible or not and even when empty, and adds
     * each text followed by |.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The switcher lists the user's companies from the server; the other one, confirmed, is sent as the selection and,
     * the profile reloaded, the page closes; the home page then names it.
     */
    @Test
    public void listsTheUsersCompanies() throws Exception {
        String phone = "13300002323";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null)); // also rides for 星河科技有限公司 (user_companies.tsv)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EsChangeCompanyActivity.class)
                .putExtra("KEY_TITLE_BAR", "切换企业").putExtra("KEY_CAN_BACK", true).putExtra("KEY_SELECT_SROURCE", 2);
        EsChangeCompanyActivity page = Robolectric.buildActivity(EsChangeCompanyActivity.class, intent).setup().get();
        waitUntil(() -> find(page.getWindow().getDecorView(), "星河科技有限公司") != null); // the server's list
        StringBuilder shown = new StringBuilder();
        texts(page.getWindow().getDecorView(), shown);
        // The trailing | requires a collected text to end with the company's name.
        assertTrue(shown.toString(), shown.toString().contains("企业2323有限公司|"));
        assertTrue(shown.toString(), shown.toString().contains("星河科技有限公司|"));

        ((View) find(page.getWindow().getDecorView(), "星河科技有限公司").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The yes button is found by its string resource's text inside the latest dialog's window.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.es_app_changecompany_confirm_yes)).performClick();
        waitUntil(page::isFinishing); // after the selection is sent and the profile reloaded
        // After 星河科技有限公司 is chosen, the test expects AppServer.state to hold 1 under
        // "home.company.selected." plus the phone.
        assertEquals("1", AppServer.state.get("home.company.selected." + phone));
        assertTrue("the reloaded profile closes the page", page.isFinishing());

        // The home page's workbench then names the company switched to.
        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainV3Activity.class)).setup().get();
        View decor = home.getWindow().getDecorView();
        waitUntil(() -> find(decor, "工作台") != null);
        View tab = find(decor, "工作台");
        // This walks up from the label to the nearest clickable ancestor. It stops when the parent
        // is no longer a View, such as at the view root.
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // waitUntil fails the test if the chosen company's name never appears in the home page's
        // views.
        waitUntil(() -> find(decor, "星河科技有限公司") != null);
    }
}
