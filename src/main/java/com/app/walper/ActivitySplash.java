/*
 * Has no layout of its own. It asks the ad helper to show the open-app ad, and the callback then
 * starts the main screen and calls finish, so Back does not return here.
 */
package com.app.walper;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.walper.advertise.AdNetworkHelper;

/**
 * The launcher: after the open-app ad it goes on to the main screen.
 */
public class ActivitySplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AdNetworkHelper(this).showOpenAppAds(true, () -> {
            startActivity(new Intent(this, ActivityMain.class));
            finish();
        });
    }
}
