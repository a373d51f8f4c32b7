/*
 * Fills a ShareModel, shows the share dialog on a fresh activity, clicks the panel's first button
 * and checks the intent the app recorded. The first test expects a SENDTO intent to "smsto:" whose
 * body is the content, one space, then the link; the title does not appear. The second test turns
 * on activity checking so nothing answers the intent, and the click must return without throwing
 * and without starting anything.
 */
package com.didi.onekeyshare.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.fw.share.ShareHelper;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share panel's text-message entry opens the message editor with the shared text and link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsShareTest {

    @Test
    public void textMessageEntryOpensTheEditorWithTheText() {
        Application app = RuntimeEnvironment.getApplication();
        ShareModel model = new ShareModel();
        model.mTitle = "企业用车";
        model.mContent = "一起用车";
        model.mH5Url = "https://example.com/app";

        smsEntry(model).performClick();

        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // "smsto:" with nothing after it leaves the recipient empty for the user to fill in.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("一起用车 https://example.com/app", sms.getStringExtra("sms_body"));
    }

    @Test
    public void textMessageEntryWithoutAMessagingAppDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        ShareModel model = new ShareModel();
        model.mContent = "一起用车";
        Button entry = smsEntry(model);
        // With checkActivities(true), starting an activity that nothing resolves throws, as on a
        // phone with no messaging app.
        shadowOf(app).checkActivities(true);

        entry.performClick();

        // The test passes only if the click returned normally and no intent was recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Opens the share panel for the model on the text-message channel and gives its entry. */
    private static Button smsEntry(ShareModel model) {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the dialog is shown so the panel's views are inflated under an
        // AppCompat theme.
        page.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        model.mChannel = "7";
        ShareHelper.showShareDialog(page, page.getSupportFragmentManager(), "", model, 2);
        // Commits the fragment transaction so the panel exists. The panel is then the first
        // fragment, and the entry is the first child of its root layout.
        shadowOf(Looper.getMainLooper()).idle();
        ShareFragment panel = (ShareFragment) page.getSupportFragmentManager().getFragments().get(0);
        return (Button) ((LinearLayout) panel.getView()).getChildAt(0);
    }
}
