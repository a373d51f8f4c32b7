package com.didi.sdk.keyreport.unity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A reported road event as its detail shows it: its type, its main picture, its pictures and its video.
 */
public class EventDetail implements Parcelable {

    public int reportType;
    public String url;
    public List<String> picUrlList;
    public String videoUrl;

    public EventDetail() {
    }

    /** The picture to show first: the main picture where the list holds it, else the first. */
    public int getFirstShowPictureIndex() {
        int index = picUrlList == null || url == null ? -1 : picUrlList.indexOf(url);
        return Math.max(index, 0);
    }

    protected EventDetail(Parcel in) {
        reportType = in.readInt();
        url = in.readString();
        picUrlList = in.createStringArrayList();
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reportType);
        dest.writeString(url);
        dest.writeStringList(picUrlList == null ? null : new ArrayList<>(picUrlList));
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventDetail> CREATOR = new Creator<EventDetail>() {
        @Override
        public EventDetail createFromParcel(Parcel in) {
            return new EventDetail(in);
        }

        @Override
        public EventDetail[] newArray(int size) {
            return new EventDetail[size];
        }
    };
}
