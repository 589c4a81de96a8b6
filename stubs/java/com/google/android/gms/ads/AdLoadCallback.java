// Stand-in for the Google Mobile Ads SDK (not served by any registry): a plain stand-in, no ads are fetched.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {

    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
