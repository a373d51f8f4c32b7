/*
 * Describes one remark option inside RemarkModel's list: an id, its detail text, a use reason, an
 * input hint and a selection flag. The hint has only a getter, so it is set during
 * deserialization. The accessors getIsSelected and setIsSelected reach the field is_selected.
 */
package com.didi.es.biz.bugdetcenter.model;

import java.io.Serializable;

public class RemarkMemberModel implements Serializable {
    private String id;
    private String detail;
    private String use_reason;
    private String hint;
    private int is_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUse_reason() {
        return use_reason;
    }

    public void setUse_reason(String use_reason) {
        this.use_reason = use_reason;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIsSelected() {
        return is_selected;
    }

    public void setIsSelected(int is_selected) {
        this.is_selected = is_selected;
    }

    public String getHint() {
        return hint;
    }
}
