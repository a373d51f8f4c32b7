/*
 * Carries a company name and two strings, govTitle and govBackground, on top of BaseResult, and
 * parcels them after the parent's fields. govBackground is the one field with logic: its getter
 * runs a non-empty value through UrlFormatter.format and stores the result back into the field.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.http.util.UrlFormatter;

public class EStartViewModel extends BaseResult {

    private String companyName;
    private String govTitle;
    private String govBackground;

    public String getCompanyName() {
        return companyName;
    }

    public String getGovBackground() {
        // StringUtils.isEmpty screens out null and empty values, which are returned as stored
        // without formatting. Because the formatted value replaces the field, each later call
        // formats the already formatted string again. toString and writeToParcel see the raw value
        // until the getter has run once.
        if (!StringUtils.isEmpty(govBackground)) {
            govBackground = UrlFormatter.format(govBackground);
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


    public EStartViewModel() {
    }


    @Override
    public String toString() {
        return "EStartViewModel{" + "companyName='" + companyName + '\'' + ", govTitle='" + govTitle
                + '\'' + ", govBackground='" + govBackground + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.companyName);
        dest.writeString(this.govTitle);
        // Writes the field as it currently stands, which is formatted only if getGovBackground has
        // already been called.
        dest.writeString(this.govBackground);
    }

    protected EStartViewModel(Parcel in) {
        super(in);
        this.companyName = in.readString();
        this.govTitle = in.readString();
        this.govBackground = in.readString();
    }

    public static final Parcelable.Creator<EStartViewModel> CREATOR = new Parcelable
            .Creator<EStartViewModel>() {
        public EStartViewModel createFromParcel(Parcel source) {
            return new EStartViewModel(source);
        }

        public EStartViewModel[] newArray(int size) {
            return new EStartViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
