/*
 * A single extra tag made of title, type and url, parceled as three strings in that fixed order.
 * EstimatePrice keeps these in its extraTag list, and its isShowIconInfo reads only the type of
 * the first entry.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

class ExtraTag implements Parcelable {
    public String title;
    public String type;
    public String url;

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

    /**
     * EstimatePrice's constructor passes this creator to createTypedArrayList to rebuild its tag
     * list.
     */
    public static final Creator<ExtraTag> CREATOR = new Creator<ExtraTag>() {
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
