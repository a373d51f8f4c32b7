/*
 * Wraps one page of approval grants from a result: the list, a log id and paging numbers. Nested
 * Page and Data types can both be parcelled. getCurPage and getTotalPage read the paging data and
 * fall back to 0 when it is absent. writeToParcel and the Parcel constructor carry the three
 * fields after BaseResult's own data.
 */
package com.didi.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.model.BaseResult;

import java.util.List;

public class ApprovalPowerList extends BaseResult {

    public List<ApprovalPower> data;

    public String logid;

    public Page page;

    /**
     * Parcels its four ints in field order, and the Parcel constructor must read them back in that
     * same order.
     */
    static class Page implements Parcelable{

        /**
         * Of these paging values, only curr and totalPage are read, through the outer getters.
         */
        private int totalPage;
        private int count;
        private int curr;
        private int totalCount;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.totalPage);
            dest.writeInt(this.count);
            dest.writeInt(this.curr);
            dest.writeInt(this.totalCount);
        }

        public Page() {
        }

        protected Page(Parcel in) {
            this.totalPage = in.readInt();
            this.count = in.readInt();
            this.curr = in.readInt();
            this.totalCount = in.readInt();
        }

        public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
            @Override
            public Page createFromParcel(Parcel source) {
                return new Page(source);
            }

            @Override
            public Page[] newArray(int size) {
                return new Page[size];
            }
        };
    }

    /**
     * Holds a list of grants and parcels it as a typed list through ApprovalPower.CREATOR.
     */
    static class Data implements Parcelable{

        List<ApprovalPower> powers;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.powers);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.powers = in.createTypedArrayList(ApprovalPower.CREATOR);
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }


    /**
     * Returns data as it is, or null when no list was set.
     */
    public List<ApprovalPower> getList() {
        return data == null ? null : data;
    }


    /**
     * Returns 0 when page is null. For example, a result with no paging data gives 0 for both the
     * current and the total page.
     */
    public int getCurPage() {
        return page == null ? 0 : page.curr;
    }

    public int getTotalPage() {
        return page == null ? 0 : page.totalPage;
    }

    public ApprovalPowerList() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null.
        dest.writeTypedList(this.data);
        dest.writeString(this.logid);
        // writeParcelable stores Page's class name, which is why the read side passes Page's class
        // loader.
        dest.writeParcelable(this.page, flags);
    }

    protected ApprovalPowerList(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(ApprovalPower.CREATOR);
        this.logid = in.readString();
        this.page = (Page) in.readParcelable(Page.class.getClassLoader());
    }

    public static final Parcelable.Creator<ApprovalPowerList> CREATOR = new Parcelable.Creator<ApprovalPowerList>() {
        @Override
        public ApprovalPowerList createFromParcel(Parcel source) {
            return new ApprovalPowerList(source);
        }

        @Override
        public ApprovalPowerList[] newArray(int size) {
            return new ApprovalPowerList[size];
        }
    };
}
