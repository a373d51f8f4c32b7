/*
 * Holds one payment channel entry and moves it between Android components as a Parcelable: a
 * channel code, a name, a cost, a company card id and a nested detail object. writeToParcel writes
 * the BaseResult part first and then the five own fields, and the Parcel constructor reads them
 * back in the same order. CREATOR is the entry point the framework calls to rebuild instances from
 * a Parcel.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EPayChannelModel extends BaseResult {

    public static final int ESPAYCHANNEL = 12501;
    private int payChannel;
    private String name;
    private String cost;
    private String companyCardId;

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCompanyCardId() {
        return companyCardId;
    }

    public void setCompanyCardId(String companyCardId) {
        this.companyCardId = companyCardId;
    }


    public EPayChannelCompanyCardInfoModel getShowDetail() {
        return showDetail;
    }

    public void setShowDetail(EPayChannelCompanyCardInfoModel showDetail) {
        this.showDetail = showDetail;
    }

    /**
     * Declared after its accessors but parcelled last, after companyCardId, and both the writer
     * and the Parcel constructor rely on that position.
     */
    private EPayChannelCompanyCardInfoModel showDetail;

    @Override
	public String toString() {
        return "EPayChannelModel{" +
                "payChannel=" + payChannel +
                ", name='" + name + '\'' +
                ", cost=" + cost +
                ", companyCardId=" + companyCardId +
                ", showDetail=" + showDetail +
                '}';
    }

    public EPayChannelModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.payChannel);
        dest.writeString(this.name);
        dest.writeString(this.cost);
        dest.writeString(this.companyCardId);
        dest.writeParcelable(this.showDetail, flags);
    }

    protected EPayChannelModel(Parcel in) {
        super(in);
        this.payChannel = in.readInt();
        this.name = in.readString();
        this.cost = in.readString();
        this.companyCardId = in.readString();
        // readParcelable is given the nested type's class loader so the framework can find its
        // CREATOR; a null showDetail is written as null and reads back as null.
        this.showDetail = in.readParcelable(EPayChannelCompanyCardInfoModel.class.getClassLoader());
    }

    /**
     * createFromParcel and newArray only forward to create and createArray, so any change to how
     * instances are built belongs in those two helpers.
     */
    public static final Parcelable.Creator<EPayChannelModel> CREATOR = new Parcelable.Creator<EPayChannelModel>() {
        public EPayChannelModel create(Parcel source) {
            return new EPayChannelModel(source);
        }

        @Override
        public EPayChannelModel createFromParcel(Parcel source) {
            return create(source);
        }

        public EPayChannelModel[] createArray(int size) {
            return new EPayChannelModel[size];
        }

        @Override
        public EPayChannelModel[] newArray(int size) {
            return createArray(size);
        }
    };
}
