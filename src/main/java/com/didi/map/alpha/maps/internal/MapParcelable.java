package com.didi.map.alpha.maps.internal;

import android.os.Parcel;

/**
 * 地图 SDK 中可写入 Parcel 的对象（如地图选项）。
 */
public interface MapParcelable {

    int describeContents();

    void writeToParcel(Parcel dest, int flags);
}
