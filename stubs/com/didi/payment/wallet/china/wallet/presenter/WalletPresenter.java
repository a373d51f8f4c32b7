// Stand-in for com.didi.payment.wallet.china.wallet.presenter.WalletPresenter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.presenter;

import android.app.Activity;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.base.view.PayToastUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.RpcWalletInfo;
import com.didi.payment.wallet.china.wallet.net.WalletListRpcService;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.view.WalletListView;
import com.didi.payment.wallet.china.wallet.view.WalletView;
import com.didi.payment.wallet.china.wallet_old.constants.WalletConstants;
import com.didi.payment.wallet.china.wallet_old.model.WalletModelImpl;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * Loads a wallet list page (main, vouchers, insurance) from the wallet service and shows it: the page, the
 * service's tip (errno 30023), or, on a first load that fails, a toast and the retry page. A refresh fails silently.
 */
public class WalletPresenter {
    private static final int ERRNO_TIP = 30023;

    private final Activity activity;
    private final WalletListView view;
    private final WalletListRpcService service;

    public WalletPresenter(Activity activity, WalletListView view) {
        this.activity = activity;
        this.view = view;
        this.service = new BaseModel(activity).getService(WalletListRpcService.class, WalletModelImpl.baseUrl);
    }

    /** The fragment form of the main list: its view's calls handed to the page form's. */
    public WalletPresenter(Activity activity, final WalletView view) {
        this(activity, new WalletListView() {
            public void showContent(WalletInfo walletInfo) { view.showContentView(walletInfo); }
            public void showTip(String tip) { view.showTipView(tip); }
            public void showEmpty() { view.showEmptyView(); }
            public void showProgressDialog(String title, boolean cancel) { view.showProgressDialog(title, cancel); }
            public void dismissProgressDialog() { view.dismissProgressDialog(); }
        });
    }

    public void requestWalletInfo(HashMap<String, Object> payParams, boolean showProgress) {
        requestMainList(payParams, showProgress);
    }

    public void requestMainList(HashMap<String, Object> payParams, boolean showProgress) {
        service.queryMainList(params(payParams), callback(showProgress));
    }

    public void requestVoucherList(HashMap<String, Object> payParams, boolean showProgress) {
        service.queryVoucherList(params(payParams), callback(showProgress));
    }

    public void requestInsuranceList(HashMap<String, Object> payParams, boolean showProgress) {
        service.queryInsuranceList(params(payParams), callback(showProgress));
    }

    private HashMap<String, Object> params(HashMap<String, Object> payParams) {
        HashMap<String, Object> params = PayCommonUtil.getCommonParams(activity);
        if (payParams != null) {
            params.putAll(payParams);
        }
        return params;
    }

    private ResultCallback<RpcWalletInfo> callback(final boolean showProgress) {
        if (showProgress) {
            view.showProgressDialog(activity.getString(R.string.wallet_toast_loading), true);
        }
        return new ResultCallback<RpcWalletInfo>() {
            @Override
            public void success(RpcWalletInfo reply) {
                if (reply != null && reply.errno == WalletConstants.ResultCode.SUCCESS) {
                    view.dismissProgressDialog();
                    view.showContent(reply.data);
                } else if (reply != null && reply.errno == ERRNO_TIP) {
                    view.dismissProgressDialog();
                    view.showTip(reply.errmsg);
                } else {
                    failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                if (showProgress) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        PayToastUtil.showToast(activity, R.string.wallet_toast_network_failed);
                    } else {
                        PayToastUtil.showToast(activity, R.string.wallet_toast_system_busy);
                    }
                    view.showEmpty();
                }
            }
        };
    }
}
