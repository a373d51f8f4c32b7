/*
 * Response model that adds an integer flag and a URL string to the BaseResult fields; both are
 * public and also exposed through plain getters. It is Parcelable, writing the parent's fields
 * first and then the flag and the URL.
 */
package com.didi.es.biz.common.home.v3.home.homefragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class IBMIdentificationModel extends BaseResult {

    public int isEffective;
    public String url;

    public int getIsEffective() {
        return isEffective;
    }

    public String getUrl() {
        return url;
    }


    /**
     * The order super, int, string is the layout that the Parcel constructor reads back. Changing
     * one side without the other misreads every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isEffective);
        dest.writeString(this.url);
    }

    public IBMIdentificationModel() {
    }

    protected IBMIdentificationModel(Parcel in) {
        super(in);
        this.isEffective = in.readInt();
        this.url = in.readString();
    }

    @Override
    public String toString() {
        return "IBMIdentificationModel{" +
                "isEffective=" + isEffective +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance through the Parcel constructor; newArray gives an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<IBMIdentificationModel> CREATOR = new Parcelable.Creator<IBMIdentificationModel>() {
        public IBMIdentificationModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public IBMIdentificationModel[] newArray(int size) {
            return createModelArray(size);
        }

        public IBMIdentificationModel createModel(Parcel in) {
            return new IBMIdentificationModel(in);
        }
        public IBMIdentificationModel[] createModelArray(int size) {
            return new IBMIdentificationModel[size];
        }

    };
}
