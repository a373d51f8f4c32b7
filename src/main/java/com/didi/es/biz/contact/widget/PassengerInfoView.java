package com.didi.es.biz.contact.widget;

/** The passenger form as its pages and the required-field checks see it. */
public interface PassengerInfoView {

    void setEditViewListener(PassengerEditListener listener);

    void setIsRegister(boolean isRegister);

    String getInputName();

    String getInputPhone();

    void setInputName(String name);

    String getBirthDay();

    void setSurnameName(String surname);

    String getSurnameName();

    void setGivenName(String name);

    String getGivenName();

    void setBirthDay(String birthDay);

    void setInputPhone(String phone);
}
