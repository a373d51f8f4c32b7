/*
 * Connects a WalletView to WalletModelImpl: loadWallet asks the model for wallet data and routes
 * the result to the view. errno 0 shows the data and content, and 30023 shows the server's message
 * as a tip. A null response, any other errno or a transport failure goes to failure. ignoreError
 * controls both the progress dialog at the start and whether failure shows a toast and the empty
 * view.
 */
package com.didi.payment.wallet.china.wallet_old.presenter;

import android.content.Context;

import com.didi.payment.base.view.PayToastUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet_old.constants.WalletConstants;
import com.didi.payment.wallet.china.wallet_old.model.WalletModel;
import com.didi.payment.wallet.china.wallet_old.model.WalletModelImpl;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.payment.wallet.china.wallet_old.view.WalletView;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

public class WalletPresenterImpl extends BasePresenter implements WalletPresenter {
    private WalletModel model;
    private WalletView view;
    private Context context;

    public WalletPresenterImpl(Context context, WalletView view) {
        super(context, view);
        // IS_MOCK is static on BasePresenter, so this assignment is not limited to this instance.
        BasePresenter.IS_MOCK = false;
        this.context = context;
        model = getModel(context, WalletModelImpl.class);
        this.view = view;
    }

    @Override
    public void loadWallet(HashMap<String, Object> params, final boolean ignoreError) {
        // The dialog is shown only when ignoreError is true, but every branch below dismisses it.
        if (ignoreError) {
            view.showProgressDialog(true);
        }
        model.getWalletInfo(params, new ResultCallback<RpcWallet>() {
            @Override
            public void success(RpcWallet wallet) {
                handleWallet(wallet);
            }


            public void handleWallet(RpcWallet wallet) {
                if (wallet != null && wallet.errno == WalletConstants.ResultCode.SUCCESS) {
                    view.dismissProgressDialog();
                    view.showWalletInfo(wallet.data);
                    view.showContentView();
                } else if (wallet != null && wallet.errno == 30023) {
                    view.dismissProgressDialog();
                    view.showTip(wallet.errmsg);
            }else{
                    // Passing null means neither network check matches, so with ignoreError true
                    // the system-busy toast is shown.
                    failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                // With ignoreError false, a failure only dismisses the dialog and leaves the view
                // as it was.
                if (ignoreError) {
                    if (e instanceof ConnectException ||
                            e instanceof SocketTimeoutException) {
                        PayToastUtil.showToast(context, R.string.wallet_toast_network_failed);
                    } else {
                        PayToastUtil.showToast(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyView();
                }
            }
        });
    }
}
