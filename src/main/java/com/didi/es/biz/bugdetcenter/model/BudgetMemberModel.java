/*
 * Represents one selectable budget entry and makes it parcelable, so instances can be written to
 * and rebuilt from an Android Parcel. writeToParcel and the private Parcel constructor must stay
 * in step: they write and read id, name, out_budget_id, money and type in exactly that order, and
 * CREATOR rebuilds instances through that constructor. Identity rests on id alone, in both equals
 * and hashCode.
 */
package com.didi.es.biz.bugdetcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class BudgetMemberModel extends BaseResult {

    private String id;
    private String name;
    private String out_budget_id;
    private String money;
    private int is_selected;
    private String type;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOut_budget_id() {
        return out_budget_id;
    }

    public void setOut_budget_id(String out_budget_id) {
        this.out_budget_id = out_budget_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(out_budget_id);
        dest.writeString(money);
        dest.writeString(type);
    }

    public BudgetMemberModel() {
        super();
    }

    private BudgetMemberModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        out_budget_id = in.readString();
        money = in.readString();
        type = in.readString();
    }

    public static final Parcelable.Creator<BudgetMemberModel> CREATOR = new Parcelable.Creator<BudgetMemberModel>() {

        @Override
        public BudgetMemberModel createFromParcel(Parcel in) {
            return new BudgetMemberModel(in);
        }

        @Override
        public BudgetMemberModel[] newArray(int size) {
            return new BudgetMemberModel[size];
        }

    };

    @Override
    public boolean equals(Object o) {
        // Two members with id "7" but different money or name count as equal, so a HashSet or
        // List.contains treats them as one entry; two null ids are also equal. Arguments that are
        // not members fall through to the superclass.
        if (o instanceof BudgetMemberModel) {
            BudgetMemberModel e = (BudgetMemberModel) o;
            return this.id == null ? e.id == null : this.id.equals(e.id);
        }

        return super.equals(o);

    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

}
