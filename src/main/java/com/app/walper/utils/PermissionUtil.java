/*
 * Checks the storage permission list and offers a way to the app's settings page. The app's system
 * settings page is opened by a package: URI built from the running package name.
 */
package com.app.walper.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.walper.R;

public class PermissionUtil {

    /**
     * The permissions that isStorageGranted checks, currently just external storage write.
     */
    public static final String[] PERMISSION_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isStorageGranted(Activity activity) {
        // Returns false at the first permission not granted, and true only when all are granted.
        for (String permission : PERMISSION_STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * After "never ask again" only the app's settings page can grant the permission.
     */
    public static void showDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
