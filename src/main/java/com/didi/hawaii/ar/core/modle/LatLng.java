/*
 * Parcelable latitude and longitude pair. The public constructor wraps longitude into [-180, 180)
 * and clamps latitude to [-90, 90], while the parcel constructor restores the stored values as
 * written. equals and hashCode compare exact double bit patterns, so 0.0 and -0.0 count as
 * different.
 */
package com.didi.hawaii.ar.core.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public LatLng[] newArray(int size) {
            return newLatLngArray(size);
        }

        public LatLng fromParcel(Parcel parcel) {
            return new LatLng(parcel);
        }

        public LatLng[] newLatLngArray(int size) {
            return new LatLng[size];
        }
    };
    // 纬度
    public double latitude;
    // 经度
    public double longitude;

    public LatLng(double latitude, double longitude) {
        // 经度转换
        if (-180.0D <= longitude && longitude < 180.0D) {
            this.longitude = longitude;
        } else {
            // Adding 360 before the second remainder handles Java's negative remainders: 190 gives
            // (10 + 360) % 360 - 180 = -170, and -190 gives (-10 + 360) % 360 - 180 = 170.
            this.longitude = ((longitude - 180.0D) % 360.0D + 360.0D) % 360.0D - 180.0D;
        }

        // 纬度
        this.latitude = Math.max(-90.0D, Math.min(90.0D, latitude));
    }

    /**
     * Skips normalization, and the read order must mirror writeToParcel: latitude first, then
     * longitude.
     */
    private LatLng(Parcel parcel) {
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
    }
    @Override
    public int hashCode() {
        // Each double's bits are folded to an int and combined with 31; this matches equals
        // because both use doubleToLongBits.
        byte prime = 31;
        int result = 1;
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        result = 31 * result + (int)(latitudeBits ^ latitudeBits >>> 32);
        long longitudeBits = Double.doubleToLongBits(this.longitude);
        result = prime * result + (int)(longitudeBits ^ longitudeBits >>> 32);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof LatLng)) {
            return false;
        } else {
            LatLng latLng = (LatLng)other;

            return Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(latLng.latitude) && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(latLng.longitude);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints longitude before latitude.
        builder.append("lng/lat: (");
        builder.append(this.longitude);
        builder.append(",");
        builder.append(this.latitude);
        builder.append(")");
        return builder.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order, latitude then longitude, must match the private Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
    }
}
