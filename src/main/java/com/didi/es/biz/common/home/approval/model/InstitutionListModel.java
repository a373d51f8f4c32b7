/*
 * Server response that wraps the institution list, read from the "list" key, along with an md5
 * string; only the list has a getter.
 */
package com.didi.es.biz.common.home.approval.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstitutionListModel extends BaseResult {

    private String md5;
    @SerializedName("list")
    private List<InstitutionModel> institutionList;

    public List<InstitutionModel> getInstitutionList() {
        return institutionList;
    }

}
