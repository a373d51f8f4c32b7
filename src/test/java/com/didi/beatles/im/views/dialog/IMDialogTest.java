/*
 * Runs two Robolectric cases in which a dialog fragment is handed to a holder (IMDialog or
 * BtsDialog) and shown through a lifecycle-handler Controller built on the same activity, then
 * checks the dialog Robolectric records as the latest shown. The first case brings the activity
 * only to started, confirms nothing is shown, then resumes it and expects the progress dialog. The
 * second fully sets up a support-library activity and clicks the positive button, recording the
 * callbacks in a list. Every check follows an idle of the main looper, so any work the holder
 * posted has already run.
 */
package com.didi.beatles.im.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.common.BtsLifecycleHandler;
import com.didi.beatles.im.common.IMLifecycleHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM dialog holders as a page uses them: the page hands its dialog to the holder and shows it
 * through its lifecycle handler, which waits until the page is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class IMDialogTest {

    /** A waiting dialog asked for before the page is in front shows "加载中" once it is resumed. */
    @Test
    public void progressWaitsForThePageThenShowsLoading() {
        // create().start() stops before resume, so the page is visible but not in front, which is
        // the state the holder has to wait through.
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).create().start();
        FragmentActivity activity = page.get();
        IMDialog dialog = new IMDialog(activity);
        dialog.setDialog(new IMProgressDialogFragment());

        // The Controller wraps the same activity whose lifecycle gates the show, and "loading" is
        // the tag under which the fragment manager holds the fragment.
        dialog.show(new IMLifecycleHandler.Controller(activity), activity.getSupportFragmentManager(), "loading");
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first means a posted show would already have run, so a null latest dialog proves
        // nothing appeared while the page was only started.
        assertNull(ShadowDialog.getLatestDialog());

        // Resuming is what lets the waiting show go ahead, and the idle that follows lets it run.
        page.resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The type check proves the fragment built a ProgressDialog, and isShowing proves it is
        // still up and was not dismissed.
        assertTrue(shown instanceof ProgressDialog && shown.isShowing());
        assertEquals("加载中", shadowOf((ProgressDialog) shown).getMessage().toString());
    }

    /** On a support-library page the question dialog shows its message and "确定" answers onSubmit. */
    @Test
    public void alertOnASupportPageShowsItsMessageAndConfirms() {
        // setup() runs create, start and resume, so this page is already in front when show is
        // called. The support-library activity is paired with BtsDialog and BtsLifecycleHandler
        // rather than the IM classes.
        android.support.v4.app.FragmentActivity activity =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // Final so the anonymous callback can add to it, and the order of entries records the
        // order of the callbacks.
        final List<String> answers = new ArrayList<>();
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setMessage("确认删除这条消息？");
        fragment.setCallback(new BtsDialog.Callback() {
            @Override
            public void onSubmit() {
                answers.add("submit");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        BtsDialog dialog = new BtsDialog(activity);
        dialog.setDialog(fragment);

        dialog.show(new BtsLifecycleHandler.Controller(activity), activity.getSupportFragmentManager(), "ask");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除这条消息？", shadowOf(shown).getMessage().toString());
        assertEquals("确定", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The click is followed by an idle so that callbacks posted to the looper run before the
        // list is checked.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // List.toString of exactly one entry, so confirming must call onSubmit once and must not
        // also call onCancel.
        assertEquals("[submit]", answers.toString());
    }
}
