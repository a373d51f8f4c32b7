package com.didi.es.biz.common.home.v3.home.comTodoList.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ETodoListModel implements Parcelable{

    /**
     * Gson fills this from the JSON key idx rather than from a key named priority.
     */
    @SerializedName("idx")
    public int priority;
    public String todo;
    public String moduleName;
    @SerializedName("list")
    public List<TodoListItem> mTodoItemList;


    @Override
    public String toString() {
        return "TodoListItem{" +
                "priority='" + priority +
                "'todo='" + todo +
                "'moduleName='" + moduleName +
                "', mTodoItemList='" + mTodoItemList +
                "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ETodoListModel(Parcel); a new field must be
        // added at the same place in both.
        dest.writeInt(this.priority);
        dest.writeString(this.todo);
        dest.writeString(this.moduleName);
        // writeTypedList accepts a null list, and createTypedArrayList then returns null on read,
        // so a missing list stays null after the round trip.
        dest.writeTypedList(this.mTodoItemList);
    }

    /**
     * No-argument constructor used when building instances directly, for example by Gson.
     */
    public ETodoListModel() {
    }

    protected ETodoListModel(Parcel in) {
        this.priority = in.readInt();
        this.todo = in.readString();
        this.moduleName = in.readString();
        // Rebuilds each element with the item CREATOR, keeping list order.
        this.mTodoItemList = in.createTypedArrayList(TodoListItem.CREATOR);
    }

    public static final Parcelable.Creator<ETodoListModel> CREATOR = new Parcelable.Creator<ETodoListModel>() {
        @Override
        public ETodoListModel createFromParcel(Parcel source) {
            return new ETodoListModel(source);
        }

        @Override
        public ETodoListModel[] newArray(int size) {
            return new ETodoListModel[size];
        }
    };

    /**
     * Item fields have no SerializedName, so Gson binds them to JSON keys of the same names.
     */
    public static class TodoListItem implements Parcelable {

        public String title;
        public String content;
        public String schema;
        public int serviceCategory;
        public String orderId;
        public int num;

        @Override
        public String toString() {
            return
                "TodoListItem{" +
                "title='" + title +
                "'content='" + content +
                "', schema='" + schema +
                "', serviceCategory='" + serviceCategory +
                "', orderId='" + orderId +
                "', num='" + num +
                "'}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.schema);
            dest.writeInt(this.serviceCategory);
            dest.writeString(this.orderId);
            dest.writeInt(this.num);
        }

        public TodoListItem() {
        }

        /**
         * Reads must follow writeToParcel exactly, or the fields after the first mismatch get
         * shifted values.
         */
        protected TodoListItem(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.schema = in.readString();
            this.serviceCategory = in.readInt();
            this.orderId = in.readString();
            this.num = in.readInt();
        }

        public static final Parcelable.Creator<TodoListItem> CREATOR = new Parcelable.Creator<TodoListItem>() {
            @Override
            public TodoListItem createFromParcel(Parcel source) {
                return new TodoListItem(source);
            }

            @Override
            public TodoListItem[] newArray(int size) {
                return new TodoListItem[size];
            }
        };
    }
}
