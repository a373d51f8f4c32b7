/*
 * Holds the settings and state of one HTTP access request: the target domain and ports, method and
 * scheme flags, headers, body, timeouts, retry and response-size limits, and the access IPs
 * already tried. The constructor fixes the domain, ports, host string and unique key, and
 * everything else starts at a default that setters may change. The numeric setters keep their
 * fields inside fixed ranges by ignoring any out-of-range value, and the two timeout setters also
 * raise the isUserPara flag. Cancelling only sets a flag that isCancel reports back.
 */
package com.tencent.halley.scheduler.accessext.http.impl;

import android.text.TextUtils;

import com.tencent.halley.scheduler.accessext.http.HttpAccessRequest;
import com.tencent.halley.scheduler.accessext.http.HttpRequestInfo;
import com.tencent.tencentmap.mapsdk.maps.internal.AccessIp;
import com.tencent.tencentmap.mapsdk.maps.internal.KeyUtil;
import com.tencent.tencentmap.mapsdk.maps.internal.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpAccessRequestImpl implements HttpAccessRequest {
    private static final String TAG = "HttpAccessRequestImpl";
    private List<AccessIp> accessIPList;
    private List<HttpRequestInfo> accessIPInfoList;
    private boolean autoRedirection;
    private boolean cancel;
    private int connectTimeout;
    private String domain;
    private Map<String, String> headerMap;
    private String host;
    private boolean isGetMethod;
    private boolean isHttpsReq;
    private boolean isReadToBuffer;
    private boolean isReport;
    private boolean isUseScheduler;
    /**
     * Becomes true once an accepted connect or read timeout is set, and nothing in this class sets
     * it back to false.
     */
    private boolean isUserPara;
    /**
     * Only the first element is used to build the host, so a non-null array needs at least one
     * element.
     */
    private int[] ports;
    private byte[] postData;
    private int readTimeout;
    private String resource;
    private int retryTimes;
    private int rspBuffSize;
    private long startTime;
    private int totalTimeout;
    private String uniqueKey;
    private String url;

    /**
     * Every field is first set to its default, then domain and ports come from the arguments; host
     * and uniqueKey depend on those two, so they are computed last.
     */
    public HttpAccessRequestImpl(String domain, int[] ports) {
        this.isGetMethod = false;
        this.isHttpsReq = false;
        this.isUseScheduler = true;
        this.domain = null;
        this.url = null;
        this.ports = null;
        this.host = "";
        this.resource = null;
        this.isReadToBuffer = true;
        this.isReport = true;
        this.headerMap = new HashMap();
        this.postData = null;
        this.startTime = 0;
        this.rspBuffSize = 32768;
        this.connectTimeout = 10000;
        this.readTimeout = 20000;
        this.totalTimeout = 15000;
        this.retryTimes = 3;
        this.isUserPara = false;
        this.autoRedirection = true;
        this.accessIPList = null;
        this.accessIPInfoList = new ArrayList();
        this.cancel = false;
        this.uniqueKey = "";
        this.domain = domain;
        this.ports = ports;
        // A null ports array or a first port of -1 means the host carries no port: domain "a.com"
        // with ports {-1} gives "a.com", and with ports {8080} gives "a.com:8080".
        if (this.ports == null || this.ports[0] == -1) {
            this.host = this.domain;
        } else {
            this.host = this.domain + ":" + this.ports[0];
        }
        // The key is computed from the domain alone, so the ports do not take part in it.
        this.uniqueKey = KeyUtil.makeKey(getDomain());
    }

    /**
     * Null or empty keys and values are dropped, and a later call with the same key replaces the
     * earlier value.
     */
    public void addHttpHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.headerMap.put(key, value);
        }
    }

    /**
     * Unlike addHttpHeader, entries are copied in without any emptiness check.
     */
    public void addHttpHeaders(Map<String, String> headers) {
        this.headerMap.putAll(headers);
    }

    public void addTriedAccessIPInfo(HttpRequestInfo accessIP) {
        this.accessIPInfoList.add(accessIP);
    }

    public void cancel() {
        LogUtil.info(TAG, "cancel...domain:" + this.domain + ",ports:" + this.ports + ",res:" + this.resource);
        this.cancel = true;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getHost() {
        return this.host;
    }

    /**
     * Returns a new map holding the current headers, so changes made to it do not reach this
     * request.
     */
    public Map<String, String> getHttpHeaders() {
        Map<String, String> headers = new HashMap();
        headers.putAll(this.headerMap);
        return headers;
    }

    public boolean getIsAutoRedirection() {
        return this.autoRedirection;
    }

    public boolean getIsReadToBuffer() {
        return this.isReadToBuffer;
    }

    public int getMaxResponseDataSize() {
        return this.rspBuffSize;
    }

    public int getMaxRetryTimes() {
        return this.retryTimes;
    }

    public int[] getPorts() {
        return this.ports;
    }

    public byte[] getPostData() {
        return this.postData;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public String getRequestUniqueKey() {
        return this.uniqueKey;
    }

    public String getResource() {
        return this.resource;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getTotalTimeout() {
        return this.totalTimeout;
    }

    /**
     * Returns the internal list itself, the same one that addTriedAccessIPInfo appends to.
     */
    public List<HttpRequestInfo> getTriedAccessIPInfo() {
        return this.accessIPInfoList;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isCancel() {
        return this.cancel;
    }

    public boolean isDoReport() {
        return this.isReport;
    }

    public boolean isHttpGet() {
        return this.isGetMethod;
    }

    public boolean isHttps() {
        return this.isHttpsReq;
    }

    public boolean isUseSchedule() {
        return this.isUseScheduler;
    }

    public boolean isUserPara() {
        return this.isUserPara;
    }

    /**
     * The bounds are exclusive: 2000 and 60000 are ignored, while 2001 and 59999 are accepted; an
     * ignored value leaves both the timeout and isUserPara unchanged.
     */
    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 2000 && connectTimeout < 60000) {
            this.connectTimeout = connectTimeout;
            this.isUserPara = true;
        }
    }

    public void setHttpGet(boolean isGet) {
        this.isGetMethod = isGet;
    }

    public void setHttps(boolean isHttps) {
        this.isHttpsReq = isHttps;
    }

    public void setIsAutoRedirection(boolean autoRedirection) {
        this.autoRedirection = autoRedirection;
    }

    public void setIsReadToBuffer(boolean readToBuffer) {
        this.isReadToBuffer = readToBuffer;
    }

    /**
     * Accepted only strictly between 5120 and 2097152 bytes; otherwise the 32768 default or the
     * last accepted size stays.
     */
    public void setMaxResponseDataSize(int maxSize) {
        if (maxSize > 5120 && maxSize < 2097152) {
            this.rspBuffSize = maxSize;
        }
    }

    /**
     * The range 0 to 8 is inclusive, so 0 is a valid value, while 9 or -1 keeps the default of 3.
     */
    public void setMaxRetryTimes(int maxRetry) {
        if (maxRetry >= 0 && maxRetry <= 8) {
            this.retryTimes = maxRetry;
        }
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    /**
     * Uses the same exclusive 2000 to 60000 bound as setConnectTimeout, and an accepted value also
     * marks isUserPara.
     */
    public void setReadTimeout(int readTimeout) {
        if (readTimeout > 2000 && readTimeout < 60000) {
            this.readTimeout = readTimeout;
            this.isUserPara = true;
        }
    }

    public void setReport(boolean isReport) {
        this.isReport = isReport;
    }

    public void setResource(String res) {
        this.resource = res;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseSchedule(boolean useScheduler) {
        this.isUseScheduler = useScheduler;
    }
}
