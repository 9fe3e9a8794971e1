package com.yt.ythyflylibrary.base.rx;

/**
 * The envelope of the project server's answers: code, message, status, success and the data.
 */
public class BaseResponse<T> {
    public String code;
    public String message;
    public String status;
    public boolean success;
    public T data;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
