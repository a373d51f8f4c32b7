/*
 * Holds a report flag, a key and a content string alongside the BaseResult fields. It has the same
 * fields and Parcel layout as EOperationClickModel but is a separate type with its own CREATOR.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;

public class EOperationExposureModel extends BaseResult {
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
        return "EOperationExposureModel{" +
                "isReport=" + isReport +
                ", key='" + key + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters: the superclass fields, then isReport as a single byte, then key, then
     * content. The Parcel constructor mirrors this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isReport ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
        dest.writeString(this.content);
    }

    public EOperationExposureModel() {
    }

    protected EOperationExposureModel(Parcel in) {
        super(in);
        // Byte 1 maps back to true and 0 to false. This read must come after super(in) has
        // consumed the BaseResult part.
        this.isReport = in.readByte() != 0;
        this.key = in.readString();
        this.content = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<EOperationExposureModel> CREATOR = new Creator<EOperationExposureModel>() {
        @Override
        public EOperationExposureModel createFromParcel(Parcel source) {
            return new EOperationExposureModel(source);
        }

        @Override
        public EOperationExposureModel[] newArray(int size) {
            return new EOperationExposureModel[size];
        }
    };
}
