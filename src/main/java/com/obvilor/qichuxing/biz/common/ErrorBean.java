package com.obvilor.qichuxing.biz.common;

/**
 * A request answered with a code other than 200: the code and the server's message.
 */
public class ErrorBean {

    /**
     * Both stay 0 and null until set; 200 does not reach this bean.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
