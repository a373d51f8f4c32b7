/*
 * Opens an HTTP or HTTPS request for one URL and exposes its status code, content length and body
 * stream through DownloadConnection. The request can be a HEAD and can be limited to a byte range,
 * and HttpFactory builds instances from a URL and two offsets. Construction does no I/O: connect()
 * builds and sends the request, and the getters only read what it stored. Calling
 * getContentLength() before connect() therefore throws NullPointerException, and getResponseCode()
 * returns 0. disconnect() releases both resources and is harmless if connect() never ran.
 */
package com.didichuxing.download.connection;

import com.didichuxing.download.core.IoUtils;
import com.didichuxing.upgrade.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/*
 * @Description:通过 HttpURLConnection 下载
 *
 */
public class HttpDownloadConnection implements DownloadConnection {
    private static final String ACCEPT_ENCODING = "Accept-Encoding";
    /**
     * Asking for the identity encoding keeps the body uncompressed, so the content length and any
     * byte range refer to the bytes actually read.
     */
    private static final String IDENTITY = "identity";
    private static final String RANGE = "Range";
    private static final String HTTPS_SCHEME = "https";
    private static final String LOG_TAG = "UpgradeSDK_HttpClient";

    private HttpURLConnection connection;
    private String url;
    private InputStream inputStream;
    private int responseCode;
    /**
     * If both offsets are zero, no Range header is sent; otherwise connect() sends an inclusive
     * range, e.g. 100 and 199 become bytes=100-199, which is 100 bytes.
     */
    private long startOffset;
    private long endOffset;

    HttpDownloadConnection(String url, long startOffset, long endOffset) {
        this.url = url;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public int getContentLength() {
        // Valid only after connect(); HttpURLConnection reports -1 when the length is unknown.
        return connection.getContentLength();
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public boolean isSuccessful() {
        // Any 2xx status counts, so a 206 answer to a range request is a success; before connect()
        // the stored 0 makes this false.
        int responseCode = getResponseCode();
        return responseCode >= 200 && responseCode < 300;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * Picks the URL handler and opens the connection, then applies headers, timeouts and the
     * optional range. It then sends the request and stores the status and body stream; any I/O or
     * timeout error propagates to the caller.
     */
    @Override
    public void connect(boolean useHead) throws IOException {
        LogUtils.log(LOG_TAG, " start to build https url connection  " + System.currentTimeMillis());
        if (url.startsWith(HTTPS_SCHEME)) {
            URL httpsUrl;
            // 非 HEAD 请求时通过反射使用 com.android.okhttp 的 URLStreamHandler，失败则使用默认处理器
            try {
                if (useHead) {
                    httpsUrl = new URL(url);
                } else {
                    Class<?> clazz = Class.forName("com.android.okhttp.HttpsHandler");
                    URLStreamHandler urlStreamHandler = (URLStreamHandler) clazz
                            .newInstance();
                    httpsUrl = new URL(null, url, urlStreamHandler);
                }
            } catch (Exception e) {
                // Any reflection failure, such as a missing class or a failed cast, falls back to
                // the default handler; a malformed URL still throws MalformedURLException out of
                // connect().
                httpsUrl = new URL(url);
            }
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpsUrl
                    .openConnection();
            SSLContext sslContext = createSslContext();
            if (sslContext == null) {
                throw new IOException("create ssl context failed.");
            }
            httpsURLConnection.setSSLSocketFactory(sslContext
                    .getSocketFactory());
            connection = httpsURLConnection;
        } else {
            URL httpUrl;
            try {
                if (useHead) {
                    httpUrl = new URL(url);
                } else {
                    Class<?> clazz = Class.forName("com.android.okhttp.HttpHandler");
                    URLStreamHandler urlStreamHandler = (URLStreamHandler) clazz
                            .newInstance();
                    httpUrl = new URL(null, url, urlStreamHandler);
                }
            } catch (Exception e) {
                httpUrl = new URL(url);
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) httpUrl
                    .openConnection();
            connection = httpURLConnection;
        }

        connection.setRequestProperty(ACCEPT_ENCODING, IDENTITY);
        // Sets a 30-second limit on establishing the connection and on each read; exceeding either
        // throws SocketTimeoutException.
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        if (useHead) {
            connection.setRequestMethod("HEAD");
        }
        connection.setDefaultUseCaches(false);
        if (startOffset != 0 || endOffset != 0) {
            connection.setRequestProperty(RANGE, "bytes=" + startOffset + "-" + endOffset);
        }
        // getResponseCode() sends the request, so the method and every property must be set above
        // this line; the status is stored before the body is opened.
        responseCode = connection.getResponseCode();
        // For statuses of 400 and above HttpURLConnection throws here, but responseCode already
        // holds the failing status.
        inputStream = connection.getInputStream();
        LogUtils.log(LOG_TAG, " build https url connection done " + System.currentTimeMillis());
    }

    @Override
    public void disconnect() {
        // Each resource is checked on its own, so this also works after a connect() that failed
        // partway.
        if (connection != null) {
            connection.disconnect();
        }
        if (inputStream != null) {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Class {@link DownloadConnection.Factory2} 的一个实现类，使用 {@link
     * DownloadConnection.Factory2#create(String, long, long)}
     * 来实例化{@link HttpDownloadConnection}
     */
    static class HttpFactory implements DownloadConnection.Factory2 {

        @Override
        public DownloadConnection create(String url, long startOffset, long endOffset) {
            return createHttpConnection(url, startOffset, endOffset);
        }

        public HttpDownloadConnection createHttpConnection(String url, long startOffset,
                                                           long endOffset) {
            return new HttpDownloadConnection(url, startOffset, endOffset);
        }
    }

    /**
     * Null key and trust managers make SSLContext use the platform defaults. On failure it prints
     * the stack trace and returns null, which connect() turns into an IOException.
     */
    private SSLContext createSslContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // 使用系统默认的 TrustManager 校验服务端证书
            sslContext.init(null, null, new SecureRandom());
            return sslContext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }
}
