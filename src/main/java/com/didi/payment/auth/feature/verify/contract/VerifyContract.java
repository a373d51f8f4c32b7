/*
 * Splits the verify dialog into a view, which shows loading, channels and errors and closes
 * itself, and a presenter, which fetches and binds channels and tells the view what to show.
 */
package com.didi.payment.auth.feature.verify.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.open.feature.callback.AuthVerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * The verify dialog: the pay methods a user may open for a product line, and the opening of one.
 */
public interface VerifyContract {

    interface VerifyView {
        Context getContext();

        void showLoading(String loadingText);

        void hideLoading();

        void showVerifyInfo(VerifyBean bean);

        /**
         * Shown when loading the channels fails; a failed bind uses showNetworkToast instead.
         */
        void showNetworkError();

        void hideNetworkError();

        Fragment getFragment();

        void showNetworkToast();

        void dismissDialog();
    }

    interface VerifyPresenter {
        void init(VerifyParam param, AuthVerifyCallback callback);

        void requestVerifyInfo(int productLine, boolean isSupportCash);

        void openChannel(int channelId);

        void bindChannel(int channelId, int type, String code);

        void autoBind(int channelId);

        boolean hasAutoBound();
    }
}
