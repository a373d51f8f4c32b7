/*
 * Style for one pay-type tag, stored as the values of EstimateData.payTypeTagConfig; its fields
 * carry no @SerializedName annotations.
 */
package com.didi.es.travel.core.estimate.response.estimate;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class PayTagConfig extends BaseResult {
    public  String backgroundImg;
    public  String fontColor;
    public  String backgroundTransparency;
    public String borderColor;
    public String content;
    public List<String> backgroundColor;
}
