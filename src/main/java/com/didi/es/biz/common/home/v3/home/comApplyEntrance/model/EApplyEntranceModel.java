/*
 * Holds the apply-entrance section parsed from JSON by Gson, and lets the section, its entries and
 * their icons travel through Android Parcels. Gson fills each field from the key given in
 * @SerializedName where there is one, and from the field name otherwise. Each Parcelable type's
 * protected Parcel constructor reads exactly the fields its writeToParcel writes, in the same
 * order. The outer types rebuild their children through the nested CREATORs.
 */
package com.didi.es.biz.common.home.v3.home.comApplyEntrance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EApplyEntranceModel implements Parcelable {

    /**
     * Bound to the JSON key idx; the wrapper reads it as the card's priority.
     */
    @SerializedName("idx")
    public int priority;

    @Override
    public String toString() {
        return "TodoListItem{" +
                "priority='" + priority + "'" +
                "moduleName='" + moduleName + '\'' +
                ", serviceLabelList='" + applyEntranceList + '\'' +
                '}';
    }

    /**
     * Bound to the JSON key list; it stays null when that key is absent.
     */
    @SerializedName("list")
    public List<ApplyEntranceItem> applyEntranceList;

    public String moduleName;

    public static class ApplyEntranceItem implements Parcelable{

        public String institutionId;
        public String institutionName;
        public String serviceCategory;

        @SerializedName("icon")
        public ApplyEntranceItemIcon itemIcon;
        public String schema;
        /**
         * Not written to the parcel, so an item rebuilt from one has it false; the item view shows
         * the new-mark dot from this flag and clears it on click.
         */
        public boolean isShowNewMark = false;

        @Override
        public String toString() {
            return "ApplyEntranceItem{" +
                    "institutionId='" + institutionId + '\'' +
                    ", institutionName='" + institutionName + '\'' +
                    ", serviceCategory='" + serviceCategory + '\'' +
                    ", itemIcon='" + itemIcon + '\'' +
                    ", schema='" + schema + '\'' +
                    '}';
        }

        public ApplyEntranceItem() {
        }

        /**
         * Reads in the order writeToParcel writes: three strings, the icon, then schema. Changing
         * one side without the other shifts every later field.
         */
        protected ApplyEntranceItem(Parcel in) {
            institutionId = in.readString();
            institutionName = in.readString();
            serviceCategory = in.readString();
            // Uses the icon class's loader to find the nested Parcelable; a null icon written by
            // writeParcelable comes back as null.
            itemIcon = in.readParcelable(ApplyEntranceItemIcon.class.getClassLoader());
            schema = in.readString();
        }

        public static final Creator<ApplyEntranceItem> CREATOR = new Creator<ApplyEntranceItem>() {
            @Override
            public ApplyEntranceItem createFromParcel(Parcel in) {
                return new ApplyEntranceItem(in);
            }

            @Override
            public ApplyEntranceItem[] newArray(int size) {
                return new ApplyEntranceItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(institutionId);
            dest.writeString(institutionName);
            dest.writeString(serviceCategory);
            dest.writeParcelable(itemIcon, flags);
            dest.writeString(schema);
        }
    }


    public static class ApplyEntranceItemIcon implements Parcelable{

        @SerializedName("url")
        public String iconUrl;

        @Override
        public String toString() {
            return "ApplyEntranceItemIcon{" +
                    "url='" + iconUrl + '\'' +
                    '}';
        }

        public ApplyEntranceItemIcon() {
        }

        protected ApplyEntranceItemIcon(Parcel in) {
            iconUrl = in.readString();
        }

        public static final Creator<ApplyEntranceItemIcon> CREATOR = new Creator<ApplyEntranceItemIcon>() {
            @Override
            public ApplyEntranceItemIcon createFromParcel(Parcel in) {
                return new ApplyEntranceItemIcon(in);
            }

            @Override
            public ApplyEntranceItemIcon[] newArray(int size) {
                return new ApplyEntranceItemIcon[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(iconUrl);
        }
    }

    public EApplyEntranceModel() {
    }

    protected EApplyEntranceModel(Parcel in) {
        priority = in.readInt();
        moduleName = in.readString();
        // Rebuilds the entries through the item CREATOR; a list written as null, stored as length
        // -1 by writeTypedList, comes back as null.
        applyEntranceList = in.createTypedArrayList(ApplyEntranceItem.CREATOR);
    }

    public static final Creator<EApplyEntranceModel> CREATOR = new Creator<EApplyEntranceModel>() {
        @Override
        public EApplyEntranceModel createFromParcel(Parcel in) {
            return new EApplyEntranceModel(in);
        }

        @Override
        public EApplyEntranceModel[] newArray(int size) {
            return new EApplyEntranceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay priority, moduleName, list to match the Parcel constructor.
        dest.writeInt(priority);
        dest.writeString(moduleName);
        dest.writeTypedList(applyEntranceList);
    }
}
