/*
 * Parcelable model with one message string and one int, written after BaseResult's fields and read
 * back in the same order by the Parcel constructor.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ECommonMessageModel extends BaseResult {
    private String message;
    private int iconResource;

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

    public ECommonMessageModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseResult's fields come first, then message, then iconResource; the constructor reads
        // them in that order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.message);
        dest.writeInt(this.iconResource);
    }

    protected ECommonMessageModel(Parcel in) {
        super(in);
        this.message = in.readString();
        // readInt must follow readString here, because reading them in reverse order would
        // misalign both fields.
        this.iconResource = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}
