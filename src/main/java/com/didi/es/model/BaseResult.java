/*
 * Carries the outcome of a server call: an error code and message, an optional bytes or file
 * payload, and request and response flags. parseJson reads the code and message from JSON under
 * configurable keys. isSucces compares the code with a configurable success code. Only errcode,
 * errmsg and bytes travel in the parcel.
 */
package com.didi.es.model;

import android.os.Parcel;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResult extends BaseObject {

    /**
     * The keys parseJson looks up; the constructors that take CODE_KEY and MSG_KEY replace them.
     */
    private transient String CODE_KEY = "errcode";

    private transient String MSG_KEY = "errmsg";

    /**
     * 成功的code
     */
    private transient int successCode = 0;

    private transient int requestFlag;   //请求标识
    private transient int responseFlag;  //响应标识
    private transient String simpleResult;
    private transient String json;
    private int errcode;
    private String errmsg;

    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    private transient File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public BaseResult() {
    }

    public BaseResult(int requestFlag, int responseFlag) {
        this.requestFlag = requestFlag;
        this.responseFlag = responseFlag;
    }

    public BaseResult(int requestFlag, int responseFlag, int errcode, String errmsg) {
        this.requestFlag = requestFlag;
        this.responseFlag = responseFlag;
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    public BaseResult(int errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    /**
     * The keys, success code, flags and file are not in the parcel, so a rebuilt result keeps
     * errcode, errmsg and bytes and falls back to the defaults for the rest.
     */
    protected BaseResult(Parcel in) {
        super(in);
        this.errcode = in.readInt();
        this.errmsg = in.readString();
        this.bytes = in.createByteArray();
    }

    public BaseResult(String CODE_KEY, String MSG_KEY, int successCode) {
        this.CODE_KEY = CODE_KEY;
        this.MSG_KEY = MSG_KEY;
        this.successCode = successCode;
    }

    public BaseResult(String CODE_KEY, String MSG_KEY, int requestFlag, int responseFlag, int successCode) {
        this.CODE_KEY = CODE_KEY;
        this.MSG_KEY = MSG_KEY;
        this.requestFlag = requestFlag;
        this.responseFlag = responseFlag;
        this.successCode = successCode;
    }

    public int getRequestFlag() {
        return requestFlag;
    }

    public void setRequestFlag(int requestFlag) {
        this.requestFlag = requestFlag;
    }

    public int getResponseFlag() {
        return responseFlag;
    }

    public void setResponseFlag(int responseFlag) {
        this.responseFlag = responseFlag;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public int getSuccessCode() {
        return successCode;
    }

    /**
     * With the default success code 0, a response whose code key is missing also counts as
     * success, because optInt returns 0.
     */
    public boolean isSucces() {
        return errcode == successCode;
    }

    /**
     * 解析服务端返回的json
     */
    public void parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            errcode = object.optInt(CODE_KEY);
            errmsg = object.optString(MSG_KEY);
        } catch (JSONException e) {
            // The bitwise complement never equals successCode, so a body that fails to parse
            // always fails isSucces: 0 becomes -1 and 200 becomes -201. errmsg keeps its previous
            // value.
            errcode = ~successCode;
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "BaseResult{" + "CODE_KEY='" + CODE_KEY + '\'' + ", MSG_KEY='" + MSG_KEY + '\'' + ", successCode="
                + successCode + ", requestFlag=" + requestFlag + ", responseFlag=" + responseFlag + ", errcode="
                + errcode + ", errmsg='" + errmsg + '\'' + ", simpleResult='" + simpleResult + '\'' + ", json='" + json
                + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.errcode);
        dest.writeString(this.errmsg);
        dest.writeByteArray(this.bytes);
    }
}
