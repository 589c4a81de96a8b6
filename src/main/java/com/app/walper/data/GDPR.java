/*
 * updateConsentStatus shows the consent dialog only while no answer is stored. getBundleAd turns
 * the stored answer into extras for ad requests. Both go through SharedPref, so the answer
 * outlives the process.
 */
package com.app.walper.data;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.app.walper.R;

/**
 * Asks once whether ads may be personalised and keeps the answer in SharedPref.
 */
public class GDPR {

    public static void updateConsentStatus(Activity activity) {
        SharedPref sharedPref = new SharedPref(activity);
        // Any stored answer, true or false, skips the dialog for good.
        if (sharedPref.getGdprConsent() != null) return;
        // The dialog is not cancelable: Back and outside taps leave it open, so it closes only
        // through Yes or No, and both save an answer.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gdpr_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> sharedPref.setGdprConsent(true))
                .setNegativeButton(R.string.no, (dialog, which) -> sharedPref.setGdprConsent(false))
                .show();
    }

    /**
     * Non-personalised ads ("npa" = "1") until consent is given.
     */
    public static Bundle getBundleAd(Context context) {
        Bundle extras = new Bundle();
        // Boolean.TRUE.equals treats both null (never answered) and false as no consent. Only a
        // stored true leaves the bundle empty.
        if (!Boolean.TRUE.equals(new SharedPref(context).getGdprConsent())) {
            extras.putString("npa", "1");
        }
        return extras;
    }
}
