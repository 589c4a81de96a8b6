/*
 * Keeps the application instance in a final field, which the constructor sets once and nothing
 * replaces.
 */
package com.app.walper.advertise;

import com.app.walper.data.ThisApplication;

/**
 * Made at app start when AdMob is the ad network; it holds the application for the open-app ad.
 */
public class AdmobAppOpenManager {

    private final ThisApplication application;

    public AdmobAppOpenManager(ThisApplication application) {
        this.application = application;
    }
}
