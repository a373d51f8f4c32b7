/*
 * A Parcelable pair of a position id and its list of OperationActionInfo entries, both read only
 * through getters. The no-argument constructor leaves both null.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A display position identified by operationerId, with the operation entries queued for it.
 */
public class OperationPosInfo implements Parcelable {
    private String operationerId;
    private List<OperationActionInfo> operInfoArr;

    public OperationPosInfo() {
    }

    public String getOperationerId() {
        return operationerId;
    }

    public List<OperationActionInfo> getOperInfoArr() {
        return operInfoArr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id and then the list, the order the Parcel constructor reads them.
        // writeTypedList writes each entry through its own writeToParcel and marks a null list so
        // that it reads back as null.
        dest.writeString(this.operationerId);
        dest.writeTypedList(this.operInfoArr);
    }

    protected OperationPosInfo(Parcel in) {
        this.operationerId = in.readString();
        this.operInfoArr = in.createTypedArrayList(OperationActionInfo.CREATOR);
    }

    public static final Parcelable.Creator<OperationPosInfo> CREATOR = new Parcelable.Creator<OperationPosInfo>() {
        @Override
        public OperationPosInfo createFromParcel(Parcel source) {
            return new OperationPosInfo(source);
        }

        @Override
        public OperationPosInfo[] newArray(int size) {
            return new OperationPosInfo[size];
        }
    };
}
