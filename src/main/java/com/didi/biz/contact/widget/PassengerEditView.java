/*
 * A form view that collects a passenger name and phone and reports the result to a
 * PassengerEditListener. Tapping contactLayout forwards to onContactClick. submit validates the
 * trimmed inputs in order, focusing the first bad field and showing a toast. It passes a new
 * Passenger on success and null when both fields are blank, so a listener must be set before
 * submit is called.
 */
package com.didi.biz.contact.widget;

import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.util.ClickUtils;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;

public class PassengerEditView extends RelativeLayout implements View.OnClickListener {

    private EditText nameEdit;

    private EditText phoneEdit;

    private PassengerEditListener listener;

    private RelativeLayout contactLayout;

    public PassengerEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PassengerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PassengerEditView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // With attachToRoot true the inflated children join this view, and the returned view is
        // this view, so the lookups below search this form.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.contact_passenger_edit_view, this, true);
        nameEdit = (EditText) view.findViewById(R.id.etPassengerName);
        phoneEdit = (EditText) view.findViewById(R.id.etPassengerPhone);
        contactLayout = (RelativeLayout) view.findViewById(R.id.contactLayout);
        contactLayout.setOnClickListener(this);
    }

    public void submit() {
        boolean validate = false;
        // Trimmed values drive the checks and the Passenger, but the name field itself keeps the
        // untrimmed text.
        String name = getInputName().trim();
        String phone = getInputPhone().trim();

        // Both fields blank is not an error; it is reported as a null passenger.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) {
            listener.onSubmit(null);
            return;
        }

        // Checks run in a fixed order and only the first failure is shown, e.g. an empty name
        // hides any phone problem.
        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            showToast(R.string.input_passenger_name_empty_err_msg);
        } else if (name.length() > 30) {
            nameEdit.requestFocus();
            setETextCursor(nameEdit);
            showToast(R.string.input_passenger_name_out_length_err_msg);
        } else if (TextUtils.isEmpty(phone)) {
            phoneEdit.requestFocus();
            showToast(R.string.input_passenger_phone_empty_err_msg);
        } else {
            // The formatted phone is written back into the field before checking, so the user sees
            // it even when a later check fails.
            phone = ClickUtils.formatPhone(phone);
            phoneEdit.setText(phone);

            // After formatting, the phone must be exactly 11 characters long.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                phoneEdit.requestFocus();
                setETextCursor(phoneEdit);
                showToast(R.string.input_passenger_phone_out_length_err_msg);
            } else if (!ClickUtils.isPhoneValid(phone)) {
                phoneEdit.requestFocus();
                setETextCursor(phoneEdit);
                showToast(R.string.input_passenger_phone_formart_err_msg);
            } else {
                validate = true;
            }
        }

        // validate is set only on the last branch, so every path that shows a toast ends without a
        // callback.
        if (validate) {
            Passenger passenger = new Passenger();
            passenger.setNickname(name);
            passenger.setPhone(phone);
            listener.onSubmit(passenger);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until a listener is set.
        if (listener != null) {
            listener.onContactClick();
        }
    }

    private void showToast(int message) {
        ToastHelper.showInfo(getResources().getString(message));
    }

    public void setETextCursor(EditText editText) {
        // Equal start and end put the cursor at the end of the text with nothing selected.
        Selection.setSelection(editText.getText(), editText.length());
    }

    public void setEditViewListener(PassengerEditListener listener) {
        this.listener = listener;
    }

    public String getInputName() {
        return nameEdit.getText().toString();
    }

    public String getInputPhone() {
        return phoneEdit.getText().toString();
    }

    public void setInputName(String name) {
        nameEdit.setText(name);
        setETextCursor(nameEdit);
    }

    public void setInputPhone(String phone) {
        // Unlike setInputName, this leaves the cursor where setText puts it.
        phoneEdit.setText(phone);
    }
}
