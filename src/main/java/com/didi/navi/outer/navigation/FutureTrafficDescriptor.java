/*
 * Parcelable carrier for a traffic forecast hint: the toast text, a tag code matching the
 * constants below, and the map position of the tag. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, which is toastInfo, tagValue and then tagPosition.
 * Otherwise the values land in the wrong fields.
 */
package com.didi.navi.outer.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.map.outer.model.LatLng;

public class FutureTrafficDescriptor implements Parcelable {


    /**
     * The codes are strings and are not consecutive, so compare them with equals and not by
     * numeric range.
     */
    public static final String TAG_VALUE_WILL_GOOD = "0";//已恢复
    public static final String TAG_VALUE_WILL_RELIEVE = "1";//即将畅通
    public static final String TAG_VALUE_WILL_CONGESTION = "4";//即将拥堵



    /**
     * 提示文案
     */
    public String toastInfo;

    /**
     * 标注信息
     */
    public String tagValue;

    /**
     * 标注位置
     */
    public LatLng tagPosition;

    @Override
    public String toString() {
        // The output labels tagValue as tagInfo.
        return "FutureTrafficDescriptor{" +
                "toastInfo='" + toastInfo + '\'' +
                ", tagInfo='" + tagValue + '\'' +
                ", tagPosition=" + tagPosition +
                '}';
    }

    public FutureTrafficDescriptor() {
    }

    public static final Creator<FutureTrafficDescriptor> CREATOR = new Creator<FutureTrafficDescriptor>() {
        @Override
        public FutureTrafficDescriptor createFromParcel(Parcel in) {
            return new FutureTrafficDescriptor(in);
        }

        @Override
        public FutureTrafficDescriptor[] newArray(int size) {
            return new FutureTrafficDescriptor[size];
        }
    };

    public FutureTrafficDescriptor(Parcel in) {
        toastInfo = in.readString();
        tagValue = in.readString();
        // Passing LatLng's class loader lets readParcelable find the CREATOR of the class written
        // by writeParcelable.
        tagPosition = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toastInfo);
        dest.writeString(tagValue);
        dest.writeParcelable(tagPosition, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }
}
