/*
 * A parcelable value for one optional menu entry: a display name, an item id string that
 * MenuFragment matches against fixed ids, and a url to open.
 */
package com.didi.biz.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.model.BaseObject;

public class MenuItemModel extends BaseObject {
    
    private String displayName;

    private String itemIdx;
    
    private String url;

    public MenuItemModel() {

    }


    /**
     * Reads the fields in the same order writeToParcel writes them (displayName, itemIdx, url);
     * changing one order without the other swaps the values.
     */
    public MenuItemModel(Parcel source) {
        this.displayName = source.readString();
        this.itemIdx = source.readString();
        this.url = source.readString();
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


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayName);
        dest.writeString(this.itemIdx);
        dest.writeString(this.url);
    }


    /**
     * Android uses this to rebuild models from a parcel through the Parcel constructor.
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
