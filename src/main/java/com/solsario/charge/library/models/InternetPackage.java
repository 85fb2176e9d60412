/*
 * A plain mutable bean for one package. A new instance has id, price and days at 0, name and
 * category null and combo false until the setters fill them. Only these getters and setters touch
 * the fields, so nothing here checks a price, a day count or a category value.
 */
package com.solsario.charge.library.models;

/**
 * One internet package of the list that InternetPackUtils reads.
 */
public class InternetPackage {
    private int id;
    private String name;
    private int price;
    private int days;
    private String category;
    private boolean combo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isCombo() {
        return combo;
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }
}
