/*
 * A data holder for one admin menu entry, with display name, item index, target URL and icon URL,
 * all stored as strings. It is a Parcelable through BaseObject. writeToParcel writes the parent's
 * data and then the four strings, and the Parcel constructor reads them back in the same order.
 * The two must stay aligned whenever a field is added.
 */
package com.didi.es.biz.sidebar;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseObject;

public class MenuItemModel extends BaseObject {

    private String displayName;
    private String itemIdx;
    private String url;
    private String iconUrl;

    public MenuItemModel() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getItemIdx() {
        return itemIdx;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * iconUrl is the only field with a setter in this class.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "MenuItemModel{" +
                "displayName='" + displayName + '\'' +
                ", itemIdx='" + itemIdx + '\'' +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data is written first so that super(in) in the Parcel constructor consumes it
        // before the four strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.displayName);
        dest.writeString(this.itemIdx);
        dest.writeString(this.url);
        dest.writeString(this.iconUrl);
    }

    protected MenuItemModel(Parcel in) {
        super(in);
        // Reads follow the exact write order, and swapping two of these lines would silently mix
        // up the fields.
        this.displayName = in.readString();
        this.itemIdx = in.readString();
        this.url = in.readString();
        this.iconUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // A value of 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Parcelable.Creator<MenuItemModel> CREATOR = new Parcelable.Creator<MenuItemModel>() {
        @Override
        public MenuItemModel createFromParcel(Parcel source) {
            return new MenuItemModel(source);
        }

        @Override
        public MenuItemModel[] newArray(int size) {
            return new MenuItemModel[size];
        }
    };
}
