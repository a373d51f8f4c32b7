/*
 * Extends BaseResult with a list of DynamicPriceProtect entries read from the JSON key "dpa". Both
 * the outer class and the nested entry parcel by first delegating to BaseResult's writeToParcel or
 * Parcel constructor and then handling their own fields. The super call must come first on both
 * sides so the base fields sit ahead of the subclass fields in the Parcel. The list is written as
 * a typed list and rebuilt with the nested class's CREATOR, so the entry's write and read orders
 * decide whether every element decodes correctly.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberPrivileges extends BaseResult {
    @SerializedName("dpa")
    private List<DynamicPriceProtect> dynamicPriceProtectInfo;

    public List<DynamicPriceProtect> getDynamicPriceProtectInfo() {
        return dynamicPriceProtectInfo;
    }

    public void setDynamicPriceProtectInfo(List<DynamicPriceProtect> dynamicPriceProtectInfo) {
        this.dynamicPriceProtectInfo = dynamicPriceProtectInfo;
    }

    /**
     * Base fields are written before the list, matching super(in) running first in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.dynamicPriceProtectInfo);
    }

    public MemberPrivileges() {
    }

    protected MemberPrivileges(Parcel in) {
        super(in);
        // createTypedArrayList returns null when writeTypedList was given null, so
        // getDynamicPriceProtectInfo can still return null after a round trip.
        this.dynamicPriceProtectInfo = in.createTypedArrayList(DynamicPriceProtect.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this creator by its field name when unparceling a MemberPrivileges.
     */
    public static final Parcelable.Creator<MemberPrivileges> CREATOR = new Parcelable.Creator<MemberPrivileges>() {
        @Override
        public MemberPrivileges createFromParcel(Parcel source) {
            return new MemberPrivileges(source);
        }

        @Override
        public MemberPrivileges[] newArray(int size) {
            return new MemberPrivileges[size];
        }
    };

    /**
     * One list entry with text, icon, background, font color and a flag; it inherits BaseResult's
     * parceled fields and writes its own after them.
     */
    public static class DynamicPriceProtect extends BaseResult {
        private String msg;
        private String icon;
        private String background;
        @SerializedName("font_color")
        private String fontColor;
        /**
         * Filled from the JSON key is_auto even though the Java name differs; it is exposed only
         * through getIsUseNoLimit and has no setter.
         */
        @SerializedName("is_auto")
        private int isUseNoLimit;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getFontColor() {
            return fontColor;
        }

        @Override
        public String toString() {
            return "DynamicPriceProtect{" +
                    "msg='" + msg + '\'' +
                    ", icon='" + icon + '\'' +
                    ", background='" + background + '\'' +
                    ", isUseNoLimit=" + isUseNoLimit +
                    '}';
        }

        public int getIsUseNoLimit() {
            return isUseNoLimit;
        }

        public DynamicPriceProtect() {
        }

        /**
         * The base fields come first, then msg, icon, background, isUseNoLimit and fontColor. The constructor
         * below reads them back in exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.msg);
            dest.writeString(this.icon);
            dest.writeString(this.background);
            dest.writeInt(this.isUseNoLimit);
            dest.writeString(this.fontColor);
        }

        protected DynamicPriceProtect(Parcel in) {
            super(in);
            this.msg = in.readString();
            this.icon = in.readString();
            this.background = in.readString();
            this.isUseNoLimit = in.readInt();
            this.fontColor = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer MemberPrivileges constructor hands this creator to createTypedArrayList, which
         * calls createFromParcel once per element.
         */
        public static final Parcelable.Creator<DynamicPriceProtect> CREATOR = new Parcelable.Creator<DynamicPriceProtect>() {
            @Override
            public DynamicPriceProtect createFromParcel(Parcel source) {
                return new DynamicPriceProtect(source);
            }

            @Override
            public DynamicPriceProtect[] newArray(int size) {
                return new DynamicPriceProtect[size];
            }
        };
    }
}
