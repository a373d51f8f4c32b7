/*
 * Holds a response whose payload is a list of train travel records, and lets that response cross
 * an Android Parcel. The outer model writes its BaseResult fields first and then the nested
 * TrainTravelListData. That object writes its list of TrainTravelModel items through their own
 * CREATOR. Reading mirrors writing exactly: each Parcel constructor calls super(in) first and then
 * reads its fields in the order writeToParcel wrote them.
 */
package com.didi.es.flutter.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class TrainTravelListModel extends BaseResult {

    public TrainTravelListData data;

    public TrainTravelListData getData() {
        return data;
    }

    public void setData(TrainTravelListData data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null data object is written as a null marker and comes back as null from
        // readParcelable, so callers of getData must allow for null.
        dest.writeParcelable(this.data, flags);
    }

    public TrainTravelListModel() {
    }

    protected TrainTravelListModel(Parcel in) {
        super(in);
        // The class loader of TrainTravelListData lets readParcelable find the CREATOR of the
        // nested class from the class name written before its fields.
        this.data = in.readParcelable(TrainTravelListData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TrainTravelListModel> CREATOR = new Parcelable.Creator<TrainTravelListModel>() {
        @Override
        public TrainTravelListModel createFromParcel(Parcel source) {
            return new TrainTravelListModel(source);
        }

        @Override
        public TrainTravelListModel[] newArray(int size) {
            return new TrainTravelListModel[size];
        }
    };

    public static class TrainTravelListData extends BaseObject {

        public List<TrainTravelModel> list;


        public List<TrainTravelModel> getList() {
            return list;
        }

        public void setList(List<TrainTravelModel> list) {
            this.list = list;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Writes the element count and then each item's fields, with no class names. For two
            // items, the count 2 is followed by two TrainTravelModel bodies. A null list is
            // written as count -1.
            dest.writeTypedList(this.list);
        }

        public TrainTravelListData() {
        }

        protected TrainTravelListData(Parcel in) {
            super(in);
            // Reads the count written above and calls TrainTravelModel.CREATOR that many times. A
            // count of -1 yields a null list, not an empty one.
            this.list = in.createTypedArrayList(TrainTravelModel.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<TrainTravelListData> CREATOR = new Parcelable.Creator<TrainTravelListData>() {
            @Override
            public TrainTravelListData createFromParcel(Parcel source) {
                return new TrainTravelListData(source);
            }

            @Override
            public TrainTravelListData[] newArray(int size) {
                return new TrainTravelListData[size];
            }
        };
    }
}
