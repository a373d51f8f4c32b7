package com.didi.sdk.view;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.base.privatelib.R;

/**
 * 自定义内容的对话框基类：无标题、透明窗口背景，内容由子类的 onCreateView 给出。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MapsdkPopup);
    }
}
