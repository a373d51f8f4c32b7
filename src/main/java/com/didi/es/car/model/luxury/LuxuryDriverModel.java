/*
 * Response wrapper whose only field of its own is a DriverData holding a tips string and a list of
 * LuxuryDriverInfo. Both the outer model and DriverData are Parcelable. Each writes its base-class
 * data first and then its own fields, so a whole response, drivers included, can be written to one
 * Parcel and rebuilt from it.
 */
package com.didi.es.car.model.luxury;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LuxuryDriverModel extends BaseResult {


    private DriverData data;

    public DriverData getData() {
        return data;
    }

    public void setData(DriverData data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class name along with its contents, so a null data
        // is written as a null marker and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public LuxuryDriverModel() {
    }

    protected LuxuryDriverModel(Parcel in) {
        super(in);
        // DriverData's class loader lets readParcelable resolve the nested class by the name
        // written into the parcel.
        this.data = in.readParcelable(DriverData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LuxuryDriverModel> CREATOR = new Parcelable.Creator<LuxuryDriverModel>() {
        @Override
        public LuxuryDriverModel createFromParcel(Parcel source) {
            return new LuxuryDriverModel(source);
        }

        @Override
        public LuxuryDriverModel[] newArray(int size) {
            return new LuxuryDriverModel[size];
        }
    };


    /**
     * A static nested class, so it can declare its own static CREATOR and can be built without an
     * outer LuxuryDriverModel instance.
     */
    public static class DriverData extends BaseObject {
        //提示语
        private String tips;
        //司机列表
        @SerializedName("driverList")
        private List<LuxuryDriverInfo> driverList;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<LuxuryDriverInfo> getDriverList() {
            return driverList;
        }

        public void setDriverList(List<LuxuryDriverInfo> driverList) {
            this.driverList = driverList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.tips);
            dest.writeList(this.driverList);
        }

        public DriverData() {
        }

        protected DriverData(Parcel in) {
            super(in);
            this.tips = in.readString();
            // As in the other list models, the list is created before readList fills it, so
            // driverList is never null after unparcelling, while a newly constructed DriverData
            // starts with null.
            this.driverList = new ArrayList<LuxuryDriverInfo>();
            in.readList(this.driverList, LuxuryDriverInfo.class.getClassLoader());
        }

        /**
         * Used by readParcelable in the outer model to rebuild this object.
         */
        public static final Parcelable.Creator<DriverData> CREATOR = new Parcelable.Creator<DriverData>() {
            @Override
            public DriverData createFromParcel(Parcel source) {
                return new DriverData(source);
            }

            @Override
            public DriverData[] newArray(int size) {
                return new DriverData[size];
            }
        };
    }
}
