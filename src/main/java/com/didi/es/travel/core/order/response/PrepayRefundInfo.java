/*
 * Fee explanation for a prepaid order: explanatory text and a detail link bound from JSON and
 * carried as a Parcelable. Both fields are final and have no setters. The Parcel constructor sets
 * them after super(in) reads the parent's data.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 预付费费用说明
 * <p>
 */
public class PrepayRefundInfo extends BaseResult {

  //费用说明
  @SerializedName("explicit_info")
  private final String explicitInfo;

  //详情链接地址
  @SerializedName("detail_link")
  private final String detailLink;

  public String getExplicitInfo() {
    return explicitInfo;
  }

  public String getDetailLink() {
    return detailLink;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Written in the order the Parcel constructor reads them: explicitInfo, then detailLink.
    dest.writeString(this.explicitInfo);
    dest.writeString(this.detailLink);
  }

  protected PrepayRefundInfo(Parcel in) {
    super(in);
    this.explicitInfo = in.readString();
    this.detailLink = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<PrepayRefundInfo> CREATOR = new Parcelable.Creator<PrepayRefundInfo>() {
    @Override
    public PrepayRefundInfo createFromParcel(Parcel source) {
      return new PrepayRefundInfo(source);
    }

    @Override
    public PrepayRefundInfo[] newArray(int size) {
      return new PrepayRefundInfo[size];
    }
  };
}
