/*
 * Wraps a budget search response: a status code, a message, and a DataBean carrying the result
 * lists plus required and show flags. Only the superclass state, status and msg cross a Parcel,
 * written and read in that same order, so getData returns null on an instance rebuilt by CREATOR.
 * DataBean is a plain holder filled during deserialization.
 */
package com.didi.es.biz.bugdetcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class BudgetSearchModel extends BaseResult{

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
        // Order matters: the Parcel constructor reads the superclass first, then an int, then a
        // string. A new field must be appended at the same position on both sides.
        dest.writeInt(this.status);
        dest.writeString(this.msg);
    }

    public BudgetSearchModel() {
    }

    protected BudgetSearchModel(Parcel in) {
        super(in);
        this.status = in.readInt();
        this.msg = in.readString();
    }

    public static final Parcelable.Creator<BudgetSearchModel> CREATOR = new Parcelable.Creator<BudgetSearchModel>() {
        @Override
        public BudgetSearchModel createFromParcel(Parcel source) {
            return new BudgetSearchModel(source);
        }

        @Override
        public BudgetSearchModel[] newArray(int size) {
            return new BudgetSearchModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Not Parcelable or Serializable itself; the outer writeToParcel skips it entirely.
     */
    public static class DataBean {

        private int required;
        private int show;
        private int _z_from;
        private List<BudgetMemberModel> list;
        /**
         * Backs getDefaultList and setDefaultList. Field-name based JSON mapping matches this
         * all-lowercase spelling, not the accessor name.
         */
        private List<BudgetMemberModel> defaultlist;

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public int get_z_from() {
            return _z_from;
        }

        public void set_z_from(int _z_from) {
            this._z_from = _z_from;
        }

        public List<BudgetMemberModel> getList() {
            return list;
        }

        public void setList(List<BudgetMemberModel> list) {
            this.list = list;
        }

        public List<BudgetMemberModel> getDefaultList() {
            return defaultlist;
        }

        public void setDefaultList(List<BudgetMemberModel> defaultList) {
            this.defaultlist = defaultList;
        }
    }
}
