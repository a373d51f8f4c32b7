package com.didi.es.biz.ui.popwindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.lang.ref.WeakReference;

/**
 * The order pages' waiting pop window: shown over the page while the order is being changed (such
 * as a car type upgrade), closed when the page is done with it, or left when the user cancels it.
 */
public final class PopWindowHelper {

    private static WeakReference<DialogFragment> shown;

    private PopWindowHelper() {
    }

    /** Shows the pop window in fm under tag, with the text of messageId (0: the default text). */
    public static void show(FragmentManager fm, String tag, int messageId) {
        dismissAll();
        if (fm == null || fm.isStateSaved()) {
            return;
        }
        ProgressDialogFragment pop = new ProgressDialogFragment();
        pop.setContent(messageId == 0 ? null : ResourceUtil.getString(messageId), true);
        pop.show(fm, tag);
        shown = new WeakReference<DialogFragment>(pop);
    }

    /** Closes the pop window shown, if any. */
    public static void dismissAll() {
        DialogFragment pop = shown == null ? null : shown.get();
        shown = null;
        if (pop != null && pop.getFragmentManager() != null && !pop.getFragmentManager().isStateSaved()) {
            pop.dismiss();
        }
    }

    /** The user closed the pop window: it is no longer held. */
    public static void notifyDismiss() {
        shown = null;
    }
}
