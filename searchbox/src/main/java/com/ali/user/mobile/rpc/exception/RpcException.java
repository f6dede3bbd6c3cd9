package com.ali.user.mobile.rpc.exception;

/**
 * A failed call to the login gateway; the code tells SDKExceptionHelper what to show.
 */
public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(String message) {
        this(0, message);
    }

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public String getMsg() {
        return getMessage();
    }

    public int getCode() {
        return code;
    }
}
