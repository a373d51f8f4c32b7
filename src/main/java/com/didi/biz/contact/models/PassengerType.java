/*
 * Passenger categories, each carrying an int id that value() returns and toString() prints as
 * decimal text, e.g. OFTEN gives 1 and "1".
 */
package com.didi.biz.contact.models;

public enum PassengerType {
    HIS(0),     // 乘车人
    OFTEN(1),   // 常用乘车人
    All(2);     // 所有乘车人

    private int id;

    PassengerType(int id) {
        this.id = id;
    }

    public int value() {
        return this.id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

}
