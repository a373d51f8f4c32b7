package com.didi.es.orderflow.page.payconfirm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.didi.es.orderAgent.model.EPayRemind;
import com.didi.es.psngr.R;

/**
 * Asks the user to confirm paying the order personally, with the server's reminder (its title and
 * message); confirming hands on to the listener, which sends the order again.
 */
public class PersionalPayConfirmDialogFragment extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /** The listener under the name that the car hailing send-order step uses. */
    public interface Callback extends OnConfirmListener {
    }

    private EPayRemind payRemind;
    private OnConfirmListener listener;

    public void setPayRemind(EPayRemind payRemind) {
        this.payRemind = payRemind;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setRemind(EPayRemind payRemind) {
        setPayRemind(payRemind);
    }

    public void setCallback(Callback callback) {
        setListener(callback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setPositiveButton(R.string.confirm_self_paying_use_car, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.profile_back, null);
        if (payRemind != null) {
            builder.setTitle(payRemind.getTitle()).setMessage(payRemind.getMessage());
        }
        return builder.create();
    }
}
