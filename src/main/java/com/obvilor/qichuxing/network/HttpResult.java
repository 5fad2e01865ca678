package com.obvilor.qichuxing.network;

/**
 * 接口返回的统一格式: {"code":200,"msg":"...","data":...}
 * <p>
 * code 200 is success; CatchSubscriber hands other codes to RespException.handleError and then
 * still to the caller.
 */
public class HttpResult<T> {

    /**
     * Public fields filled from the JSON reply; a missing key leaves 0 or null.
     */
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
