/*
 * Describes one payment channel: a numeric type, a display name, a cost kept as a string, a card
 * id and a nested card-info object. Accessors are plain getters and setters with no checks. The
 * Parcel round trip writes the superclass part and then the fields in declaration order. The
 * nested object goes through writeParcelable, so the reading side needs that type's class loader
 * to rebuild it.
 */
package com.didi.es.car.model;

import com.didi.es.biz.http.model.EPayChannelCompanyCardInfoModel;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * @Description 支付方式信息model
 */
public class EPayInternalChannelModel extends BaseResult {

    /**
     * payChannel：支付方式类型
     * name:渠道名称
     * cost:总金额
     * companyCardId：卡Id
     * showDetail：卡具体信息
     */
    private int payChannel;
    /**
     * Name, cost and card id are stored as given; no format or range is enforced, so cost may hold
     * any text or null.
     */
    private String name;
    private String cost;
    private String companyCardId;
    /**
     * Must be Parcelable, since writeToParcel passes it to writeParcelable.
     */
    private EPayChannelCompanyCardInfoModel showDetail;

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

    /**
     * Returns the same nested object, so changes made by a caller show up in this model.
     */
    public EPayChannelCompanyCardInfoModel getShowDetail() {
        return showDetail;
    }

    public void setShowDetail(EPayChannelCompanyCardInfoModel showDetail) {
        this.showDetail = showDetail;
    }

    @Override
    public String toString() {
        // The label printed is EPayChannelModel, so log lines for this class carry that name, not
        // the class name.
        return "EPayChannelModel{" +
                "payChannel=" + payChannel +
                ", name='" + name + '\'' +
                ", cost=" + cost +
                ", companyCardId=" + companyCardId +
                ", showDetail=" + showDetail +
                '}';
    }

    public EPayInternalChannelModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.payChannel);
        dest.writeString(this.name);
        dest.writeString(this.cost);
        dest.writeString(this.companyCardId);
        // writeParcelable records the object's class name before its data; a null showDetail is
        // written as a marker and comes back as null.
        dest.writeParcelable(this.showDetail, flags);
    }

    protected EPayInternalChannelModel(Parcel in) {
        super(in);
        this.payChannel = in.readInt();
        this.name = in.readString();
        this.cost = in.readString();
        this.companyCardId = in.readString();
        // The class loader of the card-info type lets readParcelable find that class by the
        // recorded name when it rebuilds the object.
        this.showDetail = in.readParcelable(EPayChannelCompanyCardInfoModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this field to rebuild instances; newArray only allocates an empty array of the
     * given size.
     */
    public static final Parcelable.Creator<EPayInternalChannelModel> CREATOR = new Parcelable.Creator<EPayInternalChannelModel>() {
        @Override
        public EPayInternalChannelModel createFromParcel(Parcel in) {
            return new EPayInternalChannelModel(in);
        }

        @Override
        public EPayInternalChannelModel[] newArray(int size) {
            return new EPayInternalChannelModel[size];
        }
    };
}
