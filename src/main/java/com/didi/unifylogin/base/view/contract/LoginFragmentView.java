/*
 * Declares what a presenter may call on a login page, and chains defaults so a page overrides one
 * link of each chain. Content view requests run createContentView to onCreateContentView to
 * inflateView, and state requests run getNowState to getLoginState to getState. The error, dialog,
 * loading and activity helpers forward to the abstract toast, dialog, button-loading and
 * getLoginActivity members. A page that overrides no link of a chain gets a null view or a null
 * state.
 */
package com.didi.unifylogin.base.view.contract;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.utils.LoginState;

/**
 * What a presenter may ask of a login page. A page gives its body under one of the content view
 * names and its state under one of the state names; the others fall through to it.
 */
public interface LoginFragmentView {

    /**
     * Outermost link of the content chain; overriding it skips onCreateContentView and inflateView
     * entirely.
     */
    default View createContentView(LayoutInflater inflater, ViewGroup container) {
        return onCreateContentView(inflater, container);
    }

    default View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflateView(inflater, container);
    }

    /**
     * End of the content chain: it gives null unless one of the three links is overridden, so such
     * a page has no body.
     */
    default View inflateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Bottom of the state chain: getLoginState and getNowState both end here, so overriding this
     * one method answers all three.
     */
    default LoginState getState() {
        return null;
    }

    default LoginState getLoginState() {
        return getState();
    }

    default LoginState getNowState() {
        return getLoginState();
    }

    /**
     * Ends the flow with an Activity result code.
     */
    default void finishWithResult(int result) {
        // Passes the result code to jumpToPage unchanged, so Activity.RESULT_OK (-1) reaches
        // jumpToPage as page number -1; whatever jumpToPage does with that number is what happens
        // to the result.
        jumpToPage(result);
    }

    /**
     * Both showError overloads route to the error toast, one with text and one with a resource id.
     */
    default void showError(String msg) {
        showErrorToast(msg);
    }

    default void showError(int msg) {
        showErrorToast(msg);
    }

    /** Loading that shows on the page's button rather than over the page. */
    default void showInfoDialog(String title, String msg, String btnText, View.OnClickListener onClickListener) {
        // Forwards to the four-argument showDialog, so the dialog gets the given button text and a
        // single click listener.
        showDialog(title, msg, btnText, onClickListener);
    }

    default void showSilentLoading() {
        // Loading goes on the page's button through showButtonLoading instead of through
        // showLoading.
        showButtonLoading();
    }

    default FragmentActivity getBaseActivity() {
        return getLoginActivity();
    }

    default Fragment getFragment() {
        // A page that is not a Fragment gets null, so callers must check the result before using
        // it.
        return this instanceof Fragment ? (Fragment) this : null;
    }

    default boolean isActivityLoading() {
        // Gives false when the page has no login activity instead of dereferencing null;
        // getLoginActivity is called twice, so both calls must return the same activity.
        return getLoginActivity() != null && getLoginActivity().isLoadingVisible();
    }

    void setupKeyboardListener();

    FragmentBgStyle getBackgroundStyle();

    boolean needScrollView();

    boolean needKeyboardAdjust();

    FragmentMessenger getMessenger();

    boolean isActive();

    void onEmptyMessage(String message);

    void jumpToPage(int pageName);

    void setTitleRightVisible(boolean visible);

    void setTitleCenterVisible(boolean visible);

    void setTitleLeftVisible(boolean visible);

    void setTitleCenterMsg(String msg);

    void setTitleRightText(CharSequence text);

    void setTitleText(CharSequence text);

    void setSubTitleText(CharSequence text);

    void setTitleRightClickListener(View.OnClickListener listener);

    void setTitleLeftClickListener(View.OnClickListener listener);

    void handleBack();

    void handleSkip();

    void setActivityLoading(boolean isShow);

    boolean isActivityFlagOn();

    boolean isActivitySwitchOn();

    void onReset();

    AbsLoginBaseActivity getLoginActivity();

    void focusView(View view);

    void showToast(String msg);

    void showToast(int stringRes);

    void showLoading(String loadingMsg);

    void hideLoading();

    void finishButtonLoading(String msg);

    void showButtonLoading();

    boolean isButtonLoading();

    void setButtonText(String btnTextStr);

    void showSuccessToast(String msg);

    void showInfoToast(String info);

    void showNoticeToast(String info);

    void showInfoToast(int info);

    void showErrorToast(String msg);

    void showErrorToast(int msg);

    void showSuccessToast(int msg);

    void showNoticeToast(int msg);

    void showDialog(String title, String msg, View.OnClickListener onClickListener);

    void showDialog(String title, String msg, String btnText, View.OnClickListener onClickListener);

    void showDialog(String title, String msg, String okBtnText, String cancelBtnText,
                    View.OnClickListener okListener, View.OnClickListener cancelListener);

    void showDialog(FragmentActivity activity, String title, String msg,
                    LoginUiHelper.DialogButton btn1, LoginUiHelper.DialogButton btn2,
                    LoginUiHelper.DialogButton btn3);

    void setTopInfo(boolean showLogo, String title, String subTitle, String subTitle1);

    void setTopTitle(String title);

    void setTopSubTitle(String subTitle);
}
