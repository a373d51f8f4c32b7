package com.didi.drouter.loader.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.beatles.im.access.IMEngine;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link of the router's web route opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class RouterLoaderTest {

    @Test
    public void chatLinkOfTheWebRouteOpensItsPageUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        ImHelper.init(app);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        IMEngine.getInstance(app).getIMContext().handLink(chat,
                "esapp://generic/web?url=https%3A%2F%2Fh5.es.example%2Fnotice%3Fid%3D3&title=%E9%80%9A%E7%9F%A5");

        // The start is read from the application's shadow, not from the chat activity's.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), opened.getComponent().getClassName());
        EsWebModel model = (EsWebModel) opened.getSerializableExtra(EsFusionWebActivity.EXTRA_DATA_MODEL);
        assertEquals("https://h5.es.example/notice?id=3", model.url);
        assertEquals("通知", model.title);
    }
}
