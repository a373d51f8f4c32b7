/*
 * Holds one passenger or contact record that Gson fills from the JSON keys named in the
 * annotations and that Android can pass between components as a Parcelable. The Parcel constructor
 * and writeToParcel move thirteen fields in the same fixed order. isChoose is left out of that
 * order, so it comes back false after a round trip. equals and hashCode look only at type,
 * nickname, phone and userId, so two records that differ only in card lists, keys or birth date
 * still match. getIdCard scans cardInfoList for the first card of type 1 that has a non-empty
 * secret card number.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Passenger implements Parcelable {
    @SerializedName("contact_name")
    private String nickname;
    @SerializedName("contact_phone")
    private String phone;
    @SerializedName("id")
    private String userId;
    /**
     * Unlike its neighbours this field carries no annotation; it is parcelled as an int and takes
     * part in equals and hashCode.
     */
    private int type;
    /**
     * A selection flag that is neither parcelled nor compared in equals, so a Passenger rebuilt
     * from a Parcel always starts with it false.
     */
    private boolean isChoose = false;
    @SerializedName("english_surname")
    private String englishSurname;
    @SerializedName("english_name")
    private String englishGiveName;
    /**
     * Both lists hold CardInfo, but getIdCard reads only this one and never cardTypeList.
     */
    @SerializedName("card_list")
    private List<CardInfo> cardInfoList;
    @SerializedName("certificate")
    private List<CardInfo> cardTypeList;
    @SerializedName("secret_key")
    private String secretKey;

    @SerializedName("personal_secret_key")
    private String personalSecretKey;

    @SerializedName("encrypt_phone")
    private String encryptPhone;

    @SerializedName("birth_date")
    private String birthDate;

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    /**
     * Declared after its accessors, yet parcelled last, after birthDate.
     */
    @SerializedName("member_phone")
    private String memberPhone;


    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCardInfoList(List<CardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList;
    }

    public void setCardTypeList(List<CardInfo> cardTypeList) {
        this.cardTypeList = cardTypeList;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setPersonalSecretKey(String personalSecretKey) {
        this.personalSecretKey = personalSecretKey;
    }

    public Passenger() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both, or every later field is read from the wrong bytes.
     */
    protected Passenger(Parcel in) {
        nickname = in.readString();
        phone = in.readString();
        userId = in.readString();
        type = in.readInt();
        englishSurname = in.readString();
        englishGiveName = in.readString();
        // A list that writeTypedList wrote as null comes back null here, not empty.
        cardInfoList = in.createTypedArrayList(CardInfo.CREATOR);
        cardTypeList = in.createTypedArrayList(CardInfo.CREATOR);
        secretKey = in.readString();
        personalSecretKey = in.readString();
        encryptPhone = in.readString();
        birthDate = in.readString();
        memberPhone = in.readString();
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };

    /**
     * Sets only the name and phone. type stays 0 and every other reference field stays null, so
     * getIdCard on such an instance returns an empty string.
     */
    public Passenger(String nickname, String phone) {
        this.nickname = nickname;
        this.phone = phone;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setEnglishSurname(String englishSurname) {
        this.englishSurname = englishSurname;
    }

    public void setEnglishGiveName(String englishGiveName) {
        this.englishGiveName = englishGiveName;
    }

    public String getPersonalSecretKey() {
        return personalSecretKey;
    }

    public String getEncryptPhone() {
        return encryptPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(phone);
        dest.writeString(userId);
        dest.writeInt(type);
        dest.writeString(englishSurname);
        dest.writeString(englishGiveName);
        dest.writeTypedList(cardInfoList);
        dest.writeTypedList(cardTypeList);
        dest.writeString(secretKey);
        dest.writeString(personalSecretKey);
        dest.writeString(encryptPhone);
        dest.writeString(birthDate);
        dest.writeString(memberPhone);
    }

    public List<CardInfo> getCardTypeList() {
        return cardTypeList;
    }

    /**
     * Leaves out the English names, both card lists, the keys, the birth date and the member
     * phone.
     */
    @Override
    public String toString() {
        return "Passenger{" +
                "nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Passenger p = (Passenger) obj;
        if (this.type != p.type) {
            return false;
        }

        if (this.nickname != null ? !this.nickname.equals(p.nickname) : p.nickname != null) {
            return false;
        }

        if (this.phone != null ? !this.phone.equals(p.phone) : p.phone != null) {
            return false;
        }

        return this.userId != null ? this.userId.equals(p.userId) : p.userId == null;
    }

    @Override
    public int hashCode() {
        int result = nickname != null ? nickname.hashCode() : 0;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEnglishSurname() {
        return englishSurname;
    }

    public String getEnglishGiveName() {
        return englishGiveName;
    }

    public List<CardInfo> getCardInfoList() {
        return cardInfoList;
    }

    /**
     * 获取 员工的《身份证》
     */
    public String getIdCard() {

        // A null or empty list skips the loop and yields an empty string, never null.
        if (this.cardInfoList != null && !this.cardInfoList.isEmpty()) {
            for (CardInfo cardInfo : cardInfoList) {
                //1：身份证
                if (cardInfo.getCardType() == 1) {
                    // A type-1 card with an empty secret number is skipped and scanning goes on,
                    // so a later type-1 card can still be returned.
                    if (!TextUtils.isEmpty(cardInfo.getSecretCardNo())) {
                        return cardInfo.getSecretCardNo();
                    }
                }
            }
        }

        return "";
    }
}
