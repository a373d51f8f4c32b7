/*
 * Holds the budget center and remark values that the budget web page submits. parse fills it from
 * JSON, and it travels between screens as a Parcelable through BaseObject. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.didi.es.comp.compReimbursement.budgetWeb;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

import org.json.JSONObject;

public class BudgetNoteModel extends BaseObject {
  public String budgetCenterId;
  public String budgetCenterName;
  public String remarkName;
  public String remarkNote;
  public String remarkId;
  public String cost;
  public String lang;

  @Override
  public String toString() {
    return "BudgetNoteModel{" +
            "budgetCenterId='" + budgetCenterId + '\'' +
            ", budgetCenterName='" + budgetCenterName + '\'' +
            ", remarkName='" + remarkName + '\'' +
            ", remarkNote='" + remarkNote + '\'' +
            ", remarkId='" + remarkId + '\'' +
            ", cost='" + cost + '\'' +
            ", lang='" + lang + '\'' +
            '}';
  }

  public BudgetNoteModel() {
  }

  /**
   * A null object leaves every field unchanged. Otherwise all seven fields are overwritten, and a
   * missing key gives an empty string, so StringUtils2.isEmpty checks treat it as unset.
   */
  public void parse(JSONObject jsonObject) {
    if (jsonObject == null) return;
    this.budgetCenterId = jsonObject.optString("budget_center_id");
    this.budgetCenterName = jsonObject.optString("budget_center_name");
    this.remarkName = jsonObject.optString("remark_name");
    this.remarkNote = jsonObject.optString("remark_note");
    this.remarkId = jsonObject.optString("remark_id");
    this.cost = jsonObject.optString("cost");
    this.lang = jsonObject.optString("lang");
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The base class writes its own data first; the Parcel constructor calls super(in) first to
    // read it back in the same position.
    super.writeToParcel(dest, flags);
    dest.writeString(this.budgetCenterId);
    dest.writeString(this.budgetCenterName);
    dest.writeString(this.remarkName);
    dest.writeString(this.remarkNote);
    // The write order is cost, lang, remarkId, not the declaration order; the reads at the Parcel
    // constructor follow it exactly, and both must change together.
    dest.writeString(this.cost);
    dest.writeString(this.lang);
    dest.writeString(this.remarkId);
  }

  /**
   * Used only by CREATOR to rebuild an instance from a Parcel.
   */
  protected BudgetNoteModel(Parcel in) {
    super(in);
    this.budgetCenterId = in.readString();
    this.budgetCenterName = in.readString();
    this.remarkName = in.readString();
    this.remarkNote = in.readString();
    this.cost = in.readString();
    this.lang = in.readString();
    this.remarkId = in.readString();
  }

  public static final Parcelable.Creator<BudgetNoteModel> CREATOR = new Parcelable.Creator<BudgetNoteModel>() {
    @Override
    public BudgetNoteModel createFromParcel(Parcel source) {
      return new BudgetNoteModel(source);
    }

    @Override
    public BudgetNoteModel[] newArray(int size) {
      return new BudgetNoteModel[size];
    }
  };
}
