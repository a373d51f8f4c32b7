/*
 * Gson-mapped payload for the category-entrance section, with hand-written Parcelable support.
 * JSON "idx" fills priority and "list" fills the entries. Each entry nests an icon object and a
 * LabelInfo. For each class, the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Nested entries and icons go through their own CREATORs.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.model.LabelInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ECategoryEntranceModel implements Parcelable {
    /**
     * The server's "idx" value becomes the card priority that CategoryEntranceModel.getPriority
     * returns.
     */
    @SerializedName("idx")
    public int priority;
    /**
     * Has no annotation, so Gson matches it by the field name itself.
     */
    public String moduleName;
    @SerializedName("list")
    public List<CategoryEntranceItemModel> categoryEntranceItemList;



    @Override
    public String toString() {
        return "TodoListItem{" +
                "priority='" + priority + '\'' +
                "moduleName='" + moduleName + '\'' +
                ", serviceLabelList='" + categoryEntranceItemList + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes priority, then moduleName, then the list. The Parcel constructor reads them back
        // in this order, so reordering one side shifts every later field.
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
        // writeTypedList writes the size and then each element's own writeToParcel. A null list is
        // written as size -1, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.categoryEntranceItemList);
    }

    public ECategoryEntranceModel() {
    }

    protected ECategoryEntranceModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
        // The entry CREATOR must be the one matching the typed list written above.
        this.categoryEntranceItemList = in.createTypedArrayList(CategoryEntranceItemModel.CREATOR);
    }

    public static final Parcelable.Creator<ECategoryEntranceModel> CREATOR = new Parcelable.Creator<ECategoryEntranceModel>() {
        @Override
        public ECategoryEntranceModel createFromParcel(Parcel source) {
            return new ECategoryEntranceModel(source);
        }

        @Override
        public ECategoryEntranceModel[] newArray(int size) {
            return new ECategoryEntranceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One tappable entry in the section: display text, institution fields, a service category, a
     * schema string, and the nested icon and label.
     */
    public static class CategoryEntranceItemModel implements Parcelable{

        public String content;
        public String institutionName;
        public String institutionId;
        public String institutionSource;
        public int serviceCategory;
        public String schema;
        /**
         * The JSON "icon" object maps here.
         */
        @SerializedName("icon")
        public CategoryEntranceItemIcon itemIcon;
        @SerializedName("label")
        public LabelInfo labelInfo;



        @Override
        public String toString() {
            return "ApplyEntranceItem{" +
                    ", content='" + content + '\'' +
                    ", institutionName='" + institutionName + '\'' +
                    "institutionId='" + institutionId + '\'' +
                    "institutionSource='" + institutionSource + '\'' +
                    ", serviceCategory='" + serviceCategory + "'" +
                    ", schema='" + schema + '\'' +
                    ", itemIcon='" + itemIcon + "'" +
                    ", labelInfo='" + labelInfo + "'" +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here is content, institutionName, institutionId, institutionSource,
            // serviceCategory, schema, icon, label. The Parcel constructor below reads the same
            // sequence.
            dest.writeString(this.content);
            dest.writeString(this.institutionName);
            dest.writeString(this.institutionId);
            dest.writeString(this.institutionSource);
            dest.writeInt(this.serviceCategory);
            dest.writeString(this.schema);
            // writeParcelable records the concrete class name before the contents, so
            // readParcelable needs a class loader that can resolve it.
            dest.writeParcelable(this.itemIcon, flags);
            dest.writeParcelable(this.labelInfo, flags);

        }

        public CategoryEntranceItemModel() {
        }

        protected CategoryEntranceItemModel(Parcel in) {
            this.content = in.readString();
            this.institutionName = in.readString();
            this.institutionId = in.readString();
            this.institutionSource = in.readString();
            this.serviceCategory = in.readInt();
            this.schema = in.readString();
            // Uses the icon class's own loader so that the recorded class name can be resolved
            // when reading.
            this.itemIcon = in.readParcelable(CategoryEntranceItemIcon.class.getClassLoader());
            this.labelInfo = in.readParcelable(LabelInfo.class.getClassLoader());
        }

        public static final Creator<CategoryEntranceItemModel> CREATOR = new Creator<CategoryEntranceItemModel>() {
            @Override
            public CategoryEntranceItemModel createFromParcel(Parcel source) {
                return new CategoryEntranceItemModel(source);
            }

            @Override
            public CategoryEntranceItemModel[] newArray(int size) {
                return new CategoryEntranceItemModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Icon data for an entry. The JSON "url" key maps to iconUrl.
     */
    public static class CategoryEntranceItemIcon implements Parcelable{
        public String id;
        @SerializedName("url")
        public String iconUrl;
        public String backgroundColor;

        @Override
        public String toString() {
            return "CategoryEntranceItemIcon{" +
                    "id='" + id + '\'' +
                    "url='" + iconUrl + '\'' +
                    "backgroundColor='" + backgroundColor + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as id, url, backgroundColor, and read back in that order by the Parcel
            // constructor.
            dest.writeString(this.id);
            dest.writeString(this.iconUrl);
            dest.writeString(this.backgroundColor);

        }

        public CategoryEntranceItemIcon() {
        }

        protected CategoryEntranceItemIcon(Parcel in) {
            this.id = in.readString();
            this.iconUrl = in.readString();
            this.backgroundColor = in.readString();
        }

        public static final Creator<CategoryEntranceItemIcon> CREATOR = new Creator<CategoryEntranceItemIcon>() {
            @Override
            public CategoryEntranceItemIcon createFromParcel(Parcel source) {
                return new CategoryEntranceItemIcon(source);
            }

            @Override
            public CategoryEntranceItemIcon[] newArray(int size) {
                return new CategoryEntranceItemIcon[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because none of these fields holds a file descriptor.
            return 0;
        }
    }

}
