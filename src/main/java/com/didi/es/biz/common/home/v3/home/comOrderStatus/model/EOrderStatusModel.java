/*
 * Holds the home page's in-progress order module as parsed from JSON through Gson field mappings,
 * and lets it cross Android component boundaries as a Parcelable. The outer model carries a
 * priority, a module name and a list of order items, and each item nests one driver record. Each
 * of the three types writes its fields to a Parcel and reads them back in its constructor in
 * exactly the same order. The outer list goes through the item CREATOR, and each item's driver
 * goes through the DriverInfoModel class loader.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EOrderStatusModel implements Parcelable {

    /**
     * The JSON key "idx" fills this field, and EOrderStatusModelWrapper.getPriority returns it as
     * the card priority.
     */
    @SerializedName("idx")
    public int priority;

    /**
     * Stays null when the JSON has no "list" key, so both the wrapper and OrderStatusView check
     * for null before they use it.
     */
    @SerializedName("list")
    public List<OrderStatusItemModel> mOrderStatusList;

    /**
     * Has no SerializedName, so Gson matches it to a JSON key with the same name, "moduleName".
     */
    public String moduleName;

    @Override
    public String toString() {
        return "TodoListItem{" +
                "priority='" + priority + '\'' +
                "moduleName='" + moduleName + '\'' +
                ", mOrderStatusList='" + mOrderStatusList + '\'' +
                '}';
    }


    /**
     * 关于某个订单的信息
     */
    public static class OrderStatusItemModel implements Parcelable {

        public String orderId;//订单ID

        @SerializedName("status")
        public int orderStatus;//订单状态

        public String statusValue;//订单状态说明文案

        public String showMsg;//订单状态说明文案

        /**
         * OrderStatusView picks the "COMPONENT_ON_SERVICE" child component when this is 0 and
         * "COMPONENT_ON_WAIT" for any other value.
         */
        public int showType;//在途类型 0.在途走单 1.等待走单

        public String addrFrom;//始发地

        public String addrTo;//目的地

        public int useCarType;//用车类型

        public DriverInfoModel driverInfo;//司机信息

        @Override
        public String toString() {
            return "TodoListItem{" +
                    "orderId='" + orderId + '\'' +
                    "orderStatus='" + orderStatus + '\'' +
                    "statusValue='" + statusValue + '\'' +
                    "showMsg='" + showMsg + '\'' +
                    "showType='" + showType + '\'' +
                    "addrFrom='" + addrFrom + '\'' +
                    "addrTo='" + addrTo + '\'' +
                    "useCarType='" + useCarType + '\'' +
                    "driverInfo='" + driverInfo + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes must match the reads in the Parcel constructor field for
            // field, because adding a field to only one side shifts every later read.
            dest.writeString(this.orderId);
            dest.writeInt(this.orderStatus);
            dest.writeString(this.statusValue);
            dest.writeString(this.showMsg);
            dest.writeInt(this.showType);
            dest.writeString(this.addrFrom);
            dest.writeString(this.addrTo);
            dest.writeInt(this.useCarType);
            // writeParcelable records the class name before the content, so a null driverInfo is
            // written as null and reads back as null.
            dest.writeParcelable(this.driverInfo, flags);
        }

        public OrderStatusItemModel(Parcel in) {
            this.orderId = in.readString();
            this.orderStatus = in.readInt();
            this.statusValue = in.readString();
            this.showMsg = in.readString();
            this.showType = in.readInt();
            this.addrFrom = in.readString();
            this.addrTo = in.readString();
            this.useCarType = in.readInt();
            // This class loader resolves the class name that writeParcelable recorded.
            this.driverInfo = in.readParcelable(DriverInfoModel.class.getClassLoader());
        }

        /**
         * The outer constructor's createTypedArrayList uses this CREATOR to rebuild each item of
         * the list.
         */
        public static final Creator<OrderStatusItemModel> CREATOR = new Creator<OrderStatusItemModel>() {
            @Override
            public OrderStatusItemModel createFromParcel(Parcel source) {
                return new OrderStatusItemModel(source);
            }

            @Override
            public OrderStatusItemModel[] newArray(int size) {
                return new OrderStatusItemModel[size];
            }
        };
    }

    /**
     * 司机信息
     */
    public static class DriverInfoModel implements Parcelable {
        public String avatarUrl;//司机头像

        public String carColor;//车辆颜色

        public String carLicense;//车牌号

        public String carVersion;//车型

        public String carImage;//车型头像

        public String dynamicCarImage;//动态车型图片

        public String cntOrder;//司机接单量

        public String nickname;//司机昵称

        public String phone;//司机手机号

        public String starLevel;//司机星级

        /**
         * The JSON key is "job_num", unlike the other fields, which match by their field names.
         */
        @SerializedName("job_num")
        public String jobNum;//工号

        @Override
        public String toString() {
            return "TodoListItem{" +
                    "avatarUrl='" + avatarUrl + '\'' +
                    "carColor='" + carColor + '\'' +
                    "carLicense='" + carLicense + '\'' +
                    "carVersion='" + carVersion + '\'' +
                    "carImage='" + carImage + '\'' +
                    "dynamicCarImage='" + dynamicCarImage + '\'' +
                    "cntOrder='" + cntOrder + '\'' +
                    "nickname='" + nickname + '\'' +
                    "phone='" + phone + '\'' +
                    "starLevel='" + starLevel + '\'' +
                    "jobNum='" + jobNum + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All eleven fields are strings, and they must be read back in this same order by the
            // protected constructor below.
            dest.writeString(this.avatarUrl);
            dest.writeString(this.carColor);
            dest.writeString(this.carLicense);
            dest.writeString(this.carVersion);
            dest.writeString(this.carImage);
            dest.writeString(this.dynamicCarImage);
            dest.writeString(this.cntOrder);
            dest.writeString(this.nickname);
            dest.writeString(this.phone);
            dest.writeString(this.starLevel);
            dest.writeString(this.jobNum);
        }

        /**
         * Reached only through CREATOR when the object is read back from a Parcel.
         */
        protected DriverInfoModel(Parcel in) {
            this.avatarUrl = in.readString();
            this.carColor = in.readString();
            this.carLicense = in.readString();
            this.carVersion = in.readString();
            this.carImage = in.readString();
            this.dynamicCarImage = in.readString();
            this.cntOrder = in.readString();
            this.nickname = in.readString();
            this.phone = in.readString();
            this.starLevel = in.readString();
            this.jobNum = in.readString();
        }

        public static final Creator<DriverInfoModel> CREATOR = new Creator<DriverInfoModel>() {
            @Override
            public DriverInfoModel createFromParcel(Parcel source) {
                return new DriverInfoModel(source);
            }

            @Override
            public DriverInfoModel[] newArray(int size) {
                return new DriverInfoModel[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes priority, then moduleName, then the list, which is the order the protected
        // constructor reads them in.
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
        // writeTypedList writes the item count before the items, and a null list is written so
        // that createTypedArrayList returns null for it.
        dest.writeTypedList(this.mOrderStatusList);
    }

    protected EOrderStatusModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
        this.mOrderStatusList = in.createTypedArrayList(OrderStatusItemModel.CREATOR);
    }

    /**
     * Android needs this static CREATOR to rebuild the model from a Parcel or a Bundle.
     */
    public static final Parcelable.Creator<EOrderStatusModel> CREATOR = new Parcelable.Creator<EOrderStatusModel>() {
        @Override
        public EOrderStatusModel createFromParcel(Parcel source) {
            return new EOrderStatusModel(source);
        }

        @Override
        public EOrderStatusModel[] newArray(int size) {
            return new EOrderStatusModel[size];
        }
    };
}
