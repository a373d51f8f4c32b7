/*
 * Caller-supplied identity and settings that sendRequest copies into the POI query parameters.
 */
package com.didi.loc.business.locatepoi;

public class LocationParam {
    public String passengerId;
    public String mapSdkType;
    public String phoneNum;
    public String token;
    public String lang;
}
