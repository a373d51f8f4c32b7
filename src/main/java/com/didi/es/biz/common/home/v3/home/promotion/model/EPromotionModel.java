package com.didi.es.biz.common.home.v3.home.promotion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The home data's activity centre module (operation_activity_center_module): where its card
 * stands among the home cards.
 */
public class EPromotionModel implements Parcelable {

    /** The JSON key "idx" gives the card's priority. */
    @SerializedName("idx")
    public int priority;
    public String moduleName;

    public EPromotionModel() {
    }

    protected EPromotionModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EPromotionModel> CREATOR = new Creator<EPromotionModel>() {
        @Override
        public EPromotionModel createFromParcel(Parcel source) {
            return new EPromotionModel(source);
        }

        @Override
        public EPromotionModel[] newArray(int size) {
            return new EPromotionModel[size];
        }
    };
}
