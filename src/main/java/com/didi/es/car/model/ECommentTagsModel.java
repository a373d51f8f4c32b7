/*
 * Response model for comment tags. Each object is parcelled as a tree: ECommentTagsModel wraps one
 * ECommentTagsData. That data holds strings plus typed lists of ServiceStandard,
 * SuccessFeedbackText and CommentTags, and each CommentTags nests its own list of CommentTag.
 * Every class extends BaseResult and follows the same round trip. writeToParcel writes the base
 * state first and then its own fields in a fixed order. The protected Parcel constructor reads
 * them back in that same order, and the static CREATOR calls that constructor.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;

public class ECommentTagsModel extends BaseResult {
    /**
     * Android locates this field by the name CREATOR when it rebuilds the object. createFromParcel
     * hands the work to the Parcel constructor, so decoding lives in one place. newArray only
     * allocates an array of nulls.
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
     * May be null. writeParcelable and readParcelable carry a null through the round trip as null,
     * so callers of getData must check for it.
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

    /**
     * Returns 0 because no field is a file descriptor. The nested classes below return 0 for the
     * same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first. The Parcel constructor calls super(in) before reading data, so
        // both sides stay aligned on the same byte positions.
        super.writeToParcel(dest, flags);
        // writeParcelable records the concrete class name before the object's own fields, so the
        // reader can tell which CREATOR to use.
        dest.writeParcelable(this.data, flags);
    }

    public ECommentTagsModel() {
    }

    protected ECommentTagsModel(Parcel in) {
        super(in);
        // The class loader lets the recorded class name be resolved to ECommentTagsData and its
        // CREATOR.
        this.data = in.readParcelable(ECommentTagsData.class.getClassLoader());
    }

    /**
     * Payload of the response. Because it also extends BaseResult, each parcelled copy carries
     * base state ahead of its own fields.
     */
    public static class ECommentTagsData extends BaseResult{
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
        private String title;
        private String uncommentText;
        private String successResultText;
        /**
         * These three lists may be null. writeTypedList writes a count of -1 for null, and
         * createTypedArrayList turns that back into null. An empty list comes back empty, not
         * null.
         */
        private ArrayList<ServiceStandard> serviceStandard;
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
            // Nested lists print through their elements' own toString, so one call dumps the whole
            // tree. Null fields print as "null".
            return "ECommentTagsData{" +
                    "title='" + title + '\'' +
                    ", serviceStandard=" + serviceStandard +
                    ", uncommentText='" + uncommentText + '\'' +
                    ", successResultText='" + successResultText + '\'' +
                    ", successFeedbackText=" + successFeedbackText +
                    ", tags=" + tags +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ECommentTagsData() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel order is title, serviceStandard, uncommentText, successResultText,
            // successFeedbackText, tags, which is not the declaration order. The constructor below
            // must follow this order exactly. Swapping two string reads would silently swap their
            // values, and swapping a string with a list would misread every later field.
            super.writeToParcel(dest, flags);
            dest.writeString(this.title);
            // writeTypedList writes a count followed by each element's writeToParcel output,
            // without class names. The reader must therefore name the element CREATOR explicitly.
            dest.writeTypedList(this.serviceStandard);
            dest.writeString(this.uncommentText);
            dest.writeString(this.successResultText);
            dest.writeTypedList(this.successFeedbackText);
            dest.writeTypedList(this.tags);
        }

        protected ECommentTagsData(Parcel in) {
            // This must come before the field reads to mirror the super.writeToParcel call that
            // opens the write side.
            super(in);
            this.title = in.readString();
            // ServiceStandard.CREATOR decodes each element, which runs that class's Parcel
            // constructor once per entry.
            this.serviceStandard = in.createTypedArrayList(ServiceStandard.CREATOR);
            this.uncommentText = in.readString();
            this.successResultText = in.readString();
            this.successFeedbackText = in.createTypedArrayList(SuccessFeedbackText.CREATOR);
            this.tags = in.createTypedArrayList(CommentTags.CREATOR);
        }
    }
    /**
     * List element pairing an icon string with a text string. It is parcelled as base state, then
     * icon, then text.
     */
    public static class ServiceStandard  extends BaseResult{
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same layout rule as the outer classes: base state, then icon, then text, matched
            // field for field by the constructor below.
            super.writeToParcel(dest, flags);
            dest.writeString(this.icon);
            dest.writeString(this.text);
        }

        public ServiceStandard() {
        }

        protected ServiceStandard(Parcel in) {
            super(in);
            this.icon = in.readString();
            this.text = in.readString();
        }
    }

    /**
     * List element whose level is a String. CommentTags declares level as an int, so the two are
     * not interchangeable when parcelled.
     */
    public static class SuccessFeedbackText extends BaseResult{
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The write order is level, then text, and the constructor reads in that order.
            dest.writeString(this.level);
            dest.writeString(this.text);
        }

        public SuccessFeedbackText() {
        }

        protected SuccessFeedbackText(Parcel in) {
            super(in);
            this.level = in.readString();
            this.text = in.readString();
        }
    }

    /**
     * Groups an int level with three texts and its own CommentTag list, so parcelling
     * ECommentTagsData nests typed lists two levels deep.
     */
    public static class CommentTags extends BaseResult{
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
        /**
         * Parcelled with writeInt and readInt. An object built with the no-argument constructor
         * and never set holds 0.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }

        public CommentTags() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The order is level, levelText, negativeText, contentText, tagList. The constructor
            // reads in this order; the int comes first and the list last.
            dest.writeInt(this.level);
            dest.writeString(this.levelText);
            dest.writeString(this.negativeText);
            dest.writeString(this.contentText);
            dest.writeTypedList(this.tagList);
        }

        protected CommentTags(Parcel in) {
            super(in);
            this.level = in.readInt();
            this.levelText = in.readString();
            this.negativeText = in.readString();
            this.contentText = in.readString();
            // Each element is rebuilt by CommentTag.CREATOR. A null tagList stays null, as with
            // the other typed lists.
            this.tagList = in.createTypedArrayList(CommentTag.CREATOR);
        }
    }

    /**
     * Innermost leaf of the tree, holding two strings and nothing nested.
     */
    public static class CommentTag  extends BaseResult{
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // tagId is written before tagText. Both are strings, so a mismatched read order would
            // swap them without any error.
            dest.writeString(this.tagId);
            dest.writeString(this.tagText);
        }

        public CommentTag() {
        }

        protected CommentTag(Parcel in) {
            super(in);
            this.tagId = in.readString();
            this.tagText = in.readString();
        }
    }
}
