// Stands in for the platform foundation SDK's HTTP client service.
package com.didi.ph.foundation.service.network;

import com.didi.ph.foundation.service.callback.Callback;
import com.didi.ph.foundation.service.callback.HttpCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Declares HTTP requests, file uploads and downloads, each with a connect timeout in milliseconds
 * and a callback for its result.
 */
public interface HttpClientService {

    <T> void request(String url, String method, long connectTimeoutMillis, Map<String, Object> header,
            Map<String, Object> params, HttpCallback<T> callback, Type type);

    void upload(String url, String filePath, String fileType, long connectTimeoutMillis,
            Map<String, Object> header, Callback<String> callback);

    void upload(String url, File file, String fileType, long connectTimeoutMillis,
            Map<String, Object> header, Callback<String> callback);

    void download(String url, String dstFilePath, long connectTimeoutMillis, Callback<File> callback);

    void download(String url, long connectTimeoutMillis, Callback<byte[]> callback);
}
