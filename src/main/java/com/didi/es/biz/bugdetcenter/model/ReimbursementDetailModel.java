/*
 * Models the reimbursement-detail response, whose DataBean gathers the budget center, the remark
 * section, extra budget info, a security block and an instruction string into one object.
 * Parcelling carries only the superclass state and apollo_trace, written and read in that order.
 * As a result, data is null on a copy rebuilt by CREATOR, and callers needing the sections must
 * keep the deserialized original. The nested beans are plain holders whose field names mirror the
 * response keys.
 */
package com.didi.es.biz.bugdetcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ReimbursementDetailModel extends BaseResult{


    /**
     * apollo_trace :
     * data : {}
     */

    private String apollo_trace;
    private DataBean data;

    public String getApollo_trace() {
        return apollo_trace;
    }

    public void setApollo_trace(String apollo_trace) {
        this.apollo_trace = apollo_trace;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.apollo_trace);
    }

    public ReimbursementDetailModel() {
    }

    protected ReimbursementDetailModel(Parcel in) {
        super(in);
        this.apollo_trace = in.readString();
    }

    public static final Parcelable.Creator<ReimbursementDetailModel> CREATOR = new Parcelable.Creator<ReimbursementDetailModel>() {
        @Override
        public ReimbursementDetailModel createFromParcel(Parcel source) {
            return new ReimbursementDetailModel(source);
        }

        @Override
        public ReimbursementDetailModel[] newArray(int size) {
            return new ReimbursementDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class DataBean {

        /**
         * Each section stays null unless the response supplies the matching key, so callers must
         * check it before reading flags such as is_show.
         */
        private BudgetCenterModel budget_center;
        private RemarkModel remark;
        /**
         * Mapped from the key extra_info, which holds the special-company flag and the last
         * budget-center history.
         */
        private SpecialBudgetModel extra_info;
        private SecurityBean security;
        private String instruction;

        public BudgetCenterModel getBudget_center() {
            return budget_center;
        }

        public void setBudget_center(BudgetCenterModel budget_center) {
            this.budget_center = budget_center;
        }

        public RemarkModel getRemark() {
            return remark;
        }

        public void setRemark(RemarkModel remark) {
            this.remark = remark;
        }

        public SpecialBudgetModel getExtra_info() {
            return extra_info;
        }

        public void setExtra_info(SpecialBudgetModel extra_info) {
            this.extra_info = extra_info;
        }

        public SecurityBean getSecurity() {
            return security;
        }

        public void setSecurity(SecurityBean security) {
            this.security = security;
        }

        public String getInstruction() {
            return instruction;
        }

        /**
         * Carries a single int flag, is_block. Nothing here interprets its values; that is left to
         * whoever reads getSecurity.
         */
        public static class SecurityBean {
            /**
             * is_block : 1
             */

            private int is_block;

            public int getIs_block() {
                return is_block;
            }

            public void setIs_block(int is_block) {
                this.is_block = is_block;
            }
        }
    }
}
