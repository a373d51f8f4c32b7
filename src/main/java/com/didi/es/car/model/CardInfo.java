/*
 * Carries one card's type, name, card number and expiry, read from JSON under the snake_case keys
 * given by SerializedName, plus plain values recovered from the encrypted fields. getOriginCardNo
 * and getOriginExpireDate decrypt on first use with a caller-supplied key and cache the plain text
 * in originCardNo and originExpireDate, which the parcel and clone then carry along. The two
 * required flags are plain state that callers set and read.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.google.gson.annotations.SerializedName;

/***
 * 卡片数据信息
 */
public class CardInfo extends BaseObject {
    /**
     * 卡类型
     */
    @SerializedName("card_type")
    private int cardType;
    /**
     * 卡名称
     */
    @SerializedName("card_name")
    private String cardName;
    /**
     * 卡号
     */
    @SerializedName("card_no")
    private String cardNo;
    /**
     * 加密后的卡号
     */
    @SerializedName("secret_card_no")
    private String secretCardNo;
    /**
     * 到期时间，加密后数据
     */
    @SerializedName("expire_date")
    private String expireDate;


    /**
     * Decrypted values cached by the getters; once set, they are returned without using the key
     * again.
     */
    private String originCardNo;
    private String originExpireDate;

    private boolean cardNoRequired;
    private boolean expireDataRequired;

    public boolean isCardNoRequired() {
        return cardNoRequired;
    }

    public boolean isExpireDataRequired() {
        return expireDataRequired;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Decrypts secretCardNo only when nothing is cached and both it and key are non-empty; if the
     * cache is still empty after that, the plain cardNo is cached instead. Example: with
     * secretCardNo empty and cardNo "X", the call stores and returns "X", and later calls with a
     * real key still return "X".
     */
    public String getOriginCardNo(String key) {
        if (TextUtils.isEmpty(originCardNo)) {
            if (!TextUtils.isEmpty(secretCardNo) && !TextUtils.isEmpty(key)) {
                originCardNo = PhoneUtils.decrypt(secretCardNo, key);
            }
        }
        if (TextUtils.isEmpty(originCardNo)) {
            originCardNo = cardNo;
        }
        return originCardNo;
    }

    public void setOriginCardNo(String cardNo) {
        originCardNo = cardNo;
    }

    /**
     * Decrypts expireDate under the same conditions but has no fallback, so it can return null or
     * an empty string.
     */
    public String getOriginExpireDate(String key) {
        if (TextUtils.isEmpty(originExpireDate)) {
            if (!TextUtils.isEmpty(expireDate) && !TextUtils.isEmpty(key)) {
                originExpireDate = PhoneUtils.decrypt(expireDate, key);
            }
        }
        return originExpireDate;
    }

    public void setOriginExpireDate(String originExpireDate) {
        this.originExpireDate = originExpireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getSecretCardNo() {
        return secretCardNo;
    }

    public void setSecretCardNo(String cardNo) {
        this.secretCardNo = cardNo;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNoRequired(boolean cardNoRequired) {
        this.cardNoRequired = cardNoRequired;
    }

    public void setExpireDataRequired(boolean expireDataRequired) {
        this.expireDataRequired = expireDataRequired;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public CardInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.cardType);
        dest.writeString(this.cardName);
        dest.writeString(this.cardNo);
        dest.writeString(this.secretCardNo);
        dest.writeString(this.expireDate);
        // Decrypted values are written as well, so a copy read from the parcel does not need the
        // key again.
        dest.writeString(this.originCardNo);
        dest.writeString(this.originExpireDate);
        dest.writeByte(this.cardNoRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expireDataRequired ? (byte) 1 : (byte) 0);
    }

    protected CardInfo(Parcel in) {
        super(in);
        this.cardType = in.readInt();
        this.cardName = in.readString();
        this.cardNo = in.readString();
        this.secretCardNo = in.readString();
        this.expireDate = in.readString();
        this.originCardNo = in.readString();
        this.originExpireDate = in.readString();
        this.cardNoRequired = in.readByte() != 0;
        this.expireDataRequired = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
        public CardInfo createFromParcel(Parcel source) {
            return new CardInfo(source);
        }

        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    @Override
    public CardInfo clone() {
        try {
            return (CardInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Fallback copy built field by field through the getters.
            CardInfo cardInfo = new CardInfo();
            cardInfo.setCardType(this.getCardType());
            cardInfo.setCardName(this.getCardName());
            cardInfo.setCardNo(this.getCardNo());
            cardInfo.setSecretCardNo(this.getSecretCardNo());
            cardInfo.setExpireDate(this.getExpireDate());

            // With an empty key no decryption runs, so only plain values already cached are
            // copied. For the card number, this call also caches cardNo on this object when
            // nothing was cached.
            cardInfo.setOriginCardNo(this.getOriginCardNo(""));
            cardInfo.setOriginExpireDate(this.getOriginExpireDate(""));
            cardInfo.setExpireDataRequired(this.isExpireDataRequired());
            cardInfo.setCardNoRequired(this.cardNoRequired);
            return cardInfo;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
