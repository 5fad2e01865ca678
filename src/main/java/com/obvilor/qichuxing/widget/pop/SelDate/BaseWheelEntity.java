package com.obvilor.qichuxing.widget.pop.SelDate;

/**
 * 滚轮的一项：getValue() 是滚轮上显示的文字
 */
public class BaseWheelEntity {

    private String value;

    public BaseWheelEntity(String value) {
        // Null is stored as given; getValue() turns it into "".
        this.value = value;
    }

    public String getValue() {
        // WheelView measures this text, so it must never be null.
        return value == null ? "" : value;
    }
}
