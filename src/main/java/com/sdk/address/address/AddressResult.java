/*
 * Result record for address selection and editing: a type code, the chosen RpcPoi, an optional
 * departure address and flags, plus Intent extra keys and jump-type strings. It is Serializable,
 * so it can go into an Intent extra as long as its field objects serialize too.
 */
package com.sdk.address.address;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

public class AddressResult implements Serializable {
    public static final String EXTRA_ADDRESS_RESULE = "ExtraAddressResult";
    public static final String EXTRA_OPERATION = "ExtraOperation";
    public static final String EXTRA_DEPARTURE_ADDRESS = "ExtraDepartureAddress";
    public static final String EXTRA_UNIVERSE_ADDRESS = "ExtraUniverseAddress";

    public static final String JUMP_TYPE_DETAIL = "detail";
    public static final String JUMP_TYPE_LINE = "line";

    public static final int TYPE_ADDRESS = 1;
    public static final int TYPE_HOME = 2;
    public static final int TYPE_COMPANY = 3;
    public static final int TYPE_MY_LOCATION = 60;

    /**
     * Starts as TYPE_ADDRESS, so a result whose type is never set reads as a plain address.
     */
    public int type = TYPE_ADDRESS;
    public RpcPoi address;
    public DepartureAddress departureAddress;
    public boolean isRec;
    public boolean isCollection;
    public boolean isInFence;
    public String jumpType;

    @Override
    public String toString() {
        // Only jumpType is quoted, so a null jumpType prints as 'null' inside quotes.
        return "AddressResult{" +
                "type=" + type +
                ", address=" + address +
                ", departureAddress=" + departureAddress +
                ", isRec=" + isRec +
                ", isCollection=" + isCollection +
                ", isInFence=" + isInFence +
                ", jumpType='" + jumpType + '\'' +
                '}';
    }
}
