/*
 * Wraps a single ApprovalPower in the data field of a BaseResult response. It goes through a
 * Parcel with the base fields first and then the nested object, and the Parcel constructor reads
 * them back in that order.
 */
package com.didi.es.biz.preapproval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ApprovalProposeinfoModel extends BaseResult {

    /**
     * The single entry this response carries; it is null when none was sent or the parcel held
     * null.
     */
    private ApprovalPower data;

    public ApprovalPower getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name with the object, which is why the read side needs
        // a class loader.
        dest.writeParcelable(this.data, flags);
    }


    public static final Parcelable.Creator<ApprovalProposeinfoModel> CREATOR = new Parcelable.Creator<ApprovalProposeinfoModel>() {
        @Override
        public ApprovalProposeinfoModel createFromParcel(Parcel source) {
            return new ApprovalProposeinfoModel(source);
        }

        @Override
        public ApprovalProposeinfoModel[] newArray(int size) {
            return new ApprovalProposeinfoModel[size];
        }
    };


    public ApprovalProposeinfoModel() {
    }

    protected ApprovalProposeinfoModel(Parcel in) {
        super(in);
        // ApprovalPower's class loader lets the parcel build the stored object after super(in) has
        // taken the base fields.
        this.data = in.readParcelable(ApprovalPower.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "ApprovalProposeinfoModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
