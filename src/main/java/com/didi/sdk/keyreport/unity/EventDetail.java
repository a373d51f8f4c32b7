package com.didi.sdk.keyreport.unity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A reported road event as its detail shows it: its type, title, main picture, pictures and video,
 * and the orientation of the page that opened the detail.
 */
public class EventDetail implements Parcelable {

    public int reportType;
    public String url;
    public List<String> picUrlList;
    public String videoUrl;
    public String reportTitle;
    public String reportButtonDescription;
    public int requestOrientation;
    public int curOrientation;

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
        reportTitle = in.readString();
        reportButtonDescription = in.readString();
        requestOrientation = in.readInt();
        curOrientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reportType);
        dest.writeString(url);
        dest.writeStringList(picUrlList == null ? null : new ArrayList<>(picUrlList));
        dest.writeString(videoUrl);
        dest.writeString(reportTitle);
        dest.writeString(reportButtonDescription);
        dest.writeInt(requestOrientation);
        dest.writeInt(curOrientation);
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
