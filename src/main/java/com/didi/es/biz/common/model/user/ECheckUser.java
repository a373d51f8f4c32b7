/*
 * Response body for a user check, carrying member and company ids, a multi-company flag and a
 * trace id, each mapped from its JSON key.
 */
package com.didi.es.biz.common.model.user;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class ECheckUser extends BaseResult {

    @SerializedName("member_id")
    public String member_id;
    @SerializedName("company_id")
    public String company_id;
    /**
     * 是否多企业账户
     */
    @SerializedName("is_multi_company")
    public int isMultiCompany;

    @SerializedName("apollo_trace")
    public String apolloTraceId;
}
