/*
 * Wraps one shared OkHttpClient to run GET and POST requests, multipart uploads and downloads
 * asynchronously, reporting through caller callbacks from OkHttp's worker threads. Each call
 * derives a client with its own connect timeout, adds the caller's headers and enqueues; GET puts
 * params into the query string, while POST picks its body encoding from the content-type header.
 * Request results become an HttpResponse carrying headers, status, parsed data or an error, while
 * upload and download report through plain success and failure callbacks. Error codes are shared:
 * -100 for a non-2xx status, -101 for a missing body, -102 for a transport failure and -103 for a
 * failed file write.
 */
package com.didi.ph.foundation.impl.network;

import android.text.TextUtils;

import com.didi.ph.foundation.impl.utils.FilesUtil;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.ph.foundation.service.callback.Callback;
import com.didi.ph.foundation.service.callback.HttpCallback;
import com.didi.ph.foundation.service.callback.HttpResponse;
import com.didi.ph.foundation.service.network.HttpClientService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClientServiceImpl implements HttpClientService {

    /**
     * Looked up in this exact lowercase form, then in all capitals; other casings such as
     * "Content-Type" are not found.
     */
    public static final String CONTENT_TYPE = "content-type";

    public static final MediaType MEDIA_TYPE_NORMAL_FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    public static final MediaType MEDIA_TYPE_MULTIPART_FORM = MediaType.parse("multipart/form-data;charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain;charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Base client; each request derives one with newBuilder, which shares its connection pool and
     * dispatcher while overriding the connect timeout.
     */
    private OkHttpClient httpClient;

    public HttpClientServiceImpl() {
        this.httpClient = new OkHttpClient();
    }

    @Override
    public <T> void request(String url,
            String method,
            long connectTimeoutMillis,
            Map<String, Object> header,
            Map<String, Object> params,
            HttpCallback<T> callback,
            Type type) {
        // An empty url or method returns without calling the callback, and so do methods other
        // than GET and POST, which fall to the default branch.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            return;
        }
        // Matching is case-insensitive, so "get" and "Post" are accepted.
        switch (method.toUpperCase()) {
            case "GET":
                get(url, connectTimeoutMillis, header, params, callback, type);
                break;
            case "POST":
                post(url, connectTimeoutMillis, header, params, callback, type);
                break;
            default:
                break;
        }
    }

    @Override
    public void upload(String url,
            String filePath,
            String fileType,
            long connectTimeoutMillis,
            Map<String, Object> header,
            Callback<String> callback) {
        File file = new File(filePath);
        upload(url, file, fileType, connectTimeoutMillis, header, callback);
    }

    @Override
    public void upload(String url,
            File file,
            String fileType,
            long connectTimeoutMillis,
            Map<String, Object> header,
            Callback<String> callback) {
        OkHttpClient client = httpClient.newBuilder()
                        .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                        .build();
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, header);
        // The body is a single multipart form part named "file", with fileType used as that part's
        // file name.
        Request request = builder.post(createUploadBody(file, fileType))
                        .build();
        Call call = client.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFail(-102, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports -100; with no callback it falls
                // through to the null check below, which skips the rest.
                if (!response.isSuccessful()) {
                    response.close();
                    if (callback != null) {
                        callback.onFail(-100, "http response status error!");
                        return;
                    }
                }
                if (callback != null) {
                    if (response.body() != null) {
                        // string() reads the whole body into memory and closes it.
                        callback.onSuccess(response.body()
                                        .string());
                    } else {
                        callback.onFail(-101, "response body is null");
                    }
                }
            }
        });
    }

    /**
     * 下载文件, 并将其存储在指定路径下
     */

    @Override
    public void download(String url,
            String dstFilePath,
            long connectTimeoutMillis,
            Callback<File> callback) {
        // The bytes are held in memory and written only after the whole body arrives, so a failed
        // request never calls writeFile.
        download(url, connectTimeoutMillis, new Callback<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                File file = new File(dstFilePath);
                boolean writeSuccess = FilesUtil.writeFile(file.getAbsolutePath(), bytes);
                if (callback != null) {
                    if (writeSuccess) {
                        callback.onSuccess(file);
                    } else {
                        // -103 marks a local write failure after a successful download.
                        callback.onFail(-103, "failed to write file: " + dstFilePath);
                    }
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                if (callback != null) {
                    callback.onFail(code, errMsg);
                }
            }
        });
    }

    @Override
    public void download(String url,
            long connectTimeoutMillis,
            Callback<byte[]> callback) {
        OkHttpClient client = httpClient.newBuilder()
                        .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                        .build();
        Request request = new Request.Builder().url(url)
                        .build();
        client.newCall(request)
                        .enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onFail(-102, e.toString());
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (!response.isSuccessful()) {
                                    response.close();
                                    if (callback != null) {
                                        callback.onFail(-100, "http response status error!");
                                        return;
                                    }
                                }
                                if (callback != null) {
                                    if (response.body() != null) {
                                        callback.onSuccess(response.body()
                                                        .bytes());
                                    } else {
                                        callback.onFail(-101, "response body is null");
                                    }
                                }
                            }
                        });
    }

    private <T> void get(String url, long connectTimeoutMillis, Map<String, Object> header, Map<String, Object> params, HttpCallback<T> callback, final Type type) {
        String wholeUrl = buildUrlWithParams(url, params);
        OkHttpClient client = httpClient.newBuilder()
                        .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                        .build();
        Request.Builder builder = new Request.Builder().url(wholeUrl);
        addHeaders(builder, header);
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onResult(processError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResult(processResponse(response, type));
                }
            }
        });
    }

    private <T> void post(String url, long connectTimeoutMillis, Map<String, Object> header, Map<String, Object> params, HttpCallback<T> callback, final Type type) {
        OkHttpClient client = httpClient.newBuilder()
                        .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                        .build();
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, header);
        // The header map serves twice: its entries are sent as request headers and its
        // content-type picks the body encoding.
        Request request = builder.post(createPostBody(header, params))
                        .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onResult(processError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResult(processResponse(response, type));
                }
            }
        });
    }

    private String buildUrlWithParams(String url, Map<String, Object> params) {
        StringBuilder urlBuilder = new StringBuilder(url);
        String queryParams = encodeEachParam(params);
        if (!TextUtils.isEmpty(queryParams)) {
            // A URL that already has a "?" gets "&", so its existing query parameters are kept.
            if (url.contains("?")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append(queryParams);
        }
        return urlBuilder.toString();
    }

    private void addHeaders(Request.Builder builder, Map<String, Object> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                // String.valueOf turns a null value into the text "null", which is not empty and
                // so is sent; only values whose text is empty are skipped.
                String value = String.valueOf(headers.get(key));
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }
        }
    }

    private RequestBody createPostBody(Map<String, Object> header, Map<String, Object> params) {
        MediaType mediaType = getMediaTypeFromHeaders(header);
        // Example: "application/x-www-form-urlencoded" sends a=1&b=2, "text/plain" sends the
        // URL-encoded JSON text, and anything else, the JSON default included, sends plain JSON.
        // An unparsable content-type makes MediaType.parse return null, whose text "null" matches
        // neither check, so JSON is sent with a null media type.
        if (String.valueOf(mediaType)
                        .contains("application/x-www-form-urlencoded")) {
            return RequestBody.create(mediaType, encodeEachParam(params));
        } else if (String.valueOf(mediaType)
                        .contains("text/plain")) {
            return RequestBody.create(mediaType, encodeWholeParamsString(params));
        } else {
            return RequestBody.create(mediaType, getWholeParamsString(params));
        }
    }

    private RequestBody createUploadBody(File file, String fileType) {
        return new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", fileType, RequestBody.create(MEDIA_TYPE_MULTIPART_FORM, file))
                        .build();
    }

    /**
     * JSON is the default when no headers are given or neither key holds a non-empty value.
     */
    private MediaType getMediaTypeFromHeaders(Map<String, Object> headers) {
        if (headers == null) {
            return MEDIA_TYPE_JSON;
        }

        String contentType = null;
        if (headers.containsKey(CONTENT_TYPE) && headers.get(CONTENT_TYPE) != null) {
            contentType = String.valueOf(headers.get(CONTENT_TYPE));
        }
        // The capitalised key is tried only if the lowercase one gave nothing.
        if (TextUtils.isEmpty(contentType) && headers.containsKey(CONTENT_TYPE.toUpperCase()) &&
                        headers.get(CONTENT_TYPE.toUpperCase()) != null) {
            contentType = String.valueOf(headers.get(CONTENT_TYPE.toUpperCase()));
        }

        if (TextUtils.isEmpty(contentType)) {
            return MEDIA_TYPE_JSON;
        } else {
            return MediaType.parse(contentType);
        }
    }

    private String encodeEachParam(Map<String, Object> map) {
        String result = "";
        if (map != null && !map.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean isFirstParam = true;
            // Parameter order follows the map's key iteration, so a HashMap gives no fixed order.
            for (String key : map.keySet()) {
                if (isFirstParam) {
                    isFirstParam = false;
                } else {
                    builder.append("&");
                }
                // Example: {a=1, b="x&y"} encodes to a=1&b=x%26y; a null value becomes "null". If
                // encoding throws, the raw key and value are appended.
                String value = String.valueOf(map.get(key));
                try {
                    key = URLEncoder.encode(key, "UTF-8");
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.append(key);
                builder.append("=");
                builder.append(value);
            }
            result = builder.toString();
        }
        return result;
    }

    private String getWholeParamsString(Map<String, Object> params) {
        String wholeParamsString = GsonUtil.toJson(params);
        // A null JSON result becomes an empty body rather than failing.
        if (wholeParamsString == null) {
            wholeParamsString = "";
        }
        return wholeParamsString;
    }

    private String encodeWholeParamsString(Map<String, Object> params) {
        String wholeParamsString = GsonUtil.toJson(params);
        if (wholeParamsString == null) {
            wholeParamsString = "";
        }
        try {
            // Example: {"k":"v"} becomes %7B%22k%22%3A%22v%22%7D, the whole JSON sent as one
            // encoded string.
            wholeParamsString = URLEncoder.encode(wholeParamsString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return wholeParamsString;
    }

    /**
     * response  OkHttp框架原生的处理结果类型
     * type  需要处理成的对应Object类型
     **/
    private <T> HttpResponse<T> processResponse(Response response, final Type type) throws IOException {
        HttpResponse<T> hrs = new HttpResponse<>();
        Headers headers = response.headers();
        // Only one value is kept per header name, since Headers.get returns the last value when a
        // name repeats.
        if (headers != null && headers.size() > 0) {
            hrs.header = new HashMap<>();
            Set<String> names = headers.names();
            for (String name : names) {
                String value = headers.get(name);
                hrs.header.put(name, value);
            }
        }

        // The status is stored before the success check, so failed responses still carry it
        // alongside error -100.
        hrs.status = response.code();
        if (!response.isSuccessful()) {
            hrs.error = new HttpResponse.Error(-100, "http response status error!");
            response.close();
            return hrs;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            hrs.error = new HttpResponse.Error(-101, "response body is null!");
            return hrs;
        }

        String resultStr = responseBody.string();

        // Valid JSON is parsed into type; otherwise, or with no type, the raw text is stored
        // through an unchecked cast, so it matches the declared data type only when T is String.
        if (GsonUtil.isValidJsonString(resultStr) && type != null) {
            hrs.data = GsonUtil.fromJson(resultStr, type);
        } else {
            hrs.data = (T) resultStr;
        }

        return hrs;
    }

    /**
     * Transport failures carry no status or headers, only error -102 with the exception text.
     */
    private <T> HttpResponse<T> processError(Exception exception) {
        HttpResponse<T> hrs = new HttpResponse<>();
        hrs.error = new HttpResponse.Error(-102, exception.toString());
        return hrs;
    }
}
