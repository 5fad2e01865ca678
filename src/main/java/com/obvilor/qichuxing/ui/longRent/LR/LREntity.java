package com.obvilor.qichuxing.ui.longRent.LR;

import java.util.List;

/**
 * One page of long-rent products: records of this page, total number of records, the current
 * page number (from 1) and the number of pages.
 */
public class LREntity {
    /**
     * Unset numbers read 0 and records null; current counts from 1, so current equal to pages
     * marks the last page.
     */
    private List<LRListEntity> records;
    private int total;
    private int size;
    private int current;
    private int pages;

    public List<LRListEntity> getRecords() {
        return records;
    }

    public void setRecords(List<LRListEntity> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
