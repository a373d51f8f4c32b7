/*
 * Wraps an ApprovalPower so it can sit in the home card list as a HomeCard, exposing its text
 * fields through getters and giving every instance the same type id and priority.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.model;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;

//审批用车的信息类
public class ApprovalPowerWrapper extends ComponentStatus implements HomeCard {
    /**
     * The field is public and assignable, and only getStatusName checks it for null, so the other
     * getters need a non-null power.
     */
    public ApprovalPower power;

    public ApprovalPowerWrapper(ApprovalPower approvalPower) {
        this.power = approvalPower;
    }

    @Override
    public String toString() {
        return "EApprovalPowerWrapper{" +
                "mApprovalPowerModel='" + power + '\'' +
                '}';
    }

    public String getTitle() {
        return power.title;
    }

    public String getToCityName() {
        return power.toCityName;
    }

    public String getAllowance() {
        return power.allowance;
    }

    public String getReason() {
        return power.reason;
    }

    /**
     * Returns an empty string when no power is wrapped, so the view's status label is cleared.
     */
    public String getStatusName() {
        if (power != null) {
            return power.statusName;
        }

        return "";
    }

    public String getRequisitionId() {
        return power.requisitionId;
    }

    /**
     * The id is the hash of the class's name string, so it is identical for all instances and does
     * not depend on the factory argument.
     */
    @Override
    public int getTypeId(HomeItemFactory factory) {
        return ApprovalPowerWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
