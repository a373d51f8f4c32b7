// Stand-in for the VDR (dead-reckoning) engine's matched road link: the planned link and its
// direction (degrees).
package com.didi.vdr.entity;

public class VDRLinkInfo {
    public long mPlanLinkID;
    public float mPlanDirection = -1;
}
