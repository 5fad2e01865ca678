package com.obvilor.qichuxing.biz.annotation;

/**
 * One CommNetAnnotation read from a target: value is the request's last path segment and the view
 * method that gets the result, tag picks the commonPresenterN branch.
 */
public class CommomNetModel {

    /**
     * Unset fields read null and 0, the Java defaults.
     */
    private String value;
    private int tag;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
