/*
 * Carries the extra_info block of a reimbursement detail: a special-company flag and the previous
 * budget-center choice. That choice is held as a phone string plus a list of strings under the key
 * lastest.
 */
package com.didi.es.biz.bugdetcenter.model;

import java.io.Serializable;
import java.util.List;

public class SpecialBudgetModel implements Serializable {
    private int is_special_company;
    /**
     * 上次预算中心
     */
    private BudgetCenterHistoryBean budget_center_history;

    public int getIs_special_company() {
        return is_special_company;
    }

    public void setIs_special_company(int is_special_company) {
        this.is_special_company = is_special_company;
    }

    public BudgetCenterHistoryBean getBudget_center_history() {
        return budget_center_history;
    }

    public void setBudget_center_history(BudgetCenterHistoryBean budget_center_history) {
        this.budget_center_history = budget_center_history;
    }

    /**
     * Must stay Serializable. Otherwise, Java serialization of a SpecialBudgetModel whose history
     * is non-null would throw NotSerializableException.
     */
    public static class BudgetCenterHistoryBean implements Serializable {

        private String phone;
        private List<String> lastest;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<String> getLastest() {
            return lastest;
        }

        public void setLastest(List<String> lastest) {
            this.lastest = lastest;
        }
    }
}
