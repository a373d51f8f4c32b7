/*
 * Estimate response on top of BaseResult. It holds per-car-type prices, a dynamic price with its
 * confirmation texts, a fixed price with a sign, a switch flag and per-car-type appointment price
 * tips. Each nested type extends BaseObject and has its own Parcel write and read. The outer
 * writeToParcel nests lists with writeTypedList and single objects with writeParcelable. Lists are
 * rebuilt through each element type's CREATOR, and single objects through a class loader. CarPrice
 * alone skips BaseObject's parcel data, so its layout differs from the other nested types.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 估价响应
 */

public class EPreCalcModel extends BaseResult {

    /**
     * Package-private with no SerializedName, so Gson matches it by the name carPrice. It is
     * parceled as a typed list of CarPrice.
     */
    List<CarPrice> carPrice;

    /**
     * Filled from the JSON key dynamic_price. It is parceled with writeParcelable, so a null value
     * round-trips as null.
     */
    @SerializedName("dynamic_price")
    DynamicPrice dynamicPrice;

    /**
     * Filled from dynamic_price_switch. In the parcel it sits between dynamicPrice and fixedPrice.
     */
    @SerializedName("dynamic_price_switch")
    int dynamicPriceSwitch;

    /**
     * Holds one entry per car type id, each with a price tip. Nothing here checks that these ids
     * match the ones in carPrice.
     */
    private List<AppointmentLimitFee> appointmentLimitFee;

    public List<AppointmentLimitFee> getAppointmentLimitFee() {
        return appointmentLimitFee;
    }

    public void setAppointmentLimitFee(List<AppointmentLimitFee> appointmentLimitFee) {
        this.appointmentLimitFee = appointmentLimitFee;
    }

    /**
     * Pairs a car type id with a price tip. Its parcel layout is BaseObject's data, then the int
     * id, then the tip string.
     */
    public static class AppointmentLimitFee extends BaseObject {
        private int carTypeId;

        private String priceTip;

        public int getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(int carTypeId) {
            this.carTypeId = carTypeId;
        }

        public String getPriceTip() {
            return priceTip;
        }

        public void setPriceTip(String priceTip) {
            this.priceTip = priceTip;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * super.writeToParcel goes first so that it lines up with super(in) in the Parcel
         * constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.carTypeId);
            dest.writeString(this.priceTip);
        }

        public AppointmentLimitFee() {
        }

        protected AppointmentLimitFee(Parcel in) {
            super(in);
            this.carTypeId = in.readInt();
            this.priceTip = in.readString();
        }

        public static final Creator<AppointmentLimitFee> CREATOR = new Creator<AppointmentLimitFee>() {
            @Override
            public AppointmentLimitFee createFromParcel(Parcel source) {
                return new AppointmentLimitFee(source);
            }

            @Override
            public AppointmentLimitFee[] newArray(int size) {
                return new AppointmentLimitFee[size];
            }
        };

        @Override
        public String toString() {
            return "AppointmentLimitFee{" +
                    "carTypeId=" + carTypeId +
                    ", priceTip='" + priceTip + '\'' +
                    '}';
        }
    }

    /**
     * Has no annotation, so Gson matches it by the name fixedPrice. It is parceled after
     * dynamicPriceSwitch and before the appointment list.
     */
    CertainPrice fixedPrice;

    public void setDynamicPrice(DynamicPrice dynamicPrice) {
        this.dynamicPrice = dynamicPrice;
    }

    public List<CarPrice> getCarPrice() {
        return carPrice;
    }

    public DynamicPrice getDynamicPrice() {
        return dynamicPrice;
    }

    public void setCarPrice(List<CarPrice> carPrice) {
        this.carPrice = carPrice;
    }

    public int getDynamicPriceSwitch() {
        return dynamicPriceSwitch;
    }

    public void setDynamicPriceSwitch(int dynamicPriceSwitch) {
        this.dynamicPriceSwitch = dynamicPriceSwitch;
    }

    public void setFixedPrice(CertainPrice fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public CertainPrice getFixedPrice() {
        return fixedPrice;
    }

    /**
     * Holds a car type id and a price kept as a string, which nothing here parses. Its only
     * constructor reads from a Parcel.
     */
    public static class CarPrice extends BaseObject {

        private int carTypeId;

        private String price;

        public int getCarTypeId() {
            return carTypeId;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Unlike the other nested classes, this constructor does not call super(in), and
         * writeToParcel does not call super.writeToParcel. The parcel therefore holds just the int
         * and then the string. Adding parent data to one side without the other would shift every
         * read that follows.
         */
        public CarPrice(Parcel in) {
            carTypeId = in.readInt();
            price = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(carTypeId);
            dest.writeString(price);
        }

        public static final Parcelable.Creator<CarPrice> CREATOR = new Parcelable.Creator<CarPrice>() {
            @Override
            public CarPrice createFromParcel(Parcel source) {
                return new CarPrice(source);
            }

            @Override
            public CarPrice[] newArray(int size) {
                return new CarPrice[size];
            }
        };

        @Override
        public String toString() {
            return "CarPrice{" +
                    "carTypeId=" + carTypeId +
                    ", price='" + price + '\'' +
                    '}';
        }
    }

    /**
     * Holds an estimated fee and a sign string, both set through setters after construction. It
     * defines no toString of its own, so EPreCalcModel's parcel is the only place this class
     * spells out its content.
     */
    public static class CertainPrice extends BaseObject {

        private String estimateFee;

        private String estimateSign;

        public void setEstimateFee(String fee) {
            estimateFee = fee;
        }

        public String getEstimateFee() {
            return estimateFee;
        }

        public void setEstimateSign(String sign) {
            estimateSign = sign;
        }

        public String getEstimateSign() {
            return estimateSign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.estimateFee);
            dest.writeString(this.estimateSign);
        }

        public CertainPrice() {
        }

        protected CertainPrice(Parcel in) {
            super(in);
            this.estimateFee = in.readString();
            this.estimateSign = in.readString();
        }

        public static final Parcelable.Creator<CertainPrice> CREATOR = new Parcelable.Creator<CertainPrice>() {
            @Override
            public CertainPrice createFromParcel(Parcel source) {
                return new CertainPrice(source);
            }

            @Override
            public CertainPrice[] newArray(int size) {
                return new CertainPrice[size];
            }
        };
    }

    /**
     * Dynamic pricing block with an estimate, a tag, a tip, a poll time, a nested confirmation and
     * an md5 string. Each JSON key comes from SerializedName except for pollTime, which Gson
     * matches by field name.
     */
    public static class DynamicPrice extends BaseObject {

        @SerializedName("estimate_fee")
        private String estimateFee;//预估费用

        @SerializedName("dynamic_price_tag")
        private int dynamicPriceTag;

        @SerializedName("dynamic_price_tip")
        private String dynamicPriceTip;

        private int pollTime;

        /**
         * The JSON key is price_confirm, not a name derived from the field.
         */
        @SerializedName("price_confirm")
        private DynamicConfirm dynamicConfirm;

        /**
         * The value is only stored, parceled and printed. Nothing here computes it or checks it
         * against the other fields.
         */
        @SerializedName("dynamic_price_md5")
        private String dynamicPriceMd5;

        public String getEstimateFee() {
            return estimateFee;
        }

        public void setEstimateFee(String estimateFee) {
            this.estimateFee = estimateFee;
        }

        public int getDynamicPriceTag() {
            return dynamicPriceTag;
        }

        public void setDynamicPriceTag(int dynamicPriceTag) {
            this.dynamicPriceTag = dynamicPriceTag;
        }

        public String getDynamicPriceTip() {
            return dynamicPriceTip;
        }

        public void setDynamicPriceTip(String dynamicPriceTip) {
            this.dynamicPriceTip = dynamicPriceTip;
        }

        public int getPollTime() {
            return pollTime;
        }

        public void setPollTime(int pollTime) {
            this.pollTime = pollTime;
        }

        public DynamicConfirm getDynamicConfirm() {
            return dynamicConfirm;
        }

        public void setDynamicConfirm(DynamicConfirm dynamicConfirm) {
            this.dynamicConfirm = dynamicConfirm;
        }

        public String getDynamicPriceMd5() {
            return dynamicPriceMd5;
        }

        public void setDynamicPriceMd5(String dynamicPriceMd5) {
            this.dynamicPriceMd5 = dynamicPriceMd5;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel order: parent data, estimateFee, dynamicPriceTag, dynamicPriceTip, pollTime,
         * dynamicConfirm, dynamicPriceMd5. The constructor below reads in that same order.
         * dynamicConfirm is nested with writeParcelable, so a null confirmation comes back as
         * null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.estimateFee);
            dest.writeInt(this.dynamicPriceTag);
            dest.writeString(this.dynamicPriceTip);
            dest.writeInt(this.pollTime);
            dest.writeParcelable(this.dynamicConfirm, flags);
            dest.writeString(this.dynamicPriceMd5);
        }

        public DynamicPrice() {
        }

        protected DynamicPrice(Parcel in) {
            super(in);
            this.estimateFee = in.readString();
            this.dynamicPriceTag = in.readInt();
            this.dynamicPriceTip = in.readString();
            this.pollTime = in.readInt();
            // The class loader lets the Parcel resolve the class name that writeParcelable stored
            // for the nested confirmation.
            this.dynamicConfirm = in.readParcelable(DynamicConfirm.class.getClassLoader());
            this.dynamicPriceMd5 = in.readString();
        }

        public static final Parcelable.Creator<DynamicPrice> CREATOR = new Parcelable.Creator<DynamicPrice>() {
            @Override
            public DynamicPrice createFromParcel(Parcel source) {
                return new DynamicPrice(source);
            }

            @Override
            public DynamicPrice[] newArray(int size) {
                return new DynamicPrice[size];
            }
        };

        @Override
        public String toString() {
            return "DynamicPrice{" +
                    "estimateFee='" + estimateFee + '\'' +
                    ", dynamicPriceTag=" + dynamicPriceTag +
                    ", dynamicPriceTip='" + dynamicPriceTip + '\'' +
                    ", pollTime=" + pollTime +
                    ", dynamicConfirm=" + dynamicConfirm +
                    ", dynamicPriceMd5='" + dynamicPriceMd5 + '\'' +
                    '}';
        }
    }

    /**
     * Confirmation texts for a dynamic price: a title, a header description, a price title and
     * description, a symbol, a unit, a value, a time text and two button labels. priceSymbol and
     * priceDynamicUnit have no SerializedName, so Gson matches them by field name, while the other
     * eight use snake_case keys.
     */
    public static class DynamicConfirm extends BaseObject {
        /**
         * 标题
         */
        @SerializedName("title")
        private String title;
        /**
         * 头部描述
         */
        @SerializedName("desc")
        private String desc;

        @SerializedName("price_title")
        private String priceTitle;

        @SerializedName("price_desc")
        private String priceDesc;

        /**
         * 加价符号
         */
        private String priceSymbol;

        private String priceDynamicUnit;

        /**
         * 加价价格
         */
        @SerializedName("price_val")
        private String priceVal;

        /**
         * 时间展示字符串
         */
        @SerializedName("time_desc")
        private String timeDesc;

        /**
         * 立即加价按钮
         */
        @SerializedName("button_confirm")
        private String buttonConfirm;

        @SerializedName("button_wait")
        private String buttonWait;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPriceSymbol() {
            return priceSymbol;
        }

        public void setPriceSymbol(String priceSymbol) {
            this.priceSymbol = priceSymbol;
        }

        public String getPriceDynamicUnit() {
            return priceDynamicUnit;
        }

        public void setPriceDynamicUnit(String priceDynamicUnit) {
            this.priceDynamicUnit = priceDynamicUnit;
        }

        public String getPriceTitle() {
            return priceTitle;
        }

        public void setPriceTitle(String priceTitle) {
            this.priceTitle = priceTitle;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public String getPriceVal() {
            return priceVal;
        }

        public void setPriceVal(String priceVal) {
            this.priceVal = priceVal;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public void setTimeDesc(String timeDesc) {
            this.timeDesc = timeDesc;
        }

        public String getButtonConfirm() {
            return buttonConfirm;
        }

        public void setButtonConfirm(String buttonConfirm) {
            this.buttonConfirm = buttonConfirm;
        }

        public String getButtonWait() {
            return buttonWait;
        }

        public void setButtonWait(String buttonWait) {
            this.buttonWait = buttonWait;
        }

        /**
         * The Parcel constructor is protected, so this public no-arg constructor is how code
         * outside this class creates an instance and fills it through the setters.
         */
        public DynamicConfirm() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * All ten strings follow BaseObject's data in the order in which they are declared, and
         * the Parcel constructor reads them in that same order. Because every value is a string, a
         * mismatch would not fail; it would only move texts into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.priceTitle);
            dest.writeString(this.priceDesc);
            dest.writeString(this.priceSymbol);
            dest.writeString(this.priceDynamicUnit);
            dest.writeString(this.priceVal);
            dest.writeString(this.timeDesc);
            dest.writeString(this.buttonConfirm);
            dest.writeString(this.buttonWait);
        }

        protected DynamicConfirm(Parcel in) {
            super(in);
            this.title = in.readString();
            this.desc = in.readString();
            this.priceTitle = in.readString();
            this.priceDesc = in.readString();
            this.priceSymbol = in.readString();
            this.priceDynamicUnit = in.readString();
            this.priceVal = in.readString();
            this.timeDesc = in.readString();
            this.buttonConfirm = in.readString();
            this.buttonWait = in.readString();
        }

        public static final Parcelable.Creator<DynamicConfirm> CREATOR = new Parcelable.Creator<DynamicConfirm>() {
            @Override
            public DynamicConfirm createFromParcel(Parcel source) {
                return new DynamicConfirm(source);
            }

            @Override
            public DynamicConfirm[] newArray(int size) {
                return new DynamicConfirm[size];
            }
        };
    }


    /**
     * Creates an empty estimate. CREATOR uses the protected Parcel constructor below instead.
     */
    public EPreCalcModel() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: BaseResult data, carPrice list, dynamicPrice, dynamicPriceSwitch, fixedPrice,
     * appointmentLimitFee list. writeTypedList writes a count, or a null marker, and then each
     * element through that element's own writeToParcel without its class name. writeParcelable
     * also records the class name, which the read side resolves through a class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.carPrice);
        dest.writeParcelable(this.dynamicPrice, flags);
        dest.writeInt(this.dynamicPriceSwitch);
        dest.writeParcelable(this.fixedPrice, flags);
        dest.writeTypedList(this.appointmentLimitFee);
    }

    /**
     * Reads mirror the write layout step for step. A list that was null on the write side comes
     * back as null, and an empty list comes back as an empty ArrayList.
     */
    protected EPreCalcModel(Parcel in) {
        super(in);
        // CarPrice.CREATOR calls the public CarPrice(Parcel), which reads only an int and a string
        // for each element and no BaseObject data.
        this.carPrice = in.createTypedArrayList(CarPrice.CREATOR);
        this.dynamicPrice = in.readParcelable(DynamicPrice.class.getClassLoader());
        this.dynamicPriceSwitch = in.readInt();
        this.fixedPrice = in.readParcelable(CertainPrice.class.getClassLoader());
        // AppointmentLimitFee elements, unlike CarPrice, each read BaseObject's data first through
        // super(in).
        this.appointmentLimitFee = in.createTypedArrayList(AppointmentLimitFee.CREATOR);
    }

    /**
     * Android looks up this static field by name when it rebuilds an EPreCalcModel from a Parcel.
     * newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<EPreCalcModel> CREATOR = new Parcelable.Creator<EPreCalcModel>() {
        @Override
        public EPreCalcModel createFromParcel(Parcel source) {
            return new EPreCalcModel(source);
        }

        @Override
        public EPreCalcModel[] newArray(int size) {
            return new EPreCalcModel[size];
        }
    };
}
