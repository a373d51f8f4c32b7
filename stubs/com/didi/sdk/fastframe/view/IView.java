// Stand-in for com.didi.sdk.fastframe.view.IView, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.fastframe.view;

import android.os.Bundle;

import com.didi.sdk.login.view.CommonDialog;

/**
 * A screen of the fast frame: what its presenter shows on it (content, empty page, toasts, progress, dialogs).
 */
public interface IView {

    boolean inContentView();

    void loadContentView(Bundle savedInstanceState);

    void showToast(String text);

    void showToastInfo(String text);

    void showToastInfo(String text, boolean isShowTop);

    void showToastError(String text);

    void showToastError(String text, boolean isShowTop);

    void showToastComplete(String text);

    void showToastComplete(String text, boolean isShowTop);

    void showEmptyView();

    void showContentView();

    void showProgressDialog(String msg, boolean cancelable);

    void showProgressDialog(boolean cancelable);

    void dismissProgressDialog();

    void showDialog(String title, String content, String btnRight, String btnLeft, CommonDialog.ButtonType btnType,
                    CommonDialog.CommonDialogListener dialogListener);
}
