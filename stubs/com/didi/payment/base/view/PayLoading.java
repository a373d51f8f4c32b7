// Stand-in for com.didi.payment.base.view.PayLoading, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * The payment pages' loading: a spinner shown under the given view of the page until dismissed.
 */
public class PayLoading {

    private static ProgressBar spinner;

    /** Shows the spinner after the view anchorId in its parent (cancelable is the SDK's, unused here). */
    public static void show(Activity activity, int anchorId, boolean cancelable) {
        dismiss();
        View anchor = activity.findViewById(anchorId);
        if (anchor == null || !(anchor.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) anchor.getParent();
        spinner = new ProgressBar(activity);
        parent.addView(spinner, parent.indexOfChild(anchor) + 1);
    }

    public static void dismiss() {
        if (spinner != null && spinner.getParent() instanceof ViewGroup) {
            ((ViewGroup) spinner.getParent()).removeView(spinner);
        }
        spinner = null;
    }
}
