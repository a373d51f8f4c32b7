/*
 * Mutable record of one HTTP access attempt: target, timings, sizes, result code and failure
 * details. ReportTask reads it to build a report and to decide whether to record the accessed
 * target as the domain's last success, and also rewrites some fields itself.
 */
package com.tencent.halley.scheduler.accessext.http;

import com.tencent.tencentmap.mapsdk.maps.a.cc;

public class HttpRequestInfo
{
    public boolean isHttps;
    public boolean isDoReport;

    /**
     * Strings start empty rather than null; chance starts at 100, reqResult at -1 and isDoReport
     * at true. Fields not set here, such as accessIp, domain, url, jumpUrl and maxRetryTime, keep
     * Java defaults of null, false or 0.
     */
    public HttpRequestInfo()
    {
        isTimeout=false;
        isLastConnect=false;
        dnsTime=0;
        connectTime = 0;
        waitTime = 0;
        readTime = 0;
        retCode = 0;
        costTime = 0;
        costTimeRequest = 0;
        dataLength = 0L;
        rspLen = 0L;
        uniqueRequestKey = "";
        exceptionName = "";
        failInfo = "";
        retrytime = 0;
        // Percentage chance of being reported; ReportTask.isDoReport overwrites it with the rate
        // looked up for retCode.
        chance = 100;
        domainDns = "";
        reqResult = -1;
        isUseSchedulerIp=false;
        rule = "";
        isDoReport = true;
        contentType = "";
        isHttps=false;
    }

    /**
     * Compared with lastAccessIp in isAccessSameIP; ReportTask replaces it with the DNS result
     * when isUseSchedulerIp is false.
     */
    public cc accessIp;
    public cc lastAccessIp;

    public String domain;
    public String url;
    public boolean isJump;
    public String jumpUrl;
    public int dnsTime;
    public int connectTime;
    public int waitTime;
    public int readTime;
    public int retCode;
    public int costTime;
    public int costTimeRequest;
    public long dataLength;
    public long rspLen;
    public String uniqueRequestKey;
    public String exceptionName;
    public String failInfo;
    public int retrytime;
    public int chance;
    public int isHijack;
    public int maxRetryTime;
    /**
     * Stays empty unless ReportTask fills it with the address it resolves for domain.
     */
    public String domainDns;
    public int reqResult;
    /**
     * When false, ReportTask performs its own DNS lookup of domain before reporting.
     */
    public boolean isUseSchedulerIp;
    public String rule;
    public boolean isLastConnect;
    public boolean isTimeout;
    public String contentType;

    public boolean isAccessSameIP()
    {
        // False whenever accessIp is null; otherwise the match is decided by cc.a against
        // lastAccessIp, which may itself be null.
        return accessIp != null && accessIp.a(lastAccessIp);
    }

    public String toString()
    {
        return (new StringBuilder()).append("HttpRequestInfo [accessIp=").append(accessIp).append(", lastAccessIp=").
                append(lastAccessIp).append(", domain=").append(domain).append(", url=").append(url).append(", isJump=").
                append(isJump).append(", jumpUrl=").append(jumpUrl).append(", dnsTime=").append(dnsTime).append(", connectTime=")
                .append(connectTime).append(", waitTime=").append(waitTime).append(", readTime=").append(readTime).
                append(", retCode=").append(retCode).append(", costTime=").append(costTime).append(", costTimeRequest=").
                append(costTimeRequest).append(", dataLength=").append(dataLength).append(", rspLen=").append(rspLen).append
                (", uniqueRequestKey=").append(uniqueRequestKey).append(", exceptionName=").append(exceptionName).append
                (", failInfo=").append(failInfo).append(", retrytime=").append(retrytime).append(", chance=").append(chance).
                append(", isHijack=").append(isHijack).append(", maxRetryTime=").append(maxRetryTime).append(", domainDns=").
                append(domainDns).append(", reqResult=").append(reqResult).append(", isUseSchedulerIp=").append(isUseSchedulerIp).
                append(", rule=").append(rule).append(", isLastConnect=").append(isLastConnect).append(", isTimeout=").
                append(isTimeout).append(", isDoReport=").append(isDoReport).append(", contentType=").append(contentType).
                append(", isHttps=").append(isHttps).append("]").toString();
    }
}
