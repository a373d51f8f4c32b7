/*
 * A dialog where the user writes a suspicious order's description. Its confirm button trims the
 * text and checks it. If the text is blank, an error shows on the input and the dialog stays open.
 * Otherwise the text goes to the listener set earlier, and the dialog closes.
 */
package com.didi.es.orderflow.page.input.suspiciousorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.didi.es.psngr.R;

/**
 * The input page of a suspicious order's description: the user writes why the ride was taken;
 * the confirmed text goes to the result listener. An empty text is not taken.
 */
public class SuspiciousOrderDescriptionInputDialogFragment extends DialogFragment {

    public interface OnResultListener {
        void onResult(String desc);
    }

    /**
     * Set by the host before or after showing; when it is null, a confirmed text is dropped, but
     * the dialog still closes.
     */
    private OnResultListener onResultListener;

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.suspicious_order_input_page_title);
        View view = inflater.inflate(R.layout.suspicious_order_desc_input, container, false);
        final EditText input = (EditText) view.findViewById(R.id.suspicious_order_desc_input);
        view.findViewById(R.id.suspicious_order_desc_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input made only of spaces counts as empty: "   " becomes
                // "", so the error shows and the method returns before the listener is told.
                String desc = input.getText().toString().trim();
                if (TextUtils.isEmpty(desc)) {
                    input.setError(getString(R.string.suspicious_order_input_empty));
                    return;
                }
                if (onResultListener != null) {
                    onResultListener.onResult(desc);
                }
                // Dismissing while allowing state loss lets the click close the dialog even if the
                // host's state has already been saved.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
