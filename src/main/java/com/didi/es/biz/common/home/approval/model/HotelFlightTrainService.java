/*
 * Describes one hotel, flight or train service entry. Gson fills it, and it is passed between
 * components as a Parcelable through BaseObject. The yes/no options arrive as ints where 1 means
 * yes; only canBookHotel has a boolean helper, while isFlutter and canBookTrain are exposed as raw
 * ints. institutionSceneInfo is a public nested Parcelable that travels with the entry.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.google.gson.annotations.SerializedName;

/**
 * 酒店机票等服务模型
 */
public class HotelFlightTrainService extends BaseObject {

    /**
     * 标题
     */
    private String title;
    /**
     * 是否跳转flutter页
     */
    @SerializedName("is_flutter")
    private int isFlutter;
    /**
     * 副标题
     */
    private String secondaryTitle;
    /**
     * 津贴
     */
    private String allowance;
    /**
     * 能否预定酒店，1 表示可以
     */
    @SerializedName("can_book_hotel")
    private int canBookHotel;

    /**
     * 能否购票
     */
    @SerializedName("can_book_train")
    private int canBookTrain;


    // 场景化数据
    public InstitutionSceneInfo institutionSceneInfo;

    public HotelFlightTrainService() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public boolean canBookHotel() {
        // Compares with exactly 1, so a missing field (0) or any other code such as 2 reads as not
        // bookable.
        return canBookHotel == 1;
    }

    /**
     * Returns the raw code for callers that need more than the yes/no answer from canBookHotel.
     */
    public int getCanBookHotel() {
        return canBookHotel;
    }

    public void setCanBookHotel(int canBookHotel) {
        this.canBookHotel = canBookHotel;
    }

    /**
     * Raw int; callers must compare with 1 themselves, as there is no boolean helper.
     */
    public int getIsFlutter() {
        return isFlutter;
    }

    /**
     * Raw int as received; no boolean helper exists for this flag.
     */
    public int getCanBookTrain () { return canBookTrain; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first because the Parcel constructor calls super(in) before
        // its own reads. The order title, isFlutter, secondaryTitle, allowance, canBookHotel,
        // canBookTrain, institutionSceneInfo must match there.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeInt(this.isFlutter);
        dest.writeString(this.secondaryTitle);
        dest.writeString(this.allowance);
        dest.writeInt(this.canBookHotel);
        dest.writeInt(this.canBookTrain);
        dest.writeParcelable(this.institutionSceneInfo, flags);
    }

    protected HotelFlightTrainService(Parcel in) {
        // super(in) has to consume exactly what super.writeToParcel wrote before this class reads
        // its own fields.
        super(in);
        this.title = in.readString();
        this.isFlutter = in.readInt();
        this.secondaryTitle = in.readString();
        this.allowance = in.readString();
        this.canBookHotel = in.readInt();
        this.canBookTrain = in.readInt();
        // The nested object is rebuilt with its own class loader and cast back from the general
        // Parcelable result.
        this.institutionSceneInfo = (InstitutionSceneInfo) in.readParcelable(InstitutionSceneInfo.class.getClassLoader());
    }

    /**
     * Static CREATOR that Android uses to rebuild instances from a Parcel via the protected
     * constructor.
     */
    public static final Parcelable.Creator<HotelFlightTrainService> CREATOR = new Parcelable.Creator<HotelFlightTrainService>() {
        @Override
        public HotelFlightTrainService createFromParcel(Parcel source) {
            return new HotelFlightTrainService(source);
        }

        @Override
        public HotelFlightTrainService[] newArray(int size) {
            return new HotelFlightTrainService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
