package com.lorsavio.lib.common.event;

/**
 * Posted when a web page closes itself with a result code (JS close with resultCode 1).
 */
public class HtmlCloseResultEvent {
    private final int resultCode;

    public HtmlCloseResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
