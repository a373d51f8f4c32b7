package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import com.didi.sdk.safetyguard.net.BaseResponse;

import java.util.List;

/**
 * The passenger's dashboard. It is drawn as the escort board when escortMainBoard comes, as the
 * V3 board when safetyCenter comes, else as the board of topBoard and mainBoard. level is the
 * risk level, mode the dashboard mode (for tracking).
 */
public class NzDashboardResponse extends BaseResponse<NzDashboardResponse> {

    public int level;

    public int mode;

    public List<NzButton> buttons;

    public TopBoard topBoard;

    public MainBoard mainBoard;

    public EscortMainBoard escortMainBoard;

    public SafetyCenter safetyCenter;

    public boolean isNzMode() {
        return escortMainBoard == null && safetyCenter == null;
    }

    public boolean isV3Mode() {
        return escortMainBoard == null && safetyCenter != null;
    }
}
