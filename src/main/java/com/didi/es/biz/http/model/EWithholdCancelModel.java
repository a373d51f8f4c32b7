/*
 * Carries a withhold-cancel response (order id, journey count, button titles, status, content text
 * and a list of item strings) as a read-only Parcelable built on BaseResult. It has no setters, so
 * the Parcel constructor is the only code shown that assigns these fields. writeToParcel and that
 * constructor share one field order after the BaseResult part.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EWithholdCancelModel extends BaseResult implements Parcelable {

    private String oid;
    private int journeyCount;
    private String cancelBtnTitle;
    private String confirmBtnTitle;
    private int status;
    private String content;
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
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. The superclass data goes
        // first because the constructor's super call reads it first.
        super.writeToParcel(dest, flags);
        dest.writeString(this.oid);
        dest.writeInt(this.journeyCount);
        dest.writeString(this.cancelBtnTitle);
        dest.writeString(this.confirmBtnTitle);
        dest.writeInt(this.status);
        dest.writeString(this.content);
        // writeStringList keeps a null list distinct: createStringArrayList returns null for it
        // rather than an empty list, so getItem can yield null.
        dest.writeStringList(this.item);
    }

    public EWithholdCancelModel() {
    }

    /**
     * Each read mirrors one write in writeToParcel, so changing either order alone misaligns every
     * field after the change.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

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
}
