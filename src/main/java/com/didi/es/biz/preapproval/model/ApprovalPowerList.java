/*
 * Holds a paged list response: a list of ApprovalPower entries, a log id and a Page block with the
 * paging numbers, on top of the BaseResult fields. The getters hand out the list and page numbers,
 * and give 0 when the page block is absent. The class and its nested types are Parcelable, so
 * writeToParcel and the Parcel constructors must keep the same field order: base fields first,
 * then the list, the log id and the page. Page reads and writes its four ints in one fixed order.
 */
package com.didi.es.biz.preapproval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class ApprovalPowerList extends BaseResult {
    /**
     * 获取数据
     */
    public List<ApprovalPower> getList() {
        // Returns the field itself, so this is null when no list was set or when a parcel carried
        // a null list.
        return data;
    }

    /**
     * 获取当前页
     */
    public int getCurPage() {
        // A response without a page block reports page 0 instead of failing. The private curr is
        // readable here because Page is nested in this class.
        return page == null ? 0 : page.curr;
    }

    /**
     * 获取总页数
     */
    public int getTotalPage() {
        return page == null ? 0 : page.totalPage;
    }

    /**
     * List of entries, written with writeTypedList so it can be rebuilt with
     * ApprovalPower.CREATOR.
     */
    public java.util.List<ApprovalPower> data;

    public String logid;

    public Page page;

    /**
     * Creator the Parcelable framework uses; it delegates to the protected Parcel constructor.
     */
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

    public ApprovalPowerList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first so that super(in) on the reading side finds them at the same
        // place.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
        dest.writeString(this.logid);
        dest.writeParcelable(this.page, flags);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: base fields, list, log id, page.
     */
    protected ApprovalPowerList(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(ApprovalPower.CREATOR);
        this.logid = in.readString();
        // Page's class loader lets the parcel build the nested type, which writeParcelable
        // recorded by class name.
        this.page = in.readParcelable(Page.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 分页参数
     */
    static class Page implements Parcelable {
        /**
         * Total pages, returned by getTotalPage; all four ints stay 0 when the server sends none.
         */
        private int totalPage;

        private int count;// 本页列表项数目

        private int curr;// 本页页码

        private int totalCount;// 总的列表项数目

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order totalPage, count, curr, totalCount must match the four reads in the Parcel
            // constructor.
            dest.writeInt(this.totalPage);
            dest.writeInt(this.count);
            dest.writeInt(this.curr);
            dest.writeInt(this.totalCount);
        }

        public Page() {
        }

        protected Page(Parcel in) {
            // Same order as writeToParcel; swapping any two reads would mix up the page numbers.
            this.totalPage = in.readInt();
            this.count = in.readInt();
            this.curr = in.readInt();
            this.totalCount = in.readInt();
        }
    }

    /**
     * 列表数据模型
     */
    static class Data implements Parcelable {

        /**
         * Package-private list, parcelled on its own as a typed list.
         */
        List<ApprovalPower> items;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.items);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            // Rebuilds the list with ApprovalPower.CREATOR, matching writeTypedList above.
            this.items = in.createTypedArrayList(ApprovalPower.CREATOR);
        }
    }
}
