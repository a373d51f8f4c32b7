// Stands in for the platform foundation SDK's result callback.
package com.didi.ph.foundation.service.callback;

public interface Callback<T> {

    void onSuccess(T result);

    void onFail(int code, String errMsg);
}
