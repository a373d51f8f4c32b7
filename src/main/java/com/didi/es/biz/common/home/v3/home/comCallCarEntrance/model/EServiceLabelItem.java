/*
 * Holds one service label, an icon string and a name, parcelled as two strings in that order and
 * read back in the same order by the parcel constructor. The public no-argument constructor leaves
 * both fields null.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EServiceLabelItem implements Parcelable {
    public String icon;
    public String name;

    @Override
    public String toString() {
        return "Data{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.name);
    }

    public EServiceLabelItem() {
    }

    /**
     * Order must match writeToParcel: icon first, then name.
     */
    protected EServiceLabelItem(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
    }

    public static final Creator<EServiceLabelItem> CREATOR = new Creator<EServiceLabelItem>() {
        @Override
        public EServiceLabelItem createFromParcel(Parcel source) {
            return new EServiceLabelItem(source);
        }

        @Override
        public EServiceLabelItem[] newArray(int size) {
            return new EServiceLabelItem[size];
        }
    };
}
