/*
 * Drives ShareApiLauncher.show with a DingTalk link share, once with the DingTalk package
 * installed in the shadow package manager and once without. With it, an intent must go to that
 * package carrying the url as text and the title as subject. DDShareActivity, launched with an
 * error code of 0, must then produce a single complete call and finish. Without it, no activity
 * may start, the listener must get onError and then onFailure with APP_NOT_INSTALLED, and a toast
 * must show. Every callback is appended to heard, so each test asserts the exact order and count.
 */
package com.didi.share.dingding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.channel.ShareApiLauncher;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.share.ShareErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A share to DingTalk: the link goes to the DingTalk app, whose answer reaches the share's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DingDingShareTest {

    /**
     * JUnit creates a new test instance for each test method, so heard starts empty in both tests.
     */
    private final List<String> heard = new ArrayList<>();

    private final ShareCallbacks.ShareErrorListener listener = new ShareCallbacks.ShareErrorListener() {
        @Override
        public void onComplete(SharePlatform platform) {
            heard.add("complete " + platform);
        }

        @Override
        public void onError(SharePlatform platform) {
            heard.add("error " + platform);
        }

        @Override
        public void onCancel(SharePlatform platform) {
            heard.add("cancel " + platform);
        }

        @Override
        public void onFailure(SharePlatform platform, int errorCode) {
            // Only the code is recorded here, which is what the second test's expected string
            // matches.
            heard.add("code " + errorCode);
        }
    };

    @Test
    public void linkGoesToDingTalkAndItsAnswerReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = "com.alibaba.android.rimet";
        // Installing a PackageInfo with DingTalk's package name is enough for the launcher to
        // treat the app as present; the second test installs nothing.
        shadowOf(app.getPackageManager()).installPackage(dingTalk);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        ShareApiLauncher.show(page, link(), listener);

        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so this
        // is the first activity the share launched.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alibaba.android.rimet", sent.getPackage());
        // The url, not the content, is expected as the text extra; the content is never checked.
        assertEquals("https://example.com/invite", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("邀请", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // The answer carries dd_errcode 0, which the test expects to be reported as onComplete.
        Intent answer = new Intent(app, DDShareActivity.class).putExtra("dd_errcode", 0);
        DDShareActivity result = Robolectric.buildActivity(DDShareActivity.class, answer).setup().get();
        // The platform prints by its enum name, so a single completion gives exactly this string.
        assertEquals("[complete DINGD_DING_PLATFORM]", heard.toString());
        assertTrue(result.isFinishing());
    }

    @Test
    public void withoutDingTalkNothingIsSentAndTheErrorIsReported() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        ShareApiLauncher.show(page, link(), listener);

        // A null here means the launcher started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[error DINGD_DING_PLATFORM, code " + ShareErrorCode.APP_NOT_INSTALLED + "]", heard.toString());
        // The user is told (its view is inflated off the main thread: the test waits for it, so that it does not
        // come into the next test).
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            // Sleeping lets the background inflation go ahead, and idling then runs whatever it
            // posted back; at most 500 rounds of 10 ms bound the wait to about five seconds.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // R here is the app's resource class imported above, so message is that module's toast
        // text view.
        assertEquals("未安装钉钉", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }

    private static OneKeyShareInfo link() {
        // Only the platform, title and url are checked by the tests; the content is set but never
        // asserted.
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.DINGD_DING_PLATFORM;
        info.title = "邀请";
        info.content = "一起用车";
        info.url = "https://example.com/invite";
        return info;
    }
}
