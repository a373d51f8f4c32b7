/*
 * Response model for a coordinate track: the parsed Data holds a count and a list of Coordinates.
 * getLatLngs converts that list into map LatLng points on first use and caches them. The model and
 * its Data are Parcelable, writing and reading fields in the same order. The cached point list is
 * not written to the parcel and is rebuilt after unparceling.
 */
package com.didi.es.comp.maproute.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.common.map.model.LatLng;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class TrackCoordinateModel extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Cache filled by getLatLngs; it is package-private, so code in this package can also set it.
     */
    List<LatLng> latLngs;

    /**
     * Rebuilds only while the cache is null or empty; with no coordinates it returns the cache as
     * is, which may be null. Once filled, a later setData does not refresh it. Example: two
     * coordinates give a two-point list, and later calls return that same list.
     */
    public List<LatLng> getLatLngs() {
        if (latLngs == null || latLngs.isEmpty()) {
            if (data == null || data.coordinates == null || data.coordinates.isEmpty()) {
                return latLngs;
            }

            List<Coordinates> coordinates = data.coordinates;
            latLngs = new ArrayList<>();
            for (Coordinates coordinate : coordinates) {
                latLngs.add(new LatLng(coordinate.getLat(), coordinate.getLng()));
            }
        }
        return latLngs;
    }

    public static class Data implements Parcelable {

        private int count;

        private List<Coordinates> coordinates = null;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Coordinates> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<Coordinates> list) {
            this.coordinates = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.count);
            dest.writeTypedList(this.coordinates);
        }

        public Data() {
        }

        /**
         * Reads in the order writeToParcel writes: the count, then the typed coordinate list.
         */
        protected Data(Parcel in) {
            this.count = in.readInt();
            this.coordinates = in.createTypedArrayList(Coordinates.CREATOR);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public TrackCoordinateModel() {
    }

    /**
     * Base fields are read first, matching writeToParcel, then the nested Data with its own class
     * loader.
     */
    protected TrackCoordinateModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrackCoordinateModel> CREATOR = new Creator<TrackCoordinateModel>() {
        @Override
        public TrackCoordinateModel createFromParcel(Parcel in) {
            return new TrackCoordinateModel(in);
        }

        @Override
        public TrackCoordinateModel[] newArray(int size) {
            return new TrackCoordinateModel[size];
        }
    };
}
