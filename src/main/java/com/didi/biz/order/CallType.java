/*
 * Whether an order is placed for the caller or for someone else, with ids 0 and 1.
 */
package com.didi.biz.order;

public enum CallType {

    ForSelf(0), ForOthers(1);

    public int mID = 0;

    private CallType(int id) {
        mID = id;
    }

    public static CallType from(int id) {

        // Any id other than 0 or 1 maps to ForSelf.
        CallType enumId = CallType.ForSelf;
        for (CallType st : CallType.values()) {
            if (id == st.mID) {
                enumId = st;
                break;
            }
        }
        return enumId;
    }
}
