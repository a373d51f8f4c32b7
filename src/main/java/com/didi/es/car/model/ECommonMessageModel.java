/*
 * Parcelable carrier for a message string and an int field named iconResource on top of
 * BaseResult. Its writeToParcel emits base state, then message, then iconResource. The Parcel
 * constructor, called by CREATOR, reads them back in that same order.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ECommonMessageModel  extends BaseResult {
    private String message;
    private int iconResource;

    public static final Parcelable.Creator<ECommonMessageModel> CREATOR = new Parcelable.Creator<ECommonMessageModel>() {
        @Override
        public ECommonMessageModel createFromParcel(Parcel source) {
            return new ECommonMessageModel(source);
        }

        @Override
        public ECommonMessageModel[] newArray(int size) {
            return new ECommonMessageModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    @Override
    public String toString() {
        return "ECommonMessageModel{" +
                "message='" + message + '\'' +
                ", iconResource=" + iconResource +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The string is written before the int. Reversing either side alone would make the reader
        // take the string's length prefix as iconResource.
        dest.writeString(this.message);
        dest.writeInt(this.iconResource);
    }

    public ECommonMessageModel() {
    }

    protected ECommonMessageModel(Parcel in) {
        // Reading the base state first keeps alignment with super.writeToParcel on the write side.
        super(in);
        this.message = in.readString();
        this.iconResource = in.readInt();
    }
}
