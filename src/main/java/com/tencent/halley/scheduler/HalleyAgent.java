/*
 * Mostly static entry points that forward each call to the scheduler object returned by bq.a() or
 * to other helper classes, so callers need only this one class. The query methods check bq.a() for
 * null and then return null rather than failing.
 */
package com.tencent.halley.scheduler;

import android.content.Context;

import com.tencent.halley.scheduler.accessext.http.HttpAccessClient;
import com.tencent.halley.scheduler.accessext.http.HttpAccessClientFactory;
import com.tencent.tencentmap.mapsdk.maps.a.bq;
import com.tencent.tencentmap.mapsdk.maps.a.bt;
import com.tencent.tencentmap.mapsdk.maps.a.bv;
import com.tencent.tencentmap.mapsdk.maps.a.cc;
import com.tencent.tencentmap.mapsdk.maps.a.ch;
import com.tencent.tencentmap.mapsdk.maps.a.ci;
import com.tencent.tencentmap.mapsdk.maps.a.dh;
import com.tencent.tencentmap.mapsdk.maps.a.ds;

import java.util.List;
import java.util.Map;

public class HalleyAgent
{

    public static void closeSchedule()
    {
        bq.a(false);
    }

    public static AccessScheduler getAccessScheduler()
    {
        return bq.a();
    }

    public static HttpAccessClient getHttpAccessClient()
    {
        return HttpAccessClientFactory.getHttpAccessClient();
    }

    /**
     * Defaults the long argument to -1 and the flag to false through the overloads below.
     */
    public static List<String> getResourceSchedulerUrls(String s, int i)
    {
        return getResourceSchedulerUrls(s, i, -1L);
    }

    public static List<String> getResourceSchedulerUrls(String s, int i, long l)
    {
        return getResourceSchedulerUrls(s, i, l, false);
    }

    public static List<String> getResourceSchedulerUrls(String s, int i, long l, boolean flag)
    {
        // Any exception from the scheduler call yields null, as does a missing scheduler, so
        // callers must handle a null list.
        try
        {
            if(bq.a() != null)
                return bq.a().a(s, i, l, flag);
        }
        catch(Exception exception)
        {
            return null;
        }
        return null;
    }

    public static void init(Context context, String s, String s1, String s2, List<String> list)
        throws bv
    {
        // The list is handed on only when bq.a returns a scheduler; otherwise it is dropped
        // without notice.
        AccessScheduler accessscheduler = bq.a(context, s, s1, s2);
        if(accessscheduler != null)
            accessscheduler.a(list);
    }

    public static void initRes(Context context, String s, String s1, String s2)
        throws bv
    {
        bq.b(context, s, s1, s2);
    }

    public static void openSchedule()
    {
        // openSchedule and closeSchedule differ only in the flag passed to bq.a(boolean).
        bq.a(true);
    }

    public static void reportLog(String s, Map<String, String> map)
    {
        dh dh1 = new dh(s, map);
        bt.a().a(dh1);
    }

    public static void setDetectListener(ch ch1)
    {
        // Stored in a static field, so one listener serves the whole process and each call
        // replaces the previous one.
        ci.a = ch1;
    }

    public static void setFileLog(boolean flag)
    {
        ds.a(flag);
    }

    /**
     * Unlike the other methods this one needs an instance; it returns null when bq.a() yields no
     * scheduler.
     */
    public List<cc> getAccessIPListByDomainname(String s)
    {
        List<cc> list = null;
        if(bq.a() != null)
            list = bq.a().a(s);
        return list;
    }
}
