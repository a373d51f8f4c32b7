/*
 * Defines the Parcelable model for a comment-tags response: the top-level object wraps one
 * ECommentTagsData, which holds title and text strings plus three typed lists, and each
 * CommentTags entry in turn holds a list of CommentTag. Every class flattens itself into a Parcel
 * by calling BaseResult's writeToParcel first and then its own fields. Its Parcel constructor
 * reads the same fields back in exactly that order. Nested objects are written by their own
 * writeToParcel and rebuilt through their own CREATOR, so one write on the wrapper walks the whole
 * tree.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Outer wrapper that adds one nested data object to whatever BaseResult carries; all payload
 * fields live in ECommentTagsData.
 */
public class ECommentTagsModel extends BaseResult {

    /**
     * May be null; the parcel code writes and restores null here without error, so callers of
     * getData must check it.
     */
    private ECommentTagsData data;

    public ECommentTagsData getData() {
        return data;
    }

    public void setData(ECommentTagsData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ECommentTagsModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must come first because the Parcel constructor calls super(in)
        // before reading data; swapping the order would shift every later read.
        super.writeToParcel(dest, flags);
        // writeParcelable records the concrete class name before the object's own fields, which
        // lets readParcelable locate the matching CREATOR, and it writes a null marker when data
        // is null.
        dest.writeParcelable(this.data, flags);
    }

    public ECommentTagsModel() {
    }

    /**
     * Called only through CREATOR; reads fields in the same order writeToParcel wrote them.
     */
    protected ECommentTagsModel(Parcel in) {
        super(in);
        // The class loader of ECommentTagsData is passed so the class name written by
        // writeParcelable can be resolved for an app-defined type.
        this.data = in.readParcelable(ECommentTagsData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of these fields carry file descriptors.
        return 0;
    }

    /**
     * The Parcelable framework finds this public static field by the name CREATOR, so it must keep
     * that name and stay static.
     */
    public static final Parcelable.Creator<ECommentTagsModel> CREATOR = new Parcelable.Creator<ECommentTagsModel>() {
        @Override
        public ECommentTagsModel createFromParcel(Parcel source) {
            return new ECommentTagsModel(source);
        }

        @Override
        public ECommentTagsModel[] newArray(int size) {
            return new ECommentTagsModel[size];
        }
    };

    /**
     * Payload of the response: display strings plus three lists, each rebuilt with its element
     * type's CREATOR; getters hand out the stored lists themselves, so changing a returned list
     * changes this object.
     */
    public static class ECommentTagsData extends BaseResult {
        private String title;
        private ArrayList<ServiceStandard> serviceStandard;
        private String uncommentText;
        private String successResultText;
        private ArrayList<SuccessFeedbackText> successFeedbackText;
        private ArrayList<CommentTags> tags;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<ServiceStandard> getServiceStandard() {
            return serviceStandard;
        }

        public void setServiceStandard(ArrayList<ServiceStandard> serviceStandard) {
            this.serviceStandard = serviceStandard;
        }

        public String getUncommentText() {
            return uncommentText;
        }

        public void setUncommentText(String uncommentText) {
            this.uncommentText = uncommentText;
        }

        public String getSuccessResultText() {
            return successResultText;
        }

        public void setSuccessResultText(String successResultText) {
            this.successResultText = successResultText;
        }

        public ArrayList<SuccessFeedbackText> getSuccessFeedbackText() {
            return successFeedbackText;
        }

        public void setSuccessFeedbackText(ArrayList<SuccessFeedbackText> successFeedbackText) {
            this.successFeedbackText = successFeedbackText;
        }

        public ArrayList<CommentTags> getTags() {
            return tags;
        }

        public void setTags(ArrayList<CommentTags> tags) {
            this.tags = tags;
        }

        @Override
        public String toString() {
            // Nested lists print through ArrayList.toString, which calls each element's toString,
            // so one call dumps the whole tree; null fields print as null.
            return "ECommentTagsData{" +
                    "title='" + title + '\'' +
                    ", serviceStandard=" + serviceStandard +
                    ", uncommentText='" + uncommentText + '\'' +
                    ", successResultText='" + successResultText + '\'' +
                    ", successFeedbackText=" + successFeedbackText +
                    ", tags=" + tags +
                    '}';
        }

        public ECommentTagsData() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order below (title, serviceStandard, uncommentText, successResultText,
            // successFeedbackText, tags) is the wire layout, and the Parcel constructor must
            // mirror it field for field.
            super.writeToParcel(dest, flags);
            dest.writeString(this.title);
            // writeTypedList writes the element count and then each element through its own
            // writeToParcel, with -1 in place of the count for a null list, so an absent list
            // survives the round trip.
            dest.writeTypedList(this.serviceStandard);
            dest.writeString(this.uncommentText);
            dest.writeString(this.successResultText);
            dest.writeTypedList(this.successFeedbackText);
            dest.writeTypedList(this.tags);
        }

        protected ECommentTagsData(Parcel in) {
            super(in);
            this.title = in.readString();
            // createTypedArrayList reads the count written above and builds a new ArrayList,
            // returning null when -1 was written; for example, two ServiceStandard entries come
            // back as a two-element list.
            this.serviceStandard = in.createTypedArrayList(ServiceStandard.CREATOR);
            this.uncommentText = in.readString();
            this.successResultText = in.readString();
            this.successFeedbackText = in.createTypedArrayList(SuccessFeedbackText.CREATOR);
            this.tags = in.createTypedArrayList(CommentTags.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in the outer class looks up this field by reflection after reading the
         * class name, so renaming it would break unparceling of the wrapper.
         */
        public static final Parcelable.Creator<ECommentTagsData> CREATOR = new Parcelable.Creator<ECommentTagsData>() {
            @Override
            public ECommentTagsData createFromParcel(Parcel source) {
                return new ECommentTagsData(source);
            }

            @Override
            public ECommentTagsData[] newArray(int size) {
                return new ECommentTagsData[size];
            }
        };
    }

    /**
     * One list element pairing an icon string with a text string, both written and read as plain
     * strings in icon-then-text order.
     */
    public static class ServiceStandard extends BaseResult {
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "ServiceStandard{" +
                    "icon='" + icon + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }

        public ServiceStandard() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // BaseResult's fields precede icon and text here too, so every nested element carries
            // its own copy of the superclass data.
            super.writeToParcel(dest, flags);
            dest.writeString(this.icon);
            dest.writeString(this.text);
        }

        protected ServiceStandard(Parcel in) {
            super(in);
            this.icon = in.readString();
            this.text = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ServiceStandard> CREATOR = new Parcelable.Creator<ServiceStandard>() {
            @Override
            public ServiceStandard createFromParcel(Parcel source) {
                return new ServiceStandard(source);
            }

            @Override
            public ServiceStandard[] newArray(int size) {
                return new ServiceStandard[size];
            }
        };
    }

    /**
     * Feedback element whose level is a String, unlike the int level in CommentTags, so the two
     * cannot share parcel code.
     */
    public static class SuccessFeedbackText extends BaseResult {
        private String level;
        private String text;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "SuccessFeedbackText{" +
                    "level='" + level + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }

        public SuccessFeedbackText() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Level then text; the constructor below reads them back in the same two slots.
            dest.writeString(this.level);
            dest.writeString(this.text);
        }

        protected SuccessFeedbackText(Parcel in) {
            super(in);
            this.level = in.readString();
            this.text = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<SuccessFeedbackText> CREATOR = new Parcelable.Creator<SuccessFeedbackText>() {
            @Override
            public SuccessFeedbackText createFromParcel(Parcel source) {
                return new SuccessFeedbackText(source);
            }

            @Override
            public SuccessFeedbackText[] newArray(int size) {
                return new SuccessFeedbackText[size];
            }
        };
    }

    /**
     * Groups the tags offered for one level: an int level, three display strings and a nested list
     * of CommentTag.
     */
    public static class CommentTags extends BaseResult {
        private int level;
        private String levelText;
        private String negativeText;
        private String contentText;
        private ArrayList<CommentTag> tagList;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevelText() {
            return levelText;
        }

        public void setLevelText(String levelText) {
            this.levelText = levelText;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public ArrayList<CommentTag> getTagList() {
            return tagList;
        }

        public void setTagList(ArrayList<CommentTag> tagList) {
            this.tagList = tagList;
        }

        @Override
        public String toString() {
            return "CommentTags{" +
                    "level=" + level +
                    ", levelText='" + levelText + '\'' +
                    ", negativeText='" + negativeText + '\'' +
                    ", contentText='" + contentText + '\'' +
                    ", tagList=" + tagList +
                    '}';
        }

        public CommentTags() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The int is written first, before the three strings; reading it with readString
            // instead of readInt would misalign every field after it.
            dest.writeInt(this.level);
            dest.writeString(this.levelText);
            dest.writeString(this.negativeText);
            dest.writeString(this.contentText);
            // The nested list uses the same count-then-elements layout as the outer lists, so a
            // CommentTags with three tags adds a count of 3 followed by three CommentTag records.
            dest.writeTypedList(this.tagList);
        }

        protected CommentTags(Parcel in) {
            super(in);
            this.level = in.readInt();
            this.levelText = in.readString();
            this.negativeText = in.readString();
            this.contentText = in.readString();
            // Uses CommentTag.CREATOR, so each element is rebuilt by CommentTag's Parcel
            // constructor, including its BaseResult part.
            this.tagList = in.createTypedArrayList(CommentTag.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<CommentTags> CREATOR = new Parcelable.Creator<CommentTags>() {
            @Override
            public CommentTags createFromParcel(Parcel source) {
                return new CommentTags(source);
            }

            @Override
            public CommentTags[] newArray(int size) {
                return new CommentTags[size];
            }
        };
    }

    /**
     * Leaf of the tree: an id string and a display string with no further nesting.
     */
    public static class CommentTag extends BaseResult {

        private String tagId;
        private String tagText;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagText() {
            return tagText;
        }

        public void setTagText(String tagText) {
            this.tagText = tagText;
        }

        @Override
        public String toString() {
            return "CommentTag{" +
                    "tagId='" + tagId + '\'' +
                    ", tagText='" + tagText + '\'' +
                    '}';
        }

        public CommentTag() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Id then text; these two reads must stay in step with the constructor below.
            dest.writeString(this.tagId);
            dest.writeString(this.tagText);
        }

        protected CommentTag(Parcel in) {
            super(in);
            this.tagId = in.readString();
            this.tagText = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Referenced by CommentTags when it rebuilds its tagList, so this field has to stay public
         * and static.
         */
        public static final Parcelable.Creator<CommentTag> CREATOR = new Parcelable.Creator<CommentTag>() {
            @Override
            public CommentTag createFromParcel(Parcel source) {
                return new CommentTag(source);
            }

            @Override
            public CommentTag[] newArray(int size) {
                return new CommentTag[size];
            }
        };
    }
}
