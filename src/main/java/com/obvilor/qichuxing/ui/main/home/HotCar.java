/*
 * Holds one car entry from the home lists, with its tags and discount activities as nested lists.
 * The adapter reads these fields to render a row and to report show and click events.
 */
package com.obvilor.qichuxing.ui.main.home;

import java.io.Serializable;
import java.util.List;

public class HotCar {

    public int pid;
    public long bp;
    public String img;
    public String pm;
    public String lp;
    public String cm;
    public String title;
    public String titleEn;
    public int mid;
    public int pr;
    public List<Tag> tags;

    public List<Discount> activities;

    public int width;
    public int height;

    public static class Tag implements Serializable {

        public int tagId;
        public String tagName;
        public String description;
    }

    public static class Discount implements Serializable {

        public long activityOptimalDiscount;
        public String activityNo;
        public String activityName;
        public int activityId;
        public String activityDescription;
    }
}
