/*
 * Wraps a single ApprovalPower taken from a result. It is exposed through getData and parcelled as
 * a nested Parcelable after BaseResult's own data.
 */
package com.didi.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.model.BaseResult;

public class ApprovalProposeinfoModel extends BaseResult {


    /**
     * Null when the result had no grant; getData returns it as is.
     */
    private ApprovalPower data;

    public ApprovalPower getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A nested write stores the class name too, so the read side uses ApprovalPower's class
        // loader. A null data round-trips as null.
        dest.writeParcelable(this.data, flags);
    }

    public ApprovalProposeinfoModel() {
    }

    protected ApprovalProposeinfoModel(Parcel in) {
        super(in);
        this.data = (ApprovalPower) in.readParcelable(ApprovalPower.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "ApprovalProposeinfoModel{" +
                "data=" + data +
                '}';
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
}
