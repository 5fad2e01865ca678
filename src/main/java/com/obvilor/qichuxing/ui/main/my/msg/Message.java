/*
 * One message entry from a message page; MsgHolder shows its sendTime, title and orderStatus.
 */
package com.obvilor.qichuxing.ui.main.my.msg;

public class Message {
    public int msgId;
    public int msgType;
    public int readStatus;
    public String orderStatus;
    public long orderNo;
    public String title;
    public long sendTime;

}
