/*
 * Describes the company-account option on the payment method screen: a title, a subtitle, a code
 * for why it cannot pay and a selected flag. Constants give names to the code and flag values.
 * Fields are parceled after the base class part in a fixed order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;

/**
 * 支付方式选择之, "用企业账户"支付信息
 */

public class EPayChannelCompanyCardInfoModel extends BaseResult {

    /**
     * Values for isSelected: 0 means not selected, 1 means selected.
     */
    public static final int NOTSELECTED = 0;
    public static final int SELECTED = 1;
    /**
     * Values for type: 0 means insufficient balance, 1 means a validity-period problem. Both pairs
     * reuse 0 and 1, so a constant from the wrong pair still compiles and compares equal.
     */
    public static final int NOTSUFFICIENTFUNDS = 0;
    public static final int PERIODOFVALIDITY = 1;

    //标题
    private String title;
    //子标题
    private String subTitle;
    //未支付原因编码 1-有效期 0-余额不足
    private int type;
    //是否选中 0-不选中 1-选中
    private int isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsSelected() {
        return isSelected;
    }

    /**
     * Takes any int without checking; only the constants above give it a meaning.
     */
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "EPayChannelCompanyCardInfoModel{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", type=" + type +
                ", isSelected=" + isSelected +
                '}';
    }

    public EPayChannelCompanyCardInfoModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, subTitle, type, isSelected must match the reads in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeInt(this.type);
        dest.writeInt(this.isSelected);
    }

    protected EPayChannelCompanyCardInfoModel(Parcel in) {
        super(in);
        this.title = in.readString();
        this.subTitle = in.readString();
        this.type = in.readInt();
        this.isSelected = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EPayChannelCompanyCardInfoModel> CREATOR = new Creator<EPayChannelCompanyCardInfoModel>() {
        @Override
        public EPayChannelCompanyCardInfoModel createFromParcel(Parcel source) {
            return new EPayChannelCompanyCardInfoModel(source);
        }

        @Override
        public EPayChannelCompanyCardInfoModel[] newArray(int size) {
            return new EPayChannelCompanyCardInfoModel[size];
        }
    };
}
