/*
 * A one-method callback, so callers can pass onAdClosed as a lambda.
 */
package com.app.walper.advertise;

public interface AdsListener {
    void onAdClosed();
}
