/*
 * Collects the URL, method and parameters for one HTTP call and turns them into OkHttp pieces: a
 * query URL, a form body, a multipart body or a plain query string. Subclasses add their final
 * parameters in prepare(), which has to run before any build method or those values are left out.
 * Parameters live in a HashMap, so the order of query and form fields follows the map's iteration
 * order and is unspecified.
 */
package com.didi.es.psngr.esbase.push.out.http;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Request Params' Container, At Basic.
 *
 * @see SignedRequest
 */
public abstract class BaseRequest {

    /**
     * Content-type strings for file parts; OCTET_STREAM is the fallback that buildMultipartBody
     * uses when no type was set for a key.
     */
    public class MediaType {
        public final static String OCTET_STREAM = "application/octet-stream";
        public final static String ZIP = "application/zip";
    }
    /**
     * 公共参数
     */
    public static final HashMap<String, Object> globalParams = new HashMap<>();
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    /**
     * 返回值类型
     */
    private int resultCode;
    /**
     * json answer type
     */
    private int resultType;
    /**
     * 请求方法
     */
    private int method = METHOD_GET;
    /**
     * 请求地址
     */
    private String url;
    /**
     * 参数
     */
    private final HashMap<String, Object> params = new HashMap<>();
    /**
     * 文件类型
     */
    private final Map<String, String> fileContentTypes = new HashMap<>();

    private final boolean multipart;

    public BaseRequest() {
        this.multipart = false;
    }

    /**
     * 设置请求方法
     */
    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * 清空参数
     */
    public void clearParams() {
        if (this.params != null) {
            this.params.clear();
        }
    }

    /**
     * 设置文件类型
     *
     * @param key         name for parameter
     * @param contentType content type of the file
     * @see MediaType
     */
    public void setFileContentType(String key, String contentType) {
        fileContentTypes.put(key, contentType);
    }

    /**
     * 增加参数
     */
    public void putParam(String key, Object value) {
        // putParam never stores null or empty strings, and it trims other strings, so " 42 " is
        // stored as "42"; non-string values such as Long or File are kept as given.
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            if (TextUtils.isEmpty(value.toString())) {
                return;
            }
            value = ((String) value).trim();
        }
        this.params.put(key, value);
    }

    /**
     * 获取参数
     */
    public Object getParam(String key) {
        // A missing key and an empty map both give null.
        if (params != null && !params.isEmpty()) {
            return params.get(key);
        }
        return null;
    }


    public String getUrl() {
        return url;
    }

    /**
     * 请求方法是否为GET
     */
    public boolean isGet() {
        return this.method == METHOD_GET;
    }


    /**
     * @return GET,POST
     */
    public String getMethodName() {
        // Any method value other than METHOD_GET, including undeclared ones, is reported as POST.
        return this.method == METHOD_GET ? "GET" : "POST";
    }

    /**
     * 设置请求地址
     *
     * @param url URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlWithPath(String baseUrl, String path) {
        // Plain concatenation with no separator added: base "a/b" and path "c" give "a/bc".
        this.url = baseUrl + path;
    }

    /**
     * 获取参数列表
     *
     * @return MAP of Params
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * 添加参数
     */
    public void putAllParams(Map<String, Object> map) {
        // Copies entries without putParam's null, empty and trim handling, so null values can
        // reach the builders below.
        params.putAll(map);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int type) {
        this.resultType = type;
    }

    /**
     * 将请求组装成为httpUrl
     *
     * @return httpUrl
     */
    public HttpUrl buildHttpUrl() {
        // HttpUrl.parse yields null for a relative or unparseable url, and this line then throws,
        // so setUrl must have received an absolute http or https URL.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(this.url).newBuilder();
        if (this.params != null) {
            for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                // String concatenation turns a null value from putAllParams into the text "null";
                // addQueryParameter percent-encodes both name and value.
                urlBuilder.addQueryParameter(entry.getKey(), "" + entry.getValue());
            }
        }
        return urlBuilder.build();
    }

    /**
     * 将请求组装成为报文
     *
     * @return requestParams
     */
    public RequestBody buildFormBody() {
        // Null values become empty fields rather than being skipped, so every key in the map
        // appears in the body.
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (this.params != null) {
            for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                if (entry.getValue() != null) {
                    formBuilder.add(entry.getKey(), "" + entry.getValue());
                } else {
                    formBuilder.add(entry.getKey(), "");
                }

            }
        }
        return formBuilder.build();
    }

    /**
     * multipart请求表单， 用于上传文件使用
     */
    public RequestBody buildMultipartBody() {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 处理参数
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                multipartBuilder.addFormDataPart(key, "");
                continue;
            }
            // File values become file parts named after the file, with the type set through
            // setFileContentType for the same key, or octet-stream when none or a blank one was
            // given; every other value is sent as text.
            if (value instanceof File) {
                String contentType = fileContentTypes.get(key);
                if (contentType == null || "".equals(contentType.trim())) {
                    contentType = MediaType.OCTET_STREAM;
                }
                // 处理文件
                File file = (File) value;
                multipartBuilder.addFormDataPart(key, file.getName(), RequestBody.create(okhttp3.MediaType.parse(contentType), file));
            } else {
                multipartBuilder.addFormDataPart(key, "" + value);
            }
        }
        return multipartBuilder.build();
    }

    /**
     * 组装QueryString
     *
     * @return QueryString
     */
    public String buildQueryString() {
        // Skips empty keys and null values, URL-encodes each value as UTF-8 and joins the pairs
        // with &; for example {a=1, b="x y"} gives a=1&b=x+y, in map order.
        Set<Map.Entry<String, Object>> entrys = this.params.entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : entrys) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.append(entry.getKey()).append("=");
                try {
                    if (entry.getValue() != null) {
                        builder.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                builder.append("&");
            }
        }
        // Each appended pair ends with &, so cutting off the last character removes the trailing
        // separator; an empty builder returns "" before substring(0, -1) could throw.
        int size = builder.length();
        if (size <= 0) {
            return "";
        } else {
            return builder.substring(0, size - 1);
        }
    }

    /**
     * Hook for subclasses to add their final parameters. HttpClient.execute calls it itself, while
     * HttpClient.upload expects the caller to have already called it.
     */
    public abstract void prepare();

    public boolean isSigned(){
        return false;
    }


}
