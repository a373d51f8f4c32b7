/*
 * Holds a suspicious-order result on top of the BaseResult fields: an operation type, a list of
 * reason strings and a free-text remark. It can be sent between Android components as a
 * Parcelable. writeToParcel writes the base fields first, then operationType, reasonList and
 * remark, and the Parcel constructor reads them back in exactly that order, so the two must always
 * change together.
 */
package com.didi.es.comp.order.suspicioustips.mode;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class SuspiciousTipsInfo extends BaseResult {
    private int operationType;
    private List<String> reasonList;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public List<String> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<String> reasonList) {
        this.reasonList = reasonList;
    }

    /**
     * Returns false for both a null list and an empty one, so callers need no separate null check.
     */
    public boolean hasReason() {
        return reasonList != null && !reasonList.isEmpty();
    }

    public boolean hasRemark() {
        // TextUtils.isEmpty treats null and the empty string the same, so either one counts as no
        // remark.
        return !TextUtils.isEmpty(remark);
    }

    @Override
    public String toString() {
        return "SuspiciousTipsInfo{" +
                "operationType=" + operationType +
                ", reasonList=" + reasonList +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(operationType);
        // writeStringList also accepts a null list, and createStringArrayList reads that back as
        // null, so null survives the round trip.
        out.writeStringList(reasonList);
        out.writeString(remark);
    }

    public SuspiciousTipsInfo() {
    }

    protected SuspiciousTipsInfo(Parcel in) {
        super(in);
        operationType = in.readInt();
        reasonList = in.createStringArrayList();
        remark = in.readString();
    }

    /**
     * Android's Parcel machinery uses this public static field, which must be named CREATOR, to
     * rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<SuspiciousTipsInfo> CREATOR = new Parcelable.Creator<SuspiciousTipsInfo>() {
        @Override
        public SuspiciousTipsInfo createFromParcel(Parcel source) {
            return new SuspiciousTipsInfo(source);
        }

        @Override
        public SuspiciousTipsInfo[] newArray(int size) {
            return new SuspiciousTipsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
