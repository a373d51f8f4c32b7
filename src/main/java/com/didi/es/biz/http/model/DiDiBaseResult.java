/*
 * Result wrapper that judges success by an errno field and carries a list of EmergencyContacts,
 * parceled after the BaseResult data.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 处理返回(errno)类型
 */
public class DiDiBaseResult extends BaseResult {

    /**
     * Starts at -1, so a result whose errno was never filled reports failure.
     */
    private int errno = -1;

    private List<EmergencyContacts> result;

    public DiDiBaseResult(){

    }

    public List<EmergencyContacts> getResult() {
        return result;
    }

    @Override
    public boolean isSuccess() {
        // Only errno 0 counts as success; the -1 default and every other code give false.
        return this.errno == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.errno);
        dest.writeTypedList(result);
    }

    protected DiDiBaseResult(Parcel in) {
        super(in);
        this.errno = in.readInt();
        this.result = in.createTypedArrayList(EmergencyContacts.CREATOR);
    }

    public static final Parcelable.Creator<DiDiBaseResult> CREATOR = new Parcelable.Creator<DiDiBaseResult>() {
        @Override
        public DiDiBaseResult createFromParcel(Parcel source) {
            return new DiDiBaseResult(source);
        }

        @Override
        public DiDiBaseResult[] newArray(int size) {
            return new DiDiBaseResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
