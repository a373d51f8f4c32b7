/*
 * Shows a FullDialogFragment built by Companion.newInstance with a TextView and a non-cancelable
 * config, then one made with the bare constructor. The first must be found under the tag
 * "__didi_dialog" even though show was given a null tag. Its root must hold the given view as its
 * first child, and its dialog must not be cancelable. The second has no view, and it must be gone
 * from the fragment manager once the looper idles.
 */
package com.didi.sdk.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The full-screen dialog shows the view it is given, and with none closes itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullDialogFragmentTest {

    @Test
    public void showsItsViewAndWithoutOneClosesItself() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView content = new TextView(page);
        content.setText("内容");
        FullDialogFragment.Config config = new FullDialogFragment.Config();
        config.setCancelable(false);

        FullDialogFragment dialog = FullDialogFragment.Companion.newInstance(content, config);
        dialog.show(page.getSupportFragmentManager(), null);
        // show commits asynchronously, and idling runs that commit and the dialog's creation.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, page.getSupportFragmentManager().findFragmentByTag("__didi_dialog"));
        assertSame(content, ((ViewGroup) dialog.getView()).getChildAt(0));
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());

        FullDialogFragment empty = new FullDialogFragment();
        // A real tag is given so the later lookup can tell that this fragment removed itself.
        empty.show(page.getSupportFragmentManager(), "empty");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("empty") == null);
    }
}
