package com.lorsavio.html.bean;

/**
 * Body of a result sent back to the page (JSCallback): code 0 success, 1 event or failure,
 * 2 error, 3 timeout; message is the result; errorCode the event's number.
 */
public class JSResultBody {
    private int code;
    private Object message;
    private int errorCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
