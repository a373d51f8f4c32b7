/*
 * Performs blocking HTTP calls with HttpURLConnection and turns every outcome into a
 * BamaiResponse. Status 200 carries the body text, any other status carries a null message, and
 * any exception becomes status -1 with a null message. Each URL passes through
 * HttpConfig.resolveUrl first. The two POST variants send only the header names listed in
 * BaMaiRequestManager.POSTPARAMS_STRING or POSTPARAMS_FILE, reading their values from the given
 * BamaiRequestHeaderParams. The connection is disconnected in finally on every path. Because the
 * calls block, they must run off the main thread; on Android a main-thread attempt throws and
 * comes back as -1.
 */
package com.didi.sdk.logging.file.catchlog;

import android.util.Log;

import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.sdk.logging.file.httpmime.MultipartForm;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 拉压日志上传封装类
 */
public class BamaiHttpClient {

    public static final String LOG_TAG = "BamaiHttpClient";
    public static final String HTTP_POST = "POST";
    public static final String HTTP_GET = "GET";
    /**
     * This is 30,000 ms, used for both the connect timeout and the read timeout.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 30 * 1000;
    /**
     * This chunk size is used for the multipart upload, so the body streams out without first
     * being buffered to compute a Content-Length.
     */
    public static final int CHUNK_LEN = 1024;

    /**
     * 发送http请求
     *
     * @param urlStr     url
     * @param pValueMap  request headers parameters
     * @param postParams request payload
     * @return 请求结果
     */
    public BamaiResponse post(String urlStr, BamaiRequestHeaderParams pValueMap, String postParams) {
        HttpURLConnection conn = null;
        BamaiResponse response = null;
        try {
            URL url = new URL(HttpConfig.resolveUrl(urlStr));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(HTTP_POST);
            conn.setDoOutput(true);
            conn.setConnectTimeout(DEFAULT_SOCKET_TIMEOUT);
            conn.setReadTimeout(DEFAULT_SOCKET_TIMEOUT);
            for (String s : BaMaiRequestManager.POSTPARAMS_STRING) {
                conn.addRequestProperty(s, pValueMap.getRequestsParam(s));
            }
            // A null postParams throws here and is reported as -1. getBytes() uses the platform
            // default charset.
            conn.getOutputStream().write(postParams.getBytes());
            conn.getOutputStream().flush();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String line;
                // A newline is added after every line, so this body always ends with "\n". The
                // other two methods join lines with nothing between them.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
                String result = builder.toString();
                in.close();
                reader.close();
                response = new BamaiResponse(responseCode, result);
            } else {
                response = new BamaiResponse(responseCode, null);
            }

        } catch (Exception e) {
            response = new BamaiResponse(-1, null);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }


    /**
     * 发送http请求，包含文件
     *
     * @param urlStr         url
     * @param requestHeaders request headers
     * @param mulipartForm   request payload
     * @return 请求结果
     */
    public BamaiResponse post(String urlStr, BamaiRequestHeaderParams requestHeaders, MultipartForm mulipartForm) {
        HttpURLConnection conn = null;
        BamaiResponse response = null;
        try {
            URL url = new URL(HttpConfig.resolveUrl(urlStr));
            conn = (HttpURLConnection) url.openConnection();
            // Streaming mode must be set before the connection is opened, which getOutputStream
            // does below.
            conn.setChunkedStreamingMode(CHUNK_LEN);
            conn.setRequestMethod(HTTP_POST);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(DEFAULT_SOCKET_TIMEOUT);
            conn.setReadTimeout(DEFAULT_SOCKET_TIMEOUT);
            for (String s : BaMaiRequestManager.POSTPARAMS_FILE) {
                conn.addRequestProperty(s, requestHeaders.getRequestsParam(s));
            }

            OutputStream out = conn.getOutputStream();
            // A null form sends an empty body but still waits for and reads the response.
            if (mulipartForm != null) {
                mulipartForm.writeTo(out);
                out.flush();
            }

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                // No charset is given, so the body is decoded with the platform default, unlike
                // the explicit UTF-8 in the string post.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String result = builder.toString();
                reader.close();
                response = new BamaiResponse(responseCode, result);
            } else {
                response = new BamaiResponse(responseCode, null);
            }

        } catch (Exception e) {
            response = new BamaiResponse(-1, null);
            Log.d(LOG_TAG, "upload Compressed Log File fail, network error");
            e.printStackTrace();

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }


    /**
     * 发送http请求
     *
     * @param urlStr url
     * @return 请求结果
     */
    public BamaiResponse get(String urlStr) {
        HttpURLConnection conn = null;
        BamaiResponse response = null;
        try {
            // No request headers are added. Only a 200 response has its body read.
            URL url = new URL(HttpConfig.resolveUrl(urlStr));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(HTTP_GET);
            conn.setReadTimeout(DEFAULT_SOCKET_TIMEOUT);
            conn.setConnectTimeout(DEFAULT_SOCKET_TIMEOUT);
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String result = builder.toString();
                reader.close();
                response = new BamaiResponse(responseCode, result);
            } else {
                response = new BamaiResponse(responseCode, null);
            }

        } catch (Exception e) {
            response = new BamaiResponse(-1, null);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }


}
