/*
 * Shows a modal progress dialog with an optional loading message, using the Dialog style and a
 * layout inflated once in the constructor. showDialog sets the text, if one is given, and then
 * shows the dialog. Any exception from setting outside-touch cancel or from show is printed and
 * swallowed, so callers never see a failure.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.psgroutechooser.R;

public class MProgressDialog extends Dialog {

    private Context mContext;
    private View mRootView;

    public MProgressDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        initView();
    }

    private void initView() {
        View progressView = View.inflate(mContext, R.layout.route_chooser_progress_dialog_layout, null);
        super.setContentView(progressView);
        mRootView = progressView;
    }

    public void showDialog(boolean isCancelable, String text) {
        if (mRootView != null) {
            TextView textView = (TextView) mRootView.findViewById(R.id.loading_text);
            textView.setText(text);
        }
        showDialog(isCancelable);
    }

    public void showDialog(boolean isCancelable) {
        try
        {
            // isCancelable controls only dismissal by touching outside the dialog; cancelling with
            // the back key is left unchanged.
            setCanceledOnTouchOutside(isCancelable);
            super.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
