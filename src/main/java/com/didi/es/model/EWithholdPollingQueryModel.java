/*
 * Holds the result of one poll for the withholding sign-up: a sign status code, a notice message,
 * a list of text lines and content text. It adds setters so a caller can adjust the result, and
 * parcels the four fields after BaseResult's.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EWithholdPollingQueryModel extends BaseResult {

    public static final Parcelable.Creator<EWithholdPollingQueryModel> CREATOR = new Parcelable.Creator<EWithholdPollingQueryModel>() {
        @Override
        public EWithholdPollingQueryModel createFromParcel(Parcel source) {
            return new EWithholdPollingQueryModel(source);
        }

        @Override
        public EWithholdPollingQueryModel[] newArray(int size) {
            return new EWithholdPollingQueryModel[size];
        }
    };
    private int signStatus;
    private String noticeMsg;
    /**
     * Starts as an empty list, so a new instance needs no null check. setItem(null) or a Parcel
     * holding a null list can still leave it null, and getItem covers both cases.
     */
    private ArrayList<String> item = new ArrayList<String>();
    private String content;

    public EWithholdPollingQueryModel() {

    }

    protected EWithholdPollingQueryModel(Parcel in) {
        super(in);
        this.signStatus = in.readInt();
        this.noticeMsg = in.readString();
        this.item = in.createStringArrayList();
        this.content = in.readString();
    }

    @Override
    public String toString() {
        return "EWithholdPollingQueryModel{" +
                "signStatus=" + signStatus +
                ", noticeMsg='" + noticeMsg + '\'' +
                ", item=" + item +
                ", content='" + content + '\'' +
                '}';
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public ArrayList<String> getItem() {
        // Replaces a null list with a fresh empty one and keeps it, so later calls and
        // writeToParcel see the same list. For example, after setItem(null), getItem returns an
        // empty list and the field is no longer null.
        if (item == null) {
            item = new ArrayList<String>();
        }
        return item;
    }

    public void setItem(ArrayList<String> item) {
        this.item = item;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.signStatus);
        dest.writeString(this.noticeMsg);
        dest.writeStringList(this.item);
        dest.writeString(this.content);
    }
}
