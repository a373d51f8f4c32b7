/*
 * Holds the company name, title and background image address for a start page, received as an HTTP
 * result through `BaseResult` and passed between components as a `Parcelable`. Reading the
 * background through its getter adds an https scheme to the stored address when one is missing.
 * Parcel order is the parent's fields first, then company name, title and background, and the
 * `Parcel` constructor reads them back in that same order.
 */
package com.didi.es.biz.common.startpage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.sdk.util.TextUtil;

public class EStartViewModel extends BaseResult {
    private String companyName;
    private String govTitle;
    private String govBackground;

    public EStartViewModel() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getGovBackground() {
        // The getter overwrites the field itself, so `toString` and `writeToParcel` show the raw
        // address before the first call and the prefixed one after it; null or empty values are
        // returned unchanged.
        if (!TextUtil.isEmpty(govBackground)) {
            govBackground = UrlUtils.addHttpsIfMissing(govBackground);
        }
        return govBackground;
    }

    public void setGovBackground(String govBackground) {
        this.govBackground = govBackground;
    }

    public String getGovTitle() {
        return govTitle;
    }

    public void setGovTitle(String govTitle) {
        this.govTitle = govTitle;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public String toString() {
        return "EStartViewModel{" +
                "companyName='" + companyName + '\'' +
                ", govTitle='" + govTitle + '\'' +
                ", govBackground='" + govBackground + '\'' +
                '}';
    }

    /********************* Parcelable implementation *****************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first so that `super(in)` in the `Parcel` constructor reads its
        // own data before the three strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.companyName);
        dest.writeString(this.govTitle);
        dest.writeString(this.govBackground);
    }

    /**
     * Fields are read in exactly the order `writeToParcel` writes them; any change to one order
     * must be made to the other.
     */
    protected EStartViewModel(Parcel in) {
        super(in);
        this.companyName = in.readString();
        this.govTitle = in.readString();
        this.govBackground = in.readString();
    }

    public static final Parcelable.Creator<EStartViewModel> CREATOR = new Parcelable.Creator<EStartViewModel>() {
        @Override
        public EStartViewModel createFromParcel(Parcel source) {
            return new EStartViewModel(source);
        }

        @Override
        public EStartViewModel[] newArray(int size) {
            return new EStartViewModel[size];
        }
    };
}
