/*
 * Carries the result of one poll of the withholding sign status: a status code, a notice message,
 * a content text and a list of text items, on top of BaseResult. Unlike the cancel model it has
 * setters for all four fields. getItem never hands out null: the list starts empty and is
 * recreated if it was set to null or restored as null. Parcel write and read both follow the order
 * signStatus, noticeMsg, item, content after the base fields, and must be kept in step.
 */
package com.didi.es.biz.common.pay.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;

/**
 * description：轮询签约状态
 */
public class EWithholdPollingQueryModel extends BaseResult {

    private int signStatus;
    private String noticeMsg;
    private ArrayList<String> item = new ArrayList<>();
    private String content;

    public EWithholdPollingQueryModel() {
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

    /**
     * The replacement list is stored in the field, so repeated calls return the same instance, and
     * items added through it show up in toString and writeToParcel.
     */
    public ArrayList<String> getItem() {
        if (this.item == null) {
            this.item = new ArrayList<>();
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
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.signStatus);
        dest.writeString(this.noticeMsg);
        dest.writeStringList(this.item);
        dest.writeString(this.content);
    }

    protected EWithholdPollingQueryModel(Parcel in) {
        super(in);
        this.signStatus = in.readInt();
        this.noticeMsg = in.readString();
        // This overwrites the empty list set by the field initializer, possibly with null if null
        // was parcelled; getItem repairs that on its next call.
        this.item = in.createStringArrayList();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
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
