/*
 * Models a response carrying a list of companies: the result wrapper holds a Data object whose
 * list of CompanyModel entries is what callers read. Data extends BaseObject and parcels its list
 * after whatever BaseObject writes. It writes the list with writeTypedList and rebuilds it through
 * CompanyModel.CREATOR.
 */
package com.didi.es.biz.common.home.changecompany.comp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class EMultiCompanyListModel extends BaseResult {

    /**
     * Stays null unless setData is called; getData returns it unchecked.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EMultiCompanyListModel{" +
                "data=" + data +
                '}';
    }

    public static final class Data extends BaseObject {

        private List<CompanyModel> list;

        public List<CompanyModel> getList() {
            return list;
        }

        public void setList(List<CompanyModel> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base-class fields go first because the Parcel constructor calls super(in) before
            // reading the list, and it expects them in that order.
            super.writeToParcel(dest, flags);
            // writeTypedList records the element count, or -1 for a null list, before the
            // elements; createTypedArrayList reads that count back and returns null for -1.
            dest.writeTypedList(this.list);
        }

        @Override
        public void readFromParcel(Parcel source) {
            this.list = source.createTypedArrayList(CompanyModel.CREATOR);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            super(in);
            this.list = in.createTypedArrayList(CompanyModel.CREATOR);
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {return new Data(source);}

            @Override
            public Data[] newArray(int size) {return new Data[size];}
        };
    }
}
