/*
 * Holds a trip institution record that Gson parses from a JSON response, on top of the fields
 * BaseResult provides. The annotated fields map snake_case keys to Java names, several with
 * different wording, and one nests a use-car configuration. A second group of fields carries tab
 * and scene settings without annotations. toString renders the values for logging.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model;

import com.didi.es.biz.common.home.approval.model.CallCarTabs;
import com.didi.es.biz.common.home.approval.model.InstitutionCarConfig;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripInstitutionModel extends BaseResult {

    @SerializedName("type")
    public String type;

    @SerializedName("approval_id")
    public String approvalId;

    /**
     * Boxed Integer, so a missing key leaves null rather than 0. Callers that unbox it must check
     * for null first.
     */
    @SerializedName("available")
    public Integer available;

    /**
     * The JSON keys say budget_center while the fields say budget, so search by key when tracing
     * server data.
     */
    @SerializedName("budget_center_id")
    public String budgetId;

    @SerializedName("budget_center_name")
    public String budgetName;

    @SerializedName("company_id")
    public String companyId;

    @SerializedName("department_id")
    public String departmentId;

    @SerializedName("extra_info")
    public String extraInfo;

    @SerializedName("id")
    public String id;

    @SerializedName("institution_id")
    public String institutionId;

    @SerializedName("institution_source")
    public Integer institutionSource;

    @SerializedName("institution_detail_url")
    public String institutionDetailUrl;

    @SerializedName("popup_key")
    public String popupKey;

    @SerializedName("member_id")
    public String memberId;

    @SerializedName("requisition_id")
    public String requisitionId;

    @SerializedName("requisition_type")
    public String requisitionType;

    @SerializedName("rule_id")
    public String ruleId;

    @SerializedName("rule_template_id")
    public String ruleTemplateId;

    @SerializedName("source")
    public String source;

    /**
     * Filled from the key institution_detail_name, not from a key named institution_name.
     */
    @SerializedName("institution_detail_name")
    public String institutionName;

    @SerializedName("service_category")
    public Integer serviceCategory;

    @SerializedName("use_car_config")
    public InstitutionCarConfig useCarConfig;

    /**
     * Without annotations, Gson uses the field name itself as the key unless the Gson instance
     * sets a naming policy. When a key is absent, the int fields default to 0 and the others to
     * null.
     */
    public List<Integer> serviceConfig;
    public int defaultTabId;
    public int defaultSubTabId;
    public String ctxKey;
    public String recommendSceneId;
    public List<CallCarTabs> callCarTabs;


    @Override
    public String toString() {
        return "BusinessTripTaxiModel{" +
                "type='" + type + '\'' +
                ", approvalId='" + approvalId + '\'' +
                ", available=" + available +
                ", budgetId='" + budgetId + '\'' +
                ", budgetName='" + budgetName + '\'' +
                ", companyId='" + companyId + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", id='" + id + '\'' +
                ", institutionId='" + institutionId + '\'' +
                ", institutionSource=" + institutionSource +
                ", institutionDetailUrl='" + institutionDetailUrl + '\'' +
                ", popupKey='" + popupKey + '\'' +
                ", memberId='" + memberId + '\'' +
                ", requisitionId='" + requisitionId + '\'' +
                ", requisitionType='" + requisitionType + '\'' +
                ", ruleId='" + ruleId + '\'' +
                ", ruleTemplateId='" + ruleTemplateId + '\'' +
                ", source='" + source + '\'' +
                ", institutionName='" + institutionName + '\'' +
                ", serviceCategory=" + serviceCategory +
                ", serviceConfig=" + serviceConfig +
                ", defaultTabId=" + defaultTabId +
                ", defaultSubTabId=" + defaultSubTabId +
                ", useCarConfig=" + useCarConfig +
            '}';
    }


}
