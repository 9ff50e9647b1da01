/*
 * Receives each ApiClient outcome: a status with an error, or data.
 */
package com.lorvovex.youhui.api;

public interface ResponseCallback<T> {
    void onError(String status, Throwable error);

    void onSuccess(T data);
}
