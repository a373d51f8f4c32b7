/*
 * Mutable four-sided padding with public fields; equals compares all four sides, and toString
 * prints them in the order top, bottom, left, right.
 */
package com.didi.common.map.model;

public class Padding2 {

    public int top;

    public int bottom;

    public int left;

    public int right;

    public Padding2() {}

    /**
     * Arguments run left, top, right, bottom, unlike the field order and the toString order.
     */
    public Padding2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Padding2(Padding2 padding2) {
        // A null source leaves all four sides at 0.
        if (padding2 == null) {
            return;
        }

        top = padding2.top;
        bottom = padding2.bottom;
        left = padding2.left;
        right = padding2.right;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Padding2)) {
            return false;
        }
        Padding2 padding = (Padding2)obj;

        return padding.left == left && padding.right == right &&
                padding.bottom == bottom && padding.top == top;
    }

    @Override
    public String toString() {
        return "top=" + top + ",bottom=" + bottom +
                ",left=" + left + ",right=" + right;
    }
}
