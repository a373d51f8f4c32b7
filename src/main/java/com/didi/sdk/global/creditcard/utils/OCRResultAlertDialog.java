/*
 * A dialog fragment that shows a message above up to three stacked buttons, each of which reports
 * its zero-based index to a listener the caller supplies. Callers set the message, button labels
 * and listeners through the setters before the view is created. onViewCreated then looks up the
 * views, and initData copies that stored state onto them, so setters called after the view exists
 * change neither the labels nor which buttons are shown. Labels and listeners are matched to
 * buttons by list position.
 */
package com.didi.sdk.global.creditcard.utils;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class OCRResultAlertDialog extends BaseDialogFragment {

    private View       mCloseBtn;
    private ImageView  mIconView;
    private TextView   mContentMsgView;
    private TextView   mTitleView;
    /**
     * Fixed at three slots, so any labels or listeners past the third are ignored.
     */
    private Button[]   mButtons = new Button[3];

    private String mMsg;

    /**
     * Entry i of this list and of mListeners drives button i. The two lists may differ in length,
     * so a button can have a label but no listener, or the reverse.
     */
    private List<String>           mBtnTextList = new ArrayList<>();
    private List<OnBtnClickListener> mListeners   = new ArrayList<>();

    public OCRResultAlertDialog() {
        // Boolean.FALSE unboxes to false, so this block never runs and nothing is printed.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Colour 0 is fully transparent, so the default window background is not drawn behind
            // the inflated layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }
        return inflater.inflate(com.didi.sdk.payment.R.layout.one_payment_ocr_result_alert_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initData();
    }

    private void findViews(View v) {
        mCloseBtn = v.findViewById(com.didi.sdk.payment.R.id.image_close);
        mIconView = (ImageView) v.findViewById(com.didi.sdk.payment.R.id.image_icon);
        mContentMsgView = (TextView) v.findViewById(com.didi.sdk.payment.R.id.text_message);
        mButtons[0] = (Button) v.findViewById(com.didi.sdk.payment.R.id.button_top_bottom_1);
        mButtons[1] = (Button) v.findViewById(com.didi.sdk.payment.R.id.button_top_bottom_2);
        mButtons[2] = (Button) v.findViewById(com.didi.sdk.payment.R.id.button_top_bottom_3);
    }

    private void initData() {
        int i = 0;
        for (; i < mButtons.length && i < mBtnTextList.size(); i++) {
            Button button = mButtons[i];
            if (button != null) {
                button.setText(mBtnTextList.get(i));
            }
        }

        for (i = 0; i < mButtons.length && i < mListeners.size(); i++) {
            Button button = mButtons[i];
            if (button != null) {
                // pos is copied into a final local so that each anonymous listener keeps its own
                // button index.
                final int pos = i;
                button.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The listener is looked up when the click happens, using the index
                        // captured at binding time. A null entry makes the click do nothing.
                        OnBtnClickListener listener = mListeners.get(pos);
                        if (listener != null) {
                            listener.onBtnClick(OCRResultAlertDialog.this, pos);
                        }
                    }
                });
            }
        }

        // Hide the containers of buttons that have no text
        for (i = mBtnTextList.size(); i < mButtons.length; i++) {
            // The loop starts at the label count. With two labels only the third button's parent
            // is hidden, with none all three are, and with three or more nothing is hidden. The
            // whole parent container goes, not just the button.
            View buttonContainer = (View) mButtons[i].getParent();
            buttonContainer.setVisibility(View.GONE);
        }

        mContentMsgView.setText(mMsg);
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    /**
     * A null list keeps the labels already set. Otherwise the entries are copied into the dialog's
     * own list, so later changes to the caller's list do not reach the dialog.
     */
    public void setButtons(List<String> strings) {
        if (strings == null) {
            return;
        }
        mBtnTextList.clear();
        mBtnTextList.addAll(strings);
    }

    /**
     * Same rule as setButtons: null is ignored and any other list replaces the stored listeners.
     */
    public void setListeners(List<OnBtnClickListener> listeners) {
        if (listeners == null) {
            return;
        }
        mListeners.clear();
        mListeners.addAll(listeners);
    }

    public interface OnBtnClickListener {
        /**
         * pos is the zero-based button index, equal to the listener's position in the list given
         * to setListeners.
         */
        void onBtnClick(DialogFragment dialog, int pos);
    }

}
