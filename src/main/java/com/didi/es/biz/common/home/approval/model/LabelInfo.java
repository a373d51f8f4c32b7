/*
 * Holds a label's text and colours, filled by Gson or rebuilt from a Parcel in the same
 * three-string order it was written.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.util.StringUtils2;

/**
 * 标签
 */
public class LabelInfo implements Parcelable {


    public String text;
    public String fontColor;
    public String backgroundColor;


    @Override
    public String toString() {
        return "LabelInfo{" +
                "text='" + text +
                "fontColor='" + fontColor +
                "backgroundColor='" + backgroundColor +
                '}';
    }

    public LabelInfo() {
    }

    /**
     * Usable only when both text and fontColor are non-empty; backgroundColor is not checked and
     * may still be empty.
     */
    public boolean isDataValid() {
        return !StringUtils2.isEmpty(text) && !StringUtils2.isEmpty(fontColor);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three strings in fixed order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.fontColor);
        dest.writeString(this.backgroundColor);
    }

    protected LabelInfo(Parcel in) {
        this.text = in.readString();
        this.fontColor = in.readString();
        this.backgroundColor = in.readString();
    }

    public static final Parcelable.Creator<LabelInfo> CREATOR = new Parcelable.Creator<LabelInfo>() {
        @Override
        public LabelInfo createFromParcel(Parcel source) {
            return new LabelInfo(source);
        }

        @Override
        public LabelInfo[] newArray(int size) {
            return new LabelInfo[size];
        }
    };
}
