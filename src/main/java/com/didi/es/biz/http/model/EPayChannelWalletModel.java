/*
 * Wraps a single EPayChannelData payload on top of BaseResult and makes the pair Parcelable. The
 * parcel holds the base part followed by the data object, and the Parcel constructor reads them in
 * that order, so the two sides must change together.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EPayChannelWalletModel extends BaseResult {

    private EPayChannelData data;

    public EPayChannelData getData() {
        return data;
    }

    public void setData(EPayChannelData data) {
        this.data = data;
    }

    @Override
	public String toString() {
        return "EPayChannelWalletModel{" +
                "data=" + data +
                '}';
    }

    public EPayChannelWalletModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected EPayChannelWalletModel(Parcel in) {
        super(in);
        // The class loader of EPayChannelData lets the framework find that type's CREATOR; if data
        // was null when written, it reads back as null.
        this.data = in.readParcelable(EPayChannelData.class.getClassLoader());
    }

    public static final Parcelable.Creator<EPayChannelWalletModel> CREATOR = new Parcelable.Creator<EPayChannelWalletModel>() {
        public EPayChannelWalletModel create(Parcel source) {
            return new EPayChannelWalletModel(source);
        }

        @Override
        public EPayChannelWalletModel createFromParcel(Parcel source) {
            return create(source);
        }

        public EPayChannelWalletModel[] createArray(int size) {
            return new EPayChannelWalletModel[size];
        }

        @Override
        public EPayChannelWalletModel[] newArray(int size) {
            return createArray(size);
        }
    };
}
