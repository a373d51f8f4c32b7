package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;

import java.util.List;

/**
 * The account-deletion page: the account's line, the warning title (red once deletion failed),
 * the list of what deletion means or why it failed, and the confirm button.
 */
public interface IDeleteAccountView extends LoginFragmentView {

    void setSubTitle(String subTitle);

    void showPromptTitle(boolean isError, String title);

    void showDeleteContents(List<DeleteAccountResponse.DeleteContent> contents);

    void setConfirmText(String text);

    /** The user confirmed: the deletion goes on to its next step. */
    void proceedDelete();
}
