/*
 * Gathers the proof for a password reset: the cell (plain or encrypted) with its code and code
 * type, the name and last name, the ID number plain or encrypted, and a JSON array of policy ids.
 * Every setter returns this, so one chain fills the request after the constructor.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;

/**
 * Proves who forgot the password: the cell and its SMS code, the name and the identity number.
 */
public class ForgetPasswordParam extends BaseSensitiveParam {

    private String cell;
    private String cellEncrypted;
    private String code;
    /**
     * Stays 0 when setCodeType is not called.
     */
    private int codeType;
    private String name;
    private String lastName;
    private String idNum;
    private String idNoEncrypted;
    /**
     * The field keeps its snake_case name, so Gson writes it under policy_id_list. The setter
     * stores the array itself, so changes made to that array before the request is written show up
     * in it.
     */
    private JsonArray policy_id_list;

    public ForgetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public ForgetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ForgetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public ForgetPasswordParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ForgetPasswordParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public ForgetPasswordParam setName(String name) {
        this.name = name;
        return this;
    }

    public ForgetPasswordParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public ForgetPasswordParam setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public ForgetPasswordParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }

    public ForgetPasswordParam setPolicy_id_list(JsonArray policy_id_list) {
        this.policy_id_list = policy_id_list;
        return this;
    }
}
