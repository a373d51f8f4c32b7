/*
 * Holds a list of order summaries plus an int hasMore, and passes them between Android components
 * as Parcelables. hasChange lets a caller report a new status for one order: it finds the order by
 * id, updates it in place if the status differs, and returns a code saying which case happened.
 * DailyOrder parcels hasMore and then the list. Each SimpleOrder parcels its eleven fields in a
 * fixed order, and every Parcel constructor reads back in exactly the order its writeToParcel
 * writes.
 */
package com.didi.es.biz.common.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.List;

public class DailyOrder implements Parcelable {
  /**
   * Starts at 0 and has no setter, so only the Parcel constructor changes it.
   */
  private int                  hasMore = 0;
  /**
   * Null for an instance built with the no-argument constructor; hasTrip and hasChange treat null
   * like empty, but getData returns it as is.
   */
  private List<SimpleOrder>    data;

    public DailyOrder() {
    }

    /**
     * Returns 0 when orderId is empty, the list is null or empty, or no order has that id. Returns
     * 1 when the first order with that id already has this status, and 2 when its status differed
     * and has now been overwritten. Example: an order at status 3 and a call with status 5 returns
     * 2 and leaves the order at 5, so repeating the same call returns 1.
     */
    public int hasChange(String orderId, int status) {
        if (StringUtils2.isEmpty(orderId)) {
            return 0;
        }

        if (data == null || data.isEmpty()) {
            return 0;
        }

        for (SimpleOrder order : data) {
            if (order.getOrderId().equals(orderId)) {
                if (order.getStatus() == status) {
                    return 1;// 表示订单状态没有变
                }

                // 更新当前行程单状态
                order.setStatus(status);
                // Changes the list element itself, so anyone holding the list from getData sees
                // the new status; statusValue is left untouched.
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
        // A null list is written as -1 and comes back as null from createTypedArrayList, so null
        // survives the round trip.
        dest.writeTypedList(this.data);
    }

    protected DailyOrder(Parcel in) {
        this.hasMore = in.readInt();
        this.data = in.createTypedArrayList(SimpleOrder.CREATOR);
    }

    public static final Parcelable.Creator<DailyOrder> CREATOR = new Parcelable.Creator<DailyOrder>() {
        @Override
        public DailyOrder createFromParcel(Parcel source) {return new DailyOrder(source);}

        @Override
        public DailyOrder[] newArray(int size) {return new DailyOrder[size];}
    };

    @Override
    public String toString() {
        return "DailyOrder{" +
                "hasMore=" + hasMore +
                ", data=" + data +
                '}';
    }

    /**
     * One order row: id, status as both an int and a text value, display strings, driver info, and
     * car type and product identifiers. Only status, statusValue, imSecret, driverInfo, carTypeId
     * and productId have setters here; the other fields are set here only by the Parcel
     * constructor.
     */
    public static class SimpleOrder implements Parcelable {

    public String getUseCarType() {
      return useCarType;
    }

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
                ", productId=" + productId +
                ", useCarType='" + useCarType + '\'' +
                '}';
    }

    private String orderId;
        private String showTitle;
        private String showMsg;
        private String statusValue;
        private int    status;
        private String showTime   ;
        private String imSecret   ;
        private EOrderInfoModel.DriverInfo driverInfo;
        private String carTypeId;
        private int productId;
        private String useCarType;
    public SimpleOrder() {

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

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusValue(String statusValue) {this.statusValue = statusValue;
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
            dest.writeString(this.useCarType);
        }

        protected SimpleOrder(Parcel in) {
            this.orderId = in.readString();
            this.showTitle = in.readString();
            this.showMsg = in.readString();
            this.statusValue = in.readString();
            this.status = in.readInt();
            this.showTime = in.readString();
            this.imSecret = in.readString();
            // readParcelable resolves the class name that writeParcelable stored, so it needs a
            // class loader able to load EOrderInfoModel.DriverInfo; a null driverInfo is written
            // as null and read back as null.
            this.driverInfo = in.readParcelable(EOrderInfoModel.DriverInfo.class.getClassLoader());
            this.carTypeId = in.readString();
            this.productId = in.readInt();
            this.useCarType = in.readString();
        }

        public static final Parcelable.Creator<SimpleOrder> CREATOR = new Parcelable.Creator<SimpleOrder>() {
        @Override
        public SimpleOrder createFromParcel(Parcel source) {return new SimpleOrder(source);}

        @Override
        public SimpleOrder[] newArray(int size) {return new SimpleOrder[size];}
    };
}
}
