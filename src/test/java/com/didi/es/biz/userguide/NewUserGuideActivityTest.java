/*
 * Drives the guide end to end under Robolectric. A saved user supplies the greeting, and a plain
 * host activity calls start with three scenes. The intent that start launches is taken from the
 * host's shadow and used to build the guide itself. The assertions then read the built rows and
 * the activity that the travel row's button launches.
 */
package com.didi.es.biz.userguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.UserInfo;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.car.model.SceneModel;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The new-user guide greets the user, joins the everyday scenes in one row and opens the trip list from the travel row. */
@RunWith(RobolectricTestRunner.class)
public class NewUserGuideActivityTest {

    @Test
    public void groupsScenesAndTravelRowOpensTripList() {
        UserInfo user = new UserInfo();
        user.setNickname("小王");
        // The profile is saved before the guide is built, because the greeting is checked against
        // the nickname set here.
        ConfigManager.getInstance().saveUserInfo(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewUserGuideActivity.start(host, Arrays.asList(
                new SceneModel(SceneId.COMMUTE.getScenId(), "通勤"),
                new SceneModel(SceneId.OVERTIME.getScenId(), "加班"),
                new SceneModel(SceneId.TRAVEL.getScenId(), "差旅")));

        // getNextStartedActivity returns the intent that start() fired from the host, so the guide
        // gets the same extras a real caller passes.
        NewUserGuideActivity guide = Robolectric.buildActivity(NewUserGuideActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("小王，您好", ((TextView) guide.findViewById(R.id.helloUserTV)).getText().toString());
        LinearLayout rows = guide.findViewById(R.id.newUserGuideMainLayout);
        // Three scenes give two rows. The commute and overtime scenes share the first row, joined
        // by 、, and travel stands alone in the second.
        assertEquals(2, rows.getChildCount());
        assertEquals("通勤、加班", ((TextView) rows.getChildAt(0).findViewById(R.id.sceneNamesTV)).getText().toString());
        assertEquals("差旅", ((TextView) rows.getChildAt(1).findViewById(R.id.sceneNamesTV)).getText().toString());

        // Only the second row's button is clicked, and its launch is read from the guide's shadow,
        // not the host's.
        rows.getChildAt(1).findViewById(R.id.viewDetailBtn).performClick();
        assertEquals("com.didi.es.biz.travel.travellist.TravelListActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
