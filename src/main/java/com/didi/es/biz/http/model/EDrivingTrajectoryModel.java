/*
 * Holds a list of DrivingLatLng points from a response and carries it through a Parcel after the
 * base result fields. Each point holds two doubles and one string, which are parceled in a fixed
 * order and read back in that same order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EDrivingTrajectoryModel extends BaseResult {

    /**
     * Keeps the order in which the points arrive; parceling preserves that order.
     */
    private List<DrivingLatLng> userList;

    @Override
    public String toString() {
        return "EDrivingTrajectoryModel{" +
                "userList=" + userList +
                '}';
    }

    /**
     * Implements Parcelable directly, with no base class state, so its parcel holds only y, x and
     * t.
     */
    public static class DrivingLatLng implements Parcelable {
        /**
         * The defaults of 0 and the empty string apply only when the no-arg constructor is used
         * and nothing sets the fields afterwards.
         */
        private double y = 0;
        private double x = 0;
        private String t = "";

        public DrivingLatLng() {}

        protected DrivingLatLng(Parcel in) {
            this.y = in.readDouble();
            this.x = in.readDouble();
            // A t written as null reads back as null, not as the empty default.
            this.t = in.readString();
        }

        @Override
        public String toString() {
            return "DrivingLatLng{" +
                    "y=" + y +
                    ", x=" + x +
                    ", t='" + t + '\'' +
                    '}';
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        /**
         * Writes y, x, t in that order. Swapping the two doubles here or in the Parcel constructor
         * would silently exchange their values, because both are doubles and nothing would fail.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.y);
            dest.writeDouble(this.x);
            dest.writeString(this.t);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DrivingLatLng> CREATOR = new
                Parcelable.Creator<DrivingLatLng>() {
            @Override
            public DrivingLatLng createFromParcel(Parcel source) {return new DrivingLatLng(source);}

            @Override
            public DrivingLatLng[] newArray(int size) {return new DrivingLatLng[size];}
        };
    }

    public List<DrivingLatLng> getUserList() {
        return userList;
    }

    public void setUserList(List<DrivingLatLng> userList) {
        this.userList = userList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the size and then each point through its own writeToParcel; a null
        // list comes back as null.
        dest.writeTypedList(this.userList);
    }

    public EDrivingTrajectoryModel() {}

    protected EDrivingTrajectoryModel(Parcel in) {
        super(in);
        // Must come after super(in) so the base fields are consumed first; DrivingLatLng.CREATOR
        // rebuilds each point.
        this.userList = in.createTypedArrayList(DrivingLatLng.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EDrivingTrajectoryModel>
            CREATOR = new Parcelable.Creator<EDrivingTrajectoryModel>() {
        @Override
        public EDrivingTrajectoryModel createFromParcel(Parcel source) {return new
                EDrivingTrajectoryModel(source);}

        @Override
        public EDrivingTrajectoryModel[] newArray(int size) {return new
                EDrivingTrajectoryModel[size];}
    };


}
