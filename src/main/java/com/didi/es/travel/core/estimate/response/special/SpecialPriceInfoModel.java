/*
 * Holds the special-price notice of an estimate, which Gson builds from the server's snake_case
 * JSON and which is passed between components as a Parcelable. The data nests from tab to fee item
 * to detail lines and pay-detail groups to pay sub-items, and each level is a list that stays null
 * when its key is absent. Parcelling turns the whole tree into one JSON string, and the creator
 * parses that string back. The @SerializedName keys therefore set both the wire format and the
 * parcel format.
 */
package com.didi.es.travel.core.estimate.response.special;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The special-price notice of an estimate: its title and, per tab, the fees it is made of, each
 * with its lines, its details and what the passenger pays.
 */
public class SpecialPriceInfoModel implements Parcelable {

    @SerializedName("dialog_title")
    public String dialogTitle;
    @SerializedName("tab_fee_list")
    public List<TabFee> tabFeeList;

    public static class TabFee {
        @SerializedName("name")
        public String name;
        @SerializedName("fee_items")
        public List<FeeItem> feeItems;

        public static class FeeItem {
            @SerializedName("title")
            public String title;
            @SerializedName("content")
            public List<String> content;
            /**
             * detail_items and need_pay_detail are separate lists: the first holds flat name/value
             * lines, and the second groups sub-items under a name.
             */
            @SerializedName("detail_items")
            public List<DetailItem> detailItems;
            @SerializedName("need_pay_detail")
            public List<NeedPayDetail> needPayDetail;
        }

        public static class DetailItem {
            @SerializedName("name")
            public String name;
            @SerializedName("value")
            public String value;
        }

        public static class NeedPayDetail {
            @SerializedName("name")
            public String name;
            @SerializedName("sub_list")
            public List<NeedPayDetailSubItem> needPayDetailSubList;
        }

        public static class NeedPayDetailSubItem {
            @SerializedName("sub_item_name")
            public String subItemName;
            @SerializedName("sub_item_value")
            public String subItemValue;
        }
    }

    public SpecialPriceInfoModel() {
    }

    /** Carried whole as its JSON, as the server sent it. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips static fields, so CREATOR is not written, and it walks the nested lists
        // recursively. A null field is left out of the JSON and comes back null.
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialPriceInfoModel> CREATOR = new Creator<SpecialPriceInfoModel>() {
        @Override
        public SpecialPriceInfoModel createFromParcel(Parcel source) {
            // Must read exactly the one string that writeToParcel wrote. Any extra write there
            // needs a matching read here, in the same order.
            return new com.google.gson.Gson().fromJson(source.readString(), SpecialPriceInfoModel.class);
        }

        @Override
        public SpecialPriceInfoModel[] newArray(int size) {
            return new SpecialPriceInfoModel[size];
        }
    };
}
