/*
 * Holds one page of records and its paging counters; the fragment keeps load-more on while current
 * < pages.
 */
package com.obvilor.qichuxing.ui.main.room;

import java.util.List;

public class RecordData {

    public List<Record> records;
    public int          pages;
    public int          current;
    public int          size;
    public int          total;
}
