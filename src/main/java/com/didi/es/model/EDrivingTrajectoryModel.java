/*
 * Holds a list of DrivingLatLng points, each two doubles and a string, on top of BaseResult, and
 * moves them through a Parcel. The outer model writes the list as a typed list after BaseResult's
 * data. Each point writes and reads its own fields directly, since it implements Parcelable
 * without a base class.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EDrivingTrajectoryModel extends BaseResult{
    private List<DrivingLatLng> userList;

    @Override
    public String toString() {
        return "EDrivingTrajectoryModel{" +
                "userList=" + userList +
                '}';
    }

    public List<DrivingLatLng> getUserList() {
        return userList;
    }

    public void setUserList(List<DrivingLatLng> userList) {
        this.userList = userList;
    }

    public EDrivingTrajectoryModel() {
    }

    /**
     * A standalone Parcelable with no superclass data, so unlike the outer model its writeToParcel
     * calls no super method.
     */
    public static class  DrivingLatLng implements  Parcelable{
        private double y;

        private double x;

        private String t;

        /**
         * Starts from zeros and an empty string rather than null, so a fresh point returns "" from
         * getT().
         */
        public DrivingLatLng() {
            this.y = 0f;
            this.x = 0f;
            this.t = "";
        }

        /**
         * Reads y, then x, then t. writeToParcel uses the same order, and swapping the two doubles
         * there would exchange them on the reading side with no error raised.
         */
        protected DrivingLatLng(Parcel in) {
            this.y = in.readDouble();
            this.x = in.readDouble();
            this.t = in.readString();
        }

        public static final Creator<DrivingLatLng> CREATOR = new Creator<DrivingLatLng>() {
            @Override
            public DrivingLatLng createFromParcel(Parcel in) {
                return new DrivingLatLng(in);
            }

            @Override
            public DrivingLatLng[] newArray(int size) {
                return new DrivingLatLng[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.y);
            dest.writeDouble(this.x);
            dest.writeString(this.t);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each element is written through DrivingLatLng.writeToParcel. A null list is written as a
        // marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.userList);
    }

    protected EDrivingTrajectoryModel(Parcel in) {
        super(in);
        this.userList = in.createTypedArrayList(DrivingLatLng.CREATOR);
    }

    public static final Creator<EDrivingTrajectoryModel> CREATOR = new Creator<EDrivingTrajectoryModel>() {
        @Override
        public EDrivingTrajectoryModel createFromParcel(Parcel source) {
            return new EDrivingTrajectoryModel(source);
        }

        @Override
        public EDrivingTrajectoryModel[] newArray(int size) {
            return new EDrivingTrajectoryModel[size];
        }
    };
}
