/*
 * The ad networks that ConfAdNetwork.network can name; that field stores them as name() strings.
 */
package com.app.walper.model.type;

public enum AdNetworkType {
    AD_ADMOB, AD_FAN, AD_STARTAPP, AD_UNITY, AD_APPLOVIN
}
