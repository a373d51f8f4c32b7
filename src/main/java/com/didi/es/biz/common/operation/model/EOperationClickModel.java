/*
 * A parcelable result model that carries a report flag, a key and a content string.
 * OperationActionInfo and EOperationTxtModel hold it in their click field. writeToParcel writes
 * the superclass state, then the flag as one byte, then key and content. CREATOR rebuilds the
 * object through the protected Parcel constructor, which reads those values back in the same
 * order.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EOperationClickModel extends BaseResult {

    private boolean isReport;
    private String key;
    private String content;

    public boolean isReport() {
        return isReport;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "EOperationClickModel{" +
                "isReport=" + isReport +
                ", key='" + key + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag is written as one byte, 1 for true and 0 for false. The reading side treats any
        // nonzero byte as true.
        dest.writeByte(this.isReport ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
        dest.writeString(this.content);
    }

    public EOperationClickModel() {
    }

    /**
     * Reads the superclass state first and then the fields in exactly the order writeToParcel
     * wrote them. Changing the order on only one side would shift every later value.
     */
    protected EOperationClickModel(Parcel in) {
        super(in);
        this.isReport = in.readByte() != 0;
        this.key = in.readString();
        this.content = in.readString();
    }

    public static final Creator<EOperationClickModel> CREATOR = new Creator<EOperationClickModel>() {
        @Override
        public EOperationClickModel createFromParcel(Parcel source) {
            return new EOperationClickModel(source);
        }

        @Override
        public EOperationClickModel[] newArray(int size) {
            return new EOperationClickModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
