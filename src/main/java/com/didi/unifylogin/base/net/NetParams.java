package com.didi.unifylogin.base.net;

/**
 * The parameters of the login requests that the certification page passes on: the country code.
 */
public class NetParams {

    private final String countryCode;

    public NetParams(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
