/*
 * Holds the list of points carried by this response, on top of the base result's fields, and moves
 * it across an Android Parcel. The outer writeToParcel lets BaseResult write first and then
 * appends the typed list. The Parcel constructor reads in that same order and rebuilds each point
 * through DrivingLatLng.CREATOR. Each point is flattened as y, x, t, so the write and read sides
 * must change together.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

/**
 * 驾车轨迹的model
 */
public class EDrivingTrajectoryModel extends BaseResult{

    /**
     * Null until set or unparceled; writeTypedList writes a null marker for a null list and
     * createTypedArrayList turns it back into null, so null survives a round trip.
     */
    private List<DrivingLatLng> userList;


    public static class DrivingLatLng implements Parcelable {
        /**
         * Defaults give a no-arg point 0, 0 and a non-null t, but setT(null) or a parcel carrying
         * a null string can still leave t null.
         */
        private double y = 0;
        private double x = 0;
        private String t = "";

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
         * Creator
         */
        public static final Creator<DrivingLatLng> CREATOR = new Creator<DrivingLatLng>() {
            @Override
            public DrivingLatLng createFromParcel(Parcel source) {
                return new DrivingLatLng(source);
            }

            @Override
            public DrivingLatLng[] newArray(int size) {
                return new DrivingLatLng[size];
            }
        };

        public DrivingLatLng() {

        }

        /**
         * Reads y, then x, then t, exactly as writeToParcel writes them; since y and x are both
         * doubles, swapping these two lines would not fail but would silently swap the values.
         */
        protected DrivingLatLng(Parcel in) {
            this.y = in.readDouble();
            this.x = in.readDouble();
            this.t = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is the wire format the Parcel constructor expects; add new fields at the
            // same position on both sides.
            dest.writeDouble(this.y);
            dest.writeDouble(this.x);
            dest.writeString(this.t);
        }

        @Override
        public int describeContents() {
            // No field is a file descriptor, so no content flags are reported.
            return 0;
        }
    }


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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the Parcel constructor calls super(in) before reading
        // the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.userList);
    }

    public EDrivingTrajectoryModel() {
    }

    protected EDrivingTrajectoryModel(Parcel in) {
        super(in);
        // createTypedArrayList needs the element CREATOR to build each DrivingLatLng from its
        // slice of the parcel.
        this.userList = in.createTypedArrayList(DrivingLatLng.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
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
