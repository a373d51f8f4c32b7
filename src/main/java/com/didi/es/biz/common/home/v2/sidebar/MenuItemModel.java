/*
 * Menu entry holding a display name, item id, link and icon URL, made parcelable for passing
 * between Android components; its parcel layout is the superclass fields followed by these four
 * strings.
 */
package com.didi.es.biz.common.home.v2.sidebar;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

public class MenuItemModel extends BaseObject {
    /**
     * 菜单名
     */
    private String displayName;

    /**
     * 菜单Id
     */
    private String itemIdx;

    /**
     * 高级功能跳转链接
     */
    private String url;

    private String iconUrl;

    public MenuItemModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the superclass first, then displayName,
     * itemIdx, url, iconUrl. Changing one side without the other shifts every field.
     */
    protected MenuItemModel(Parcel in) {
        super(in);
        displayName = in.readString();
        itemIdx = in.readString();
        url = in.readString();
        iconUrl = in.readString();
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
     * iconUrl is the only field with a setter; the others have only getters.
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
        super.writeToParcel(dest, flags);
        dest.writeString(displayName);
        dest.writeString(itemIdx);
        dest.writeString(url);
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<MenuItemModel> CREATOR = new Parcelable.Creator<MenuItemModel>() {
        @Override
        public MenuItemModel createFromParcel(Parcel in) {
            return new MenuItemModel(in);
        }

        @Override
        public MenuItemModel[] newArray(int size) {
            return new MenuItemModel[size];
        }
    };
}
