/*
 * Confirm-or-cancel dialog meant to be shown once, tracked by a stored boolean: shouldShowTip
 * reads it, and show writes it as true. Each button first dismisses the dialog and then forwards
 * the click to its listener if one was set. Callers set the context through setContext before
 * show, because show writes the flag with that context.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.utils.dataManager;
import com.didi.payment.wallet.R;
import com.didi.sdk.view.BaseDialogFragment;

public class MobileTopUpTipDialogFragment extends BaseDialogFragment {

    /**
     * Preference key for the shown flag; shouldShowTip and show must use the same key for the
     * once-only check to work.
     */
    private static final String TIP_SHOWN_KEY = "MOBLIE_TOPUP_TIP_KEY";
    private LinearLayout confirmButton;
    private LinearLayout cancelButton;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private Context context;

    public MobileTopUpTipDialogFragment() {
        // The style is set in the constructor so it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.cornerdialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.wallet_global_dialog_mobile_topup_tip, null, false);
        confirmButton = (LinearLayout) v.findViewById(R.id.ll_confirm);
        cancelButton = (LinearLayout) v.findViewById(R.id.ll_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        return v;
    }


    /**
     * The flag is stored as soon as show is called, not when a button is pressed, so a dialog
     * closed without choosing still counts as shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        dataManager.putBoolean(context, TIP_SHOWN_KEY, true);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * True until show has stored the flag; a missing value counts as not shown.
     */
    public static boolean shouldShowTip(Context context) {
        return !dataManager.getBoolean(context, TIP_SHOWN_KEY, false);
    }
}
