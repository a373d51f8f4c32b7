/*
 * Holds carpool order data (seat counts, a current station, a list of candidate stations and a
 * seat-choice block) and moves it through Android Parcels. All four classes extend BaseResult.
 * Each lets BaseResult write and read its part first, then writes its own fields in a fixed order
 * that its Parcel constructor reads back in exactly the same order, because a Parcel stores no
 * field names. The single station and the seat block go through writeParcelable, which records
 * their class. The station list and the seat options go through typed lists that the matching
 * CREATOR rebuilds. Setters store the given references without copying.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseResult;

import java.util.ArrayList;

/**
 * Getters return the stored lists themselves, so a caller that changes a returned list changes
 * this object and what its next writeToParcel emits.
 */
public class ECarpoolInfo extends BaseResult {

    /**
     * Android looks up this public static field to rebuild instances; createFromParcel hands the
     * Parcel to the protected constructor, and newArray sizes arrays for Parcel array reads.
     */
    public static final Parcelable.Creator<ECarpoolInfo> CREATOR = new Parcelable.Creator<ECarpoolInfo>() {
        @Override
        public ECarpoolInfo createFromParcel(Parcel in) {
            return new ECarpoolInfo(in);
        }

        @Override
        public ECarpoolInfo[] newArray(int size) {
            return new ECarpoolInfo[size];
        }
    };

    /**
     * Plain Integer values written with writeList, so each element carries its own type tag; these
     * are separate from the ECarpoolSeatConfig objects held inside carpoolSeatModule.
     */
    private ArrayList<Integer> carpoolSeatConfig;
    /**
     * Written with writeParcelable, so a null station is stored as a null class name and comes
     * back as null.
     */
    private ECarpoolStationInfo carpoolStationInfo;
    /**
     * Written with writeTypedList, which records no class names; on reading, every element is
     * built by ECarpoolStationInfo.CREATOR, and a null list comes back as null.
     */
    private ArrayList<ECarpoolStationInfo> carpoolStationList;
    private ECarpoolSeatModule carpoolSeatModule;

    public ECarpoolSeatModule getCarpoolSeatModule() {
        return carpoolSeatModule;
    }

    public void setCarpoolSeatModule(ECarpoolSeatModule carpoolSeatModule) {
        this.carpoolSeatModule = carpoolSeatModule;
    }


    public ArrayList<Integer> getCarpoolSeatConfig() {
        return carpoolSeatConfig;
    }

    public void setCarpoolSeatConfig(ArrayList<Integer> carpoolSeatConfig) {
        this.carpoolSeatConfig = carpoolSeatConfig;
    }

    public ECarpoolStationInfo getCarpoolStationInfo() {
        return carpoolStationInfo;
    }

    public void setCarpoolStationInfo(ECarpoolStationInfo carpoolStationInfo) {
        this.carpoolStationInfo = carpoolStationInfo;
    }

    public ArrayList<ECarpoolStationInfo> getCarpoolStationList() {
        return carpoolStationList;
    }

    public void setCarpoolStationList(ArrayList<ECarpoolStationInfo> carpoolStationList) {
        this.carpoolStationList = carpoolStationList;
    }


    /**
     * One station entry with display texts, coordinates, walking details and two int flags; the
     * same type serves as carpoolStationInfo and as each element of carpoolStationList.
     */
    public static class ECarpoolStationInfo extends BaseResult {

        public static final Creator<ECarpoolStationInfo> CREATOR = new Creator<ECarpoolStationInfo>() {
            @Override
            public ECarpoolStationInfo createFromParcel(Parcel in) {
                return new ECarpoolStationInfo(in);
            }

            @Override
            public ECarpoolStationInfo[] newArray(int size) {
                return new ECarpoolStationInfo[size];
            }
        };

        private String title;
        private String subtitle;
        private String poiId;
        /**
         * lat and lng travel as doubles with writeDouble and readDouble, so they keep full
         * precision across a Parcel.
         */
        private double lat;
        private double lng;
        private String name;
        private String address;
        private int walkDistance;
        private int walkTime;
        private String walkTips;
        private String recReason;
        private String confirmPopReason;
        /**
         * confirmPop and selected are plain ints; nothing in this class gives meaning to
         * particular values, and both are zero after the no-arg constructor.
         */
        private int confirmPop;
        private int selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getWalkDistance() {
            return walkDistance;
        }

        public void setWalkDistance(int walkDistance) {
            this.walkDistance = walkDistance;
        }

        public int getWalkTime() {
            return walkTime;
        }

        public void setWalkTime(int walkTime) {
            this.walkTime = walkTime;
        }

        public String getWalkTips() {
            return walkTips;
        }

        public void setWalkTips(String walkTips) {
            this.walkTips = walkTips;
        }

        public String getRecReason() {
            return recReason;
        }

        public void setRecReason(String recReason) {
            this.recReason = recReason;
        }

        public String getConfirmPopReason() {
            return confirmPopReason;
        }

        public void setConfirmPopReason(String confirmPopReason) {
            this.confirmPopReason = confirmPopReason;
        }

        public int getConfirmPop() {
            return confirmPop;
        }

        public void setConfirmPop(int confirmPop) {
            this.confirmPop = confirmPop;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        /**
         * Strings are quoted and numbers are left bare, so title "A" with lat 30.5 prints as
         * ECarpoolStationInfo{title='A', ..., lat=30.5, ...}; a null string prints as 'null'.
         */
        @Override
        public String toString() {
            return "ECarpoolStationInfo{" +
                    "title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", poiId='" + poiId + '\'' +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", name='" + name + '\'' +
                    ", address='" + address + '\'' +
                    ", walkDistance=" + walkDistance +
                    ", walkTime=" + walkTime +
                    ", walkTips='" + walkTips + '\'' +
                    ", recReason='" + recReason + '\'' +
                    ", confirmPopReason='" + confirmPopReason + '\'' +
                    ", confirmPop=" + confirmPop +
                    ", selected=" + selected +
                    '}';
        }

        /**
         * Leaves every string null and every number zero, for code that fills the fields
         * afterwards through the setters.
         */
        public ECarpoolStationInfo() {
        }

        /**
         * This is a raw parcel read.
         *
         * @param src the parcel to read from
         */
        protected ECarpoolStationInfo(Parcel src) {
            // BaseResult's part is read first because writeToParcel writes it first; swapping the
            // two would shift every later read.
            super(src);
            // The reads run title, subtitle, poiId, lat, lng, name, address, walkDistance,
            // walkTime, walkTips, recReason, confirmPopReason, confirmPop, selected, one for one
            // with writeToParcel; reading lng before lat would silently swap the coordinates,
            // since both are doubles.
            this.title = src.readString();
            this.subtitle = src.readString();
            this.poiId = src.readString();
            this.lat = src.readDouble();
            this.lng = src.readDouble();
            this.name = src.readString();
            this.address = src.readString();
            this.walkDistance = src.readInt();
            this.walkTime = src.readInt();
            this.walkTips = src.readString();
            this.recReason = src.readString();
            this.confirmPopReason = src.readString();
            this.confirmPop = src.readInt();
            this.selected = src.readInt();
        }

        /**
         * 需要注意自己存储和读取的顺序一致。
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass data goes first, so the constructor's super(src) finds it at the
            // start of the stream.
            super.writeToParcel(dest, flags);
            // A new field needs a write here and a read at the same position in the Parcel
            // constructor; otherwise every field after it is read from the wrong slot.
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeString(this.poiId);
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
            dest.writeString(this.name);
            dest.writeString(this.address);
            dest.writeInt(this.walkDistance);
            dest.writeInt(this.walkTime);
            dest.writeString(this.walkTips);
            dest.writeString(this.recReason);
            dest.writeString(this.confirmPopReason);
            dest.writeInt(this.confirmPop);
            dest.writeInt(this.selected);
        }

        @Override
        public int describeContents() {
            // Zero means no file descriptors are among the written contents.
            return 0;
        }
    }

    /**
     * This is a raw parcel read.
     *
     * @param src the parcel to read from
     */
    protected ECarpoolInfo(Parcel src) {
        // BaseResult's part comes first, then the four fields in the order writeToParcel wrote
        // them.
        super(src);
        // The list is created here and readList appends into it, so carpoolSeatConfig is never
        // null after this constructor.
        this.carpoolSeatConfig = new ArrayList<Integer>();
        src.readList(this.carpoolSeatConfig, Integer.class.getClassLoader());
        // readParcelable reads the class name that writeParcelable stored and uses this class
        // loader to find that class's CREATOR; a written null comes back as null.
        this.carpoolStationInfo = src.readParcelable(ECarpoolStationInfo.class.getClassLoader());
        // The typed list carries no class names, so each element is rebuilt directly by
        // ECarpoolStationInfo.CREATOR.
        this.carpoolStationList = src.createTypedArrayList(ECarpoolStationInfo.CREATOR);
        this.carpoolSeatModule = src.readParcelable(ECarpoolSeatModule.class.getClassLoader());
    }

    /**
     * 需要注意自己存储和读取的顺序一致。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order seat config, station, station list, seat module must stay the same as the
        // reads in the Parcel constructor.
        dest.writeList(this.carpoolSeatConfig);
        dest.writeParcelable(this.carpoolStationInfo, flags);
        dest.writeTypedList(this.carpoolStationList);
        dest.writeParcelable(this.carpoolSeatModule, flags);
    }

    /**
     * One seat option, made of an int value plus four display texts; ECarpoolSeatModule holds a
     * list of these.
     */
    public static class ECarpoolSeatConfig extends BaseResult {

        public static final Creator<ECarpoolSeatConfig> CREATOR = new Creator<ECarpoolSeatConfig>() {
            @Override
            public ECarpoolSeatConfig createFromParcel(Parcel in) {
                return new ECarpoolSeatConfig(in);
            }

            @Override
            public ECarpoolSeatConfig[] newArray(int size) {
                return new ECarpoolSeatConfig[size];
            }
        };

        private int value;
        private String label;
        private String labelExplanation;
        private String selectText;
        private String priceDesc;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabelExplanation() {
            return labelExplanation;
        }

        public void setLabelExplanation(String labelExplanation) {
            this.labelExplanation = labelExplanation;
        }

        public String getSelectText() {
            return selectText;
        }

        public void setSelectText(String selectText) {
            this.selectText = selectText;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        @Override
        public String toString() {
            // For example, value 2 with label "x" prints as ECarpoolSeatConfig{value=2, label='x',
            // ...}.
            return "ECarpoolSeatConfig{" +
                    "value=" + value +
                    ", label='" + label + '\'' +
                    ", labelExplanation='" + labelExplanation + '\'' +
                    ", selectText='" + selectText + '\'' +
                    ", priceDesc='" + priceDesc + '\'' +
                    '}';
        }

        public ECarpoolSeatConfig() {
        }

        /**
         * This is a raw parcel read.
         *
         * @param src the parcel to read from
         */
        protected ECarpoolSeatConfig(Parcel src) {
            // The value int is read before the four strings, mirroring writeToParcel below.
            super(src);
            this.value = src.readInt();
            this.label = src.readString();
            this.labelExplanation = src.readString();
            this.selectText = src.readString();
            this.priceDesc = src.readString();
        }

        /**
         * 需要注意自己存储和读取的顺序一致。
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes BaseResult's part, then value, label, labelExplanation, selectText,
            // priceDesc, in the order the constructor reads them.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.value);
            dest.writeString(this.label);
            dest.writeString(this.labelExplanation);
            dest.writeString(this.selectText);
            dest.writeString(this.priceDesc);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * The seat-choice block: two title texts, a selected int, a button text and the list of
     * ECarpoolSeatConfig options.
     */
    public static class ECarpoolSeatModule extends BaseResult {

        private String title;
        private String subtitle;
        /**
         * A plain int, zero after the no-arg constructor; nothing in this class ties it to an
         * option's value.
         */
        private int selectValue;
        private String buttonDesc;
        /**
         * Written with writeTypedList, so each option's writeToParcel runs in list order and
         * ECarpoolSeatConfig.CREATOR rebuilds the options on reading.
         */
        private ArrayList<ECarpoolSeatConfig> seatConfig;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getSelectValue() {
            return selectValue;
        }

        public void setSelectValue(int selectValue) {
            this.selectValue = selectValue;
        }

        public String getButtonDesc() {
            return buttonDesc;
        }

        public void setButtonDesc(String buttonDesc) {
            this.buttonDesc = buttonDesc;
        }

        public ArrayList<ECarpoolSeatConfig> getSeatConfig() {
            return seatConfig;
        }

        public void setSeatConfig(ArrayList<ECarpoolSeatConfig> seatConfig) {
            this.seatConfig = seatConfig;
        }

        @Override
        public String toString() {
            // seatConfig prints through the list's own toString, which calls each option's
            // toString, for example seatConfig=[ECarpoolSeatConfig{value=1, ...}], or
            // seatConfig=null.
            return "ECarpoolSeatModule{" +
                    "title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", selectValue=" + selectValue +
                    ", buttonDesc='" + buttonDesc + '\'' +
                    ", seatConfig=" + seatConfig +
                    '}';
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order title, subtitle, selectValue, buttonDesc, seatConfig matches the reads in
            // the Parcel constructor; the CREATOR's position in the source has no effect on this.
            super.writeToParcel(dest, flags);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeInt(this.selectValue);
            dest.writeString(this.buttonDesc);
            dest.writeTypedList(this.seatConfig);
        }

        public static final Creator<ECarpoolSeatModule> CREATOR = new Creator<ECarpoolSeatModule>() {
            @Override
            public ECarpoolSeatModule createFromParcel(Parcel in) {
                return new ECarpoolSeatModule(in);
            }

            @Override
            public ECarpoolSeatModule[] newArray(int size) {
                return new ECarpoolSeatModule[size];
            }
        };

        public ECarpoolSeatModule() {
        }

        /**
         * This is a raw parcel read.
         *
         * @param src the parcel to read from
         */
        protected ECarpoolSeatModule(Parcel src) {
            // Reads in the same order writeToParcel wrote, starting with BaseResult's part.
            super(src);
            this.title = src.readString();
            this.subtitle = src.readString();
            this.selectValue = src.readInt();
            this.buttonDesc = src.readString();
            // A seatConfig list written as null is read back as null, not as an empty list.
            this.seatConfig = src.createTypedArrayList(ECarpoolSeatConfig.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    @Override
    public String toString() {
        // The nested objects print through their own toString methods, so the result shows the
        // full tree.
        return "ECarpoolInfo{" +
                "carpoolSeatConfig=" + carpoolSeatConfig +
                ", carpoolStationInfo=" + carpoolStationInfo +
                ", carpoolStationList=" + carpoolStationList +
                ", carpoolSeatModule=" + carpoolSeatModule +
                '}';
    }

    /**
     * Leaves all four fields null, for code that fills them afterwards through the setters.
     */
    public ECarpoolInfo() {
    }



    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }



}
