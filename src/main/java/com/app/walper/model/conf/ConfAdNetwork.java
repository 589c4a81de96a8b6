/*
 * Built with fixed values, one instance per application, read through
 * ThisApplication.getConfAdNetwork.
 */
package com.app.walper.model.conf;

import com.app.walper.model.type.AdNetworkType;

/**
 * The ad settings that ship with the app.
 */
public class ConfAdNetwork {

    public boolean enable = true;
    /**
     * Holds an AdNetworkType as its name() string, "AD_ADMOB" here.
     */
    public String network = AdNetworkType.AD_ADMOB.name();
    public int interstitial_interval = 3;
}
