/*
 * Plain data holder for one order service item with a name, a type and a status. Name and type are
 * public fields as well as having accessors, while status can be reached only through its getter
 * and setter.
 */
package com.didi.es.comp.orderservice.model;

public class OrderServiceItem {
    public  String name;
    public  int type;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
