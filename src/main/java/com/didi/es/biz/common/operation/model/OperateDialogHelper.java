package com.didi.es.biz.common.operation.model;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.es.biz.common.operation.OperateDialogFragment1;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Shows an order page's promotion pop-up under its promotion position key, one at a time a key. */
public final class OperateDialogHelper {

    private static final Map<String, WeakReference<DialogFragment>> SHOWN = new HashMap<>();

    private OperateDialogHelper() {
    }

    /**
     * Shows the promotion in a pop-up on the activity, tagged with its key; a pop-up already shown
     * under that key is replaced. The listener (may be null) hears the picture's tap and the close.
     * The source text is kept with the arguments.
     */
    public static void show(FragmentActivity activity, String key, String source,
                            EPromotionListModel.EPromotionData data,
                            OperateDialogFragment1.OperateDialogListener listener) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }
        dismiss(key);
        OperateDialogFragment1 dialog = new OperateDialogFragment1();
        Bundle args = new Bundle();
        args.putParcelable(OperateDialogFragment1.DATA_KEY, data);
        args.putString("source", source);
        dialog.setArguments(args);
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), key);
        SHOWN.put(key, new WeakReference<DialogFragment>(dialog));
    }

    /** Closes the pop-up shown under the key, if any. */
    public static void dismiss(String key) {
        WeakReference<DialogFragment> ref = SHOWN.remove(key);
        DialogFragment dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
