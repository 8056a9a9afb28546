// Stand-in for com.mpush.api.protocol.ErrorCode of the MPush client (the served
// com.github.mpusher:mpush-client-java holds Command but not this class): the error the push server
// reports, by code and message.
package com.mpush.api.protocol;

public enum ErrorCode {
    REPEAT_HANDSHAKE(1, "repeat handshake");

    public final byte errorCode;
    public final String errorMsg;

    ErrorCode(int code, String msg) {
        errorCode = (byte) code;
        errorMsg = msg;
    }
}
