/*
 * Dashboard response whose payload type is itself, so the notice and tool list are read from the
 * nested data object rather than from this object's own fields. Equality and hashing use only
 * those two nested values.
 */
package com.didi.sdk.safetyguard.net.respone;

import com.didi.hotpatch.Hack;
import com.didi.sdk.safetyguard.net.respone.bean.NoticeBean;
import com.didi.sdk.safetyguard.net.respone.bean.ToolsBean;

import java.util.Arrays;
import java.util.List;

public class DashboardResponse extends BaseResponse<DashboardResponse> {

    public NoticeBean        notice;

    public List<ToolsBean>   tools;

    public DashboardResponse() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Two DashboardResponse objects count as equal when the tools and notice of their data are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DashboardResponse) {
            final DashboardResponse other = (DashboardResponse) o;
            // Both sides need a non-null data, or the dereference throws NullPointerException.
            // Arrays.equals hands off to List.equals and NoticeBean.equals, so tool lists match
            // element by element and in order.
            return Arrays.equals(new Object[]{this.data.tools, this.data.notice},
                    new Object[]{other.data.tools, other.data.notice});
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two nested values that equals compares, which keeps the two methods
        // consistent.
        return Arrays.hashCode(new Object[]{
            this.data.tools, this.data.notice
        });
    }

}
