/*
 * Reports a keyed outcome: a result map on success, or a throwable on error.
 */
package com.didi.ifx.license;

import java.util.Map;

public interface LicenseCallback {

    void onSuccess(String key, Map<String, Object> map);

    void onError(String key, Throwable throwable);
}
