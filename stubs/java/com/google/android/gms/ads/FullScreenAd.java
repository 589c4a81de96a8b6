// Stand-in for the Google Mobile Ads SDK (not served by any registry): a plain stand-in, no ads are fetched.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A loaded full-screen ad. It shows once: showing reports shown, then dismissed, on the main
 * looper; a second show of the same ad reports failure to show.
 */
public abstract class FullScreenAd {

    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable whileShown) {
        boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
                return;
            }
            callback.onAdShowedFullScreenContent();
            if (whileShown != null) whileShown.run();
            // Dismisses right after showing, in the same posted task, while the real SDK waits for
            // the user to close the ad.
            callback.onAdDismissedFullScreenContent();
        });
    }

    /** Answers a load on the main looper, so after the caller has set its listener. */
    public static <T> void answer(AdLoadCallback<T> callback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }
}
