package com.didi.es.main.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.didi.es.model.EConfigModel;
import com.didi.es.psngr.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The home page's banner view and the banners of the server's config. */
@RunWith(RobolectricTestRunner.class)
public class AdsViewTest {

    /** The server's config with its version and banners (their ids), as the config reply carries it. */
    private static void saveConfig(int version, int... bannerIds) {
        StringBuilder banners = new StringBuilder();
        for (int id : bannerIds) {
            banners.append(banners.length() == 0 ? "" : ",").append("{\"banner_id\":\"").append(id).append("\"}");
        }
        new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{\"configversion\":" + version + ",\"banner\":[" + banners + "]}", EConfigModel.class).save();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    /** Taken off the screen, the view no longer follows the banners; put back, it follows them again. */
    @Test
    public void followsTheBannersOnlyWhileOnScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AdsView ads = new AdsView(activity);
        root.addView(ads);
        ViewPager pager = ads.findViewById(R.id.adViewPager);
        assertEquals(1, pager.getAdapter().getCount());

        root.removeView(ads);
        saveConfig(7, 1, 2);
        assertEquals(1, pager.getAdapter().getCount());

        root.addView(ads);
        saveConfig(8, 1, 2, 3);
        // Three banners and a copy at each end for the endless loop.
        assertEquals(5, pager.getAdapter().getCount());
    }
}
