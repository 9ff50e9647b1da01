/*
 * Callback that receives a typed result along with a numeric code and a message.
 */
package com.lorvovex.youhui.callback;

public interface ResultCallback<T> {
    void onResult(T data,int resultCode,String resultMsg);
}
