package com.didi.sdk.safetyguard.net.passenger.respone;

import com.didi.sdk.safetyguard.net.passenger.bean.NoticeBean;
import com.didi.sdk.safetyguard.net.passenger.bean.ToolsBean;
import com.didi.sdk.safetyguard.net.BaseResponse;

import java.util.List;
import java.util.Objects;

/**
 * The passenger's dashboard: its notice, its tools and whether the alarm button animates
 * (alarmAnimation 1).
 */
public class DashboardResponse extends BaseResponse<DashboardResponse> {

    public NoticeBean notice;

    public List<ToolsBean> tools;

    public int alarmAnimation;

    /**
     * Two replies are equal when their data shows the same notice, tools and animation; that
     * decides whether the cached dashboard is replaced.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DashboardResponse)) {
            return false;
        }
        DashboardResponse that = (DashboardResponse) o;
        if (data == null || that.data == null) {
            return data == that.data;
        }
        return data.alarmAnimation == that.data.alarmAnimation
                && Objects.equals(data.notice, that.data.notice) && Objects.equals(data.tools, that.data.tools);
    }

    @Override
    public int hashCode() {
        return data == null ? 0 : Objects.hash(data.notice, data.tools, data.alarmAnimation);
    }
}
