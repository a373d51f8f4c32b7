/*
 * A read-only holder of five values exposed through getters; it has no setters or constructors
 * that take values. It implements Serializable rather than Parcelable, which is why EstimatePrice
 * writes it with writeSerializable and casts readSerializable's result. Its class shape therefore
 * has to stay compatible with Java serialization.
 */
package com.didi.es.travel.core.estimate.response;

import java.io.Serializable;

public class LinkProduct implements Serializable {
    private String defaultText;
    private String selectText;
    private String subText;
    private int isSelect;
    private int productCategory;

    public String getDefaultText() {
        return defaultText;
    }

    public String getSelectText() {
        return selectText;
    }

    public String getSubText() {
        return subText;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public int getProductCategory() {
        return productCategory;
    }

    @Override
    public String toString() {
        return "LinkProduct{" +
                "defaultText='" + defaultText + '\'' +
                ", selectText='" + selectText + '\'' +
                ", subText='" + subText + '\'' +
                ", isSelect=" + isSelect +
                ", productCategory=" + productCategory +
                '}';
    }
}
