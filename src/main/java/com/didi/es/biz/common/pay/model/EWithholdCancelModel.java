/*
 * Holds the server reply for cancelling an enterprise withholding arrangement. It adds a trip id,
 * a trip count, two button captions, a status code, a content text and a list of text items to the
 * fields of BaseResult. There are no setters, so within this class the fields are assigned only in
 * the Parcel constructor. writeToParcel and that constructor must move the base fields first and
 * then these seven fields in the same order and with the same types. CREATOR ties the two together
 * when Android rebuilds the object.
 */
package com.didi.es.biz.common.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

/**
 * description：企业代扣的取消model返回类
 */

public class EWithholdCancelModel extends BaseResult {

    private String oid;//行程id
    private int journeyCount;//行程数
    private String cancelBtnTitle;//取消标题文案
    private String confirmBtnTitle;//确定按钮文案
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

    /**
     * The order is oid, journeyCount, cancelBtnTitle, confirmBtnTitle, status, content, item.
     * Adding or moving a field means changing the Parcel constructor in step, or every later read
     * lands on the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.oid);
        dest.writeInt(this.journeyCount);
        dest.writeString(this.cancelBtnTitle);
        dest.writeString(this.confirmBtnTitle);
        dest.writeInt(this.status);
        dest.writeString(this.content);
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
        // A null list passed to writeStringList comes back as null here, not as an empty list, so
        // callers of getItem must still check for null.
        this.item = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents, such as file descriptors, in the parcel.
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
