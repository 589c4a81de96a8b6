/*
 * A DialogFragment whose AlertDialog reports the user's choice to a listener set by the host. The
 * listener lives only in this instance's field. A fragment the system recreates has no listener
 * until the host sets it again.
 */
package com.app.walper.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.walper.R;

/**
 * Asks before an ad is shown: Watch calls onShowAd, Cancel calls onCancelAd.
 */
public class AdDialogFragment extends DialogFragment {

    public interface AdDialogInteractionListener {
        void onShowAd();

        void onCancelAd();
    }

    private AdDialogInteractionListener listener;

    /**
     * No arguments are stored. The message and the buttons come from string resources.
     */
    public static AdDialogFragment newInstance() {
        return new AdDialogFragment();
    }

    public void setAdDialogInteractionListener(AdDialogInteractionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.ad_prompt)
                .setPositiveButton(R.string.watch_ad, (dialog, which) -> {
                    // The null check lets the button still dismiss the dialog when no listener is
                    // attached.
                    if (listener != null) listener.onShowAd();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (listener != null) listener.onCancelAd();
                })
                .create();
    }
}
