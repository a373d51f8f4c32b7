// Stand-in for com.didi.payment.hummer.toast.ProgressDialogFragment, outside code that the first commit's files call: the app's
// loading dialog with the pay pages' own spinner drawable.
package com.didi.payment.hummer.toast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressDialogFragment extends com.didi.sdk.view.dialog.ProgressDialogFragment {
    private int progressDrawable;

    public void setProgressDrawable(int progressDrawable) {
        this.progressDrawable = progressDrawable;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (progressDrawable != 0 && getDialog() != null && getDialog().getWindow() != null) {
            View content = getDialog().getWindow().findViewById(android.R.id.content);
            ViewGroup root = (ViewGroup) ((ViewGroup) content).getChildAt(0);
            for (int i = 0; root != null && i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof ProgressBar) {
                    ((ProgressBar) root.getChildAt(i)).setIndeterminateDrawable(requireContext().getDrawable(progressDrawable));
                }
            }
        }
    }
}
