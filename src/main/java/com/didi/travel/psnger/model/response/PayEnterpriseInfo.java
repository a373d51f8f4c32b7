/*
 * A plain holder, filled by setter calls rather than parsed, of an estimate's company payment
 * choices, with the member id set apart from the other defaults. Every field is public and stays
 * null, false or 0 until a setter runs.
 */
package com.didi.travel.psnger.model.response;

import java.io.Serializable;

/**
 * The company payment defaults of an estimate and which of its fields the rider must fill.
 */
public class PayEnterpriseInfo implements Serializable {

    public String memberId;
    public String departmentId;
    public String departmentName;
    public String costCenterId;
    public String costCenterName;
    public String projectId;
    public String projectName;
    public boolean costCenterRequired;
    public boolean projectRequired;
    public boolean commentRequired;
    public int minCommentSize;
    public int maxCommentSize;

    /**
     * Overwrites every field except memberId, which only setMemberId sets; the comment size bounds
     * are stored as given, without comparing the minimum with the maximum.
     */
    public void setDefault(String departmentId, String departmentName, String costCenterId, String costCenterName,
                           String projectId, String projectName, boolean costCenterRequired, boolean projectRequired,
                           boolean commentRequired, int minCommentSize, int maxCommentSize) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.costCenterId = costCenterId;
        this.costCenterName = costCenterName;
        this.projectId = projectId;
        this.projectName = projectName;
        this.costCenterRequired = costCenterRequired;
        this.projectRequired = projectRequired;
        this.commentRequired = commentRequired;
        this.minCommentSize = minCommentSize;
        this.maxCommentSize = maxCommentSize;
    }

    /**
     * Kept apart from setDefault, so calling setDefault again leaves the member id in place.
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
