/*
 * Serializable reply holder with a generic payload; code is stored but has no getter here.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * The envelope of every backend reply: code "success" or an error code, msg, and the payload.
 */
public class ApiResponse<T> implements Serializable {
    private String code;
    private String msg;
    private T data;

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
