/*
 * Drives AdMob ads for one activity in four formats: banner, interstitial, rewarded interstitial
 * and native. Each format is loaded into a field or view and shown later. The load methods read
 * ConfAdNetwork and ConfAdUnit from ThisApplication and return early when ads are disabled or the
 * caller passes false; they act only in the AD_ADMOB branch. init must run at application start to
 * initialize the SDK and to reset the SharedPref counter that showInterstitialAd uses to space
 * interstitials out. The interstitial sits in a static field shared by all instances, while the
 * rewarded ad and the banner retry count belong to each instance.
 */
package com.app.walper.advertise;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.app.walper.ActivityWallpaperDetails;
import com.app.walper.R;
import com.app.walper.data.GDPR;
import com.app.walper.data.SharedPref;
import com.app.walper.data.ThisApplication;
import com.app.walper.model.conf.ConfAdNetwork;
import com.app.walper.model.conf.ConfAdUnit;
import com.app.walper.model.type.AdNetworkType;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

@SuppressWarnings({"FieldCanBeLocal", "UnusedAssignment"})
public class AdNetworkHelper {

    private static final String TAG = "AdNetworkHelper";
    private final Activity activity;
    private RewardedInterstitialAd rewardedInterstitialAd;
    // Static, so an interstitial loaded by one activity's helper can be shown by another's; null
    // means none is ready.
    private static InterstitialAd adMobInterstitialAd;
    private static final int MAX_BANNER_RETRY = 3;
    // Counts failed banner loads for this helper and is never reset, so it bounds retries across
    // every loadBannerAd call on the instance.
    private int retry_banner_count = 0;

    private static int countBanner = 1;
    private static int countInterstitial = 1;
    private static int countNative = 1;

    public AdNetworkHelper(Activity activity) {
        this.activity = activity;
    }

    public static void init(ThisApplication thisApplication) {

        SharedPref sharedPref = new SharedPref(thisApplication);
        // Resets the counter that showInterstitialAd compares with interstitial_interval, so
        // spacing starts over on each launch.
        sharedPref.clearIntersCounter();

        ConfAdNetwork confAdNetwork = ThisApplication.getInstance().getConfAdNetwork();

        // With ads disabled the SDK is never initialized and no app-open manager is created.
        if (!confAdNetwork.enable) return;


        if (confAdNetwork.network.equals(AdNetworkType.AD_ADMOB.name())) {
            MobileAds.initialize(thisApplication, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d(TAG, "Admob onInitializationComplete");
                }
            });

            // Stored on the application instance so the app-open manager is reachable outside this
            // helper.
            ThisApplication.getInstance().admobAppOpenManager = new AdmobAppOpenManager(thisApplication);
        } else if (confAdNetwork.network.equals(AdNetworkType.AD_FAN.name())) {

        } else if (confAdNetwork.network.equals(AdNetworkType.AD_STARTAPP.name())) {

        } else if (confAdNetwork.network.equals(AdNetworkType.AD_UNITY.name())) {

        } else if (confAdNetwork.network.equals(AdNetworkType.AD_APPLOVIN.name())) {

        }
    }

    public void showGDPR() {
        ConfAdNetwork confAdNetwork = ThisApplication.getInstance().getConfAdNetwork();
        if (!confAdNetwork.enable) return;
        if (confAdNetwork.network.equals(AdNetworkType.AD_ADMOB.name())) {
            // A consent update through GDPR happens only for the AdMob network.
            GDPR.updateConsentStatus(activity);
        } else if (confAdNetwork.network.equals(AdNetworkType.AD_FAN.name())) {

        } else if (confAdNetwork.network.equals(AdNetworkType.AD_ADMOB.name())) {

        }
    }

    public void loadBannerAd(boolean showAd) {
        ConfAdNetwork confAdNetwork = ThisApplication.getInstance().getConfAdNetwork();
        ConfAdUnit confAdUnit = ThisApplication.getInstance().getConfAdUnit();
        if (!confAdNetwork.enable) return;
        if (!showAd) return;

        LinearLayout ad_container = activity.findViewById(R.id.ad_container);
        // Clears any previous banner; with a non-AdMob network the container is left empty.
        ad_container.removeAllViews();

        if (confAdNetwork.network.equals(AdNetworkType.AD_ADMOB.name())) {
            // The GDPR bundle is attached as AdMob extras so the request carries the consent state
            // that GDPR computed.
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(activity)).build();
            // Hidden until onAdLoaded, so no blank strip shows while loading or after a failure.
            ad_container.setVisibility(View.GONE);
            AdView adView = new AdView(activity);
            adView.setAdUnitId(confAdUnit.banner_unit_id_high);
            ad_container.addView(adView);
            // The size comes from the screen width in dp; see getAdmobBannerSize.
            adView.setAdSize(getAdmobBannerSize());
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The banner ad is visible only if it is loaded successfully
                    ad_container.setVisibility(View.VISIBLE);
                    Log.i("BannerAd", "onBannerAdLoaded: ");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Remove the banner ad if fails to load
                    ad_container.setVisibility(View.GONE);

                    //retry loading banner ads for common ad provider
                    retry_banner_count++;
                    // Each failure re-runs loadBannerAd, which builds a fresh AdView; with
                    // MAX_BANNER_RETRY at 3, failures one to three retry and the fourth stops, so
                    // a helper whose loads keep failing makes at most four attempts in total.
                    if (retry_banner_count <= MAX_BANNER_RETRY) {
                        loadBannerAd(showAd);
                    }
                }
            });

        }
    }

    public void showBanner() {
        LinearLayout adContainer = activity.findViewById(R.id.ad_container);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        LinearLayout adContainer = activity.findViewById(R.id.ad_container);
        adContainer.setVisibility(View.GONE);
    }

    public void loadInterstitialAd(boolean enable) {
        ConfAdNetwork confAdNetwork = ThisApplication.getInstance().getConfAdNetwork();
        ConfAdUnit confAdUnit = ThisApplication.getInstance().getConfAdUnit();
        // Created before the checks so the ad callbacks below can update the counter.
        SharedPref pref = new SharedPref(activity);

        if (!confAdNetwork.enable) return;
        if (!enable) return;

        // Start loading ad in background.
        if (confAdNetwork.network.equals(AdNetworkType.AD_ADMOB.name())) {
            InterstitialAd.load(
                    activity,
                    confAdUnit.interstitial_unit_id_high,
                    getAdRequest(activity, false),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Goes into the shared static field, replacing any earlier ad.
                            adMobInterstitialAd = interstitialAd;
                            countInterstitial = 0;
                            adMobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    adMobInterstitialAd = null;
                                    // An interstitial is shown once, so after dismissal the field
                                    // is cleared and a new load starts right away, keeping one
                                    // ready for the next show.
                                    loadInterstitialAd(enable);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d(TAG, "The ad was shown.");
                                    // Setting the counter to 1 restarts the spacing: with
                                    // interstitial_interval 3, the next two showInterstitialAd
                                    // calls raise it to 2 and then 3 and return false, and the
                                    // third call shows an ad.
                                    pref.setIntersCounter(1);
                                }
                            });
                            Log.i(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            adMobInterstitialAd = null;
                            // A failed load starts another one immediately with the same enable
                            // flag.
                            loadInterstitialAd(enable);
                            Log.d(TAG, "Failed load AdMob Interstitial Ad");
                        }
                    });
        }
    }

    public boolean showLoadedInterstitial(boolean enable) {
        // Shows whatever is loaded without the interval check that showInterstitialAd applies.
        if (adMobInterstitialAd == null) {
            return false;
        }
        adMobInterstitialAd.show(activity);

        return true;
    }

    public boolean showReward() {
        if (rewardedInterstitialAd == null) {
            return false;
        } else rewardedInterstitialAd.show(activity, (OnUserEarnedRewardListener) activity);

        return true;

    }

    public boolean isInterstitialLoaded() {
        if (adMobInterstitialAd == null) {
            return false;
        }

        return true;
    }

    public boolean showInterstitialAdUncapped(boolean enable) {
        if (adMobInterstitialAd == null) {
            return false;
        }


        adMobInterstitialAd.show(activity);
        return false;
    }


    public boolean showInterstitialAd(boolean enable) {
        ConfAdNetwork confAdNetwork = ThisApplication.getInstance().getConfAdNetwork();
        SharedPref pref = new SharedPref(activity);

        if (!confAdNetwork.enable) return false;
        if (!enable) return false;
        // Below the interval the call only counts itself and returns false; at or above it,
        // execution falls through to the show step.
        if (pref.getIntersCounter() >= confAdNetwork.interstitial_interval) {
        } else {
            pref.setIntersCounter(pref.getIntersCounter() + 1);
            return false;
        }

        if (confAdNetwork.network.equals(AdNetworkType.AD_ADMOB.name())) {
            // show admob add using activity as context
            if (adMobInterstitialAd == null) {
                return false;
            }
            adMobInterstitialAd.show(activity);
        }
        return true;
    }


    public void loadReward(boolean enable) {
        ConfAdNetwork confAdNetwork = ThisApplication.getInstance().getConfAdNetwork();
        ConfAdUnit confAdUnit = ThisApplication.getInstance().getConfAdUnit();
        if (!confAdNetwork.enable) return;
        if (!enable) return;

        Log.e(TAG, "reward unit id = " + confAdUnit.reward_unit_id);
        // The ad loads into this instance's field, so only showReward on the same helper can show
        // it.
        RewardedInterstitialAd.load(activity, confAdUnit.reward_unit_id,
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad showed the fullscreen content.
                                Log.i(TAG, "onAdShowedFullScreenContent");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.i(TAG, "onAdDismissedFullScreenContent");

                                // Starts loading the next rewarded ad after dismissal, with enable
                                // forced to true.
                                loadReward(true);
                            }
                        });

                        Log.e(TAG, "onRewardAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "onRewardAdFailedToLoad");
                    }
                });
    }

    public void loadNativeAd(boolean enable) {
        ConfAdNetwork confAdNetwork = ThisApplication.getInstance().getConfAdNetwork();
        ConfAdUnit confAdUnit = ThisApplication.getInstance().getConfAdUnit();

        if (!confAdNetwork.enable) return;
        if (!enable) return;

        String unit_id = confAdUnit.native_unit_id_high;
        if (confAdNetwork.network.equals(AdNetworkType.AD_ADMOB.name())) {
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(activity)).build();
            TemplateView admob_view = activity.findViewById(R.id.admob_native_ad_container);
            LinearLayout background = activity.findViewById(R.id.background);

            // A visible template means an ad is already bound, so repeated calls don't load
            // another.
            if (admob_view.getVisibility() == View.VISIBLE) {
                Log.d(TAG, "AdMob native ads loaded");
                return;
            }


            // Native ads load through AdLoader using native_unit_id_high, and the callback below
            // fills the template when an ad arrives.
            AdLoader.Builder builder = new AdLoader.Builder(activity, unit_id);
            builder.forNativeAd(nativeAd -> {
                // Depends on ActivityWallpaperDetails having set its static shimmer container; the
                // loading placeholder is stopped and hidden once the native ad is ready.
                ActivityWallpaperDetails.mShimmerViewContainer.stopShimmer();
                ActivityWallpaperDetails.mShimmerViewContainer.setVisibility(View.GONE);

                // The outer container and the template become visible only after an ad exists.
                activity.findViewById(R.id.native_ads_view_container).setVisibility(View.VISIBLE);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                admob_view.setStyles(styles);
                admob_view.setNativeAd(nativeAd);
                admob_view.setVisibility(View.VISIBLE);
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(adRequest);

        }
    }


    public void showOpenAppAds(boolean enable, AdsListener adsListener) {
        ConfAdNetwork confAdNetwork = ThisApplication.getInstance().getConfAdNetwork();

        // Every path calls onAdClosed exactly once, so the caller's next step runs whether or not
        // ads are enabled.
        if (!confAdNetwork.enable || !enable) {
            adsListener.onAdClosed();
            return;
        }

        if (confAdNetwork.network.equals(AdNetworkType.AD_ADMOB.name())) {

        }
        adsListener.onAdClosed();
    }

    private AdSize getAdmobBannerSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts pixels to dp: 1080 px at density 2.75 gives 392.7, which is cast to 392, and
        // the SDK picks the adaptive banner height for that width in the current orientation.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    // Builds the request used for interstitials, carrying the GDPR consent bundle as AdMob extras.
    public static AdRequest getAdRequest(Context context, boolean nativeAd) {
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(context))
                .build();
    }


}
