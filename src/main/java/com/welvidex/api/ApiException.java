/*
 * Checked exception that carries a numeric error code from the service; when only the code is
 * given, the message comes from ConsultError.messageFor for that code.
 */
package com.welvidex.api;

/**
 * 服务返回的错误码
 */
public class ApiException extends Exception {
    private int code;

    public ApiException(int code) {
        this(code, getErrorMessage(code));
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static String getErrorMessage(int code) {
        return ConsultError.messageFor(code);
    }
}
