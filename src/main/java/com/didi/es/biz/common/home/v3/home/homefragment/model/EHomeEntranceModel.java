/*
 * Carries the home-page response: the fields inherited from BaseResult plus one optional Data
 * payload. Each getter on the outer class reads one module out of that payload and returns null
 * when the payload is absent, so callers only need to null-check the module. Both classes are
 * Parcelable, and each writes its fields and reads them back in one fixed order. The outer class
 * writes the parent's fields before the payload, and Data writes its modules one after another
 * with md5 last.
 */
package com.didi.es.biz.common.home.v3.home.homefragment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.v3.home.comAdminGuidance.model.EAdminGuidanceModel;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model.EAdminNewGuidanceModel;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.model.EApplyEntranceModel;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCar.model.EApprovalUseCarModel;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model.ECallcarEntranceModel;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model.ECategoryEntranceModel;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.model.ECompanyInfoModel;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.EDidiOperationPanelModel;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.EHomeBackBannerModel;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindModel;
import com.didi.es.biz.common.home.v3.home.comMoonOperation.model.EMoonOperationModel;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.model.EOrderStatusModel;
import com.didi.es.biz.common.home.v3.home.comPublicNotice.model.EPublicNoticeModel;
import com.didi.es.biz.common.home.v3.home.comTodoList.model.ETodoListModel;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.model.ETravelEntranceModel;
import com.didi.es.biz.common.home.v3.home.promotion.model.EPromotionModel;
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 首页实体
 */
public class EHomeEntranceModel extends BaseResult {

    /**
     * Null when the response carried no payload; every getter below checks this before reading a
     * module.
     */
    public Data data;

    /**
     * Returns null in two cases: there is no payload, or the payload lacks this module. For
     * example, a response parsed without a data object yields null here and from every other
     * getter.
     */
    public EHomeBackBannerModel getWelcomeBannerModule() {
        return data != null ? data.welcomeBannerModule : null;
    }

    public ECallcarEntranceModel getCallcarEntranceModule() {
        return data != null ? data.callcarEntranceModule : null;
    }

    public EApprovalUseCarModel getApprovalUserCarModel() {
        return data != null ? data.approvalUseCarModel : null;
    }

    public ETravelEntranceModel getTravelEntranceModel() {
        return data != null ? data.travelEntranceModel : null;
    }

    public ETodoListModel getTodoListModel() {
        return data != null ? data.todoListModel : null;
    }

    public EApplyEntranceModel getApplyEntranceModel() {
        return data != null ? data.applyEntranceModel : null;
    }

    public EOrderStatusModel getOrderStatusModel() {
        return data != null ? data.orderStatusModule : null;
    }

    public ECategoryEntranceModel getCategoryEntranceModel() {
        return data != null ? data.categoryEntranceModel : null;
    }

    public ETravelRemindModel getTravelRemindModel() {
        return data != null ? data.travelRemindModule : null;
    }

    public ERecommendTripInfoModel getRecommendInfoModel() {
        return data != null ? data.recommendInfoModel : null;
    }

    public ECompanyInfoModel getCompanyInfoModel() {
        return data != null ? data.companyInfoModel : null;
    }

    public EPublicNoticeModel getPublicNoticeModel() {
        return data != null ? data.publicNoticeModel : null;
    }

    public EMoonOperationModel getMoonOperationModel() {
        return data != null ? data.moonOperationModel : null;
    }

    public EDidiOperationPanelModel getOperationPanelModel() {
        return data != null ? data.operationPanelModel : null;
    }

    public EAdminGuidanceModel getAdminGuidanceModel() {
        return data != null ? data.adminGuidanceModel : null;
    }

    public EAdminNewGuidanceModel getAdminNewGuidanceModel() {
        return data != null ? data.adminNewGuidanceModel : null;
    }

    public EPromotionModel getPromotionModel() {
        return data != null ? data.promotionModel : null;
    }

    /**
     * Reads the md5 string from the payload, with the same null rule as the module getters.
     */
    public String getMd5() {
        return data != null ? data.md5 : null;
    }

    /**
     * Payload of the home response, with one field per page module. Gson fills the fields from the
     * keys in their annotations, and the same fields travel through a Parcel in the order fixed by
     * writeToParcel.
     */
    public static class Data implements Parcelable {

        /**
         * Public like welcomeBannerModule, and the only field sent with writeString; it is written
         * and read last.
         */
        @SerializedName("md5")
        public String md5;

        /**
         * Has no SerializedName, so under Gson's default field naming it maps to a JSON key
         * spelled like the field itself. It is also the first value written to the parcel.
         */
        public EHomeBackBannerModel welcomeBannerModule;

        /**
         * The module fields from here on are private; the outer class can still read them because
         * Java lets a top-level class reach the private members of its nested classes.
         */
        @SerializedName("call_car_entrance_module")
        private ECallcarEntranceModel callcarEntranceModule; //叫车入口

        @SerializedName("approval_before_entrance_module")
        private EApprovalUseCarModel approvalUseCarModel; //审批入口

        @SerializedName("approval_travel_entrance_module")
        private ETravelEntranceModel travelEntranceModel; //差旅入口

        @SerializedName("todo_list_module")
        private ETodoListModel todoListModel; //通知待办

        @SerializedName("apply_entrance_module")
        private EApplyEntranceModel applyEntranceModel; //申请单入口

        @SerializedName("call_car_active_order_module")
        private EOrderStatusModel orderStatusModule; //当前叫车状态模块

        @SerializedName("category_entrance_module")
        private ECategoryEntranceModel categoryEntranceModel; //车型分类选择

        @SerializedName("travel_remind_module")
        private ETravelRemindModel travelRemindModule; //叫车行程提醒

        /**
         * Unlike its neighbours, this field travels as a Serializable rather than a Parcelable;
         * its type is Serializable, as the writeSerializable call requires.
         */
        @SerializedName("recommend_info")
        private ERecommendTripInfoModel recommendInfoModel; //推荐信息

        @SerializedName("extra_module")
        private ECompanyInfoModel companyInfoModel;

        @SerializedName("announcement_module")
        private EPublicNoticeModel publicNoticeModel; //公告信息

        @SerializedName("moon_operation_panel_module")
        private EMoonOperationModel moonOperationModel; //滴月信息

        @SerializedName("operation_panel_module")
        private EDidiOperationPanelModel operationPanelModel; //运营位

        @SerializedName("operation_activity_center_module")
        private EPromotionModel promotionModel; //运营活动中心

        @SerializedName("admin_guidance_module")
        private EAdminGuidanceModel adminGuidanceModel;

        @SerializedName("admin_new_guidance_module")
        private EAdminNewGuidanceModel adminNewGuidanceModel;


        /**
         * Lists every Data field for logging. The order differs from the parcel order, so it is no
         * guide to the parcel layout.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "welcomeBannerModule=" + welcomeBannerModule +
                    ", callcarEntranceModule=" + callcarEntranceModule +
                    ", approvalUseCarModel=" + approvalUseCarModel +
                    ", travelEntranceModel=" + travelEntranceModel +
                    ", todoListModel=" + todoListModel +
                    ", applyEntranceModel=" + applyEntranceModel +
                    ", orderStatusModule=" + orderStatusModule +
                    ", categoryEntranceModel=" + categoryEntranceModel +
                    ", travelRemindModule=" + travelRemindModule +
                    ", companyInfoModel=" + companyInfoModel +
                    ", publicNoticeModel=" + publicNoticeModel +
                    ", moonOperationModel=" + moonOperationModel +
                    ", operationPanelModel=" + operationPanelModel +
                    ", promotionModel=" + promotionModel +
                    ", adminGuidanceModel=" + adminGuidanceModel +
                    ", adminNewGuidanceModel=" + adminNewGuidanceModel +
                    ", md5='" + md5 + '\'' +
                    ", recommendInfoModel=" + recommendInfoModel +
                    '}';
        }

        /**
         * Gson uses this no-argument constructor when building a Data from JSON, leaving absent
         * modules null.
         */
        public Data() {
        }


        /**
         * Rebuilds a Data through the protected Parcel constructor. createModel and
         * createModelArray are helpers that the two interface methods delegate to, so newArray(3)
         * returns an array of three nulls.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return createModel(source);
            }

            public Data[] newArray(int size) {
                return createModelArray(size);
            }
            public Data[] createModelArray(int size) {
                return new Data[size];
            }

            public Data createModel(Parcel in) {
                return new Data(in);
            }
        };

        /**
         * Returns 0, marking no special contents such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the parcel layout: the Parcel constructor and readFromParcel read the same
         * seventeen modules and then md5 in exactly this sequence. Moving or adding a field on
         * only one side shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the concrete class name with each value, and a null module
            // is written as a null marker that reads back as null.
            dest.writeParcelable(this.welcomeBannerModule, flags);
            dest.writeParcelable(this.callcarEntranceModule, flags);
            dest.writeParcelable(this.approvalUseCarModel, flags);
            dest.writeParcelable(this.travelEntranceModel, flags);
            dest.writeParcelable(this.todoListModel, flags);
            dest.writeParcelable(this.applyEntranceModel, flags);
            dest.writeParcelable(this.orderStatusModule, flags);
            dest.writeParcelable(this.categoryEntranceModel, flags);
            dest.writeParcelable(this.travelRemindModule, flags);
            dest.writeSerializable(this.recommendInfoModel);
            dest.writeParcelable(this.companyInfoModel, flags);
            dest.writeParcelable(this.publicNoticeModel, flags);
            dest.writeParcelable(this.moonOperationModel, flags);
            dest.writeParcelable(this.operationPanelModel, flags);
            dest.writeParcelable(this.promotionModel, flags);
            dest.writeParcelable(this.adminGuidanceModel, flags);
            dest.writeParcelable(this.adminNewGuidanceModel, flags);
            dest.writeString(this.md5);
        }

        /**
         * Fills an existing instance from a Parcel in the same sequence as the constructor below,
         * overwriting every field. The Parcel must hold data produced by writeToParcel, positioned
         * at the start of a Data.
         */
        public void readFromParcel(Parcel source) {
            // Each read passes the declared type's class loader so that the class name written by
            // writeParcelable can be resolved.
            this.welcomeBannerModule = source.readParcelable(EHomeBackBannerModel.class.getClassLoader());
            this.callcarEntranceModule = source.readParcelable(ECallcarEntranceModel.class.getClassLoader());
            this.approvalUseCarModel = source.readParcelable(EApprovalUseCarModel.class.getClassLoader());
            this.travelEntranceModel = source.readParcelable(ETravelEntranceModel.class.getClassLoader());
            this.todoListModel = source.readParcelable(ETodoListModel.class.getClassLoader());
            this.applyEntranceModel = source.readParcelable(EApplyEntranceModel.class.getClassLoader());
            this.orderStatusModule = source.readParcelable(EOrderStatusModel.class.getClassLoader());
            this.categoryEntranceModel = source.readParcelable(ECategoryEntranceModel.class.getClassLoader());
            this.travelRemindModule = source.readParcelable(ETravelRemindModel.class.getClassLoader());
            // readSerializable returns Object, hence the cast back to the declared type.
            this.recommendInfoModel = (ERecommendTripInfoModel) source.readSerializable();
            this.companyInfoModel = source.readParcelable(ECompanyInfoModel.class.getClassLoader());
            this.publicNoticeModel = source.readParcelable(EPublicNoticeModel.class.getClassLoader());
            this.moonOperationModel = source.readParcelable(EMoonOperationModel.class.getClassLoader());
            this.operationPanelModel = source.readParcelable(EDidiOperationPanelModel.class.getClassLoader());
            this.promotionModel = source.readParcelable(EPromotionModel.class.getClassLoader());
            this.adminGuidanceModel = source.readParcelable(EAdminGuidanceModel.class.getClassLoader());
            this.adminNewGuidanceModel = source.readParcelable(EAdminNewGuidanceModel.class.getClassLoader());
            this.md5 = source.readString();
        }

        /**
         * Used by CREATOR; reads the fields in writeToParcel's order, matching readFromParcel step
         * for step.
         */
        protected Data(Parcel in) {
            this.welcomeBannerModule = in.readParcelable(EHomeBackBannerModel.class.getClassLoader());
            this.callcarEntranceModule = in.readParcelable(ECallcarEntranceModel.class.getClassLoader());
            this.approvalUseCarModel = in.readParcelable(EApprovalUseCarModel.class.getClassLoader());
            this.travelEntranceModel = in.readParcelable(ETravelEntranceModel.class.getClassLoader());
            this.todoListModel = in.readParcelable(ETodoListModel.class.getClassLoader());
            this.applyEntranceModel = in.readParcelable(EApplyEntranceModel.class.getClassLoader());
            this.orderStatusModule = in.readParcelable(EOrderStatusModel.class.getClassLoader());
            this.categoryEntranceModel = in.readParcelable(ECategoryEntranceModel.class.getClassLoader());
            this.travelRemindModule = in.readParcelable(ETravelRemindModel.class.getClassLoader());
            this.recommendInfoModel = (ERecommendTripInfoModel) in.readSerializable();
            this.companyInfoModel = in.readParcelable(ECompanyInfoModel.class.getClassLoader());
            this.publicNoticeModel = in.readParcelable(EPublicNoticeModel.class.getClassLoader());
            this.moonOperationModel = in.readParcelable(EMoonOperationModel.class.getClassLoader());
            this.operationPanelModel = in.readParcelable(EDidiOperationPanelModel.class.getClassLoader());
            this.promotionModel = in.readParcelable(EPromotionModel.class.getClassLoader());
            this.adminGuidanceModel = in.readParcelable(EAdminGuidanceModel.class.getClassLoader());
            this.adminNewGuidanceModel = in.readParcelable(EAdminNewGuidanceModel.class.getClassLoader());
            this.md5 = in.readString();
        }

    }

    /**
     * Writes the BaseResult fields through the parent first and the payload after them. The Parcel
     * constructor reads in the same order, so the parent's part must stay in front.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null payload is written as a null marker and reads back as a null data field.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Leaves data null until it is assigned.
     */
    public EHomeEntranceModel() {
    }

    /**
     * Used by CREATOR; super(in) consumes the parent's fields before the payload is read.
     */
    protected EHomeEntranceModel(Parcel in) {
        super(in);
        // Data's class loader lets readParcelable resolve the class name written alongside the
        // payload.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance through the Parcel constructor; newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<EHomeEntranceModel> CREATOR = new Parcelable.Creator<EHomeEntranceModel>() {
        public EHomeEntranceModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public EHomeEntranceModel[] newArray(int size) {
            return createModelArray(size);
        }

        public EHomeEntranceModel createModel(Parcel in) {
            return new EHomeEntranceModel(in);
        }
        public EHomeEntranceModel[] createModelArray(int size) {
            return new EHomeEntranceModel[size];
        }

    };
}
