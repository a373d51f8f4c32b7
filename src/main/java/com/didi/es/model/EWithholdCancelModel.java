/*
 * Holds the server's reply for cancelling withholding on top of BaseResult. It carries the order
 * id, how many trips are still open, the dialog text with its two button titles, a status code and
 * a list of extra lines. The class has only getters, so within it the fields are filled only by
 * the Parcel constructor. writeToParcel and that constructor must keep the same field order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EWithholdCancelModel extends BaseResult {

    public static final Parcelable.Creator<EWithholdCancelModel> CREATOR = new Parcelable.Creator<EWithholdCancelModel>() {
        @Override
        public EWithholdCancelModel createFromParcel(Parcel source) {
            return new EWithholdCancelModel(source);
        }

        @Override
        public EWithholdCancelModel[] newArray(int size) {
            return new EWithholdCancelModel[size];
        }
    };
    private String oid;
    private int journeyCount; //有多少旅程未完结
    private String cancelBtnTitle; //左按钮
    private String confirmBtnTitle; //右按钮
    private int status;
    private String content; //提示内容
    /**
     * Extra text lines. Nothing here gives this a default, so it stays null when absent.
     */
    private List<String> item;

    public String getOid() {
        return oid;
    }

    public int getJourneyCount() {
        return journeyCount;
    }

    public String getCancelBtnTitle() {
        return cancelBtnTitle;
    }

    public String getConfirmBtnTitle() {
        return confirmBtnTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public List<String> getItem() {
        return item;
    }

    @Override
    public String toString() {
        return "EWithholdCancelModel{" +
                "oid='" + oid + '\'' +
                ", journeyCount=" + journeyCount +
                ", cancelBtnTitle='" + cancelBtnTitle + '\'' +
                ", confirmBtnTitle='" + confirmBtnTitle + '\'' +
                ", status=" + status +
                ", content='" + content + '\'' +
                ", item=" + item +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.oid);
        dest.writeInt(this.journeyCount);
        dest.writeString(this.cancelBtnTitle);
        dest.writeString(this.confirmBtnTitle);
        dest.writeInt(this.status);
        dest.writeString(this.content);
        // writeStringList stores a null list as null, and createStringArrayList in the constructor
        // returns null for it. item can therefore come back null after a round trip.
        dest.writeStringList(this.item);
    }

    public EWithholdCancelModel() {
    }

    protected EWithholdCancelModel(Parcel in) {
        super(in);
        this.oid = in.readString();
        this.journeyCount = in.readInt();
        this.cancelBtnTitle = in.readString();
        this.confirmBtnTitle = in.readString();
        this.status = in.readInt();
        this.content = in.readString();
        this.item = in.createStringArrayList();
    }
}
