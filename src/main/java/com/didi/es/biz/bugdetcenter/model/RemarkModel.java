/*
 * Holds the remark section of a reimbursement detail: show, require and multi-select flags, a
 * description, a length value and the list of options. As in BudgetCenterModel, the list is taken
 * from the response key "data" and reached through differently named accessors.
 */
package com.didi.es.biz.bugdetcenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RemarkModel implements Serializable {
    private int is_show;
    private int require;
    private int is_multi;
    private String desc;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Mapped from the key length; its placement after its own accessors changes nothing.
     */
    private int length;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getRequire() {
        return require;
    }

    public void setRequire(int require) {
        this.require = require;
    }

    public int getIs_multi() {
        return is_multi;
    }

    public void setIs_multi(int is_multi) {
        this.is_multi = is_multi;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<RemarkMemberModel> getRemarkList() {
        return remarkMemberModuleList;
    }

    public void setData(List<RemarkMemberModel> data) {
        this.remarkMemberModuleList = data;
    }

    @SerializedName("data")
    private List<RemarkMemberModel> remarkMemberModuleList;
}
