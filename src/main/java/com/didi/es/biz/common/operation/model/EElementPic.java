/*
 * Describes a picture element: an image source, an int jump type, a link, and nested exposure and
 * click models. It can be sent across Android Parcels. writeToParcel writes the BaseResult fields
 * and then these five values. The protected Parcel constructor, reached through CREATOR, reads
 * them back in exactly that order, so the two lists must change together.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EElementPic extends BaseResult {

    private String imgsrc;
    private int jumptype;
    private String href;
    private EOperationExposureModel exposure;
    private EOperationClickModel click;

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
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
                "imgsrc=" + imgsrc +
                ", jumptype=" + jumptype +
                ", href=" + href +
                ", exposure=" + exposure +
                ", click=" + click +
                '}';
    }

    public EElementPic() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.imgsrc);
        dest.writeInt(this.jumptype);
        dest.writeString(this.href);
        // The exposure and click models are written with their class names, so either may be null
        // and will be read back as null.
        dest.writeParcelable(this.exposure, flags);
        dest.writeParcelable(this.click, flags);
    }

    /**
     * Reads each value in the order writeToParcel wrote it: string, int, string, then the two
     * nested models; a mismatch would shift every later field.
     */
    protected EElementPic(Parcel in) {
        super(in);
        this.imgsrc = in.readString();
        this.jumptype = in.readInt();
        this.href = in.readString();
        this.exposure = in.readParcelable(EOperationExposureModel.class.getClassLoader());
        this.click = in.readParcelable(EOperationClickModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EElementPic> CREATOR = new Creator<EElementPic>() {
        @Override
        public EElementPic createFromParcel(Parcel source) {
            return new EElementPic(source);
        }

        @Override
        public EElementPic[] newArray(int size) {
            return new EElementPic[size];
        }
    };
}
