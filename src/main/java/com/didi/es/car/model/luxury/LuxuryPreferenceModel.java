/*
 * Models a parsed preference response and lets it cross Android process or screen boundaries as a
 * Parcelable. The outer result holds one LuxuryPreferenceData, which holds a title, a URL, three
 * int codes and a list of DisPlayTags, each pairing display strings with an int type. Gson fills
 * the nested fields from the JSON keys in their SerializedName annotations. Each level's
 * writeToParcel writes its superclass state first and then its own fields, and its Parcel
 * constructor reads them back in exactly that order, so the two must always change together.
 */
package com.didi.es.car.model.luxury;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LuxuryPreferenceModel extends BaseResult {
    /**
     * May be null when the response carries no payload; writeParcelable and readParcelable carry a
     * null through a parcel round trip as null.
     */
    private LuxuryPreferenceData data;

    public LuxuryPreferenceData getData() {
        return data;
    }

    public void setData(LuxuryPreferenceData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LuxuryPreferenceModel{" +
            "data=" + data +
            '}';
    }

    public LuxuryPreferenceModel() { }
    /**
     * Reads the superclass state via super(in) before data, matching writeToParcel; reading in any
     * other order would misalign every later value.
     */
    protected LuxuryPreferenceModel(Parcel in) {
        super(in);
        // The nested class's loader lets readParcelable resolve LuxuryPreferenceData.CREATOR when
        // rebuilding the object.
        data = in.readParcelable(LuxuryPreferenceData.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework looks up this public static field named CREATOR to rebuild instances
     * and arrays from a parcel.
     */
    public static final Parcelable.Creator<LuxuryPreferenceModel> CREATOR = new Parcelable.Creator<LuxuryPreferenceModel>() {
        @Override
        public LuxuryPreferenceModel createFromParcel(Parcel in) {
            return new LuxuryPreferenceModel(in);
        }

        @Override
        public LuxuryPreferenceModel[] newArray(int size) {
            return new LuxuryPreferenceModel[size];
        }
    };

    /**
     * Has only getters, so outside code sees the values set by Gson or by the Parcel constructor
     * and cannot change them.
     */
    public static class LuxuryPreferenceData extends BaseObject {
        @SerializedName("title")
        private String title;
        @SerializedName("displayTags")
        private List<DisPlayTags> displayTags;
        @SerializedName("preferenceUrl")
        private String preferenceUrl;
        @SerializedName("connectType")
        private int connectType;
        @SerializedName("musicType")
        private int musicType;
        @SerializedName("serviceType")
        private int serviceType;

        public String getTitle() {
            return title;
        }

        public int getConnectType() {
            return connectType;
        }

        public int getMusicType() {
            return musicType;
        }

        public int getServiceType() {
            return serviceType;
        }

        public String getPreferenceUrl() {
            return preferenceUrl;
        }

        public List<DisPlayTags> getDisplayTags() {
            return displayTags;
        }

        @Override
        public String toString() {
            return "LuxuryPreferenceData{" +
                "title='" + title + '\'' +
                ", connectType=" + connectType +
                ", musicType=" + musicType +
                ", serviceType=" + serviceType +
                ", preferenceUrl='" + preferenceUrl + '\'' +
                ", displayTags=" + displayTags +
                '}';
        }

        public LuxuryPreferenceData() { }
        /**
         * The read order is title, the three ints, preferenceUrl, then displayTags, which differs
         * from the declaration order but matches writeToParcel; a new field must go into the same
         * position in both methods.
         */
        protected LuxuryPreferenceData(Parcel in) {
            super(in);
            title = in.readString();
            connectType = in.readInt();
            musicType = in.readInt();
            serviceType = in.readInt();
            preferenceUrl = in.readString();
            // Builds each element with DisPlayTags.CREATOR; a list written as null by
            // writeTypedList comes back as null, not as an empty list.
            displayTags = in.createTypedArrayList(DisPlayTags.CREATOR);
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(title);
            dest.writeInt(connectType);
            dest.writeInt(musicType);
            dest.writeInt(serviceType);
            dest.writeString(preferenceUrl);
            dest.writeTypedList(displayTags);
        }
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<LuxuryPreferenceData> CREATOR = new Parcelable.Creator<LuxuryPreferenceData>() {
            @Override
            public LuxuryPreferenceData createFromParcel(Parcel in) {
                return new LuxuryPreferenceData(in);
            }

            @Override
            public LuxuryPreferenceData[] newArray(int size) {
                return new LuxuryPreferenceData[size];
            }
        };
    }


    /**
     * One tag group: a list of display strings and an int type code, with no setters.
     */
    public static class DisPlayTags extends BaseObject {
        @SerializedName("displayNames")
        private List<String> displayNames;
        @SerializedName("type")
        private int type;

        public List<String> getDisplayNames() {
            return displayNames;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "DisPlayTags{" +
                "displayNames=" + displayNames +
                ", type=" + type +
                '}';
        }

        public DisPlayTags() { }
        protected DisPlayTags(Parcel in) {
            super(in);
            // Pairs with writeStringList; a null list round-trips as null, and each element is
            // read as a plain string.
            displayNames = in.createStringArrayList();
            type = in.readInt();
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeStringList(displayNames);
            dest.writeInt(type);
        }
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DisPlayTags> CREATOR = new Parcelable.Creator<DisPlayTags>() {
            @Override
            public DisPlayTags createFromParcel(Parcel in) {
                return new DisPlayTags(in);
            }

            @Override
            public DisPlayTags[] newArray(int size) {
                return new DisPlayTags[size];
            }
        };
    }
}
