/*
 * A dialog fragment anchored to the bottom of the screen at full width. onCreate sets the no-title
 * style, and onCreateView inflates getLayout into mRootView and then calls initView. onStart sets
 * the window's gravity and size once the dialog exists.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.base.privatelib.R;

/**
 * 从屏幕底部弹出、占满宽度的弹层。子类给出布局并在 initView 里绑定 mRootView 中的视图。
 */
public abstract class SimplePopupBase extends DialogFragment {

    /**
     * getLayout() 加载出的根视图，initView 时已可用
     */
    protected View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.MapsdkPopup);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog fragment attaches the view itself, so it is inflated without attaching it to
        // container.
        mRootView = inflater.inflate(getLayout(), container, false);
        // Called only after mRootView is set, so subclasses can look up their views in it.
        initView();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart. getDialog is null when the fragment is not
        // shown as a dialog, and then nothing is changed.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    protected abstract int getLayout();

    protected abstract void initView();
}
