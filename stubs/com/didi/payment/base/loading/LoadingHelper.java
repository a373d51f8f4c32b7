// Stand-in for com.didi.payment.base.loading.LoadingHelper, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.loading;

/**
 * Holds the payment pages' loading callback: the page that shows and hides the loading while a request runs.
 */
public class LoadingHelper {

    public interface LoadingCallback {
        void showLoading();

        void dismissLoading();
    }

    private static LoadingCallback loadingCallback;

    public static void setLoadingCallback(LoadingCallback callback) {
        loadingCallback = callback;
    }

    public static LoadingCallback getLoadingCallback() {
        return loadingCallback;
    }

    public static void clearLoadingCallback() {
        loadingCallback = null;
    }
}
