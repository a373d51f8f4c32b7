/*
 * Shows a view supplied by the caller as the popup's content. Its own listener is called after the
 * base class has handled the dismissal.
 */
package com.didi.es.base.ui.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom popup that shows a view built by its caller, and tells its listener when it closes.
 */
public class SimplePopup extends SimplePopupBase {

    public interface OnDismissListener {
        void onDismiss();
    }

    private View content;
    private OnDismissListener onDismissListener;

    public SimplePopup() {
    }

    public SimplePopup(View content) {
        this.content = content;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a view still attached elsewhere, for example from an
        // earlier show, is detached first.
        if (content != null && content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // The same view goes into all three root fields of the base class.
        mRootView = content;
        rootView = content;
        contentView = content;
        return content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class handles the dismissal before the listener runs.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
