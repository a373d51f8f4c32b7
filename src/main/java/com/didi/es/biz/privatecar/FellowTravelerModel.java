/*
 * Carries a server result listing fellow travelers for one expected trip. Data holds an int
 * expectId, a list of FellowPassenger entries and a list of Point coordinates named line. Gson
 * fills the fields from JSON, using the SerializedName key where one is given and the field name
 * otherwise. Every class here is Parcelable, and each one's writeToParcel and Parcel constructor
 * move the same fields in the same order. The outer model nests Data, and Data nests the two typed
 * lists.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FellowTravelerModel extends XBaseResult {

    /**
     * Rebuilds the whole model through the protected Parcel constructor, which passes the Parcel
     * to the XBaseResult constructor before reading data.
     */
    public static final Parcelable.Creator<FellowTravelerModel> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return unmarshal(in);
        }

        @Override
        public Object[] newArray(int size) {
            return allocateArray(size);
        }

        public FellowTravelerModel unmarshal(Parcel in) {
            return new FellowTravelerModel(in);
        }

        public FellowTravelerModel[] allocateArray(int size) {
            return new FellowTravelerModel[size];
        }

    };
    /**
     * There is no SerializedName here, so Gson matches the JSON key "data" by field name.
     */
    public Data data;

    @Override
    public String toString() {
        return "FellowTravelerModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first, and the Parcel constructor calls super(in) before
        // reading data, so this order must stay the same on both sides.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public FellowTravelerModel() {
    }

    protected FellowTravelerModel(Parcel in) {
        super(in);
        // Data's class loader lets readParcelable find Data.CREATOR, and a null data written by
        // writeParcelable comes back as null.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Data implements Parcelable {
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator() {

            @Override
            public Object createFromParcel(Parcel in) {
                return unmarshal(in);
            }

            @Override
            public Object[] newArray(int size) {
                return allocateArray(size);
            }

            public Data unmarshal(Parcel in) {
                return new Data(in);
            }

            public Data[] allocateArray(int size) {
                return new Data[size];
            }

        };
        /**
         * Stays 0 when the JSON omits the key.
         */
        @SerializedName("expectId")
        public int expectId;
        @SerializedName("fellowTravelerVos")
        public List<FellowPassenger> fellowTravelerVos;
        /**
         * Has no SerializedName, so Gson reads it from the JSON key "line" and keeps the points in
         * list order.
         */
        public List<Point> line;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.expectId);
            // writeTypedList records a null list differently from an empty one, and
            // createTypedArrayList returns null for it, so a null list comes back as null.
            dest.writeTypedList(this.fellowTravelerVos);
            dest.writeTypedList(this.line);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.expectId = in.readInt();
            // Each list is read with its element type's CREATOR and in the order it was written:
            // passengers first, then line points.
            this.fellowTravelerVos = in.createTypedArrayList(FellowPassenger.CREATOR);
            this.line = in.createTypedArrayList(Point.CREATOR);
        }

        @Override
        public String toString() {
            return "Data{" +
                    "expectId=" + expectId +
                    ", fellowTravelerVos=" + fellowTravelerVos +
                    ", line=" + line +
                    '}';
        }
    }

    /**
     * One passenger sharing the trip, with identity, phone, start and end address text with their
     * coordinates, and headPortraitUrl.
     */
    public static class FellowPassenger implements Parcelable {
        public static final Parcelable.Creator<FellowPassenger> CREATOR = new Parcelable.Creator() {

            @Override
            public Object createFromParcel(Parcel in) {
                return unmarshal(in);
            }

            @Override
            public Object[] newArray(int size) {
                return allocateArray(size);
            }

            public FellowPassenger unmarshal(Parcel in) {
                return new FellowPassenger(in);
            }

            public FellowPassenger[] allocateArray(int size) {
                return new FellowPassenger[size];
            }

        };
        @SerializedName("userId")
        public int userId;
        @SerializedName("userName")
        public String userName;
        @SerializedName("userPhone")
        public String userPhone;
        @SerializedName("startAddress")
        public String startAddress;
        @SerializedName("startLatitude")
        public double startLatitude;
        @SerializedName("startLongitude")
        public double startLongitude;
        @SerializedName("endAddress")
        public String endAddress;
        @SerializedName("endLatitude")
        public double endLatitude;
        @SerializedName("endLongitude")
        public double endLongitude;
        @SerializedName("headPortraitUrl")
        public String headPortraitUrl;

        @Override
        public String toString() {
            return "FellowPassenger{" +
                    "userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", userPhone='" + userPhone + '\'' +
                    ", startAddress='" + startAddress + '\'' +
                    ", startLatitude=" + startLatitude +
                    ", startLongitude=" + startLongitude +
                    ", endAddress='" + endAddress + '\'' +
                    ", endLatitude=" + endLatitude +
                    ", endLongitude=" + endLongitude +
                    ", headPortraitUrl=" + headPortraitUrl +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten fields are written in a fixed order: userId, three strings, two doubles,
            // endAddress, two doubles, then headPortraitUrl. A new field must go in at the same
            // position here and in the Parcel constructor.
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.userPhone);
            dest.writeString(this.startAddress);
            dest.writeDouble(this.startLatitude);
            dest.writeDouble(this.startLongitude);
            dest.writeString(this.endAddress);
            dest.writeDouble(this.endLatitude);
            dest.writeDouble(this.endLongitude);
            dest.writeString(this.headPortraitUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public FellowPassenger() {
        }

        protected FellowPassenger(Parcel in) {
            // Each read mirrors writeToParcel one for one. Swapping two reads of the same type,
            // such as the latitude and longitude doubles, would silently swap the values rather
            // than fail.
            this.userId = in.readInt();
            this.userName = in.readString();
            this.userPhone = in.readString();
            this.startAddress = in.readString();
            this.startLatitude = in.readDouble();
            this.startLongitude = in.readDouble();
            this.endAddress = in.readString();
            this.endLatitude = in.readDouble();
            this.endLongitude = in.readDouble();
            this.headPortraitUrl = in.readString();
        }
    }

    /**
     * A bare latitude and longitude pair, used as one element of Data.line.
     */
    public static class Point implements Parcelable {

        public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator() {

            @Override
            public Object createFromParcel(Parcel in) {
                return unmarshal(in);
            }

            @Override
            public Object[] newArray(int size) {
                return allocateArray(size);
            }

            public Point unmarshal(Parcel in) {
                return new Point(in);
            }

            public Point[] allocateArray(int size) {
                return new Point[size];
            }

        };
        public double latitude;
        public double longitude;

        @Override
        public String toString() {
            // The labels are shortened to lat and lng only in this text form; the fields keep
            // their full names.
            return "Point{" +
                    "lat=" + latitude +
                    ", lng=" + longitude +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Latitude is written before longitude, and the Parcel constructor reads them back in
            // that same order.
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Point() {
        }

        protected Point(Parcel in) {
            this.latitude = in.readDouble();
            this.longitude = in.readDouble();
        }
    }
}
