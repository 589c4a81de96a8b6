// Stand-in for the Google Mobile Ads SDK (not served by any registry): a plain stand-in, no ads are fetched.
package com.google.ads.mediation.admob;

/** The key under which a request carries AdMob's extras (consent among them). */
public class AdMobAdapter {
}
