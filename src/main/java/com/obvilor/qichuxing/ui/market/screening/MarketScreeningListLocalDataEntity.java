package com.obvilor.qichuxing.ui.market.screening;

import java.util.ArrayList;

/**
 * 车市筛选 一个类别
 * Local category of the screening list (brand, price, age): its label, index, icon and options.
 */
public class MarketScreeningListLocalDataEntity {
    private int id;
    /**
     * Label shown for the category.
     */
    private String type;
    /**
     * Drawable id of the category icon.
     */
    private int res;
    /**
     * For brand these come from loadBrand. For price and age they are local options that reuse the
     * same fields.
     */
    private ArrayList<NetDataListDataEntity> children;

    public MarketScreeningListLocalDataEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public ArrayList<NetDataListDataEntity> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<NetDataListDataEntity> children) {
        this.children = children;
    }
}
