/*
 * Full-screen dialog hosting an EventDetailView for one event. onCreate builds the view and
 * window, then initDialogParams checks the constructor's EventDetailViewParams and either hands
 * them to the view or closes at once. A tap on the view, a back press and invalid params all end
 * in onCloseDialog, which releases the view before dismissing.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.map.sdk.fullscreen.ToastConfig;
import com.didi.sdk.keyreport.R;

public class EventDetailLSDialog extends Dialog implements EventDetailView.DialogListener {
    private EventDetailViewParams mEventDetailViewParams;
    private Context mContext;
    private EventDetailView mEventDetailView;
    public static boolean sEventDialogShow = false;
    public static boolean sEventDetailDialogShow = false;


    public EventDetailLSDialog(Context context, EventDetailViewParams params) {
        super(context, R.style.event_detail_popup_dialog);
        this.mContext = context;
        this.mEventDetailViewParams = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mEventDetailView = new EventDetailView(mContext);
        setContentView(mEventDetailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Any click the view itself receives closes the dialog.
        mEventDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseDialog();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.report_style_dialog_animation);
            // Width and height are set to match parent so the view covers the window.
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        initDialogParams(mEventDetailViewParams);
    }

    /**
     * Needs onCreate to have created mEventDetailView first. Missing vote detail, omega attrs or
     * FixInfo, or an empty event id, closes the dialog instead of setting the view's params.
     */
    public void initDialogParams(EventDetailViewParams params){
        if (params == null || params.getEventVoteDetail() == null
                || params.getOmegaAttrs() == null || params.getFixInfo() == null || TextUtils.isEmpty(params.getEventId())) {
            onCloseDialog();
            return;
        }
        mEventDetailView.setParams(params, this);
    }

    @Override
    public void show() {
        // The window stays not focusable while it is shown and while ToastConfig applies its
        // flags. Focusability is restored only afterwards, so the dialog can then take input.
        if (getWindow() != null) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        ToastConfig.applyWindowFlags(getWindow(),false);
        ToastConfig.applyWindowFlags(getContext(),getWindow(),true);

        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onCloseDialog() {
        // Releases the view before dismissing. An exception from either step is printed, not
        // thrown.
        try {
            mEventDetailView.releaseView();
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super cancels the dialog because it is cancelable, and onCloseDialog still releases the
        // view.
        super.onBackPressed();
        onCloseDialog();
    }
}
