/*
 * Plain mutable data holder for a priced order service entry: a price, a count, a status, a title
 * and a description. It has only getters and setters and no checks, so any value, negative or null
 * included, is stored as given.
 */
package com.didi.es.comp.orderservice.model;

public class OrderServicePriceInfo {

    /**
     * Kept as a binary double, so decimal amounts such as 0.1 are not stored exactly.
     */
    private double price;
    private int count;
    private int status;
    private String title;
    private String description;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
