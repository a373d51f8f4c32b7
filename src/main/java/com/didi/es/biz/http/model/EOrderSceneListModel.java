/*
 * Models the list of upcoming trips, grouped into today, tomorrow and the day after, with each day
 * a DailyOrder holding SimpleOrder entries. The hasXTrip helpers check whether a day has any
 * entry, guarding against null at each step. needRefresh takes an order id and a new status and
 * asks each day in turn through DailyOrder.hasChange, which also writes the new status into the
 * matching entry. From that answer it decides whether the whole list must be fetched again. All
 * four classes are Parcelable, and each writeToParcel must match its Parcel constructor field by
 * field.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.base.util.StringUtils;

import java.util.List;

/**
 * 订单场景列表
 */
public class EOrderSceneListModel extends BaseResult {
    /**
     * May be null, for example on a default-built object; every helper below checks it before use,
     * and needRefresh treats null as a reason to refresh.
     */
    private Data data;

    /**
     * 今日是否存在行程
     */
    public boolean hasTodayTrip() {
        // False when data, the day or its list is missing or when the list is empty; true only if
        // there is at least one entry.
        return data != null && data.getToday() != null && data.getToday().hasTrip();
    }

    /**
     * 明天是否存在行程
     */
    public boolean hasTomorrowTrip() {
        return data != null && data.getTomorrow() != null && data.getTomorrow().hasTrip();
    }

    /**
     * 后天是否存在行程
     */
    public boolean hasAfterTomorrowTrip() {
        return data != null && data.getAfterTomorrow() != null && data.getAfterTomorrow().hasTrip();
    }

    @Override
    public String toString() {
        // Appends the base class's toString after the closing brace, unlike the nested classes,
        // which print only their own fields.
        return "EOrderSceneListModel{" +
                "data=" + data +
                "}" + super.toString();
    }

    public Data getData() {
        return data;
    }

    public EOrderSceneListModel() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name along with the contents so the reader can find
        // Data again; a null data is read back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected EOrderSceneListModel(Parcel in) {
        super(in);
        // DailyOrder's class loader is used to find Data; both are nested in this class, so the
        // same loader serves for both.
        this.data = in.readParcelable(DailyOrder.class.getClassLoader());
    }

    public static final Creator<EOrderSceneListModel> CREATOR = new Creator<EOrderSceneListModel>() {
        @Override
        public EOrderSceneListModel createFromParcel(Parcel source) {
            return new EOrderSceneListModel(source);
        }

        @Override
        public EOrderSceneListModel[] newArray(int size) {
            return new EOrderSceneListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Data implements Parcelable {
        private DailyOrder today;
        private DailyOrder tomorrow;
        private DailyOrder afterTomorrow;

        public DailyOrder getToday() {
            return today;
        }

        public DailyOrder getTomorrow() {
            return tomorrow;
        }

        public DailyOrder getAfterTomorrow() {
            return afterTomorrow;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the fixed order today, tomorrow, day after, which Data(Parcel) reads
            // back; any of the three may be null.
            dest.writeParcelable(this.today, flags);
            dest.writeParcelable(this.tomorrow, flags);
            dest.writeParcelable(this.afterTomorrow, flags);
        }

        @Override
        public String toString() {
            return "Data{" +
                    "today=" + today +
                    ", tomorrow=" + tomorrow +
                    ", afterTomorrow=" + afterTomorrow +
                    '}';
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.today = in.readParcelable(DailyOrder.class.getClassLoader());
            this.tomorrow = in.readParcelable(DailyOrder.class.getClassLoader());
            this.afterTomorrow = in.readParcelable(DailyOrder.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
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

    public static class DailyOrder implements Parcelable {
        /**
         * Defaults to 0 and is only stored, printed and parceled here; no logic in this file reads
         * it.
         */
        private int hasMore = 0;
        private List<SimpleOrder> data;

        /**
         * 校验是否有更新: 是否需要刷新全部接口
         *
         * @return 0: 未找到订单 1: 状态未变化 2: 状态已更新，需要刷新
         */
        public int hasChange(String orderId, int status) {
            // An empty id returns 0, the same as not found, so the caller cannot tell the two
            // cases apart.
            if (StringUtils.isEmpty(orderId)) {
                return 0;
            }
            if (data == null || data.isEmpty()) {
                return 0;
            }
            // Scans in list order and stops at the first entry with a matching id, so a duplicate
            // id further on is never checked or updated.
            for (SimpleOrder order : data) {
                if (order.getOrderId().equals(orderId)) {
                    if (order.getStatus() == status) {
                        return 1;
                    }
                    // Writes the new status back so that a repeat call with the same value reports
                    // no change. For example, with a stored status of 3, a call with 5 returns 2
                    // and stores 5; calling again with 5 returns 1.
                    order.setStatus(status);
                    return 2;
                }
            }
            return 0;
        }

        public int getHasMore() {
            return hasMore;
        }

        public List<SimpleOrder> getData() {
            return data;
        }

        public boolean hasTrip() {
            return data != null && data.size() > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.hasMore);
            // writeTypedList leaves out class names, so DailyOrder(Parcel) rebuilds every element
            // with SimpleOrder.CREATOR; a null list comes back as null, not as an empty list.
            dest.writeTypedList(data);
        }

        public DailyOrder() {
        }

        @Override
        public String toString() {
            return "DailyOrder{" +
                    "hasMore=" + hasMore +
                    ", data=" + data +
                    '}';
        }

        protected DailyOrder(Parcel in) {
            this.hasMore = in.readInt();
            this.data = in.createTypedArrayList(SimpleOrder.CREATOR);
        }

        public static final Creator<DailyOrder> CREATOR = new Creator<DailyOrder>() {
            @Override
            public DailyOrder createFromParcel(Parcel source) {
                return new DailyOrder(source);
            }

            @Override
            public DailyOrder[] newArray(int size) {
                return new DailyOrder[size];
            }
        };
    }

    /**
     * One trip entry as shown in the list; status is the field that hasChange compares and
     * overwrites.
     */
    public static class SimpleOrder implements Parcelable {
        private String orderId;
        private String showTitle;
        private String showMsg;
        private String statusValue;
        private int status;
        private String showTime;
        private String carTypeId;
        private int productId;
        private String imSecret;
        private EOrderInfoModel.DriverInfo driverInfo;

        @Override
        public String toString() {
            return "SimpleOrder{" +
                    "orderId='" + orderId + '\'' +
                    ", showTitle='" + showTitle + '\'' +
                    ", showMsg='" + showMsg + '\'' +
                    ", statusValue='" + statusValue + '\'' +
                    ", status=" + status +
                    ", showTime='" + showTime + '\'' +
                    ", imSecret='" + imSecret + '\'' +
                    ", driverInfo=" + driverInfo +
                    ", carTypeId='" + carTypeId + '\'' +
                    ", productId='" + productId + '\'' +
                    '}';
        }

        public String getImSecret() {
            return imSecret;
        }

        public void setImSecret(String imSecret) {
            this.imSecret = imSecret;
        }

        public EOrderInfoModel.DriverInfo getDriverInfo() {
            return driverInfo;
        }

        public void setDriverInfo(EOrderInfoModel.DriverInfo driverInfo) {
            this.driverInfo = driverInfo;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public String getStatusValue() {
            return statusValue;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Called by DailyOrder.hasChange to record a status received for this order.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusValue(String statusValue) {
            this.statusValue = statusValue;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(String carTypeId) {
            this.carTypeId = carTypeId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel order differs from declaration order: imSecret and driverInfo come before
            // carTypeId and productId, and SimpleOrder(Parcel) follows this parcel order exactly.
            dest.writeString(this.orderId);
            dest.writeString(this.showTitle);
            dest.writeString(this.showMsg);
            dest.writeString(this.statusValue);
            dest.writeInt(this.status);
            dest.writeString(this.showTime);
            dest.writeString(this.imSecret);
            dest.writeParcelable(this.driverInfo, flags);
            dest.writeString(this.carTypeId);
            dest.writeInt(this.productId);
        }


        protected SimpleOrder(Parcel in) {
            this.orderId = in.readString();
            this.showTitle = in.readString();
            this.showMsg = in.readString();
            this.statusValue = in.readString();
            this.status = in.readInt();
            this.showTime = in.readString();
            this.imSecret = in.readString();
            // driverInfo was written with writeParcelable, so its class name is in the stream and
            // its own class loader is used to find it.
            this.driverInfo = in.readParcelable(EOrderInfoModel.DriverInfo.class.getClassLoader());
            this.carTypeId = in.readString();
            this.productId = in.readInt();
        }

        public SimpleOrder() {
        }


        public static final Creator<SimpleOrder> CREATOR = new Creator<SimpleOrder>() {
            @Override
            public SimpleOrder createFromParcel(Parcel source) {
                return new SimpleOrder(source);
            }

            @Override
            public SimpleOrder[] newArray(int size) {
                return new SimpleOrder[size];
            }
        };
    }

    /**
     * 是否需要刷新整个列表
     */
    public boolean needRefresh(String orderId, int status) {
        // Without an id there is nothing to match, so no refresh is requested.
        if (StringUtils.isEmpty(orderId)) {
            return false;
        }
        // With no data there is nothing to compare against, so a full refresh is requested.
        if (data == null) {
            return true;
        }
        // Days are tried in the order today, tomorrow, day after, and the first day that holds the
        // id decides. A result of 1 means the stored status already matched, so no refresh; 2
        // means it was just updated in place, so refresh. Later days are then not checked, so only
        // the first matching day's entry gets the new status.
        int today = (data.getToday() == null) ? 0 : data.getToday().hasChange(orderId, status);
        if (today == 1) {
            return false;
        }
        if (today == 2) {
            return true;
        }
        int tomorrow = (data.getTomorrow() == null) ? 0 : data.getTomorrow().hasChange(orderId, status);
        if (tomorrow == 1) {
            return false;
        }
        if (tomorrow == 2) {
            return true;
        }
        int afterTomorrow = (data.getAfterTomorrow() == null) ? 0 : data.getAfterTomorrow().hasChange(orderId, status);
        if (afterTomorrow == 1) {
            return false;
        }
        if (afterTomorrow == 2) {
            return true;
        }
        // The id was found in none of the three days, or each day was null or empty, so the list
        // is treated as stale. For example, an unknown id gives 0, 0 and 0 and ends here with
        // true.
        return true;
    }
}
