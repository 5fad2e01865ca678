/*
 * One page of messages, along with the server's paging counters current and pages.
 */
package com.obvilor.qichuxing.ui.main.my.msg;

import java.util.List;

public class MsgData {
    public List<Message> records;
    public Integer total;
    public Integer size;
    public int current;
    public int pages;
}
