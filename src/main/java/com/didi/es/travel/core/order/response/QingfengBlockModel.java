/*
 * A content block with text, a button title and icon, display text and link, an operation type,
 * and a nested contact with title and phone, carried as a Parcelable built on BaseObject. It can
 * be rebuilt two ways: the Parcel constructor creates a new object, and readFromParcel refills an
 * existing one. Both read the parent first, then the same eight fields in the order writeToParcel
 * writes them. Only showText names its JSON key explicitly.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.google.gson.annotations.SerializedName;

public class QingfengBlockModel extends BaseObject {
    String content;
    
    /**
     * May be null. writeParcelable stores the nested object's class name so readParcelable can
     * rebuild it with the given class loader.
     */
    QingfengContactInfo contactInfo;
    
    String btnTitle;
    
    String btnIcon;
    
    /**
     * showDetail and operationType have no getters here; they are kept through the parcel and
     * appear in toString.
     */
    String showDetail;
    
    @SerializedName("show_text")
    private String showText;
    
    String showUrl;
    
    int operationType;
    
    public String getBtnTitle() {
        return btnTitle;
    }
    
    public String getContent() {
        return content;
    }
    
    public String getBtnIcon() {
        return btnIcon;
    }
    
    public String getShowUrl() {
        return showUrl;
    }
    
    public String getShowText() {
        return showText;
    }
    
    public void setShowText(String showText) {
        this.showText = showText;
    }
    
    public QingfengContactInfo getContactInfo() {
        return contactInfo;
    }
    
    public static class QingfengContactInfo implements Parcelable {
        
        String title;
        
        public String getTitle() {
            return title;
        }
        
        public String getPhone() {
            return phone;
        }
        
        String phone;
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        /**
         * Reads title, then phone, matching the order writeToParcel below uses.
         */
        protected QingfengContactInfo(Parcel in) {
            this.title = in.readString();
            this.phone = in.readString();
        }
        
        public static final Creator<QingfengContactInfo> CREATOR = new Creator<QingfengContactInfo>() {
            @Override
            public QingfengContactInfo createFromParcel(Parcel source) {
                return new QingfengContactInfo(source);
            }
            
            @Override
            public QingfengContactInfo[] newArray(int size) {
                return new QingfengContactInfo[size];
            }
        };
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.phone);
        }
    }
    
    @Override
    public String toString() {
        return "QingfengBlockModel{" +
                "content='" + content + '\'' +
                ", contactInfo=" + contactInfo +
                ", btnTitle='" + btnTitle + '\'' +
                ", btnIcon='" + btnIcon + '\'' +
                ", showDetail='" + showDetail + '\'' +
                ", showText='" + showText + '\'' +
                ", showUrl='" + showUrl + '\'' +
                ", operationType=" + operationType +
                '}';
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeParcelable(this.contactInfo, flags);
        dest.writeString(this.btnTitle);
        dest.writeString(this.btnIcon);
        dest.writeString(this.showDetail);
        dest.writeString(this.showText);
        dest.writeString(this.showUrl);
        dest.writeInt(this.operationType);
    }
    
    /**
     * Refills this existing object in place. It must read exactly what writeToParcel wrote, in the
     * same order as the Parcel constructor, or later fields pick up the wrong values.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        content = source.readString();
        contactInfo = source.readParcelable(QingfengContactInfo.class.getClassLoader());
        btnTitle = source.readString();
        btnIcon = source.readString();
        showDetail = source.readString();
        showText = source.readString();
        showUrl = source.readString();
        // operationType is the last value written, as an int, so it is also read last.
        operationType = source.readInt();
    }
    
    public QingfengBlockModel() {
    }
    
    protected QingfengBlockModel(Parcel in) {
        super(in);
        this.content = in.readString();
        this.contactInfo = in.readParcelable(QingfengContactInfo.class.getClassLoader());
        this.btnTitle = in.readString();
        this.btnIcon = in.readString();
        this.showDetail = in.readString();
        this.showText = in.readString();
        this.showUrl = in.readString();
        this.operationType = in.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Android uses this to rebuild blocks from a Parcel, going through the Parcel constructor, not
     * readFromParcel.
     */
    public static final Creator<QingfengBlockModel> CREATOR = new Creator<QingfengBlockModel>() {
        @Override
        public QingfengBlockModel createFromParcel(Parcel source) {
            return new QingfengBlockModel(source);
        }
        
        @Override
        public QingfengBlockModel[] newArray(int size) {
            return new QingfengBlockModel[size];
        }
    };
}
