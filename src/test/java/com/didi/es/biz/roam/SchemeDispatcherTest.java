/*
 * Exercises the push-tap path. A home page is reported created and resumed to the dispatcher
 * singleton. A SchemeActivity is then created with a view intent whose push_data JSON carries a
 * link, and the page is reported paused and destroyed. opened returns the first started activity
 * whose data equals the link or whose component is the in-app web page. The two tests expect one
 * host's link to open in the app and another's to go out as a plain view intent.
 */
package com.didi.es.biz.roam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.fw.fusion.EsFusionWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a web push, while the home page is in front, opens the push's page. */
@RunWith(RobolectricTestRunner.class)
public class SchemeDispatcherTest {

    /**
     * The %s receives the link through String.format in opened.
     */
    private static final String PUSH = "{\"title\":\"行程通知\",\"link_content\":{\"type\":0,\"url\":\"%s\"}}";

    /** What the tap on the push that links to the address opens. */
    private static Intent opened(String url) {
        Application app = RuntimeEnvironment.getApplication();
        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class).get();
        SchemeDispatcher dispatcher = SchemeDispatcher.getInstance();
        // Created then resumed makes the home page the dispatcher's foreground page before the
        // push activity is built.
        dispatcher.onActivityCreated(home, null);
        dispatcher.onActivityResumed(home);
        try {
            Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("didiespush://passenger"))
                    .putExtra("push_data", String.format(PUSH, url))).create();
        } finally {
            // Runs in finally, so the singleton dispatcher releases the page even if creating
            // SchemeActivity throws, and the next test starts without it.
            dispatcher.onActivityPaused(home);
            dispatcher.onActivityDestroyed(home);
        }
        // Drains the started-activity queue. Null when nothing matches, which the tests'
        // assertNotNull turns into a failure.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (url.equals(String.valueOf(next.getData())) || next.getComponent() != null
                    && EsFusionWebActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aPushOfTheAppsOwnPageOpensItInTheApp() {
        Intent opened = opened("https://h5.es.example/notice?id=3");

        assertNotNull(opened);
        assertEquals(EsFusionWebActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aPushOfAnotherHostsPageOpensItInTheBrowser() {
        Intent opened = opened("https://www.partner.com/notice?id=3");

        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // ACTION_VIEW with a null component is an implicit intent, left to whatever app on the
        // device handles the link.
        assertEquals(null, opened.getComponent());
    }
}
