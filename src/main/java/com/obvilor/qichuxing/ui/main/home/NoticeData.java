/*
 * Holds the notice response body as two lists of Notice entries.
 */
package com.obvilor.qichuxing.ui.main.home;

import java.util.List;

public class NoticeData {

    public List<Notice> notice;
    public List<Notice> activity;

}
