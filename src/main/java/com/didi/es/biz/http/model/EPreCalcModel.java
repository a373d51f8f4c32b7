/*
 * Models a price pre-calculation result on top of BaseResult: per-car-type prices, an optional
 * dynamic price with its confirmation texts, a dynamic price switch, a fixed estimate and
 * per-car-type limit tips. Gson fills the fields from JSON, using SerializedName keys where they
 * are given, and each nested type is itself Parcelable, so the whole tree can pass between Android
 * components. The outer writeToParcel nests the children through writeTypedList and
 * writeParcelable, and each child writes its own fields in the order its Parcel constructor reads
 * them. DynamicPrice holds a DynamicConfirm, so rebuilding a DynamicPrice also rebuilds its
 * confirmation block.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPreCalcModel extends BaseResult {

    /**
     * Package-private, like dynamicPrice, dynamicPriceSwitch and fixedPrice, so code in this
     * package can reach these fields without the accessors.
     */
    List<CarPrice> carPrice;
    @SerializedName("dynamic_price")
    DynamicPrice dynamicPrice;

    /**
     * An int flag taken from dynamic_price_switch; it stays 0 when the JSON omits it.
     */
    @SerializedName("dynamic_price_switch")
    int dynamicPriceSwitch;

    /**
     * Has no SerializedName, so its JSON key comes from the Gson setup; it is parcelled after
     * dynamicPriceSwitch as a nested Parcelable.
     */
    CertainPrice fixedPrice;

    /**
     * Parcelled last with writeTypedList: a null list is written as a count of -1 and comes back
     * null, while an empty list comes back as a new empty ArrayList.
     */
    private List<AppointmentLimitFee> appointmentLimitFee;

    public List<AppointmentLimitFee> getAppointmentLimitFee() {
        return appointmentLimitFee;
    }

    public void setAppointmentLimitFee(List<AppointmentLimitFee> appointmentLimitFee) {
        this.appointmentLimitFee = appointmentLimitFee;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public List<CarPrice> getCarPrice() {
        return carPrice;
    }

    public DynamicPrice getDynamicPrice() {
        return dynamicPrice;
    }

    public void setDynamicPrice(DynamicPrice dynamicPrice) {
        this.dynamicPrice = dynamicPrice;
    }

    public void setCarPrice(List<CarPrice> carPrice) {
        this.carPrice = carPrice;
    }

    /**
     * The model attaches no meaning to the values of this int; callers interpret it.
     */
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
     * A fixed-price estimate holding a fee string and a sign string, both parcelled after the
     * BaseObject part, fee first.
     */
    public static class CertainPrice extends BaseObject {

        private String estimateFee;
        private String estimateSign;

        public void setEstimateFee(String estimateFee) {
            this.estimateFee = estimateFee;
        }

        public String getEstimateFee() {
            return estimateFee;
        }

        public void setEstimateSign(String estimateSign) {
            this.estimateSign = estimateSign;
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

        public CertainPrice() {}

        /**
         * Must mirror writeToParcel exactly; both values are plain strings, so reading
         * estimateSign before estimateFee would swap them without any error.
         */
        protected CertainPrice(Parcel in) {
            super(in);
            this.estimateFee = in.readString();
            this.estimateSign = in.readString();
        }

        /**
         * Each CREATOR in this file forwards createFromParcel to create and newArray to
         * createArray, so construction logic lives in those helpers.
         */
        public static final Parcelable.Creator<CertainPrice> CREATOR = new Parcelable.Creator<CertainPrice>() {
            public CertainPrice create(Parcel source) {
                return new CertainPrice(source);
            }

            @Override
            public CertainPrice createFromParcel(Parcel source) {
                return create(source);
            }

            public CertainPrice[] createArray(int size) {
                return new CertainPrice[size];
            }

            @Override
            public CertainPrice[] newArray(int size) {
                return createArray(size);
            }
        };
    }

    /**
     * All ten fields are strings, so the parcel is the base part followed by ten writeString
     * entries; nothing in the data marks which string is which, so only the read order in the
     * Parcel constructor keeps them apart.
     */
    public static class DynamicConfirm extends BaseObject {
        @SerializedName("title")
        private String title;
        @SerializedName("desc")
        private String desc;
        @SerializedName("price_title")
        private String priceTitle;
        @SerializedName("price_desc")
        private String priceDesc;
        /**
         * priceSymbol and priceDynamicUnit have no SerializedName, unlike their neighbours, so
         * their JSON keys follow the Gson setup.
         */
        private String priceSymbol;
        private String priceDynamicUnit;
        @SerializedName("price_val")
        private String priceVal;
        @SerializedName("time_desc")
        private String timeDesc;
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

        public DynamicConfirm() {}

        /**
         * DynamicConfirm does not override describeContents, so it inherits that method.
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

        /**
         * To add a field, append one writeString in writeToParcel and one readString here at the
         * same position; inserting on one side only would shift every later string.
         */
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
            public DynamicConfirm create(Parcel source) {
                return new DynamicConfirm(source);
            }

            @Override
            public DynamicConfirm createFromParcel(Parcel source) {
                return create(source);
            }

            public DynamicConfirm[] createArray(int size) {
                return new DynamicConfirm[size];
            }

            @Override
            public DynamicConfirm[] newArray(int size) {
                return createArray(size);
            }
        };
    }

    /**
     * The dynamic price block held by EPreCalcModel under dynamic_price; it contains a
     * DynamicConfirm, so its parcel embeds that object's parcel through writeParcelable.
     */
    public static class DynamicPrice extends BaseObject {
        /**
         * 预估价格
         */
        @SerializedName("estimate_fee")
        private String estimateFee;
        /**
         * 动态价格标识
         */
        @SerializedName("dynamic_price_tag")
        private int dynamicPriceTag;
        /**
         * 动态价格提示文案
         */
        @SerializedName("dynamic_price_tip")
        private String dynamicPriceTip;
        /**
         * 动态价格拉取时间间隔
         */
        private int pollTime;
        /**
         * 动态价格确认信息
         */
        @SerializedName("price_confirm")
        private DynamicConfirm dynamicConfirm;
        /**
         * MD5动态定价标识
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

        public DynamicPrice() {
        }

        /**
         * The field types are mixed: dynamicPriceTag and pollTime are ints placed between strings,
         * so reordering on one side would read string data as ints or the reverse.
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

        protected DynamicPrice(Parcel in) {
            super(in);
            this.estimateFee = in.readString();
            this.dynamicPriceTag = in.readInt();
            this.dynamicPriceTip = in.readString();
            this.pollTime = in.readInt();
            // Uses DynamicConfirm's class loader so its CREATOR can be found; a null
            // dynamicConfirm written by writeToParcel reads back as null.
            this.dynamicConfirm = in.readParcelable(DynamicConfirm.class.getClassLoader());
            this.dynamicPriceMd5 = in.readString();
        }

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

        /**
         * Returns 0 because nothing in DynamicPrice or its nested DynamicConfirm holds a file
         * descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DynamicPrice> CREATOR = new Parcelable.Creator<DynamicPrice>() {
            public DynamicPrice create(Parcel source) {
                return new DynamicPrice(source);
            }

            @Override
            public DynamicPrice createFromParcel(Parcel source) {
                return create(source);
            }

            public DynamicPrice[] createArray(int size) {
                return new DynamicPrice[size];
            }

            @Override
            public DynamicPrice[] newArray(int size) {
                return createArray(size);
            }
        };
    }

    /**
     * Price for one car type, as an int id and a price string. Unlike the other nested types, its
     * parcel holds only these two values with no BaseObject part, because neither writeToParcel
     * nor the Parcel constructor calls super. There are no setters, so outside code can only read
     * carTypeId and price.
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This is the only constructor, so new CarPrice objects cannot be created without a
         * Parcel.
         */
        public CarPrice (Parcel in) {
            carTypeId = in.readInt();
            price = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(carTypeId);
            dest.writeString(price);
        }

        @Override
        public String toString() {
            // String concatenation prints a null price as null inside the quotes, for example
            // CarPrice{carTypeId=3, price='null'}.
            return "CarPrice{" +
                    "carTypeId=" + carTypeId +
                    ", price='" + price + '\'' +
                    '}';
        }

        public static final Parcelable.Creator<CarPrice> CREATOR = new Parcelable.Creator<CarPrice>() {
            public CarPrice create(Parcel source) {
                return new CarPrice(source);
            }

            @Override
            public CarPrice createFromParcel(Parcel source) {
                return create(source);
            }

            public CarPrice[] createArray(int size) {
                return new CarPrice[size];
            }

            @Override
            public CarPrice[] newArray(int size) {
                return createArray(size);
            }
        };
    }

    /**
     * Pairs a car type id with a tip string; EPreCalcModel keeps a list of these and parcels them
     * with writeTypedList, which calls this class's writeToParcel once for each entry.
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
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.carTypeId);
            dest.writeString(this.priceTip);
        }

        public AppointmentLimitFee() {}

        /**
         * Reads the base part, then the int id, then the tip, mirroring writeToParcel;
         * createTypedArrayList in EPreCalcModel reaches this constructor through CREATOR.create.
         */
        protected AppointmentLimitFee(Parcel in) {
            super(in);
            this.carTypeId = in.readInt();
            this.priceTip = in.readString();
        }

        @Override
        public String toString() {
            return "AppointmentLimitFee{" +
                    "carTypeId=" + carTypeId +
                    ", priceTip='" + priceTip + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<AppointmentLimitFee> CREATOR = new Parcelable.Creator<AppointmentLimitFee>() {
            public AppointmentLimitFee create(Parcel source) {
                return new AppointmentLimitFee(source);
            }

            @Override
            public AppointmentLimitFee createFromParcel(Parcel source) {
                return create(source);
            }

            public AppointmentLimitFee[] createArray(int size) {
                return new AppointmentLimitFee[size];
            }

            @Override
            public AppointmentLimitFee[] newArray(int size) {
                return createArray(size);
            }
        };
    }

    public EPreCalcModel() {}

    /**
     * Returns 0 because none of the parcelled fields carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is the base part, then carPrice, dynamicPrice, dynamicPriceSwitch,
        // fixedPrice and appointmentLimitFee. The
        // Parcel constructor reads these same entries in this same order, so any change must be
        // made on both sides.
        super.writeToParcel(dest, flags);
        // A null carPrice is written as a count of -1 and read back as null, so callers must still
        // check for null after a round trip.
        dest.writeTypedList(this.carPrice);
        dest.writeParcelable(this.dynamicPrice, flags);
        dest.writeInt(this.dynamicPriceSwitch);
        dest.writeParcelable(this.fixedPrice, flags);
        dest.writeTypedList(this.appointmentLimitFee);
    }

    /**
     * Typed lists are rebuilt through the element CREATOR directly, while single nested objects
     * are read with their class loader; writeTypedList must pair with createTypedArrayList, and
     * writeParcelable with readParcelable.
     */
    protected EPreCalcModel(Parcel in) {
        super(in);
        this.carPrice = in.createTypedArrayList(CarPrice.CREATOR);
        this.dynamicPrice = in.readParcelable(DynamicPrice.class.getClassLoader());
        this.dynamicPriceSwitch = in.readInt();
        this.fixedPrice = in.readParcelable(CertainPrice.class.getClassLoader());
        this.appointmentLimitFee = in.createTypedArrayList(AppointmentLimitFee.CREATOR);
    }

    /**
     * The framework entry point for rebuilding EPreCalcModel and arrays of it from a Parcel; it
     * only forwards to the Parcel constructor.
     */
    public static final Parcelable.Creator<EPreCalcModel> CREATOR = new Parcelable.Creator<EPreCalcModel>() {
        public EPreCalcModel create(Parcel source) {
            return new EPreCalcModel(source);
        }

        @Override
        public EPreCalcModel createFromParcel(Parcel source) {
            return create(source);
        }

        public EPreCalcModel[] createArray(int size) {
            return new EPreCalcModel[size];
        }

        @Override
        public EPreCalcModel[] newArray(int size) {
            return createArray(size);
        }
    };
}
