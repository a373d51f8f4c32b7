/*
 * Carries a street-view point of interest (uid, name, location and address) across Android
 * Parcels. writeToParcel writes uid, name, two location ints and address in exactly the order the
 * private constructor reads them back, so the two must be changed together.
 */
package com.tencent.map.ama.poi.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviStrings;

public class StreetViewPoi implements Parcelable {
    public static final Creator<StreetViewPoi> CREATOR = new StreetViewPoiCreator();
    public String address;
    public GeoPoint location;
    public String name;
    public String poiUid;

    static class StreetViewPoiCreator implements Creator<StreetViewPoi> {
        StreetViewPoiCreator() {
        }

        public StreetViewPoi createFromParcel(Parcel source) {
            return new StreetViewPoi(source);
        }

        public StreetViewPoi[] newArray(int size) {
            return new StreetViewPoi[size];
        }
    }

    public StreetViewPoi() {
        this.address = "";
    }

    private StreetViewPoi(Parcel source) {
        this.address = "";
        this.poiUid = source.readString();
        this.name = source.readString();
        // The two ints come back in the order they were written, latitude then longitude; a null
        // location was written as 0, 0 and so returns as a point at 0, 0 rather than as null.
        this.location = new GeoPoint(source.readInt(), source.readInt());
        this.address = source.readString();
    }

    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.poiUid);
        dest.writeString(this.name);
        if (this.location != null) {
            dest.writeInt(this.location.getLatitudeE6());
            dest.writeInt(this.location.getLongitudeE6());
        } else {
            dest.writeInt(0);
            dest.writeInt(0);
        }
        // An address that NaviStrings.isEmpty accepts is written as an empty string, so it is read
        // back as "".
        if (NaviStrings.isEmpty(this.address)) {
            dest.writeString("");
        } else {
            dest.writeString(this.address);
        }
    }

    public int describeContents() {
        return 0;
    }
}
