// Stands in for the platform foundation SDK's HTTP result callback.
package com.didi.ph.foundation.service.callback;

public interface HttpCallback<T> {

    void onResult(HttpResponse<T> response);
}
