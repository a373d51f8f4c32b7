/*
 * A parcelable text item holding a display text, an integer jump type, a link, and two nested
 * reporting models, one for exposure and one for click. Parcel round trips write the superclass
 * state, then text, jump type and link, and then each nested model as a self-describing
 * parcelable. The protected constructor, reached through CREATOR, reads those values back in the
 * same order, so any field added must be placed identically in both methods.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EOperationTxtModel extends BaseResult {

    /**
     * 文案
     */
    private String text;

    /**
     * 跳转
     */
    private int jumptype;

    /**
     * 链接
     */
    private String href;

    /**
     * 曝光上报
     */
    private EOperationExposureModel exposure;

    /**
     * 点击上报
     */
    private EOperationClickModel click;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getJumptype() {
        return jumptype;
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public EOperationExposureModel getExposure() {
        return exposure;
    }

    public void setExposure(EOperationExposureModel exposure) {
        this.exposure = exposure;
    }

    public EOperationClickModel getClick() {
        return click;
    }

    public void setClick(EOperationClickModel click) {
        this.click = click;
    }

    @Override
    public String toString() {
        return "EElementPic{" +
                "text=" + text +
                ", jumptype=" + jumptype +
                ", href=" + href +
                ", exposure=" + exposure +
                ", click=" + click +
                '}';
    }

    public EOperationTxtModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        // Jump type is a primitive int, so a missing value parcels and reads back as 0.
        dest.writeInt(this.jumptype);
        dest.writeString(this.href);
        // writeParcelable records the nested object's class along with its data. A null exposure
        // or click is written as null and comes back as null.
        dest.writeParcelable(this.exposure, flags);
        dest.writeParcelable(this.click, flags);
    }

    protected EOperationTxtModel(Parcel in) {
        super(in);
        this.text = in.readString();
        this.jumptype = in.readInt();
        this.href = in.readString();
        // Each nested read passes the nested type's class loader so readParcelable can locate that
        // type's CREATOR. The exposure read must come before the click read, matching the write
        // order.
        this.exposure = in.readParcelable(EOperationExposureModel.class.getClassLoader());
        this.click = in.readParcelable(EOperationClickModel.class.getClassLoader());
    }

    public static final Creator<EOperationTxtModel> CREATOR = new Creator<EOperationTxtModel>() {
        @Override
        public EOperationTxtModel createFromParcel(Parcel source) {
            return new EOperationTxtModel(source);
        }

        @Override
        public EOperationTxtModel[] newArray(int size) {
            return new EOperationTxtModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
