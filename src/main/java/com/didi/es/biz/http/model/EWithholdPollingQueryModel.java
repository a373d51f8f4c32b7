/*
 * Holds the result of one polling query for a withhold signing (a sign status, a notice message,
 * item strings and content text) and passes it between components as a Parcelable on top of
 * BaseResult. getItem never returns null, because it puts back an empty list whenever the field is
 * null.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EWithholdPollingQueryModel extends BaseResult implements Parcelable {

    private int signStatus;
    private String noticeMsg;
    /**
     * Starts empty, but setItem or the Parcel constructor can still leave it null, which is why
     * getItem checks again.
     */
    private ArrayList<String> item = new ArrayList<>();
    private String content;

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
        // Replaces null with a new list and stores it, so later calls and writeToParcel see that
        // same empty list. For example, after setItem(null), getItem returns an empty list instead
        // of null.
        if(item == null){
            item = new ArrayList<>();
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

    public EWithholdPollingQueryModel() {
    }

    /**
     * Reads in writeToParcel's order. A null list written there comes back as null here, not as an
     * empty list.
     */
    protected EWithholdPollingQueryModel(Parcel in) {
        super(in);
        this.signStatus = in.readInt();
        this.noticeMsg = in.readString();
        this.item = in.createStringArrayList();
        this.content = in.readString();
    }

    public static final Creator<EWithholdPollingQueryModel> CREATOR = new Creator<EWithholdPollingQueryModel>() {
        @Override
        public EWithholdPollingQueryModel createFromParcel(Parcel source) {
            return new EWithholdPollingQueryModel(source);
        }

        @Override
        public EWithholdPollingQueryModel[] newArray(int size) {
            return new EWithholdPollingQueryModel[size];
        }
    };
}
