/*
 * Holds the status part of an RPC reply (error code and message) together with optional raw bytes,
 * JSON text and a file. Transient fields stay out of Gson output and out of the parcel, so only
 * errcode, errmsg and bytes travel with the superclass state. parseJson fills the code and message
 * from the configured keys, and isSuccess compares the code with successCode.
 */
package com.didi.es.rpc.base.model;

import android.os.Parcel;

import com.didi.hotpatch.Hack;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseObject;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class RpcBaseResult extends RpcBaseObject {

    /**
     * The key names and success code default to "errcode", "errmsg" and 0, and the three-argument
     * constructor replaces them.
     */
    private transient String CODE_KEY = "errcode";
    private transient String MSG_KEY = "errmsg";
    private transient int successCode = 0;

    private int errcode;
    private String errmsg;

    private transient String simpleResult;
    // byte[] 内容
    private byte[] bytes;
    private transient String json;
    private transient File file;

    /**
     * Reads in the same order writeToParcel writes: superclass state, then int, string and byte
     * array.
     */
    protected RpcBaseResult(Parcel in) {
        super(in);
        errcode = in.readInt();
        errmsg = in.readString();
        bytes = in.createByteArray();
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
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

    public RpcBaseResult() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public RpcBaseResult(String code_key, String msg_key, int success_code) {
        CODE_KEY = code_key;
        MSG_KEY = msg_key;
        successCode = success_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or fields after a mismatch are read
        // wrongly.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.errcode);
        dest.writeString(this.errmsg);
        dest.writeByteArray(this.bytes);
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optInt gives 0 for a missing key, which equals the default success code, so
            // {"errmsg":"x"} parses as a success with errmsg "x".
            errcode = object.optInt(CODE_KEY);
            errmsg = object.optString(MSG_KEY);
        } catch (JSONException e) {
            // Malformed JSON leaves errcode and errmsg as they were.
            e.printStackTrace();
        }
    }

    public boolean isSuccess() {
        return this.errcode == this.successCode;
    }

    public int getSuccessCode() {
        return this.successCode;
    }

    @Override
    public String toString() {
        return "RpcBaseResult{" +
                "CODE_KEY='" + CODE_KEY + '\'' +
                ", MSG_KEY='" + MSG_KEY + '\'' +
                ", successCode=" + successCode +
                ", errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", simpleResult='" + simpleResult + '\'' +
                ", bytes=" + Arrays.toString(bytes) +
                ", json='" + json + '\'' +
                ", file=" + file +
                '}';
    }
}
