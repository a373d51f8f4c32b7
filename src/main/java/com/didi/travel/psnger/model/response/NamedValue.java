/*
 * Plain triple of an integer type, a name and a value, set field by field or through the
 * three-argument constructor.
 */
package com.didi.travel.psnger.model.response;

public class NamedValue{
    public int type;
    public String name;
    public String value;
    public NamedValue() {
    }
    public NamedValue(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
