/*
 * Carries a safety trip guide result as a BaseResult with a picture URL and a detail URL,
 * reachable through plain getters and setters.
 */
package com.didi.es.biz.http.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseResult;

public class SafetyTripGuide extends BaseResult {

    /**
     * Either URL may be null; writeString and readString carry null through unchanged.
     */
    private String picUrl;
    private String detailUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Override
    public String toString() {
        return "SafetyTripGuide{" +
                "picUrl='" + picUrl + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                '}';
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base state goes first, then picUrl and detailUrl; the Parcel constructor calls
		// super(in) before reading the two strings in that order, so both sides stay aligned.
		super.writeToParcel(dest, flags);
		dest.writeString(picUrl);
		dest.writeString(detailUrl);
	}

	public static final Parcelable.Creator<SafetyTripGuide> CREATOR = new Parcelable.Creator<SafetyTripGuide>() {
		@Override
		public SafetyTripGuide createFromParcel(Parcel in) {
			return new SafetyTripGuide(in);
		}

		@Override
		public SafetyTripGuide[] newArray(int size) {
			return new SafetyTripGuide[size];
		}
	};

	public SafetyTripGuide() {
	}

	protected SafetyTripGuide(Parcel in) {
		super(in);
        picUrl = in.readString();
        detailUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
