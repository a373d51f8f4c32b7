/*
 * Drives the verify dialog: requestVerifyInfo loads the offered channels into the view, and
 * openChannel and autoBind both go through bindChannel, which sends the product line, channel,
 * type and code to the auth service. init must come before any bind, as bindChannel reads the
 * product line from the stored param. Both requests show a loading text first and hide it on
 * either answer.
 */
package com.didi.payment.auth.feature.verify.presenter;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.contract.VerifyContract;
import com.didi.payment.auth.open.AuthServiceFactory;
import com.didi.payment.auth.open.feature.callback.AuthVerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Loads the pay methods offered for the product line from the auth service and opens (binds) the
 * chosen channel there; a bound channel is reported to the caller and closes the dialog.
 */
public class VerifyPresenterImpl implements VerifyContract.VerifyPresenter {

    private final VerifyContract.VerifyView view;
    private VerifyParam param;
    private AuthVerifyCallback callback;
    /**
     * Set by autoBind and never reset, so hasAutoBound stays true even when that bind fails.
     */
    private boolean autoBound;

    public VerifyPresenterImpl(VerifyContract.VerifyView view) {
        this.view = view;
    }

    @Override
    public void init(VerifyParam param, AuthVerifyCallback callback) {
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void requestVerifyInfo(int productLine, boolean isSupportCash) {
        view.showLoading(view.getContext().getString(R.string.wallet_toast_loading));
        AuthServiceFactory.createService(view.getContext()).requestVerifyInfo(productLine, isSupportCash,
                new RpcService.Callback<VerifyBean>() {
                    @Override
                    public void onSuccess(VerifyBean bean) {
                        view.hideLoading();
                        // Clears an error left by an earlier failed load before the channels show.
                        view.hideNetworkError();
                        view.showVerifyInfo(bean);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        view.hideLoading();
                        view.showNetworkError();
                    }
                });
    }

    @Override
    public void openChannel(int channelId) {
        // A user's open is sent as type 0 with no code; autoBind sends type 1.
        bindChannel(channelId, 0, null);
    }

    @Override
    public void bindChannel(final int channelId, int type, String code) {
        view.showLoading(view.getContext().getString(R.string.wallet_toast_loading));
        AuthServiceFactory.createService(view.getContext()).bindChannel(param.productLine, channelId, type, code,
                new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String authCode) {
                        view.hideLoading();
                        // A missing callback is skipped, yet the dialog still closes.
                        if (callback != null) {
                            callback.onVerifySuccess(channelId, authCode);
                        }
                        view.dismissDialog();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // On failure the dialog stays open and only a toast shows.
                        view.hideLoading();
                        view.showNetworkToast();
                    }
                });
    }

    @Override
    public void autoBind(int channelId) {
        // The flag is set before the request, so it reports that an auto bind was sent, not that
        // it succeeded.
        autoBound = true;
        bindChannel(channelId, 1, null);
    }

    @Override
    public boolean hasAutoBound() {
        return autoBound;
    }
}
