/*
 * Robolectric tests of the app's ads, built on the AppTest harness that boots the splash against a
 * fresh stub backend. They cover the consent dialog and the "npa" flag in GDPR's ad bundle, the
 * banner in the main screen's container, the interstitial counter kept in SharedPref, the native
 * ad on the details screen, and the app with the ad network turned off. Each test taps views and
 * then polls with waitFor or idle, because the effects arrive asynchronously on the main looper.
 */
package com.app.walper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.advertise.TemplateView;
import com.app.walper.data.GDPR;
import com.app.walper.data.SharedPref;
import com.app.walper.utils.Downloader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTest {

    @Test
    public void theMainScreenAsksConsentOnceAndShowsTheBannerOnceLoaded() {
        ActivityMain main = start();
        // Until consent is given, the ad request bundle carries npa "1". Accepting with the
        // positive button clears it, and the test polls until it reads null.
        assertEquals("1", GDPR.getBundleAd(main).getString("npa"));
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> GDPR.getBundleAd(main).getString("npa") == null);

        LinearLayout container = main.findViewById(R.id.ad_container);
        waitFor(() -> container.getVisibility() == View.VISIBLE);
        assertTrue(container.getChildAt(0) instanceof AdView);
        // Exactly one child proves that the banner view is added once, not once per load.
        assertEquals(1, container.getChildCount());

        // Resetting the shadow's latest dialog means any dialog shown by the second launch would
        // be seen, so the null below proves consent is not asked again.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theInterstitialShowsOnEveryThirdSkinOpened() {
        ActivityMain main = start();
        SharedPref pref = new SharedPref(main);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        // The counter the app keeps goes 1, 2, 3 and then starts over at 1 on the fourth tap, so a
        // seven-tap run covers two full cycles.
        int[] countersAfterEachTap = {1, 2, 3, 1, 2, 3, 1};
        for (int expected : countersAfterEachTap) {
            list.getChildAt(0).performClick();
            // Gives each click half a second of looper time before the stored counter is read.
            idle(500);
            assertEquals(expected, pref.getIntersCounter());
        }
    }

    @Test
    public void theDetailsScreenFillsTheNativeAdAndShowsTheInterstitialOnClosingTheZoom() {
        ActivityWallpaperDetails details = openDetails(0);
        TemplateView template = details.findViewById(R.id.admob_native_ad_container);
        waitFor(() -> template.getVisibility() == View.VISIBLE);
        // The filled template's first child is a TextView whose text begins with "Ad ". The
        // shimmer placeholder is hidden once the ad is filled.
        assertTrue(((TextView) template.getChildAt(0)).getText().toString().startsWith("Ad "));
        ShimmerFrameLayout shimmer = details.findViewById(R.id.shimmer_view_container);
        assertEquals(View.GONE, shimmer.getVisibility());

        SharedPref pref = new SharedPref(details);
        // Setting the counter to 3 puts it at the end of a cycle, so closing the zoom view
        // triggers the interstitial and the counter goes from 3 back to 1.
        pref.setIntersCounter(3);
        details.findViewById(R.id.bt_zoom).performClick();
        waitFor(() -> details.findViewById(R.id.enlarge).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.close).performClick();
        waitFor(() -> pref.getIntersCounter() == 1);
    }

    @Test
    public void withAdsOffNothingLoadsAndTheAppStillGoesOn() {
        // Turning the network off in the application's config before the screen opens leaves the
        // native container GONE and the shimmer placeholder VISIBLE, since nothing ever fills
        // them.
        app().getConfAdNetwork().enable = false;
        ActivityWallpaperDetails details = openDetails(1);
        idle(500);
        assertEquals(View.GONE, details.findViewById(R.id.admob_native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.shimmer_view_container).getVisibility());

        // Download still goes through the ad prompt, and its positive answer saves skin 2, the
        // skin at position 1.
        details.findViewById(R.id.lyt_download).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Downloader.isFileExist(details, 2));
    }
}
