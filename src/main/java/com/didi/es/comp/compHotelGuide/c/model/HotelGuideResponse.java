/*
 * Models the hotel guide API response as a `BaseResult` wrapper around one `DataBean`. The
 * `DataBean` carries a trace string and the list of `HotelGuideModel` entries under the JSON key
 * `list`. All three types implement `Parcelable` in the same pattern: the base class first, then
 * their own fields. This lets the whole response be passed between components. On unparcelling,
 * each nested object is rebuilt with its own class loader.
 */
package com.didi.es.comp.compHotelGuide.c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HotelGuideResponse extends BaseResult {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The data bean is written as a nested parcelable, so a null `data` survives the round
        // trip as null.
        dest.writeParcelable(this.data, flags);
    }

    public HotelGuideResponse() {
    }

    protected HotelGuideResponse(Parcel in) {
        super(in);
        // The class loader of `DataBean` is needed so the nested type can be found while reading.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HotelGuideResponse> CREATOR = new Parcelable.Creator<HotelGuideResponse>() {
        @Override
        public HotelGuideResponse createFromParcel(Parcel source) {
            return new HotelGuideResponse(source);
        }

        @Override
        public HotelGuideResponse[] newArray(int size) {
            return new HotelGuideResponse[size];
        }
    };

    /**
     * `DataBean` also extends `BaseResult`, so it parcels the base fields before its own.
     */
    public static class DataBean extends BaseResult {

        private String trace;
        /**
         * Gson maps the JSON array `list` onto this field, and each element becomes a
         * `HotelGuideModel`.
         */
        @SerializedName("list")
        private List<HotelGuideModel> hotelGuideList;

        public String getTrace() {
            return trace;
        }

        public void setTrace(String trace) {
            this.trace = trace;
        }

        public List<HotelGuideModel> getHotelGuideList() {
            return hotelGuideList;
        }

        public void setHotelGuideList(List<HotelGuideModel> hotelGuideList) {
            this.hotelGuideList = hotelGuideList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.trace);
            // `writeList` writes each element as a parcelable value, so the elements are rebuilt
            // through `HotelGuideModel.CREATOR`.
            dest.writeList(this.hotelGuideList);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            super(in);
            this.trace = in.readString();
            // The reader fills a freshly made `ArrayList`, so a list written as null comes back
            // empty rather than null.
            this.hotelGuideList = new ArrayList<HotelGuideModel>();
            in.readList(this.hotelGuideList, HotelGuideModel.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this `CREATOR` when the outer response reads its data field with
         * `readParcelable`.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
