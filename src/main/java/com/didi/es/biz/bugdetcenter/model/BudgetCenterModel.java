/*
 * Holds the budget-center section of a reimbursement detail response as a Serializable bean whose
 * field names follow the response's snake_case keys. The member list arrives under the key "data".
 * The display strings have getters only, so they are filled during deserialization rather than by
 * callers.
 */
package com.didi.es.biz.bugdetcenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @description 预算中心
 */

public class BudgetCenterModel implements Serializable {

    private int is_show;
    private int require;
    private int is_selected;
    private String show_title;
    private String empty_hint;
    private String link_text;
    private String search_hint;
    /**
     * Read through getBudgetList and written through setData; both names reach this one field,
     * which Gson fills from the "data" key.
     */
    @SerializedName("data")
    private List<BudgetMemberModel> budgetMemberModelList;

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

    public List<BudgetMemberModel> getBudgetList() {
        return budgetMemberModelList;
    }

    public void setData(List<BudgetMemberModel> data) {
        this.budgetMemberModelList = data;
    }

    public int getIsSelected() {
        return is_selected;
    }

    public void setIsSelected(int is_selected) {
        this.is_selected = is_selected;
    }

    public String getShow_title() {
        return show_title;
    }

    public String getEmpty_hint() {
        return empty_hint;
    }

    public String getLink_text() {
        return link_text;
    }

    public String getSearch_hint() {
        return search_hint;
    }
}
