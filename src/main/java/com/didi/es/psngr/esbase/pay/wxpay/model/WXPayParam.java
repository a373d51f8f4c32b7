/*
 * Carries the values of one payment order: an int order status and eight strings, such as the
 * prepay id, app id, nonce, timestamp and signature. It is a plain mutable bean with a getter and
 * setter for each field and no checks. Callers fill it field by field and read it back, and
 * nothing here builds or verifies the signature.
 */
package com.didi.es.psngr.esbase.pay.wxpay.model;

public class WXPayParam {

    /**
     * 下单状态
     */
    private int prepayStatus;
    /**
     * 支付id
     */
    private String payId;
    /**
     * 微信预付id
     */
    private String prepayId;
    /**
     * 商户号
     */
    private String partnerid;
    /**
     * 应用id
     */
    private String appid;
    /**
     * package字段
     */
    private String packageStr;
    /**
     * 随机字符串
     */
    private String nonceStr;
    /**
     * 时间戳
     */
    private String timestamp;
    /**
     * 签名
     */
    private String sign;

    /**
     * Returns 0 until setPrepayStatus is called, because an unset int field defaults to 0.
     */
    public int getPrepayStatus() {
        return prepayStatus;
    }

    public void setPrepayStatus(int prepayStatus) {
        this.prepayStatus = prepayStatus;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is kept as text and stored exactly as passed, with no format check.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Lists all nine fields, including sign. Unset strings print as the word null inside
        // quotes, e.g. payId='null'.
        return "WXPayParam{" +
                "prepayStatus=" + prepayStatus +
                ", payId='" + payId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", appid='" + appid + '\'' +
                ", packageStr='" + packageStr + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
