/*
 * Represents one extra tag on an estimate, with a title, a type string and a link, parcelled field
 * by field in a fixed order. EstimatePrice.isShowIconInfo treats type "2" on the first tag as the
 * signal to show an icon. @Keep stops code shrinking from removing or renaming the class.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
class ExtraTag implements Parcelable {
    public String title;
    // 2: 显示icon
    public String type;
    public String url;

    /**
     * The only declared constructor; it reads the three strings in the order writeToParcel writes
     * them.
     */
    protected ExtraTag(Parcel in) {
        this.title = in.readString();
        this.type = in.readString();
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExtraTag> CREATOR = new Parcelable.Creator<ExtraTag>() {
        @Override
        public ExtraTag createFromParcel(Parcel source) {
            return new ExtraTag(source);
        }

        @Override
        public ExtraTag[] newArray(int size) {
            return new ExtraTag[size];
        }
    };
}
