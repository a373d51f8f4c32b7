/*
 * A dialog that asks for an emergency contact's name and phone. The contact is added to the
 * trip-sharing manager and then synced. Only after the sync succeeds is the listener told, and it
 * sends the order again. If the contact is invalid, or the sync fails, a toast explains it and the
 * dialog stays open for another try.
 */
package com.didi.es.orderflow.page.safety;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * The order needs an emergency contact before it is sent: the user types one (name and phone); it
 * joins the trip-sharing contacts, which are synced to the safety service; once kept, the listener
 * sends the order again.
 */
public class AddEmergencyContactDialogFragment extends DialogFragment {

    public interface OnContactAddedListener {
        void onContactAdded();
    }

    /** The listener under the name that the car hailing send-order step uses. */
    public interface Callback extends OnContactAddedListener {
    }

    /**
     * The listener is told only after a successful sync, never at the moment the contact is added
     * locally.
     */
    private OnContactAddedListener listener;

    public void setListener(OnContactAddedListener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        setListener(callback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The form is built in code: two stacked fields, with the phone field set to the phone
        // keyboard.
        LinearLayout form = new LinearLayout(requireContext());
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(requireContext());
        name.setHint(R.string.emergency_contact_name_hint);
        final EditText phone = new EditText(requireContext());
        phone.setHint(R.string.emergency_contact_phone_hint);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        form.addView(name);
        form.addView(phone);
        // The positive button is given a null listener here and its real handler only once the
        // dialog shows.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.emergency_contact_add_title)
                .setView(form)
                .setPositiveButton(R.string.emergency_contact_add_confirm, null)
                .setNegativeButton(R.string.profile_back, null)
                .create();
        // Replacing the button's click listener after show keeps AlertDialog from closing itself
        // on the tap. That way a rejected contact or a failed sync leaves the dialog open for a
        // retry. Both fields are trimmed before use.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                (View v) -> addContact(name.getText().toString().trim(), phone.getText().toString().trim())));
        return dialog;
    }

    /**
     * The manager's add returns a state, and that state decides what comes next. An invalid
     * contact shows a toast. A contact that is new, or already present, is synced. Any other state
     * stops here without a message.
     */
    private void addContact(String name, String phone) {
        EmergencyContacter contact = new EmergencyContacter();
        contact.name = name;
        contact.phone = phone;
        AutoShareTravelManager manager = AutoShareTravelManager.getInstance(requireContext());
        int state = manager.add(contact);
        // The phone hint text doubles as the error toast for a contact the manager rejects.
        if (state == AutoShareTravelManager.ADDSTATE.INVAILD_CONTACTER) {
            EsToastHelper.showText(getString(R.string.emergency_contact_phone_hint));
            return;
        }
        // A contact that already exists still counts as kept, so the flow goes on to the sync just
        // as for a new one.
        if (state != AutoShareTravelManager.ADDSTATE.SUCESS && state != AutoShareTravelManager.ADDSTATE.EXIST_CONTACTER) {
            return;
        }
        manager.syncToServer(new RpcService.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (listener != null) {
                    listener.onContactAdded();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // On a failed sync the contact is deleted from the manager again, and a toast
                // shows; the dialog stays as it was.
                manager.delete(contact);
                EsToastHelper.showText(getString(R.string.emergency_contact_add_failed));
            }
        });
    }
}
