/*
 * A base dialog fragment that gives every subclass the MapsdkPopup theme.
 */
package com.didi.sdk.view;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.base.privatelib.R;

/**
 * 自定义内容的对话框基类：无标题（主题给出，子类自建的对话框可在加内容前再请求）、透明窗口背景。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, and onCreate runs before
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.MapsdkPopup);
    }
}
