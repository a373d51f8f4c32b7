/*
 * Groups the OperationActionInfo entries under one operationerId. It carries them between Android
 * components as a Parcelable, writing the id first and then the entries as a typed list.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OperationPosInfo implements Parcelable {
    private String operationerId;
    /**
     * The setter stores the given list reference itself. When parcelled, each element is written
     * through OperationActionInfo's own writeToParcel.
     */
    private List<OperationActionInfo> operInfoArr;

    public OperationPosInfo() {
    }

    public String getOperationerId() {
        return operationerId;
    }

    public void setOperationerId(String operationerId) {
        this.operationerId = operationerId;
    }

    public List<OperationActionInfo> getOperInfoArr() {
        return operInfoArr;
    }

    public void setOperInfoArr(List<OperationActionInfo> operInfoArr) {
        this.operInfoArr = operInfoArr;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.operationerId);
        dest.writeTypedList(this.operInfoArr);
    }

    protected OperationPosInfo(Parcel in) {
        this.operationerId = in.readString();
        // Rebuilds the list with OperationActionInfo.CREATOR to match the typed list written
        // above. The id must still be read before the list.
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

    @Override
    public String toString() {
        return "OperationPosInfo{" +
                "operationerId='" + operationerId + '\'' +
                ", operInfoArr=" + operInfoArr +
                '}';
    }
}
