/*
 * A Runnable that finishes the bookkeeping for one HTTP access. When no scheduler target was used,
 * it fills in the DNS address first. It then samples whether to report, and if so copies the
 * request details into a cz object handed to cb.a(). Finally it records a successful target as the
 * domain's last success. The sampling rate per result code comes from data held by the scheduler.
 */
package com.tencent.halley.scheduler.accessext.http;

import com.tencent.halley.scheduler.AccessScheduler;
import com.tencent.tencentmap.mapsdk.maps.a.bq;
import com.tencent.tencentmap.mapsdk.maps.a.bu;
import com.tencent.tencentmap.mapsdk.maps.a.cb;
import com.tencent.tencentmap.mapsdk.maps.a.cc;
import com.tencent.tencentmap.mapsdk.maps.a.ce;
import com.tencent.tencentmap.mapsdk.maps.a.cx;
import com.tencent.tencentmap.mapsdk.maps.a.cz;
import com.tencent.tencentmap.mapsdk.maps.a.dr;
import com.tencent.tencentmap.mapsdk.maps.a.ds;
import com.tencent.tencentmap.mapsdk.maps.a.dt;

import java.net.InetAddress;

public class ReportTask
    implements Runnable
{

    public ReportTask(HttpRequestInfo httprequestinfo)
    {
        mRequestInfo = httprequestinfo;
    }

    /**
     * Defaults to reporting when there is no scheduler or rate table. The rate for retCode, or the
     * default cx1.b when absent, is a percentage: with 30, a draw of 100*random() above 30 skips
     * the report, so about 30% are sent, while 100 sends every one.
     */
    private boolean isDoReport(HttpRequestInfo httprequestinfo)
    {
        AccessScheduler accessscheduler;
        boolean flag;
        flag = true;
        accessscheduler = bq.a();
        if(accessscheduler != null)
        {
            cx cx1 = accessscheduler.a();
            if(cx1 != null && cx1.a != null)
            {
                Byte byte0 = (Byte)cx1.a.get(httprequestinfo.retCode);
                if(byte0 == null)
                    byte0 = Byte.valueOf((byte)cx1.b);
                if(httprequestinfo != null)
                    httprequestinfo.chance = byte0.byteValue();
                if(100D * Math.random() > (double)byte0.floatValue())
                    flag = false;
            }
        }
        return flag;
    }

    private void reportToBeacon(HttpRequestInfo httprequestinfo)
    {
        int value = 0;
        int i = 1;
        cz cz1 = new cz();
        cz1.a = bu.b();
        cz1.b = bu.c();
        cz1.c = bu.d();
        cz1.d = bu.f();
        cz1.e = bu.e();
        // The value from dr.a() goes into g when dr.c() equals 1 and into f otherwise.
        cz1.h = dr.c();
        if(cz1.h == i)
            cz1.g = dr.a();
        else
            cz1.f = dr.a();
        cz1.i = dr.d();
        int j;
        int k;
        int l;
        if(dr.e())
            j = i;
        else
            j = 0;
        cz1.m = j;
        if(httprequestinfo != null)
        {
            cz1.j = httprequestinfo.domain;
            cz1.k = (new StringBuilder()).append("").append(httprequestinfo.accessIp).toString();
            cz1.n = httprequestinfo.retCode;
            cz1.o = httprequestinfo.failInfo;
            cz1.p = httprequestinfo.exceptionName;
            cz1.q = httprequestinfo.dnsTime;
            cz1.r = httprequestinfo.connectTime;
            cz1.s = httprequestinfo.waitTime;
            cz1.t = httprequestinfo.readTime;
            cz1.w = httprequestinfo.costTime;
            cz1.x = httprequestinfo.costTimeRequest;
            cz1.u = httprequestinfo.dataLength;
            cz1.z = httprequestinfo.uniqueRequestKey;
            cz1.A = httprequestinfo.url;
            cz1.v = httprequestinfo.rspLen;
            cz1.G = httprequestinfo.jumpUrl;
            cz1.x = httprequestinfo.costTimeRequest;
            cz1.K = httprequestinfo.reqResult;
            cz1.J = httprequestinfo.domainDns;
            cz1.L = httprequestinfo.contentType;
            cz1.E = (new StringBuilder()).append("").append(httprequestinfo.chance).toString();
            cz1.y = httprequestinfo.retrytime;
            // Flags are stored as 0/1 matching the constants at the bottom: B and C are 0 when a
            // scheduler IP or the last connection was used, M and N are 1 for https or a timeout.
            if(httprequestinfo.isUseSchedulerIp)
                l = value;
            else
                l = i;
            cz1.B = l;
            if(httprequestinfo.isLastConnect)
                k = value;
            else
                k = i;
            cz1.C = k;
            // value is still 0 here, so D becomes 1 only when bq.a is set; value is then
            // reassigned for the following flags.
            if(bq.a)
                value = i;
            cz1.D = value;
            if(httprequestinfo.isHttps)
                value = i;
            else
                value = 0;
            cz1.M = value;
            if(httprequestinfo.isTimeout)
                value = i;
            else
                value = 0;
            cz1.N = value;
            cz1.F = httprequestinfo.rule;
            cz1.l = (new StringBuilder()).append("").append(httprequestinfo.lastAccessIp).toString();
            cz1.I = httprequestinfo.maxRetryTime;
        }
        // The filled object is dropped if cb.a() returns nothing.
        if(cb.a() != null)
            cb.a().a(cz1);
        ds.b("ReportTask", "finish report");
    }

    public void run()
    {
        try
        {
            // accessIp is replaced by the resolved address with port 80, so both the report and
            // the last-success update use that address.
            if(mRequestInfo != null && !mRequestInfo.isUseSchedulerIp)
            {
                InetAddress inetaddress = InetAddress.getByName(mRequestInfo.domain);
                mRequestInfo.domainDns = inetaddress.getHostAddress();
                mRequestInfo.accessIp = new cc(mRequestInfo.domainDns, 80);
            }
            // E.g. a retCode of -12 becomes -17 when dt.a() is false; -9 and above are kept.
            if(mRequestInfo.retCode < -9 && !dt.a())
                mRequestInfo.retCode = -17;
            if(mRequestInfo.isDoReport && isDoReport(mRequestInfo))
                reportToBeacon(mRequestInfo);
        }
        catch(Exception exception) { }
        // Kept in its own try block so that a failed DNS lookup or report still lets a successful
        // access update the last-success record.
        try
        {
            // Only a successful access (retCode 0) to a target other than lastAccessIp is stored,
            // so a repeat success on the same target causes no write.
            if(mRequestInfo.retCode == 0 && !mRequestInfo.isAccessSameIP())
                updateLastSucIp(mRequestInfo);
        }
        catch(Exception exception1) { }
    }

    public void updateLastSucIp(HttpRequestInfo httprequestinfo)
    {
        // Passed to ce.b(), keyed by domain.
        if(httprequestinfo != null)
            ce.b().a(httprequestinfo.domain, httprequestinfo.accessIp);
    }

    /**
     * The int constants below match the 0/1 encodings reportToBeacon writes into the report flags.
     */
    private static final String TAG = "ReportTask";
    public static final String METHOD_GET_NAME = "GET";
    public static final String METHOD_POST_NAME = "POST";
    public static final int IS_TIMEOUT = 1;
    public static final int NOT_TIMEOUT = 0;
    public static final int LAST_CONNECT = 0;
    public static final int NOT_LAST_CONNECT = 1;
    public static final int IS_HTTP = 0;
    public static final int IS_HTTPS = 1;
    public static final int USE_SCHEDULER_IP = 0;
    public static final int NOT_USE_SCHEDULER_IP = 1;
    public static final int SCHEDULER_OFF = 0;
    public static final int SCHEDULER_ON = 1;
    /**
     * Set in the constructor and mutated by run, which may change domainDns, accessIp, retCode and
     * chance.
     */
    HttpRequestInfo mRequestInfo;
}
