/*
 * Holds one entry of a NoticeData list: an image, a link and a description.
 */
package com.obvilor.qichuxing.ui.main.home;

/**
 * 首页
 */

public class Notice {

    public String imageUrl;
    public String linkUrl;
    public String description;

}
