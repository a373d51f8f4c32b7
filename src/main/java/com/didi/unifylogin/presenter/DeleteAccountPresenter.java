/*
 * Drives the account-deletion screen: on start it requests the deletion prompt from the server
 * with the stored ticket and cell, then fills the view from the reply. The errno sets the mode:
 * 41000 shows warning texts and clears deleteFailed, 41006 with failure texts shows them and sets
 * deleteFailed, and other replies or transport errors close the screen with result 0.
 * deleteContents and deleteFailed are shared between the network callback and onConfirm, which
 * either proceeds with deletion or closes the screen depending on the last reply.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.IDeleteAccountPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.contract.IDeleteAccountView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 注销账号Presenter
 */
public class DeleteAccountPresenter extends BaseLoginPresenter2<IDeleteAccountView> implements IDeleteAccountPresenter {

    /**
     * Holds the texts currently shown in the list; it is replaced by each 41000 reply and by each
     * 41006 reply that carries failure texts.
     */
    List<DeleteAccountResponse.DeleteContent> deleteContents;

    // 注销是否失败
    boolean deleteFailed = false;

    public DeleteAccountPresenter(IDeleteAccountView view, Context context) {
        super(view, context);
    }

    @Override
    public void start() {
        super.start();
        // The request is sent on every start, after the base start has run.
        requestDeleteAccount();
    }

    private void requestDeleteAccount() {
        view.showLoading(null);
        // The ticket comes from the LoginStore singleton. The cell follows the same
        // encrypted-or-plain rule as the other requests, keyed on LoginConfig.isEnableCache().
        DeleteAccountParam param = new DeleteAccountParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getTicket());

        if (LoginConfig.isEnableCache()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getCell()));
        } else {
            param.setCell(loginInfo.getCell());
        }

        LoginModel.getNet(context)
                .deleteAccount(param, new RpcService.Callback<DeleteAccountResponse>() {

                    @Override
                    public void onSuccess(DeleteAccountResponse deleteAccountResponse) {
                        handleResponse(deleteAccountResponse);
                    }

                    public void handleResponse(DeleteAccountResponse deleteAccountResponse) {
                        view.hideLoading();
                        if (deleteAccountResponse == null) {
                            view.showError(R.string.login_unify_net_error);
                            return;
                        }

                        // The subtitle prefers the server text, else a local string built from the
                        // formatted stored cell. When both are empty, no subtitle is set.
                        if (!TextUtil.isEmpty(deleteAccountResponse.getSubTitle())) {
                            view.setSubTitle(deleteAccountResponse.getSubTitle());
                        } else if (!TextUtil.isEmpty(loginInfo.getCell())) {
                            view.setSubTitle(context.getString(R.string.login_unify_str_cancel_account_sub_title, PhoneUtils.formatCell(loginInfo.getCell())));
                        }

                        switch (deleteAccountResponse.errno) {

                            // 展示注销提示文案
                            case 41000:
                                deleteFailed = false;
                                if (!TextUtil.isEmpty(deleteAccountResponse.getSubPromptTitle())) {
                                    view.showPromptTitle(false, deleteAccountResponse.getSubPromptTitle());
                                } else {
                                    view.showPromptTitle(false, context.getString(R.string.login_unify_str_cancel_account_warning));
                                }

                                // Warning texts fall back from the server list to the LoginConfig
                                // nav ids, then to five local strings. Each fallback runs only on
                                // null, so an empty but non-null list from an earlier step stops
                                // the chain and an empty list is shown.
                                deleteContents = deleteAccountResponse.getDeleteAccountPromptTexts();

                                if (deleteContents == null) {
                                    deleteContents = serverPromptContents();
                                }

                                if (deleteContents == null) {
                                    deleteContents = defaultPromptContents();
                                }

                                view.showDeleteContents(deleteContents);

                                break;

                            // 账号注销失败
                            case 41006:
                                // Failure texts turn the confirm button into an acknowledge button
                                // and set deleteFailed, so onConfirm then closes instead of
                                // deleting. Without those texts, the screen closes with result 0
                                // and shows the network error.
                                if (deleteAccountResponse.getDeleteAccountFailTexts() != null) {
                                    deleteContents = deleteAccountResponse.getDeleteAccountFailTexts();
                                    view.showDeleteContents(deleteContents);
                                    if (!TextUtil.isEmpty(deleteAccountResponse.getSubPromptTitle())) {
                                        view.showPromptTitle(true, deleteAccountResponse.getSubPromptTitle());
                                    } else {
                                        view.showPromptTitle(true, context.getString(R.string.login_unify_str_cancel_account_error_warning));
                                    }
                                    view.setConfirmText(context.getString(R.string.login_unify_str_know_btn));
                                    deleteFailed = true;
                                } else {
                                    view.finishWithResult(0);
                                    view.showError(R.string.login_unify_net_error);
                                }

                                break;
                            default:
                                // Any other errno shows the server error, or the generic one, and
                                // closes with result 0.
                                view.showError(TextUtil.isEmpty(deleteAccountResponse.error) ? context.getString(R.string.login_unify_net_error) : deleteAccountResponse.error);
                                view.finishWithResult(0);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A transport failure also closes the screen with result 0 after showing
                        // the generic error.
                        view.hideLoading();
                        view.showError(R.string.login_unify_net_error);
                        view.finishWithResult(0);
                        e.printStackTrace();
                    }
                });
    }

    // 文案 本地填充
    private List<DeleteAccountResponse.DeleteContent> defaultPromptContents() {
        // addContent skips empty strings, so this list can hold fewer than five entries.
        List<DeleteAccountResponse.DeleteContent> list = new ArrayList<>();
        addContent(list, context.getString(R.string.login_unify_str_cancel_account_warning_des1));
        addContent(list, context.getString(R.string.login_unify_str_cancel_account_warning_des2));
        addContent(list, context.getString(R.string.login_unify_str_cancel_account_warning_des3));
        addContent(list, context.getString(R.string.login_unify_str_cancel_account_warning_des4));
        addContent(list, context.getString(R.string.login_unify_str_cancel_account_warning_des5));
        return list;
    }

    // 文案 配置填充
    private List<DeleteAccountResponse.DeleteContent> serverPromptContents() {
        // Returns null for a null or empty id list, so the caller falls back to the local texts. A
        // list whose entries are all empty returns an empty list instead.
        List<String> navIds = LoginConfig.getNavIds();
        if (navIds == null || navIds.size() <= 0) {
            return null;
        } else {
            List<DeleteAccountResponse.DeleteContent> list = new ArrayList<>();
            for (String nve : navIds) {
                addContent(list, nve);
            }
            return list;
        }
    }


    private void addContent(List<DeleteAccountResponse.DeleteContent> list, String content) {
        // Only non-empty strings become entries, and each string is stored as the entry's tag.
        if (!TextUtil.isEmpty(content)) {
            list.add(new DeleteAccountResponse.DeleteContent().setTag(content));
        }
    }


    @Override
    public void goBack() {
        // Going back moves the flow to STATE_CODE rather than closing the screen.
        changeState(LoginState.STATE_CODE);
    }

    @Override
    public void onConfirm() {
        // deleteFailed starts false, so a confirm before any 41006 reply proceeds with deletion.
        // After a 41006 reply with failure texts, confirm only closes the screen with result 0.
        if (deleteFailed) {
            view.finishWithResult(0);
        } else {
            view.proceedDelete();
        }
    }
}
