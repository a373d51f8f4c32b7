/*
 * Driver dashboard payload made of a tools list, a notice and a travel-sharing flag. Equality and
 * hashing use those three fields as read from the nested data object, not from this instance's own
 * fields.
 */
package com.didi.sdk.safetyguard.net.driver.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.net.driver.bean.DrvNoticeBean;
import com.didi.sdk.safetyguard.net.driver.bean.DrvToolsBean;

import java.util.Arrays;
import java.util.List;

public class DrvDashboardResponse extends BaseResponse<DrvDashboardResponse> {
    public List<DrvToolsBean> tools;   //可用工具列表

    public DrvNoticeBean notice;    //提示文案
    public boolean showTravelSharing; //是否展示行程分享功能

    @Override
    public int hashCode() {
        // This reads data's fields, so a response whose data is null throws NullPointerException
        // here and in equals.
        return Arrays.hashCode(new Object[]{data.tools, data.notice, data.showTravelSharing});
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof DrvDashboardResponse) {
            DrvDashboardResponse bean = (DrvDashboardResponse) other;
            // Equality comes down to matching payload fields; arguments of any other type fall
            // back to the superclass.
            return Arrays.equals(new Object[]{data.tools, data.notice, data.showTravelSharing},
                    new Object[]{bean.data.tools, bean.data.notice, bean.data.showTravelSharing});
        }
        return super.equals(other);
    }
}
