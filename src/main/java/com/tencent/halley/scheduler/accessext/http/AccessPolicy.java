/*
 * Builds, for one request, the ordered list of targets to try. That list is either the plain
 * domain alone or, when scheduling applies, the scheduler's entries for the domain merged with its
 * last used entry and the domain itself. The order of that merge depends on the scheduler's rule
 * string.
 */
package com.tencent.halley.scheduler.accessext.http;

import com.tencent.halley.scheduler.AccessScheduler;
import com.tencent.tencentmap.mapsdk.maps.a.bq;
import com.tencent.tencentmap.mapsdk.maps.a.cc;
import com.tencent.tencentmap.mapsdk.maps.a.cd;
import com.tencent.tencentmap.mapsdk.maps.a.dr;

import java.util.ArrayList;
import java.util.List;

public class AccessPolicy
{

    public static String BOTTOM_SIGN = "bott";
    public String Domain;
    public List<cc> accessList;
    public cc lastIp;
    public String rule;

    /**
     * Scheduler entries are used only when the max retry count is non-zero, the request opts into
     * scheduling, dr.o is false, a scheduler exists and it returns data for the domain; every
     * other path yields a single domain target.
     */
    public AccessPolicy(HttpAccessRequest httpaccessrequest)
    {
        accessList = new ArrayList<>();
        if(httpaccessrequest.getMaxRetryTimes() != 0 && httpaccessrequest.isUseSchedule())
        {
            if(!dr.o)
            {
                AccessScheduler accessscheduler = bq.a();
                if(accessscheduler != null)
                {
                    cd.a a1 = accessscheduler.b(httpaccessrequest.getDomain());
                    if(a1 != null)
                    {
                        lastIp = a1.f();
                        List list = a1.c();
                        rule = a1.e();
                        // Trims the scheduler entries to the retry limit, but lastIp and the
                        // domain are still added, so the final list can exceed it. E.g. limit 2,
                        // entries [A,B,C], lastIp X not among them: a rule containing "bott" gives
                        // [X, domain, A, B], any other rule gives [A, B, X, domain].
                        if(list != null && list.size() > httpaccessrequest.getMaxRetryTimes())
                            list = list.subList(0, httpaccessrequest.getMaxRetryTimes());
                        if(list == null)
                            list = new ArrayList<cc>();
                        // Checked against the trimmed list, so a lastIp that trimming removed is
                        // added back rather than skipped.
                        boolean flag = containIP(list, lastIp);
                        if(rule == null || rule.contains(BOTTOM_SIGN))
                        {
                            if(lastIp != null && !flag)
                                accessList.add(lastIp);
                            accessList.add(createDomainAccess(httpaccessrequest));
                            accessList.addAll(list);
                        } else
                        {
                            accessList.addAll(list);
                            if(lastIp != null && !flag)
                                accessList.add(lastIp);
                            accessList.add(createDomainAccess(httpaccessrequest));
                        }
                    } else
                    {
                        accessList.add(createDomainAccess(httpaccessrequest));
                    }
                } else
                {
                    accessList.add(createDomainAccess(httpaccessrequest));
                }
            } else
            {
                accessList.add(createDomainAccess(httpaccessrequest));
            }
        } else
        {
            accessList.add(createDomainAccess(httpaccessrequest));
        }
    }

    private cc createDomainAccess(HttpAccessRequest httpaccessrequest)
    {
        cc access;
        // Only the first configured port is used, so a non-null ports array must hold at least one
        // entry; with no ports the port is -1.
        if(httpaccessrequest.getPorts() != null)
            access = new cc(httpaccessrequest.getDomain(), httpaccessrequest.getPorts()[0]);
        else
            access = new cc(httpaccessrequest.getDomain(), -1);
        return access;
    }

    private boolean containIP(List<cc> list, cc access)
    {
        // Matching goes through cc.a rather than equals.
        for(cc access1 : list)
        {
            if(access1.a(access))
                return true;
        }
        return false;
    }
}
