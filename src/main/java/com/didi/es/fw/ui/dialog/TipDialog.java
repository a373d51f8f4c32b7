/*
 * Wraps CommonDialog's setTitle and setMessage in setters that return this dialog, so calls can be
 * chained.
 */
package com.didi.es.fw.ui.dialog;

import android.content.Context;

/**
 * 提示框: 标题、正文和一个关掉它的按钮
 */
public class TipDialog extends CommonDialog {

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog setTitleText(String title) {
        setTitle(title);
        return this;
    }

    public TipDialog setContentText(String content) {
        setMessage(content);
        return this;
    }
}
