/*
 * Wraps a single EPayChannelData in a BaseResult, so a whole channel response can be parceled in
 * one step; the base fields go first and the nested data follows.
 */
package com.didi.es.comp.compPayConfirm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EPayChannelWalletModel extends BaseResult {

    public EPayChannelWalletModel(){};

    /**
     * The class loader of EPayChannelData is passed so its CREATOR can be found; a null data
     * written by writeToParcel reads back as null.
     */
    protected EPayChannelWalletModel(Parcel in) {
        super(in);
        data = in.readParcelable(EPayChannelData.class.getClassLoader());
    }

    public static final Parcelable.Creator<EPayChannelWalletModel> CREATOR = new Parcelable.Creator<EPayChannelWalletModel>() {
        @Override
        public EPayChannelWalletModel createFromParcel(Parcel source) {
            return new EPayChannelWalletModel(source);
        }

        @Override
        public EPayChannelWalletModel[] newArray(int size) {
            return new EPayChannelWalletModel[size];
        }
    };

    public EPayChannelData getData() {
        return data;
    }

    public void setData(EPayChannelData data) {
        this.data = data;
    }

    private EPayChannelData data;

    @Override
    public String toString() {
        return "EPayChannelWalletModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Must stay in step with the Parcel constructor: base fields, then the nested data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
