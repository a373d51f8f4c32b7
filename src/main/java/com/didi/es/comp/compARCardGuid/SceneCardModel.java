/*
 * Holds one scene card result: type, title, link, image, text lines, guide input, and flags for
 * the guide and the AR view, on top of the BaseResult fields. It travels between components as a
 * Parcelable. writeToParcel writes the base fields and then these fields in a fixed order, and the
 * Parcel constructor reads them back in that same order, so the two must change together. The
 * booleans go into the parcel as a single byte each, 1 or 0.
 */
package com.didi.es.comp.compARCardGuid;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class SceneCardModel extends BaseResult {

    private String     apollo_trace;
    private int        card_type;
    private String     title;
    private String     url;
    private String     img;
    private boolean    guide_show;
    private boolean    ar_show;
    private String     guide_input;
    private List<String> content;

    public String getApollo_trace() {
        return apollo_trace;
    }

    public void setApollo_trace(String apollo_trace) {
        this.apollo_trace = apollo_trace;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isGuide_show() {
        return guide_show;
    }

    public void setGuide_show(boolean guide_show) {
        this.guide_show = guide_show;
    }

    public boolean isAr_show() {
        return ar_show;
    }

    public void setAr_show(boolean ar_show) {
        this.ar_show = ar_show;
    }

    /**
     * Returns the guide_input field, the one set through setGuide_input.
     */
    public String getGuideInput() {
        return guide_input;
    }

    public void setGuide_input(String guide_input) {
        this.guide_input = guide_input;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Lists only this class's fields; the BaseResult fields are left out.
        return "SceneCardModel{" + "apollo_trace='" + apollo_trace + '\'' + ", card_type=" + card_type
                + ", title='" + title + '\'' + ", url='" + url + '\'' + ", img='" + img + '\''
                + ", guide_show=" + guide_show + ", ar_show=" + ar_show + ", guide_input='"
                + guide_input + '\'' + ", content=" + content + '}';
    }

    /**
     * Leaves strings and the content list null, card_type 0 and both flags false.
     */
    public SceneCardModel() {
    }

    protected SceneCardModel(Parcel in) {
        // The base fields come first in the parcel, so they must be read before any field here.
        super(in);
        this.apollo_trace = in.readString();
        this.card_type = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.img = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        this.guide_show = in.readByte() != 0;
        this.ar_show = in.readByte() != 0;
        this.guide_input = in.readString();
        // A null list written by writeStringList comes back as null, not as an empty list.
        this.content = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, to match the order the Parcel constructor reads in.
        super.writeToParcel(dest, flags);
        dest.writeString(this.apollo_trace);
        dest.writeInt(this.card_type);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.img);
        dest.writeByte(this.guide_show ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ar_show ? (byte) 1 : (byte) 0);
        dest.writeString(this.guide_input);
        dest.writeStringList(this.content);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this through the static CREATOR field when it reads a SceneCardModel from a
     * parcel.
     */
    public static final Parcelable.Creator<SceneCardModel> CREATOR = new Parcelable.Creator<SceneCardModel>() {
        @Override
        public SceneCardModel createFromParcel(Parcel source) {
            return new SceneCardModel(source);
        }

        @Override
        public SceneCardModel[] newArray(int size) {
            // The array starts with every slot null.
            return new SceneCardModel[size];
        }
    };
}
