/*
 * Holds price data for car types: a list of per-type prices, a list of per-type appointment fee
 * tips, an optional dynamic price block with the texts of its confirmation view, a fixed price and
 * an int switch. The fields are filled from JSON through Gson's field mapping and the whole tree
 * can be passed between Android components as a Parcelable. The outer writeToParcel writes its
 * base-class part, then each list, nested object and the switch in a fixed order, and the Parcel
 * constructor reads them back in that same order. Each nested type except CarPrice also writes and
 * reads its BaseObject part first.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPreCalcModel extends BaseResult {

    /**
     * Each entry pairs a car type id with a price tip. It has no annotation, so Gson's key is
     * appointmentLimitFee. It stays null until it is set or read, and since it is written with
     * writeTypedList, a null list comes back as null after a Parcel round trip.
     */
    private List<AppointmentLimitFee> appointmentLimitFee;


    public List<AppointmentLimitFee> getAppointmentLimitFee() {
        return appointmentLimitFee;
    }

    public void setAppointmentLimitFee(List<AppointmentLimitFee> appointmentLimitFee) {
        this.appointmentLimitFee = appointmentLimitFee;
    }

    /**
     * Parcels its BaseObject data, then carTypeId, then priceTip.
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

        /**
         * Leaves carTypeId at 0 and priceTip null until setters or JSON fill them.
         */
        public AppointmentLimitFee() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base-class data must go first, so that super(in) in the Parcel constructor
            // consumes exactly those bytes before carTypeId is read.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.carTypeId);
            dest.writeString(this.priceTip);
        }

        protected AppointmentLimitFee(Parcel in) {
            // Reads must follow writeToParcel's order (base part, int, string). Swapping any two
            // reads would assign the wrong value to every later field.
            super(in);
            this.carTypeId = in.readInt();
            this.priceTip = in.readString();
        }

        /**
         * The outer model's createTypedArrayList uses this to rebuild each appointmentLimitFee
         * entry.
         */
        public static final Parcelable.Creator<AppointmentLimitFee> CREATOR = new Parcelable.Creator<AppointmentLimitFee>() {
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
            // For example, carTypeId 3 and a null tip give AppointmentLimitFee{carTypeId=3,
            // priceTip='null'}, because string concatenation prints null as the text null.
            return "AppointmentLimitFee{" +
                    "carTypeId=" + carTypeId +
                    ", priceTip='" + priceTip + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * It is package-private with no annotation, so Gson reads it from the key carPrice. The getter
     * returns this same list, so callers share it and can change it.
     */
    List<CarPrice> carPrice;

    public List<CarPrice> getCarPrice() {
        return this.carPrice;
    }

    /**
     * Both fields are final and the only constructor reads them from a Parcel, so once built an
     * instance keeps its values.
     */
    public static class CarPrice extends BaseObject {
        private final int carTypeId;
        private final String price;

        public int getCarTypeId() {
            return carTypeId;
        }

        public String getPrice() {
            return price;
        }

        /**
         * It skips super(in), just as writeToParcel skips super.writeToParcel, so the stream holds
         * only the int and the string and the reads stay aligned with the writes. Adding a
         * base-class write on one side alone would shift both fields.
         */
        public CarPrice(Parcel parcel) {
            carTypeId = parcel.readInt();
            price = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(carTypeId);
            parcel.writeString(price);
        }

        /**
         * Feeds createTypedArrayList for carPrice in the outer Parcel constructor.
         */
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
            // For example, carTypeId 2 and price "15" give CarPrice{carTypeId=2, price='15'}.
            return "CarPrice{" +
                    "carTypeId=" + carTypeId +
                    ", price='" + price + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * Gson fills this from the dynamic_price object and leaves it null when the key is absent.
     * writeParcelable and readParcelable carry that null through a Parcel round trip.
     */
    @SerializedName("dynamic_price")
    DynamicPrice dynamicPrice;

    /**
     * Defaults to 0 when dynamic_price_switch is absent. It is the last value written to the
     * parcel and the last one read.
     */
    @SerializedName("dynamic_price_switch")
    int dynamicPriceSwitch;

    /**
     * It has no annotation, so its JSON key is fixedPrice.
     */
    CertainPrice fixedPrice;

    /**
     * Parcels its base-class data, then estimateFee, then estimateSign. The outer model resolves
     * it with CertainPrice's class loader.
     */
    public static class CertainPrice extends BaseObject {

        private String estimateFee; //当前预计价格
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

        public CertainPrice() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.estimateFee);
            dest.writeString(this.estimateSign);
        }

        /**
         * Same order as writeToParcel: base part, estimateFee, estimateSign.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * Most fields map from snake_case keys. pollTime has no annotation, so its key is pollTime and
     * it is 0 when absent. The nested DynamicConfirm comes from price_confirm and is parceled
     * inside this object.
     */
    public static class DynamicPrice extends BaseObject {

        @SerializedName("estimate_fee")
        private String estimateFee; //当前预计价格

        @SerializedName("dynamic_price_tag")
        private int dynamicPriceTag;// 动态文字 标识,

        @SerializedName("dynamic_price_tip")
        private String dynamicPriceTip;// 动态文字

        private int pollTime;

        @SerializedName("price_confirm")
        private DynamicConfirm dynamicConfirm;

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.estimateFee);
            dest.writeInt(this.dynamicPriceTag);
            dest.writeString(this.dynamicPriceTip);
            dest.writeInt(this.pollTime);
            // Writes the nested object's class name and data, or a null marker, so the constructor
            // below can rebuild it or get null back.
            dest.writeParcelable(this.dynamicConfirm, flags);
            dest.writeString(this.dynamicPriceMd5);
        }

        /**
         * Mirrors writeToParcel field for field. The confirm object is read fifth, and
         * DynamicConfirm's class loader resolves the class name written for it.
         */
        protected DynamicPrice(Parcel in) {
            super(in);
            this.estimateFee = in.readString();
            this.dynamicPriceTag = in.readInt();
            this.dynamicPriceTip = in.readString();
            this.pollTime = in.readInt();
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
            // The nested dynamicConfirm is printed with its own toString, which DynamicConfirm
            // does not override here.
            return "DynamicPrice{" +
                    "estimateFee='" + estimateFee + '\'' +
                    ", dynamicPriceTag=" + dynamicPriceTag +
                    ", dynamicPriceTip='" + dynamicPriceTip + '\'' +
                    ", pollTime=" + pollTime +
                    ", dynamicConfirm=" + dynamicConfirm +
                    ", dynamicPriceMd5='" + dynamicPriceMd5 + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * priceSymbol and priceDynamicUnit lack annotations, so their JSON keys are the field names.
     * The other eight use the snake_case keys shown.
     */
    public static class DynamicConfirm extends BaseObject {

        @SerializedName("title")
        private String title;// 顶部左侧文字  例  预计价格，

        @SerializedName("desc")
        private String desc;//顶部右侧文字  例   可能存在一定幅度偏差

        private String priceSymbol; //价格单位标识

        private String priceDynamicUnit; //动态价格单位

        @SerializedName("price_title")
        private String priceTitle; //动态价格标题

        @SerializedName("price_desc")
        private String priceDesc;  //动态价格 副标题

        @SerializedName("price_val")
        private String priceVal;  //动态价格的值

        @SerializedName("time_desc")
        private String timeDesc;   //底部副标题

        @SerializedName("button_confirm")
        private String buttonConfirm; //确认按钮的文字信息

        @SerializedName("button_wait")
        private String buttonWait;  //取消按钮的文字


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

        public DynamicConfirm() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The write order differs from the declaration order, with priceTitle and priceDesc
            // before priceSymbol and priceDynamicUnit. The Parcel constructor follows this write
            // order, and a new field must be added at the same position in both places.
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
            // Ten strings are read in exactly the order writeToParcel wrote them.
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

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Leaves both lists and all nested objects null and dynamicPriceSwitch at 0.
     */
    public EPreCalcModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes a count and then each element's own writeToParcel, without class
        // names, so the reader must know the element type. A null list is written as -1.
        dest.writeTypedList(carPrice);
        dest.writeParcelable(this.dynamicPrice, flags);
        dest.writeTypedList(appointmentLimitFee);
        dest.writeParcelable(this.fixedPrice, flags);
        dest.writeInt(this.dynamicPriceSwitch);
    }

    /**
     * Reads carPrice, dynamicPrice, appointmentLimitFee, fixedPrice and then the switch, matching
     * writeToParcel. Each list is rebuilt with its element type's CREATOR.
     */
    protected EPreCalcModel(Parcel in) {
        super(in);
        this.carPrice = in.createTypedArrayList(CarPrice.CREATOR);
        this.dynamicPrice = in.readParcelable(DynamicPrice.class.getClassLoader());
        this.appointmentLimitFee = in.createTypedArrayList(AppointmentLimitFee.CREATOR);
        this.fixedPrice = in.readParcelable(CertainPrice.class.getClassLoader());
        this.dynamicPriceSwitch = in.readInt();
    }

    /**
     * Android calls this to rebuild the model from a Parcel, for example when the model is passed
     * inside an Intent or a Bundle.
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

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public DynamicPrice getDynamicPrice() {
        return dynamicPrice;
    }

    public void setDynamicPrice(DynamicPrice dynamicPrice) {
        this.dynamicPrice = dynamicPrice;
    }

    /**
     * Replaces the list reference itself, so later changes to the caller's list also show through
     * getCarPrice.
     */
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
}
