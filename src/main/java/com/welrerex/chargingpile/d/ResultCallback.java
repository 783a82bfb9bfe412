/*
 * Generic single-method callback that delivers one result of type T to the caller.
 */
package com.welrerex.chargingpile.d;

public interface ResultCallback<T> {
    void onResult(T result);
}
